/*
 * Immutable set of three channel switches, built by Configurationer.loadConfig from the config's
 * showAnnouncement, sdkexit and accountswitch keys and read through
 * Configurationer.getChannelConf.
 */
package com.calvevia.sdk.config;

/**
 * The channel's switches from the config.
 */
public class ChannelConf {
    private final boolean showAnnouncement;
    private final boolean sdkexit;
    private final boolean accountswitch;

    public ChannelConf(boolean showAnnouncement, boolean sdkexit, boolean accountswitch) {
        this.showAnnouncement = showAnnouncement;
        this.sdkexit = sdkexit;
        this.accountswitch = accountswitch;
    }

    public boolean isShowAnnouncement() {
        return showAnnouncement;
    }

    public boolean isSdkexit() {
        return sdkexit;
    }

    public boolean isAccountswitch() {
        return accountswitch;
    }
}

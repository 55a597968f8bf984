/*
 * Sets up a process-wide channel SDK singleton in two phases. init loads the channel
 * configuration, picks the debug mode, and prepares MDID and the channel plugin against the
 * application. initMainActivity then binds the game's main activity, may open the announcement
 * screen, reports activation once per process and hands the activity to the plugin. init must run
 * first, since initMainActivity reads the channel configuration and calls the plugin that init
 * sets up; the chat methods only forward to CustomerManager.
 */
package com.calvevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvevia.sdk.annoucement.AnnoucementActivity;
import com.calvevia.sdk.buggly.BugReport;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.customer.CustomerManager;
import com.calvevia.sdk.event.ActiveEventHandler;
import com.calvevia.sdk.event.InitEvent;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.mdidbridge.MdidHandler;

import java.io.IOException;

import org.json.JSONException;

public class ChannelSdk {

    private static ChannelSdk sChannelSdk;

    /**
     * Guards init so configuration loading and plugin setup happen at most once per instance; it
     * is set only after every step has run.
     */
    private boolean isInited = false;
    /**
     * Static, unlike the other flags, so it holds for the whole process; it turns true once the
     * activation report has run or been scheduled.
     */
    private static boolean isActive = false;
    private boolean isDebug;
    private Context mContext;
    private Activity mainActivity;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot
     * create two.
     */
    public static synchronized ChannelSdk getInstance() {
        if (sChannelSdk == null) {
            sChannelSdk = new ChannelSdk();
        }
        return sChannelSdk;
    }

    public void init(final Context context) {
        // Repeat calls return here and keep the first context.
        if (isInited) {
            return;
        }
        mContext = context;
        // A missing or unreadable config (IOException) or a malformed one (JSONException) ends the
        // process, because nothing after this step can run without it.
        try {
            Configurationer.getInstance().loadConfig(context);
        } catch (IOException e) {
            Log.e("Jiuwan_channel_sdk", "get channelconfig faild,please check");
            e.printStackTrace();
            System.exit(0);
        } catch (JSONException e) {
            Log.e("Jiuwan_channel_sdk", "get config value exception please check");
            e.printStackTrace();
            System.exit(0);
        }
        // A debug flag already turned on through setDebug wins; otherwise the value comes from the
        // loaded config.
        if (!isDebug) {
            setDebug(Configurationer.getInstance().isDebug());
        }
        // The cast requires the context passed to init to be the Application itself.
        MdidHandler.initApplication((Application) context);
        // The plugin is set up first so the following getPlugin call has one to use.
        ChannelSdkManager.getInstance().initPlugin(context);
        ChannelSdkManager.getPlugin().initApplication(context);
        isInited = true;
    }

    /**
     * Has no guard of its own: each call registers MDID and bug reporting again and, when the
     * config enables it, opens the announcement screen again; only the activation report is
     * limited to once per process.
     */
    public void initMainActivity(final Activity mainActivity) {
        MdidHandler.init(mainActivity);
        BugReport.register(mainActivity);
        this.mainActivity = mainActivity;
        if (Configurationer.getChannelConf().isShowAnnouncement()) {
            mainActivity.startActivity(new Intent(mainActivity, AnnoucementActivity.class));
        }
        if (!isActive) {
            activeEvent(mainActivity);
        }
        InitEvent.getInitData(mainActivity);
        ChannelSdkManager.getInstance().setTopContext(mainActivity);
        ChannelSdkManager.getPlugin().initActivity(mainActivity);
    }

    public String startChatting(Activity activity,String serverNo ,String serverName,String userId){
        return CustomerManager.getInstance().startCustomer(activity,serverNo,serverName,userId);
    }
    public void startChatWeb(Activity activity, String acc, String nickName, String extra){
        CustomerManager.getInstance().startCustomerWithWeb(activity,acc,nickName,extra);
    }

    /**
     * Reports activation; if MDID is not ready yet, reports after a 3 second delay.
     *
     * @param context Activity
     */
    private void activeEvent(final Activity context) {
        if (MdidHandler.isIsInit()) {
            ActiveEventHandler.reportActive(context);
            isActive = true;
        } else {
            // Marked at once, so a second initMainActivity within the delay schedules no second
            // report.
            isActive = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActiveEventHandler.reportActive(context);
                }
            }, 3000);
        }
    }


    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * @param context
     * @param isdebug whether debug logging is enabled
     */
    public void init(Context context, boolean isdebug) {
        // Debug is applied after init, so this argument overrides whatever the config chose.
        init(context);
        setDebug(isdebug);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        // Pushes the flag to the configuration and the logger so all three stay in step.
        this.isDebug = isDebug;
        Configurationer.getInstance().setDebug(isDebug);
        Logger.setDebug(isDebug);
    }

    public String getSdkVersion() {
        return "1.0.0";
    }
}

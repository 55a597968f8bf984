package com.alvinex.wenming;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
    
        public static final int advice = 0x7f070055;
        public static final int bar_log = 0x7f070056;
        public static final int bar_log2 = 0x7f070057;
        public static final int bar_log3 = 0x7f070058;
        public static final int jiuwan_btn_orange = 0x7f0700b0;
        public static final int jiuwan_null = 0x7f0700b1;
        public static final int jiuwan_progress_inverse = 0x7f0700b2;
        public static final int jiuwan_sdk_announcement_round = 0x7f0700b6;
        public static final int jiuwan_sdk_loading = 0x7f0700b7;
        public static final int resloading = 0x7f0700cd;
        public static final int resloading1 = 0x7f0700ce;
    }

    public static final class color {
        private color() {}
    
        public static final int colorAccent = 0x7f050028;
        public static final int colorPrimary = 0x7f050029;
        public static final int colorPrimaryDark = 0x7f05002a;
        public static final int jiuwan_sdk_black_1 = 0x7f05003c;
        public static final int jiuwan_sdk_black_2 = 0x7f05003d;
        public static final int jiuwan_sdk_gray_5 = 0x7f05003e;
        public static final int jiuwan_sdk_white = 0x7f05003f;
    }

    public static final class id {
        private id() {}
    
        public static final int advice = 0x7f08001b;
        public static final int barBack = 0x7f080020;
        public static final int btn_opengame = 0x7f080024;
        public static final int forum_view = 0x7f0800b9;
        public static final int jiuwan_bt_agreement_ok = 0x7f0800cd;
        public static final int jiuwan_tv_agreement_user = 0x7f0800ce;
        public static final int jiuwan_tv_user = 0x7f0800cf;
        public static final int layout = 0x7f0800d0;
        public static final int logoView = 0x7f0800d6;
        public static final int progressTips = 0x7f0800ea;
        public static final int progressView = 0x7f0800eb;
        public static final int progressView2 = 0x7f0800ec;
        public static final int tipsView = 0x7f080119;
        public static final int video_Go = 0x7f080127;
        public static final int video_container = 0x7f080128;
        public static final int video_view = 0x7f080129;
    }

    public static final class layout {
        private layout() {}
    
        public static final int activity_splash = 0x7f0a001c;
        public static final int activity_video_show = 0x7f0a001d;
        public static final int hostdemo_main = 0x7f0a003c;
        public static final int jiuwan_forum = 0x7f0a003e;
        public static final int jiuwan_progressbar = 0x7f0a003f;
        public static final int jiuwan_sdk_announcement = 0x7f0a0040;
        public static final int splash_dialog = 0x7f0a0054;
        public static final int splash_dialog_jiuwang = 0x7f0a0055;
    }

    public static final class mipmap {
        private mipmap() {}
    
        public static final int ic_launcher = 0x7f0b0000;
    }

    public static final class raw {
        private raw() {}
    
        public static final int mov_title = 0x7f0c0000;
    }

    public static final class string {
        private string() {}
    
        public static final int alert_dialog_title = 0x7f0d0029;
        public static final int app_name = 0x7f0d002b;
        public static final int jiuwan_sdk_announcement_content = 0x7f0d0057;
        public static final int jiuwan_sdk_announcement_title = 0x7f0d0058;
        public static final int jiuwan_sdk_confirm = 0x7f0d0059;
        public static final int on_back_pressed = 0x7f0d005b;
        public static final int todo = 0x7f0d0062;
        public static final int video_Go = 0x7f0d0063;
    }

    public static final class style {
        private style() {}
    
        public static final int AppThemeMain = 0x7f0e0007;
        public static final int JiuwanDialogTheme = 0x7f0e00a4;
        public static final int Splash = 0x7f0e00c1;
        public static final int Theme_CustomDialog = 0x7f0e0114;
    }
}

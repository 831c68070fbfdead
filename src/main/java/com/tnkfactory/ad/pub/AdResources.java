/*
 * Holds integer resource identifiers as constants, grouped into nested classes for attributes,
 * drawables, strings and styleables; the outer class and every nested class have private
 * constructors, so none can be created.
 */
package com.tnkfactory.ad.pub;

public final class AdResources {

    private AdResources() {}

    public static final class attr {

        private attr() {}

        public static final int placement_id = 0x7f04044a;
    }

    public static final class drawable {

        public static final int btn_close_shape = 0x7f08008f;
        public static final int btn_close_timer = 0x7f080090;
        public static final int btn_pause = 0x7f080091;
        public static final int btn_play = 0x7f080092;
        public static final int btn_video_play = 0x7f080097;
        public static final int btn_video_volume = 0x7f080098;
        public static final int btn_vol_off = 0x7f080099;
        public static final int btn_vol_on = 0x7f08009a;

        private drawable() {}
    }

    public static final class string {

        public static final int app_name = 0x7f130027;

        private string() {}
    }

    public static final class styleable {

        /**
         * Index of placement_id within the AdView array; BannerAdView passes the array to
         * obtainStyledAttributes and this index to getString, so the two must stay in step.
         */
        public static final int AdView_placement_id = 0;
        public static final int[] AdView = {0x7f04044a};

        private styleable() {}
    }
}

package com.galnotix.btxy.mi;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int intro=0x7f030000;
    }
    public static final class string {
        public static final int com_crashlytics_android_build_id=0x7f040000;
        public static final int app_name=0x7f040001;
        public static final int edit_done=0x7f040002;
    }
}

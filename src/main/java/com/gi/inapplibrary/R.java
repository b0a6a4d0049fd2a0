package com.gi.inapplibrary;

public final class R {
    public static final class string {
        public static final int amazon_inapp_not_available=0x7f0600bb;
        public static final int dialog_export_image_to_file_mesagge=0x7f060051;
        public static final int dialog_export_image_to_file_title=0x7f060052;
    }
    public static final class layout {
        public static final int progress_async_task=0x7f030029;
        public static final int progress_async_task_locked=0x7f03002a;
    }
    public static final class id {
        public static final int progress_async_task_bar_container=0x7f0b00cd;
    }
    public static final class drawable {
        public static final int icon=0x7f0200ea;
    }
    public static final class anim {
        public static final int hide_menu=0x7f040004;
        public static final int show_menu=0x7f040005;
    }
}

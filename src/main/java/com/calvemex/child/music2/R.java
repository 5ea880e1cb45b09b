package com.calvemex.child.music2;

public final class R {
    public static final class anim {
        public static final int popup_enter=0x7f040000;
        public static final int popup_exit=0x7f040001;
        public static final int slide_in_right=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int backward=0x7f020001;
        public static final int backward_press=0x7f020002;
        public static final int bg2=0x7f020003;
        public static final int btn_back=0x7f020004;
        public static final int btn_next=0x7f020005;
        public static final int btn_next_0=0x7f020006;
        public static final int btn_next_1=0x7f020007;
        public static final int btn_pause=0x7f020008;
        public static final int btn_pause_0=0x7f020009;
        public static final int btn_pause_1=0x7f02000a;
        public static final int btn_play=0x7f02000b;
        public static final int btn_play_0=0x7f02000c;
        public static final int btn_play_1=0x7f02000d;
        public static final int btn_prev=0x7f02000e;
        public static final int btn_prev_0=0x7f02000f;
        public static final int btn_prev_1=0x7f020010;
        public static final int card_normal=0x7f020011;
        public static final int card_pressed=0x7f020012;
        public static final int download=0x7f020013;
        public static final int exit=0x7f020014;
        public static final int has_download=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int item_bg=0x7f020018;
        public static final int music=0x7f020019;
        public static final int qq_scrollbar=0x7f02001a;
        public static final int selector_card=0x7f02001b;
        public static final int welcome=0x7f02001c;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f070008;
        public static final int LinearLayout02=0x7f070006;
        public static final int LinearLayoutlist=0x7f070004;
        public static final int RelativeLayout01=0x7f070005;
        public static final int about=0x7f070017;
        public static final int blank=0x7f070001;
        public static final int bookshelflist=0x7f070002;
        public static final int btnNext=0x7f070011;
        public static final int btnPlayAndPause=0x7f070010;
        public static final int btnPrev=0x7f07000f;
        public static final int btn_back=0x7f07000c;
        public static final int domobLinear=0x7f070003;
        public static final int exit=0x7f070018;
        public static final int imageView1=0x7f070013;
        public static final int img=0x7f070007;
        public static final int info=0x7f070009;
        public static final int iv_download=0x7f070016;
        public static final int linearLayout1=0x7f07000a;
        public static final int linearLayout2=0x7f07000d;
        public static final int linearLayout5=0x7f07000e;
        public static final int lv_music=0x7f070012;
        public static final int title=0x7f070000;
        public static final int tv_app_title=0x7f07000b;
        public static final int tv_music_name=0x7f070014;
        public static final int tv_time=0x7f070015;
    }
    public static final class layout {
        public static final int bookself=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main_list_item=0x7f030002;
        public static final int music=0x7f030003;
        public static final int music_list_item=0x7f030004;
    }
    public static final class menu {
        public static final int shelfpagemenu=0x7f060000;
    }
    public static final class string {
        public static final int Story_Text_version=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int info=0x7f050003;
    }
}

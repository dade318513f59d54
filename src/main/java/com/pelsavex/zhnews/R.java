package com.pelsavex.zhnews;

public final class R {
    public static final class anim {
        public static final int viewflipper_in_lefttoright=0x7f040000;
        public static final int viewflipper_in_righttoleft=0x7f040001;
        public static final int viewflipper_out_lefttoright=0x7f040002;
        public static final int viewflipper_out_righttoleft=0x7f040003;
    }
    public static final class articledetail_id {
        public static final int titlebar=0x7f080000;
        public static final int webview=0x7f080001;
    }
    public static final class attr {
    }
    public static final class categorybar_id {
        public static final int itemcontainer=0x7f0e0000;
    }
    public static final class categoryweb_id {
        public static final int categorybar=0x7f0f0001;
        public static final int titlebar=0x7f0f0000;
        public static final int webview=0x7f0f0002;
    }
    public static final class categorywebview_id {
        public static final int content=0x7f090000;
    }
    public static final class color {
        public static final int activity_bg=0x7f060000;
    }
    public static final class drawable {
        public static final int button_back=0x7f020000;
        public static final int button_back_pressed=0x7f020001;
        public static final int categorybar_bg=0x7f020002;
        public static final int categorybar_current_bg=0x7f020003;
        public static final int default_button_back=0x7f020004;
        public static final int default_nav_bg=0x7f020005;
        public static final int footerbar_bg=0x7f020006;
        public static final int footerbar_bg_bitmap=0x7f020007;
        public static final int gallery_selected_default=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon_001=0x7f02000a;
        public static final int icon_002=0x7f02000b;
        public static final int icon_003=0x7f02000c;
        public static final int icon_004=0x7f02000d;
        public static final int icon_005=0x7f02000e;
        public static final int icon_006=0x7f02000f;
        public static final int icon_007=0x7f020010;
        public static final int icon_008=0x7f020011;
        public static final int icon_009=0x7f020012;
        public static final int icon_010=0x7f020013;
        public static final int icon_011=0x7f020014;
        public static final int icon_012=0x7f020015;
        public static final int icon_013=0x7f020016;
        public static final int icon_014=0x7f020017;
        public static final int icon_015=0x7f020018;
        public static final int icon_016=0x7f020019;
        public static final int icon_017=0x7f02001a;
        public static final int icon_018=0x7f02001b;
        public static final int icon_019=0x7f02001c;
        public static final int icon_020=0x7f02001d;
        public static final int icon_021=0x7f02001e;
        public static final int icon_022=0x7f02001f;
        public static final int icon_023=0x7f020020;
        public static final int icon_024=0x7f020021;
        public static final int icon_025=0x7f020022;
        public static final int icon_026=0x7f020023;
        public static final int icon_027=0x7f020024;
        public static final int icon_028=0x7f020025;
        public static final int icon_029=0x7f020026;
        public static final int icon_030=0x7f020027;
        public static final int icon_031=0x7f020028;
        public static final int icon_032=0x7f020029;
        public static final int icon_033=0x7f02002a;
        public static final int icon_034=0x7f02002b;
        public static final int icon_035=0x7f02002c;
        public static final int icon_036=0x7f02002d;
        public static final int icon_037=0x7f02002e;
        public static final int icon_038=0x7f02002f;
        public static final int icon_039=0x7f020030;
        public static final int icon_040=0x7f020031;
        public static final int icon_041=0x7f020032;
        public static final int icon_042=0x7f020033;
        public static final int icon_043=0x7f020034;
        public static final int icon_044=0x7f020035;
        public static final int icon_045=0x7f020036;
        public static final int icon_046=0x7f020037;
        public static final int icon_047=0x7f020038;
        public static final int icon_048=0x7f020039;
        public static final int icon_049=0x7f02003a;
        public static final int icon_050=0x7f02003b;
        public static final int icon_051=0x7f02003c;
        public static final int icon_052=0x7f02003d;
        public static final int icon_053=0x7f02003e;
        public static final int icon_054=0x7f02003f;
        public static final int icon_055=0x7f020040;
        public static final int icon_056=0x7f020041;
        public static final int icon_057=0x7f020042;
        public static final int icon_058=0x7f020043;
        public static final int icon_059=0x7f020044;
        public static final int icon_060=0x7f020045;
        public static final int icon_061=0x7f020046;
        public static final int icon_062=0x7f020047;
        public static final int icon_063=0x7f020048;
        public static final int icon_064=0x7f020049;
        public static final int icon_065=0x7f02004a;
        public static final int icon_066=0x7f02004b;
        public static final int icon_067=0x7f02004c;
        public static final int icon_068=0x7f02004d;
        public static final int icon_069=0x7f02004e;
        public static final int icon_070=0x7f02004f;
        public static final int icon_071=0x7f020050;
        public static final int icon_072=0x7f020051;
        public static final int icon_073=0x7f020052;
        public static final int icon_074=0x7f020053;
        public static final int icon_075=0x7f020054;
        public static final int icon_076=0x7f020055;
        public static final int icon_077=0x7f020056;
        public static final int icon_078=0x7f020057;
        public static final int icon_079=0x7f020058;
        public static final int icon_080=0x7f020059;
        public static final int icon_081=0x7f02005a;
        public static final int icon_082=0x7f02005b;
        public static final int icon_083=0x7f02005c;
        public static final int icon_084=0x7f02005d;
        public static final int icon_085=0x7f02005e;
        public static final int icon_086=0x7f02005f;
        public static final int icon_087=0x7f020060;
        public static final int icon_088=0x7f020061;
        public static final int icon_089=0x7f020062;
        public static final int icon_090=0x7f020063;
        public static final int icon_091=0x7f020064;
        public static final int icon_092=0x7f020065;
        public static final int icon_093=0x7f020066;
        public static final int icon_094=0x7f020067;
        public static final int icon_095=0x7f020068;
        public static final int icon_096=0x7f020069;
        public static final int icon_097=0x7f02006a;
        public static final int icon_098=0x7f02006b;
        public static final int icon_099=0x7f02006c;
        public static final int icon_100=0x7f02006d;
        public static final int icon_101=0x7f02006e;
        public static final int icon_102=0x7f02006f;
        public static final int icon_103=0x7f020070;
        public static final int icon_104=0x7f020071;
        public static final int icon_105=0x7f020072;
        public static final int icon_106=0x7f020073;
        public static final int icon_107=0x7f020074;
        public static final int icon_108=0x7f020075;
        public static final int icon_109=0x7f020076;
        public static final int icon_110=0x7f020077;
        public static final int icon_111=0x7f020078;
        public static final int icon_112=0x7f020079;
        public static final int icon_113=0x7f02007a;
        public static final int icon_114=0x7f02007b;
        public static final int icon_115=0x7f02007c;
        public static final int icon_116=0x7f02007d;
        public static final int icon_117=0x7f02007e;
        public static final int icon_118=0x7f02007f;
        public static final int icon_119=0x7f020080;
        public static final int icon_120=0x7f020081;
        public static final int icon_121=0x7f020082;
        public static final int icon_camera=0x7f020083;
        public static final int icon_gallery=0x7f020084;
        public static final int icon_next=0x7f020085;
        public static final int icon_share=0x7f020086;
        public static final int icon_titlebar_refresh=0x7f020087;
        public static final int splash=0x7f020088;
        public static final int textview_back=0x7f020089;
        public static final int titlebar_bg=0x7f02008a;
        public static final int titlebar_button_bg=0x7f02008b;
    }
    public static final class interactive_id {
        public static final int gallery=0x7f110000;
    }
    public static final class layout {
        public static final int a_articledetail=0x7f030000;
        public static final int a_categorywebview=0x7f030001;
        public static final int a_login=0x7f030002;
        public static final int a_main=0x7f030003;
        public static final int a_post=0x7f030004;
        public static final int a_splash=0x7f030005;
        public static final int c_categorybar=0x7f030006;
        public static final int c_categorybar_item=0x7f030007;
        public static final int c_categoryweb=0x7f030008;
        public static final int c_login=0x7f030009;
        public static final int c_operationlist=0x7f03000a;
        public static final int c_operationlist_item=0x7f03000b;
        public static final int c_post=0x7f03000c;
        public static final int c_texttoolbar=0x7f03000d;
        public static final int c_titlebar=0x7f03000e;
        public static final int c_titlebar_iconbutton=0x7f03000f;
        public static final int c_titlebar_textbutton=0x7f030010;
        public static final int c_toolbar=0x7f030011;
    }
    public static final class login_id {
        public static final int password=0x7f0a0002;
        public static final int titlebar=0x7f0a0000;
        public static final int username=0x7f0a0001;
    }
    public static final class main_id {
        public static final int toolbar=0x7f0b0001;
        public static final int viewFlipper=0x7f0b0000;
    }
    public static final class operationlist_id {
        public static final int icon=0x7f100002;
        public static final int list=0x7f100001;
        public static final int operationIcon=0x7f100004;
        public static final int title=0x7f100003;
        public static final int titlebar=0x7f100000;
    }
    public static final class post_id {
        public static final int btnCamera=0x7f0c0003;
        public static final int btnGallery=0x7f0c0002;
        public static final int btnTo=0x7f0c0004;
        public static final int btnUpload=0x7f0c0006;
        public static final int content=0x7f0c0001;
        public static final int gallery=0x7f0c0005;
        public static final int titlebar=0x7f0c0000;
    }
    public static final class splash_id {
        public static final int loading=0x7f0d0000;
    }
    public static final class string {
        public static final int api_login=0x7f050000;
        public static final int api_post=0x7f050001;
        public static final int app_name=0x7f050009;
        public static final int config_host_articledetail=0x7f050005;
        public static final int config_host_categorywebview=0x7f050008;
        public static final int config_host_login=0x7f050007;
        public static final int config_host_main=0x7f050004;
        public static final int config_host_post=0x7f050006;
        public static final int config_host_splash=0x7f050003;
        public static final int config_scheme=0x7f050002;
    }
    public static final class style {
        public static final int ZHNewsTheme=0x7f070000;
        public static final int titlebar=0x7f070001;
        public static final int titlebar_iconbutton=0x7f070005;
        public static final int titlebar_image=0x7f070003;
        public static final int titlebar_left=0x7f070002;
        public static final int titlebar_text=0x7f070004;
        public static final int titlebar_textbutton=0x7f070006;
    }
    public static final class titlebar_id {
        public static final int image=0x7f120000;
        public static final int progress=0x7f120002;
        public static final int rightContainer=0x7f120003;
        public static final int title=0x7f120001;
    }
    public static final class toolbar_id {
        public static final int toolbar=0x7f130000;
    }
}

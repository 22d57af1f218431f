package com.melvilor.sharelib;

public final class R {
    public static final class attr {
        public static final int title=0x7f010011;
        public static final int ItemStr1=0x7f010012;
        public static final int ItemImg1=0x7f010013;
        public static final int ItemStr2=0x7f010014;
        public static final int Title=0x7f010015;
        public static final int OptionsBar=0x7f010016;
        public static final int ProgressBar=0x7f010017;
        public static final int Status1=0x7f010018;
        public static final int Status2=0x7f010019;
        public static final int Status3=0x7f01001a;
        public static final int Option1=0x7f01001b;
        public static final int Option2=0x7f01001c;
        public static final int Option3=0x7f01001d;
        public static final int Option4=0x7f01001e;
        public static final int NoPad=0x7f01001f;
    }

   public static final class color {
        public static final int COLOR_LIGHT_BLUE=0x7f04000a;
    }

   public static final class style {
        public static final int ptr_headerContainer=0x7f070000;
        public static final int ptr_header=0x7f070001;
        public static final int ptr_arrow=0x7f070002;
        public static final int ptr_spinner=0x7f070003;
        public static final int ptr_textwrapper=0x7f070004;
        public static final int ptr_text=0x7f070005;
        public static final int ptr_last_updated=0x7f070006;
        public static final int ButtonText=0x7f070007;
        public static final int NormalText=0x7f070008;
        public static final int AppBaseTheme=0x7f07000a;

        public static final int AppTheme=0x7f070009;
    }

    public static final class id {
        public static final int HelpPage_TextView_HelpText1=0x7f0a00ae;
        public static final int HelpPage_TextView_HelpText2=0x7f0a00af;
        public static final int HelpPage_TextView_HelpText3=0x7f0a00b0;
        public static final int HelpPage_TextView_HelpText4=0x7f0a00b1;
        public static final int HelpPage_TextView_HelpText5=0x7f0a00b2;
        public static final int HelpPage_TextView_HelpText6=0x7f0a00b3;
        public static final int HelpPage_Button_OK=0x7f0a00b4;
        public static final int ListSample_ListSample_List=0x7f0a00d5;
        public static final int ListSample_TextView_Text1=0x7f0a00d6;
        public static final int ProgressBar_TextView_Desc=0x7f0a00e3;
        public static final int ProgressBar_ProgressBar=0x7f0a00e4;
        // PTR
        public static final int ptr_id_header=0x7f0a00e5;
        public static final int ptr_id_image=0x7f0a00e6;
        public static final int ptr_id_last_updated=0x7f0a00e9;
        public static final int ptr_id_text=0x7f0a00e8;
        public static final int ptr_id_textwrapper=0x7f0a00e7;
        public static final int SpinnerRowFlatSquare_Button_Text=0x7f0a0117;
        public static final int TabMaster_LinearLayout_Main=0x7f0a011b;
        public static final int TabMaster_LinearLayout_TabWidget=0x7f0a011c;
        public static final int realtabcontent=0x7f0a011d;
        public static final int TabMaster_FrameLayout_Tab0=0x7f0a011e;
        public static final int TabMaster_FrameLayout_Tab1=0x7f0a011f;
        public static final int TabMaster_FrameLayout_Tab2=0x7f0a0120;
        public static final int TabMaster_FrameLayout_Tab3=0x7f0a0121;
        public static final int TabMaster_FrameLayout_Tab4=0x7f0a0122;
        public static final int ToastView_ImageView_ToastImage=0x7f0a0124;
        public static final int ToastView_TextView_ToastText=0x7f0a0125;
        public static final int action_settings=0x7f0a012c;
        public static final int toast_layout_root=0x7f0a0123;
    }

    public static final class layout {
        public static final int help_page=0x7f030020;
        public static final int list_sample=0x7f030028;
        public static final int list_sample_row=0x7f030029;
        public static final int progress_bar=0x7f03002d;
        public static final int ptr_header=0x7f03002e;
        public static final int spinner_row=0x7f030040;
        public static final int spinner_row_flat_square=0x7f030041;
        public static final int tab_master=0x7f030044;
        public static final int activity_main=0x7f030000;
        public static final int toast_view=0x7f030045;
    }

    public static final class dimen {
       public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }

    public static final class string {
        public static final int app_name=0x7f05001b;
       public static final int hello_world=0x7f05001c;
        public static final int menu_settings=0x7f05001d;
        public static final int title_activity_activity__undercover_video_recorder=0x7f05001e;

        public static final int action_settings=0x7f050023;

        // PTR
        public static final int ptr_pull_to_refresh=0x7f05001f;
        public static final int ptr_release_to_refresh=0x7f050020;
        public static final int ptr_refreshing=0x7f050021;
        public static final int ptr_last_updated=0x7f050022;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f02004c;
        public static final int ic_action_search=0x7f02004b;
        public static final int ic_menu_moreoverflow_normal_holo_dark=0x7f02004d;
        // PTR
        public static final int ptr_pulltorefresh_arrow=0x7f020055;
        public static final int action_bar_separator=0x7f020000;
        public static final int btn_flat_square=0x7f02000f;
        public static final int btn_blue=0x7f02000c;
        public static final int btn_red=0x7f02001e;
        public static final int btn_light_red=0x7f020011;
        public static final int textview_flash=0x7f020061;
        public static final int wheel_bg=0x7f020065;
        public static final int wheel_val=0x7f020066;

    }

    public static final class menu {
        public static final int main=0x7f090001;

    }

    public static final class styleable {

        /**   Attributes that can be used with a View_ActionBar.
         */
        public static final int View_ActionBar_title=0x00000000;

        public static final int View_ActionBar_ItemStr1=0x00000001;
        public static final int View_ActionBar_ItemImg1=0x00000002;
        public static final int View_ActionBar_ItemStr2=0x00000003;
        public static final int View_ActionBar_Title=0x00000004;
        public static final int View_ActionBar_OptionsBar=0x00000005;
        public static final int View_ActionBar_ProgressBar=0x00000006;
        public static final int View_ActionBar_Status1=0x00000007;
        public static final int View_ActionBar_Status2=0x00000008;
        public static final int View_ActionBar_Status3=0x00000009;
        public static final int View_ActionBar_Option1=0x0000000a;
        public static final int View_ActionBar_Option2=0x0000000b;
        public static final int View_ActionBar_Option3=0x0000000c;
        public static final int View_ActionBar_Option4=0x0000000d;
        public static final int View_ActionBar_NoPad=0x0000000e;
        public static final int[] View_ActionBar=new int[] {
                R.attr.title, R.attr.ItemStr1,R.attr.ItemImg1,R.attr.ItemStr2,R.attr.Title,R.attr.OptionsBar,R.attr.ProgressBar,
                R.attr.Status1,R.attr.Status2,R.attr.Status3,R.attr.Option1,R.attr.Option2,R.attr.Option3,R.attr.Option4,R.attr.NoPad };
    }

}

package com.melvilor.picturelib;

public final class R {

    public static final class attr {
        public static final int Title = 2130771989;
        public static final int OptionsBar = 2130771990;
        public static final int ProgressBar = 2130771991;
        public static final int Status1 = 2130771992;
        public static final int Status2 = 2130771993;
        public static final int Status3 = 2130771994;
        public static final int Option1 = 2130771995;
        public static final int Option2 = 2130771996;
        public static final int Option3 = 2130771997;
        public static final int Option4 = 2130771998;
        public static final int NoPad = 2130771999;
        public static final int title = 2130771985;
        public static final int ItemStr1 = 2130771986;
        public static final int ItemImg1 = 2130771987;
        public static final int ItemStr2 = 2130771988;
    }

    public static final class id {
        public static final int action_settings = 2131362092;
        public static final int TabMaster_LinearLayout_Main = 2131362075;
        public static final int TabMaster_LinearLayout_TabWidget = 2131362076;
        public static final int realtabcontent = 2131362077;
        public static final int TabMaster_FrameLayout_Tab0 = 2131362078;
        public static final int TabMaster_FrameLayout_Tab1 = 2131362079;
        public static final int TabMaster_FrameLayout_Tab2 = 2131362080;
        public static final int TabMaster_FrameLayout_Tab3 = 2131362081;
        public static final int TabMaster_FrameLayout_Tab4 = 2131362082;
        public static final int toast_layout_root = 2131362083;
        public static final int ToastView_ImageView_ToastImage = 2131362084;
        public static final int ToastView_TextView_ToastText = 2131362085;
        public static final int PictureView_LinearLayout_Main = 2131362013;
        public static final int PictureView_View_PadA = 2131362014;
        public static final int PictureView_ImageView_Picture = 2131362015;
        public static final int PictureView_View_PadB = 2131362016;
        public static final int ProgressBar_ProgressBar = 2131362020;
        public static final int ListSample_ListSample_List = 2131362005;
        public static final int ListSample_TextView_Text1 = 2131362006;
        public static final int SpinnerRowFlatSquare_Button_Text = 2131362071;
        public static final int SpinnerRowText_TextView_Display = 2131362072;
        public static final int HelpPage_TextView_HelpText1 = 2131361966;
        public static final int HelpPage_TextView_HelpText2 = 2131361967;
        public static final int HelpPage_TextView_HelpText3 = 2131361968;
        public static final int HelpPage_TextView_HelpText4 = 2131361969;
        public static final int HelpPage_TextView_HelpText5 = 2131361970;
        public static final int HelpPage_TextView_HelpText6 = 2131361971;
        public static final int HelpPage_Button_OK = 2131361972;
        public static final int ProgressBar_TextView_Desc = 2131362019;
        public static final int ListDirRow_TextView_Name = 2131362003;
        public static final int ListDirRow_ImageView_DirPic = 2131362002;
        public static final int ListDirRow_TextView_Count = 2131362004;
        public static final int ListDirRow_LinearLayout_Name = 2131362001;
        public static final int DialogLongClickPicture_Button_OK = 2131361826;
        public static final int DialogLongClickPicture_ImageView_Slide = 2131361839;
        public static final int DialogLongClickPicture_ImageButton_RotateLeft = 2131361840;
        public static final int DialogLongClickPicture_ImageButton_RotateRight = 2131361841;
        public static final int ptr_id_image = 2131362022;
        public static final int ptr_id_header = 2131362021;
        public static final int ptr_id_text = 2131362024;
        public static final int ptr_id_last_updated = 2131362025;
        public static final int ptr_id_textwrapper = 2131362023;
    }

    public static final class drawable {
        public static final int black = 2130837508;
        public static final int ic_action_search = 2130837579;
        public static final int ic_launcher = 2130837580;
        public static final int ic_menu_moreoverflow_normal_holo_dark = 2130837581;
        public static final int action_bar_separator = 2130837504;
        public static final int btn_blue = 2130837516;
        public static final int btn_flat_square = 2130837519;
        public static final int btn_light_blue = 2130837520;
        public static final int btn_light_red = 2130837521;
        public static final int btn_red = 2130837534;
        public static final int checkbox_checked = 2130837536;
        public static final int checkbox_unchecked = 2130837537;
        public static final int textview_flash = 2130837601;
        public static final int rl = 2130837594;
        public static final int rr = 2130837595;
        public static final int wheel_bg = 2130837605;
        public static final int wheel_val = 2130837606;
        public static final int ptr_pulltorefresh_arrow = 2130837589;
    }

    public static final class layout {
        public static final int tab_master = 2130903108;
        public static final int toast_view = 2130903109;
        public static final int progress_bar = 2130903085;
        public static final int list_sample = 2130903080;
        public static final int list_sample_row = 2130903081;
        public static final int spinner_row_text = 2130903106;
        public static final int spinner_row_flat_square = 2130903105;
        public static final int help_page = 2130903072;
        public static final int list_dir_row = 2130903079;
        public static final int picture_view = 2130903083;
        public static final int dialog_long_click_picture = 2130903050;
        public static final int ptr_header = 2130903086;
        public static final int spinner_row = 2130903104;
    }

    public static final class string {
        public static final int action_settings = 2131034147;
        public static final int app_name = 2131034139;
        public static final int hello_world = 2131034140;
        public static final int menu_settings = 2131034141;
        public static final int title_activity_activity__undercover_video_recorder = 2131034142;
        public static final int ptr_pull_to_refresh = 2131034143;
        public static final int ptr_release_to_refresh = 2131034144;
        public static final int ptr_refreshing = 2131034145;
        public static final int ptr_last_updated = 2131034146;
        public static final int PICTURELIB_BUTTON_OK = 2131034148;
        public static final int SAMPLE_FOLDER_NAME = 2131034149;
        public static final int SAMPLE_FOLDER_CNT = 2131034150;
    }

    public static final class menu {
        public static final int main = 2131296257;
    }

    public static final class style {
        public static final int ptr_header = 2131165185;
        public static final int ptr_headerContainer = 2131165184;
        public static final int ptr_arrow = 2131165186;
        public static final int ptr_spinner = 2131165187;
        public static final int ptr_textwrapper = 2131165188;
        public static final int ptr_text = 2131165189;
        public static final int ptr_last_updated = 2131165190;
        public static final int NormalText = 2131165192;
        public static final int ButtonText = 2131165191;
        public static final int AppTheme = 2131165193;
        public static final int AppBaseTheme = 2131165194;
        public static final int PictureLibStandardButton = 2131165195;
    }

    public static final class dimen {
        public static final int activity_vertical_margin = 2131230721;
        public static final int activity_horizontal_margin = 2131230720;
    }

    public static final class styleable {
        public static final int[] View_ActionBar = {R.attr.title, R.attr.ItemStr1, R.attr.ItemImg1, R.attr.ItemStr2, R.attr.Title, R.attr.OptionsBar, R.attr.ProgressBar, R.attr.Status1, R.attr.Status2, R.attr.Status3, R.attr.Option1, R.attr.Option2, R.attr.Option3, R.attr.Option4, R.attr.NoPad};
        public static final int View_ActionBar_title = 0;
        public static final int View_ActionBar_ItemStr1 = 1;
        public static final int View_ActionBar_ItemImg1 = 2;
        public static final int View_ActionBar_ItemStr2 = 3;
        public static final int View_ActionBar_Title = 4;
        public static final int View_ActionBar_OptionsBar = 5;
        public static final int View_ActionBar_ProgressBar = 6;
        public static final int View_ActionBar_Status1 = 7;
        public static final int View_ActionBar_Status2 = 8;
        public static final int View_ActionBar_Status3 = 9;
        public static final int View_ActionBar_Option1 = 10;
        public static final int View_ActionBar_Option2 = 11;
        public static final int View_ActionBar_Option3 = 12;
        public static final int View_ActionBar_Option4 = 13;
        public static final int View_ActionBar_NoPad = 14;
    }
}

package com.Tortevio.MyCartoons;

public final class R {
    public static final class attr {
        public static final int sidebuffer=0x7f010000;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int attachment=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bg_dilaog=0x7f020002;
        public static final int bg_new=0x7f020003;
        public static final int bg_new1=0x7f020004;
        public static final int bg_new2=0x7f020005;
        public static final int blackbg=0x7f020006;
        public static final int blue_style=0x7f020007;
        public static final int cart=0x7f020008;
        public static final int cart_1=0x7f020009;
        public static final int cart_l=0x7f02000a;
        public static final int country=0x7f02000b;
        public static final int dow=0x7f02000c;
        public static final int dow_1=0x7f02000d;
        public static final int dow_l=0x7f02000e;
        public static final int down=0x7f02000f;
        public static final int edt_login_style=0x7f020010;
        public static final int emailid=0x7f020011;
        public static final int error_1=0x7f020012;
        public static final int et_style=0x7f020013;
        public static final int fav=0x7f020014;
        public static final int fav_1=0x7f020015;
        public static final int fav_l=0x7f020016;
        public static final int galery_home=0x7f020017;
        public static final int galery_home1=0x7f020018;
        public static final int greenbtn_style=0x7f020019;
        public static final int home=0x7f02001a;
        public static final int home1=0x7f02001b;
        public static final int home_imageview=0x7f02001c;
        public static final int home_imageview1=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int left_arrow=0x7f02001f;
        public static final int left_arrow_complet=0x7f020020;
        public static final int like=0x7f020021;
        public static final int like_complet=0x7f020022;
        public static final int list_stle=0x7f020023;
        public static final int load_image=0x7f020024;
        public static final int more=0x7f020025;
        public static final int news_cartoon_logo=0x7f020026;
        public static final int profile=0x7f020027;
        public static final int profile_1=0x7f020028;
        public static final int profile_home=0x7f020029;
        public static final int profile_home1=0x7f02002a;
        public static final int profile_l=0x7f02002b;
        public static final int red_btn_style=0x7f02002c;
        public static final int right_arrow=0x7f02002d;
        public static final int right_arrow_complet=0x7f02002e;
        public static final int share_icon=0x7f02002f;
        public static final int sign_icon=0x7f020030;
        public static final int signicon=0x7f020031;
        public static final int signin_style=0x7f020032;
        public static final int twitter=0x7f020033;
        public static final int unlike=0x7f020034;
        public static final int unlike_complet=0x7f020035;
        public static final int username=0x7f020036;
    }

    public static final class id {
        public static final int action_settings=0x7f080063;
        public static final int bt_cancel_forget=0x7f080029;
        public static final int bt_change_password=0x7f080025;
        public static final int bt_galleryview_start=0x7f080058;
        public static final int bt_home_galleryxml=0x7f080030;
        public static final int bt_ok_dialog=0x7f08001d;
        public static final int bt_profile_galleryxml=0x7f08002e;
        public static final int bt_profile_start=0x7f080056;
        public static final int bt_refresh_edit_prof=0x7f080023;
        public static final int bt_send_forgat=0x7f080028;
        public static final int bt_submit_edit_prof=0x7f080024;
        public static final int btn_clear_chngpwd=0x7f080012;
        public static final int btn_clear_signupxml=0x7f08004d;
        public static final int btn_clear_uploadxml=0x7f080060;
        public static final int btn_login_loginxml=0x7f080034;
        public static final int btn_share_cartoonxml=0x7f08000b;
        public static final int btn_submit_chngpwd=0x7f080013;
        public static final int btn_submit_signupxml=0x7f08004e;
        public static final int btn_submit_uploadxml=0x7f080061;
        public static final int button1=0x7f080003;
        public static final int edt_Language_uploadxml=0x7f08005c;
        public static final int edt_caption_uploadxml=0x7f08005b;
        public static final int edt_cnfpwd_signupxml=0x7f080049;
        public static final int edt_country_signupxml=0x7f08004a;
        public static final int edt_country_uploadxml=0x7f08005d;
        public static final int edt_email_signupxml=0x7f08004c;
        public static final int edt_fname_signupxml=0x7f080046;
        public static final int edt_lname_signupxml=0x7f080047;
        public static final int edt_mobileno_signupxml=0x7f08004b;
        public static final int edt_newspapername_uploadxml=0x7f08005e;
        public static final int edt_pwd_loginxml=0x7f080033;
        public static final int edt_pwd_signupxml=0x7f080048;
        public static final int edt_uploadimage_uploadxml=0x7f08005f;
        public static final int edt_username_loginxml=0x7f080032;
        public static final int edt_username_signupxml=0x7f080045;
        public static final int et_confirmpsw_changpsw=0x7f080011;
        public static final int et_contry_edit_prof=0x7f080021;
        public static final int et_emailid_editprofile=0x7f080020;
        public static final int et_newpsw_changpsw=0x7f080010;
        public static final int et_oldpsw_changpsw=0x7f08000f;
        public static final int et_userid_forgot=0x7f080026;
        public static final int et_username_editprof=0x7f08001f;
        public static final int gridView1=0x7f08002c;
        public static final int hsv_startxml=0x7f080053;
        public static final int imageView1=0x7f080038;
        public static final int img_home_cartoon=0x7f080001;
        public static final int img_log=0x7f080009;
        public static final int img_log22=0x7f080057;
        public static final int img_log_cartoon=0x7f080002;
        public static final int img_log_galleryxml=0x7f08002f;
        public static final int img_log_profile=0x7f08001e;
        public static final int img_log_signup=0x7f080044;
        public static final int img_log_upload=0x7f080062;
        public static final int img_myfavouret=0x7f080016;
        public static final int imgbtn_custm_gallery_x=0x7f080015;
        public static final int imgv_left_cartoonxml=0x7f08000a;
        public static final int imgv_like_cartoonxml=0x7f08000c;
        public static final int imgv_pic_startxml=0x7f08005a;
        public static final int imgv_right_cartoonxml=0x7f08000e;
        public static final int imgv_unlike_cartoonxml=0x7f08000d;
        public static final int linearLayout1=0x7f080007;
        public static final int ll_1=0x7f080043;
        public static final int ll_imges_startxml=0x7f080054;
        public static final int ll_login=0x7f08003c;
        public static final int ll_sc_edtprofile=0x7f080022;
        public static final int lv_myfavours=0x7f08003e;
        public static final int relativeLayout1=0x7f080000;
        public static final int rl_meddle=0x7f080039;
        public static final int rl_signup_login=0x7f080037;
        public static final int rl_title=0x7f08002b;
        public static final int rl_title_dsclmr=0x7f08001a;
        public static final int rl_top=0x7f080051;
        public static final int rl_web=0x7f080059;
        public static final int scrollView1=0x7f08001b;
        public static final int sssss=0x7f08004f;
        public static final int textView1=0x7f080014;
        public static final int textView2=0x7f08003a;
        public static final int textView3=0x7f08003b;
        public static final int tv_cancel_frgt=0x7f080027;
        public static final int tv_caption=0x7f080018;
        public static final int tv_cartooncapten=0x7f080005;
        public static final int tv_discla_dialog=0x7f08001c;
        public static final int tv_disclaimer_cartoon=0x7f080008;
        public static final int tv_disclaimer_gallery=0x7f08002d;
        public static final int tv_disclaimer_start=0x7f080055;
        public static final int tv_editprofile=0x7f08003f;
        public static final int tv_forgotpwd_login=0x7f080036;
        public static final int tv_lick_myfaveour=0x7f080017;
        public static final int tv_mycartoon=0x7f080042;
        public static final int tv_myfavourites=0x7f080041;
        public static final int tv_signup_login=0x7f080035;
        public static final int tv_titel=0x7f080031;
        public static final int tv_titel_myfavour=0x7f08003d;
        public static final int tv_title_cartoonxml=0x7f080004;
        public static final int tv_title_start=0x7f080052;
        public static final int tv_type_galleryxml=0x7f08002a;
        public static final int tv_type_startxml=0x7f080050;
        public static final int tv_unlick_myfaveour=0x7f080019;
        public static final int tv_upload=0x7f080040;
        public static final int wv_cartoonxml=0x7f080006;
    }

    public static final class layout {
        public static final int cartoons=0x7f030000;
        public static final int changepassword=0x7f030001;
        public static final int changepassword_n=0x7f030002;
        public static final int custom_gallery=0x7f030003;
        public static final int custom_myfaverets=0x7f030004;
        public static final int dialog_disclaimer=0x7f030005;
        public static final int edit_profile=0x7f030006;
        public static final int forgatpsw=0x7f030007;
        public static final int forgatpsw_l=0x7f030008;
        public static final int gallery=0x7f030009;
        public static final int login=0x7f03000a;
        public static final int login_main=0x7f03000b;
        public static final int myfavour=0x7f03000c;
        public static final int profile=0x7f03000d;
        public static final int signup=0x7f03000e;
        public static final int signup_main=0x7f03000f;
        public static final int start=0x7f030010;
        public static final int upload=0x7f030011;
    }

    public static final class menu {
        public static final int main=0x7f070000;
    }

    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int disclaimer=0x7f050006;
        public static final int hello_world=0x7f050002;
        public static final int mycartoon=0x7f050005;
        public static final int myfavourites=0x7f050004;
        public static final int uploadcartoons=0x7f050003;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    } 

    public static final class styleable {
        public static final int[] ViewFlow=new int[] {
        0x7f010000
        };
        public static final int ViewFlow_sidebuffer=0;

    }

}

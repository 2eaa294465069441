package com.seldaro;

public final @SuppressWarnings("WeakerAccess")
class R {
    private R() {
        // No instances.
    }

    public static final @SuppressWarnings("WeakerAccess")
    class anim {
        private anim() {
            // No instances.
        }

        public static final int dialog_bounce = 2130837532;
        public static final int progress_anim = 2130837537;
        public static final int slide_in_bottom = 2130837538;
        public static final int slide_in_top = 2130837539;
        public static final int slide_out_bottom = 2130837540;
        public static final int slide_out_top = 2130837541;
        public static final int stay = 2130837542;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class attr {
        private attr() {
            // No instances.
        }

        public static final int duration = 2130903284;
        public static final int fontType = 2130903337;
        public static final int frameCount = 2130903341;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class bool {
        private bool() {
            // No instances.
        }

        public static final int isTablet = 2130968578;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class color {
        private color() {
            // No instances.
        }

        public static final int add_to_cart_bg = 2131034139;
        public static final int app_green = 2131034142;
        public static final int black = 2131034147;
        public static final int blue = 2131034148;
        public static final int bottom_tab_non_selected_color = 2131034149;
        public static final int colorAccent = 2131034162;
        public static final int colorGreenSeekbar = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int dark_grey = 2131034177;

        public static final int department_bg = 2131034178;
        public static final int direction_color_code = 2131034221;
        public static final int divider_color = 2131034222;
        public static final int drawer_item_text = 2131034223;
        public static final int featured_green = 2131034226;
        public static final int gray = 2131034229;
        public static final int home_coupon_color = 2131034232;
        public static final int home_my_card_color = 2131034233;
        public static final int home_my_store_color = 2131034234;
        public static final int home_profile_color = 2131034235;
        public static final int home_shopping_color = 2131034236;
        public static final int home_weekly_ad_color = 2131034237;
        public static final int ic_launcher_background = 2131034238;
        public static final int label_color = 2131034239;
        public static final int light_blue = 2131034240;
        public static final int light_gray = 2131034241;
        public static final int light_green = 2131034242;
        public static final int line = 2131034243;
        public static final int little_dark_label_color = 2131034244;
        public static final int orange = 2131034315;
        public static final int progress_bg_color = 2131034324;

        public static final int pure_red = 2131034325;
        public static final int purple_200 = 2131034326;
        public static final int purple_500 = 2131034327;
        public static final int purple_700 = 2131034328;
        public static final int red = 2131034329;
        public static final int tab_non_selected_color = 2131034346;
        public static final int teal_200 = 2131034347;
        public static final int teal_700 = 2131034348;
        public static final int text_blue = 2131034352;
        public static final int text_gray = 2131034353;
        public static final int toolbar_bg = 2131034354;
        public static final int toolbar_divider_color = 2131034355;
        public static final int transperent = 2131034358;
        public static final int transperent_black = 2131034359;
        public static final int transperent_white = 2131034360;
        public static final int white = 2131034361;
        public static final int white_light = 2131034362;
        public static final int yellow = 2131034363;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class dimen {
        private dimen() {
            // No instances.
        }

        public static final int activity_horizontal_margin = 2131100390;

        public static final int activity_vertical_margin = 2131100391;

        public static final int fontSizeExtraLarge = 2131100455;
        public static final int fontSizeExtraSmall = 2131100456;
        public static final int fontSizeLarge = 2131100457;
        public static final int fontSizeMedium = 2131100458;
        public static final int fontSizeMoreMedium = 2131100459;
        public static final int fontSizeSmall = 2131100460;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class drawable {
        private drawable() {
            // No instances.
        }

        public static final int add_to_cart_btn_bg = 2131165270;
        public static final int badge = 2131165273;
        public static final int bg_strikethrough = 2131165274;
        public static final int black_boarder = 2131165275;
        public static final int checkbox = 2131165284;
        public static final int checkbox_round = 2131165285;
        public static final int checkbox_round_tick = 2131165286;
        public static final int department_coupon_bg = 2131165308;
        public static final int department_image_boarder = 2131165309;
        public static final int department_option = 2131165310;
        public static final int department_squre = 2131165311;
        public static final int department_squre_fill = 2131165312;
        public static final int edittext_bg = 2131165319;
        public static final int edittext_bg_without_cornor = 2131165320;
        public static final int foodtown_menu_svg = 2131165323;
        public static final int forgot_pass_app_theme = 2131165324;
        public static final int gray_btn_bg = 2131165327;
        public static final int gray_divider = 2131165328;
        public static final int green_btn_bg = 2131165329;
        public static final int green_btn_bg_without_padding = 2131165330;
        public static final int green_without_btn_bg = 2131165331;
        public static final int grey_rectangle_bg = 2131165332;
        public static final int grey_round_rectangle_bg = 2131165333;
        public static final int home_option = 2131165334;
        public static final int ic_checked = 2131165335;
        public static final int ic_doller_svg = 2131165336;
        public static final int ic_drop_down_gray = 2131165337;
        public static final int ic_launcher_foreground = 2131165340;
        public static final int ic_menu_svg = 2131165343;
        public static final int ic_no_image_available = 2131165348;
        public static final int ic_unchecked = 2131165349;
        public static final int icon_account_tab = 2131165350;
        public static final int icon_card_tab = 2131165352;
        public static final int icon_coupon_tab = 2131165353;
        public static final int icon_perks_tab = 2131165354;
        public static final int icon_reward_tab = 2131165355;
        public static final int icon_shopping_card_tab = 2131165356;
        public static final int icon_weeklyad_tab = 2131165357;
        public static final int language_selection_bg = 2131165358;
        public static final int lewis_featured_detailspage = 2131165359;
        public static final int lewis_search_rectangle_bg = 2131165360;
        public static final int line_divider = 2131165361;
        public static final int loading_weeklyad = 2131165362;
        public static final int member_round = 2131165363;
        public static final int not_selected_shooping_option = 2131165373;
        public static final int notification_circle = 2131165381;
        public static final int oval = 2131165387;
        public static final int oval_box = 2131165388;
        public static final int progress_bg = 2131165389;
        public static final int rectangle_box = 2131165390;
        public static final int red_btn_bg = 2131165391;
        public static final int red_without_btn_bg = 2131165392;
        public static final int rewards_buy_qty_amount = 2131165393;
        public static final int rewards_count = 2131165394;
        public static final int round = 2131165395;
        public static final int round_box = 2131165396;
        public static final int round_green_box = 2131165397;
        public static final int round_theme_box = 2131165398;
        public static final int round_theme_white_box = 2131165399;
        public static final int round_white_box = 2131165400;
        public static final int save_bg = 2131165402;
        public static final int search_rectangle_bg = 2131165403;
        public static final int selected_shooping_option = 2131165404;
        public static final int selection_text_color = 2131165405;
        public static final int shadow_header = 2131165406;
        public static final int shadow_second = 2131165407;
        public static final int shadow_square = 2131165408;
        public static final int shadow_top = 2131165409;
        public static final int shopping_list_image = 2131165410;
        public static final int square_box = 2131165411;
        public static final int switch_ios_selector = 2131165412;
        public static final int switch_ios_track = 2131165413;
        public static final int tab_item_selector = 2131165414;
        public static final int terms_checkbox = 2131165415;
        public static final int thumb_transparent = 2131165417;
        public static final int top_rounded_corners_25 = 2131165420;
        public static final int triangle = 2131165421;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class id {
        private id() {
            // No instances.
        }

        public static final int DetailsLayout = 2131230722;

        public static final int ViewNestedScroll = 2131230727;
        public static final int aboutUsContainer = 2131230728;
        public static final int actionContainer = 2131230762;

        public static final int addItemViaSearchContainer = 2131230783;

        public static final int addToCardContainer = 2131230784;
        public static final int additionalDetails = 2131230785;
        public static final int allMessagesList = 2131230790;
        public static final int allProductListView = 2131230791;
        public static final int bottomBar = 2131230802;
        public static final int bottomContainer = 2131230803;

        public static final int bottom_wrapper = 2131230804;

        public static final int btnCancel = 2131230805;
        public static final int btnContinue = 2131230806;

        public static final int btnOk = 2131230807;

        public static final int btnSave = 2131230808;
        public static final int btnUpdateNow = 2131230809;
        public static final int cardScrollview = 2131230813;
        public static final int cartButtonIV = 2131230814;
        public static final int cartRelativeLayout = 2131230815;
        public static final int checkAgreeTerms = 2131230821;
        public static final int checkEnglish = 2131230822;
        public static final int checkOutContainer = 2131230823;
        public static final int checkSapnish = 2131230824;
        public static final int check_label = 2131230825;
        public static final int check_product = 2131230826;
        public static final int clearContainer = 2131230832;
        public static final int clearEditSearchText = 2131230833;

        public static final int contactDetailsContainer = 2131230839;

        public static final int contactUrlContainer = 2131230840;
        public static final int contactUsContainer = 2131230841;

        public static final int content_frame = 2131230845;

        public static final int couponContainer = 2131230847;
        public static final int couponList = 2131230848;
        public static final int couponListContainer = 2131230849;
        public static final int currentPageNo = 2131230850;
        public static final int dateContainer = 2131230856;
        public static final int departmentList = 2131230860;
        public static final int departmentListContainer = 2131230861;
        public static final int departmentListView = 2131230862;
        public static final int detailsContainer = 2131230868;
        public static final int disclaimersConatinerDetails = 2131230873;
        public static final int disclaimersdetails = 2131230874;
        public static final int divider = 2131230875;

        public static final int dividerFull = 2131230876;
        public static final int dividerView = 2131230877;
        public static final int divider_first = 2131230878;
        public static final int drawer_layout = 2131230879;

        public static final int drawing_surface = 2131230880;

        public static final int edtContact = 2131230883;
        public static final int edtZipCodeNo = 2131230884;
        public static final int edt_cardnumber = 2131230885;
        public static final int edt_confirm_cardnumber = 2131230886;
        public static final int edt_confirm_pin = 2131230887;
        public static final int edt_confirm_username = 2131230888;
        public static final int edt_current_pin = 2131230889;
        public static final int edt_email = 2131230890;
        public static final int edt_existingMemberNo = 2131230891;
        public static final int edt_firstname = 2131230892;
        public static final int edt_fname = 2131230893;
        public static final int edt_lastname = 2131230894;
        public static final int edt_lname = 2131230895;
        public static final int edt_mobileNO = 2131230896;
        public static final int edt_new_pin = 2131230897;
        public static final int edt_new_username = 2131230898;
        public static final int edt_pin = 2131230899;
        public static final int edt_search_coupon = 2131230900;
        public static final int edt_search_product = 2131230901;
        public static final int edt_username = 2131230902;
        public static final int edt_zip = 2131230903;
        public static final int filterOptionContainer = 2131230915;

        public static final int firstDivider = 2131230917;
        public static final int flyerViewContainer = 2131230922;

        public static final int flyer_view = 2131230923;
        public static final int frameLayoutLines = 2131230926;

        public static final int frame_container = 2131230927;
        public static final int galleryTypeWeeklyAd = 2131230928;
        public static final int gridView1 = 2131230935;
        public static final int homeContainer = 2131230941;

        public static final int icMenuLogo = 2131230943;
        public static final int ic_location = 2131230944;
        public static final int ic_scan = 2131230945;
        public static final int imageDivider = 2131230951;
        public static final int imageView = 2131230952;
        public static final int imageViewContainer = 2131230953;
        public static final int imgAddProductQuantity = 2131230954;
        public static final int imgAppLogo = 2131230955;
        public static final int imgBack = 2131230956;
        public static final int imgBarcode = 2131230957;
        public static final int imgBarcodeSearch = 2131230958;
        public static final int imgCardNoStatus = 2131230959;
        public static final int imgCircle = 2131230960;
        public static final int imgContainer = 2131230961;
        public static final int imgCouponDep = 2131230962;
        public static final int imgDealOfWeek = 2131230963;
        public static final int imgDisplay = 2131230964;
        public static final int imgFilter = 2131230965;
        public static final int imgFlip = 2131230966;
        public static final int imgFooter = 2131230967;
        public static final int imgHome = 2131230968;
        public static final int imgIsRead = 2131230969;
        public static final int imgLocalization = 2131230970;
        public static final int imgMessage = 2131230971;
        public static final int imgMyStoreLocation = 2131230972;
        public static final int imgNext = 2131230973;
        public static final int imgProduct = 2131230974;
        public static final int imgProductSearch = 2131230975;
        public static final int imgRedCrossFilter = 2131230976;
        public static final int imgRedeemCheckbox = 2131230977;
        public static final int imgRememberMe = 2131230978;
        public static final int imgRemoveProductQuantity = 2131230979;
        public static final int imgReward = 2131230980;
        public static final int imgRewardPoint = 2131230981;
        public static final int imgSapnishFlag = 2131230982;
        public static final int imgSearch = 2131230983;
        public static final int imgShoppingCoupon = 2131230984;
        public static final int imgSplashLogo = 2131230985;
        public static final int imgSupport = 2131230986;
        public static final int imgTab = 2131230987;
        public static final int imgUkFlag = 2131230988;
        public static final int imgUrl = 2131230989;
        public static final int img_drop_down = 2131230990;
        public static final int item_icon_imgview = 2131230994;
        public static final int item_name_txtview = 2131230995;

        public static final int iv_profile = 2131230997;

        public static final int labelPolicyWebsite = 2131230998;
        public static final int labelSupportWebsite = 2131230999;
        public static final int labelTermsWebsite = 2131231000;

        public static final int layGuestUser = 2131231003;
        public static final int lbSignIn = 2131231005;
        public static final int lblAboutUs = 2131231006;
        public static final int lblAdditionalTerms = 2131231007;
        public static final int lblChooseLan = 2131231008;
        public static final int lblConfirmPin = 2131231009;
        public static final int lblContactUs = 2131231010;

        public static final int lblContinue = 2131231011;
        public static final int lblCoupons = 2131231012;
        public static final int lblCouponsAvailable = 2131231013;
        public static final int lblCurrentPin = 2131231014;
        public static final int lblDescription = 2131231015;
        public static final int lblEnglish = 2131231016;
        public static final int lblFlyerList = 2131231017;
        public static final int lblLocation = 2131231018;
        public static final int lblNewPin = 2131231019;
        public static final int lblNewUser = 2131231020;
        public static final int lblNotNow = 2131231021;
        public static final int lblNotReadyToSingn = 2131231022;
        public static final int lblPhoneNo = 2131231023;
        public static final int lblPointAvailable = 2131231024;
        public static final int lblPointsBasedRewardPointsToDollarInfo = 2131231025;
        public static final int lblRememberMe = 2131231026;
        public static final int lblRewards = 2131231027;
        public static final int lblRewardsDesc = 2131231028;
        public static final int lblRewardsOptionAvailable = 2131231029;
        public static final int lblSapnishEnglish = 2131231030;
        public static final int lblSignIn = 2131231031;

        public static final int lblSignUp = 2131231032;
        public static final int lblUserName = 2131231033;

        public static final int lblWeeklyAd = 2131231034;
        public static final int lblWelcome = 2131231035;
        public static final int lblWelcomeApp = 2131231036;

        public static final int left_Drawer_Container = 2131231038;
        public static final int left_drawer_list = 2131231039;
        public static final int linAddCouponContainer = 2131231041;
        public static final int linAdditionalDetailsContainer = 2131231042;
        public static final int linBottomButtonContain = 2131231043;
        public static final int linChangePinContainer = 2131231044;
        public static final int linChangeUserName = 2131231045;
        public static final int linCheckRememberMe = 2131231046;
        public static final int linCouponDetail = 2131231047;
        public static final int linCouponSearchContainer = 2131231048;
        public static final int linDataContainer = 2131231049;
        public static final int linDetailsContainer = 2131231050;
        public static final int linDisclaimerDetails = 2131231051;
        public static final int linImageContainer = 2131231052;
        public static final int linLocalization = 2131231053;
        public static final int linLocationContainer = 2131231054;
        public static final int linMessageDetails = 2131231055;
        public static final int linMyCardContainer = 2131231056;
        public static final int linMyStoreContainer = 2131231057;
        public static final int linNewUser = 2131231058;
        public static final int linOptionContainer = 2131231059;
        public static final int linPhoneContainer = 2131231060;
        public static final int linPhoneNoContainer = 2131231061;
        public static final int linPointBaseContainer = 2131231062;
        public static final int linProductSearch = 2131231063;
        public static final int linProfileContainer = 2131231064;

        public static final int linRewardDetails = 2131231065;
        public static final int linRewardsContainer = 2131231066;
        public static final int linScanContainer = 2131231067;
        public static final int linSignIn = 2131231068;
        public static final int linSupportMailContainer = 2131231069;
        public static final int linToolbarContainer = 2131231070;
        public static final int linWebsiteContainer = 2131231071;

        public static final int listTypeWeeklyAd = 2131231075;

        public static final int listView = 2131231076;

        public static final int locationContainer = 2131231078;
        public static final int loginToolbar = 2131231079;

        public static final int logo = 2131231080;

        public static final int menu = 2131231082;
        public static final int menuItemContainer = 2131231083;
        public static final int messageContainer = 2131231085;

        public static final int milesContainer = 2131231087;
        public static final int offContainer = 2131231113;

        public static final int preferredStoreContainer = 2131231128;
        public static final int preview_view = 2131231129;

        public static final int productDetailsContainer = 2131231130;

        public static final int productSearchList = 2131231131;
        public static final int productSearchScroll = 2131231132;
        public static final int progressBar1 = 2131231133;

        public static final int rectangle = 2131231139;
        public static final int redeemList = 2131231140;
        public static final int relAddItemContainer = 2131231141;
        public static final int relAllCoupon = 2131231142;

        public static final int relBottomContainer = 2131231143;
        public static final int relCouponSearch = 2131231144;
        public static final int relDataContainer = 2131231145;
        public static final int relDepartmentContainer = 2131231146;
        public static final int relDepartments = 2131231147;
        public static final int relEnglishContainer = 2131231148;
        public static final int relFragmentWeeklyAd = 2131231149;
        public static final int relIsPointBased = 2131231150;
        public static final int relJustForYou = 2131231151;
        public static final int relLocationContainer = 2131231152;
        public static final int relLoginContainer = 2131231153;
        public static final int relMessageContainer = 2131231154;
        public static final int relMyStoreContainer = 2131231155;
        public static final int relPointBaseRow = 2131231156;
        public static final int relPointContainer = 2131231157;
        public static final int relProfileContainer = 2131231158;

        public static final int relRedeemContainer = 2131231159;
        public static final int relRegisterContainer = 2131231160;
        public static final int relRewardCardContainer = 2131231161;
        public static final int relRewardsContainer = 2131231162;
        public static final int relScannerContainer = 2131231163;
        public static final int relSearchBar = 2131231164;
        public static final int relShoppingListContainer = 2131231165;
        public static final int relSpanishContainer = 2131231166;
        public static final int relSplashContainer = 2131231167;
        public static final int relSupportContainer = 2131231168;

        public static final int relWeeklyAdContainer = 2131231169;
        public static final int relWeeklyDept = 2131231170;
        public static final int relWhitesTop = 2131231171;
        public static final int rewardImage = 2131231172;
        public static final int rewardsButtonContainer = 2131231173;
        public static final int rewardsContainer = 2131231174;
        public static final int rewardsDetailsContainer = 2131231175;
        public static final int rewardsList = 2131231176;
        public static final int rightSearchContainer = 2131231178;

        public static final int rightSideContainer = 2131231179;

        public static final int rowFlipContainer = 2131231183;
        public static final int rowTermsContainer = 2131231184;

        public static final int searchContainer = 2131231195;

        public static final int secondDivider = 2131231206;
        public static final int selectionOption = 2131231209;

        public static final int shoppingContainer = 2131231210;
        public static final int shoppingList = 2131231211;
        public static final int socialIconsList = 2131231225;

        public static final int specialProductImage = 2131231227;

        public static final int storeContainer = 2131231238;
        public static final int supportList = 2131231242;
        public static final int swipe = 2131231243;
        public static final int tabContainer = 2131231244;

        public static final int tab_title = 2131231246;
        public static final int tabs = 2131231247;

        public static final int tag_coupon_view = 2131231252;
        public static final int tag_lpc = 2131231253;
        public static final int termsList = 2131231263;
        public static final int textNotify = 2131231267;
        public static final int textView = 2131231271;
        public static final int titleContainer = 2131231280;
        public static final int toolbar = 2131231283;
        public static final int topContainer = 2131231285;
        public static final int topLayout = 2131231286;
        public static final int topLogoContainer = 2131231287;
        public static final int totalCircleContainer = 2131231289;
        public static final int tvDelete = 2131231296;
        public static final int txtAddRemoveCoupon = 2131231297;
        public static final int txtAdditionalTerms = 2131231298;
        public static final int txtAddressLine = 2131231299;
        public static final int txtAddressline1 = 2131231300;
        public static final int txtAddressline2 = 2131231301;
        public static final int txtAllProductClearList2 = 2131231302;
        public static final int txtAllProductClearList_ = 2131231303;
        public static final int txtAmt = 2131231304;
        public static final int txtAppVersion = 2131231305;
        public static final int txtBack = 2131231306;
        public static final int txtBaseBack = 2131231307;
        public static final int txtCallNo = 2131231308;
        public static final int txtCancel = 2131231309;
        public static final int txtChangeMyStore = 2131231310;
        public static final int txtChangePin = 2131231311;
        public static final int txtChangeStore = 2131231312;
        public static final int txtCongratsLbl = 2131231313;
        public static final int txtContactProfile = 2131231314;
        public static final int txtContinueAsGuest = 2131231315;
        public static final int txtCouponValue = 2131231316;
        public static final int txtCoupons = 2131231317;
        public static final int txtCouponsNO = 2131231318;
        public static final int txtDeleteAccount = 2131231319;
        public static final int txtDeleteReminder = 2131231320;
        public static final int txtDepartmentTitle = 2131231321;
        public static final int txtDetails = 2131231322;
        public static final int txtDialogCancel = 2131231323;
        public static final int txtDialogMessage = 2131231324;
        public static final int txtDialogTitle = 2131231325;
        public static final int txtDirections = 2131231326;
        public static final int txtEditReminder = 2131231327;

        public static final int txtEventsDate = 2131231328;
        public static final int txtExpires = 2131231329;
        public static final int txtFeaturedLabel = 2131231330;
        public static final int txtFilter = 2131231331;
        public static final int txtFlipDate = 2131231332;
        public static final int txtFlyerKit = 2131231333;
        public static final int txtGmailId = 2131231334;
        public static final int txtGreetingText = 2131231335;
        public static final int txtHomeTitle = 2131231336;
        public static final int txtLicense = 2131231337;
        public static final int txtLicenseDetails = 2131231338;
        public static final int txtLicenseFlyerKit = 2131231339;
        public static final int txtLicensePRDownloader = 2131231340;
        public static final int txtLicensePicasso = 2131231341;
        public static final int txtLicenseZxing = 2131231342;
        public static final int txtLogInGuestUser = 2131231343;
        public static final int txtLogin = 2131231344;
        public static final int txtManageNotification = 2131231345;

        public static final int txtMemberNo = 2131231346;
        public static final int txtMessageDetails = 2131231347;
        public static final int txtMessageTitle = 2131231348;
        public static final int txtMiles = 2131231349;
        public static final int txtMobileNo = 2131231350;
        public static final int txtName = 2131231351;
        public static final int txtNextView = 2131231352;
        public static final int txtNoData = 2131231353;
        public static final int txtNoMessage = 2131231354;
        public static final int txtNoRedeem = 2131231355;
        public static final int txtNoRewards = 2131231356;
        public static final int txtPRDownloader = 2131231357;
        public static final int txtPicasso = 2131231358;
        public static final int txtPointBalance = 2131231359;
        public static final int txtPolicyWebsite = 2131231360;
        public static final int txtPrivacy = 2131231361;
        public static final int txtProductAmt = 2131231362;
        public static final int txtProductCount = 2131231363;
        public static final int txtProductDetails = 2131231364;
        public static final int txtProductLeftDays = 2131231365;
        public static final int txtProductMainTitle = 2131231366;
        public static final int txtProductName = 2131231367;
        public static final int txtProductOff = 2131231368;
        public static final int txtProductOffers = 2131231369;
        public static final int txtProductSaleDate = 2131231370;
        public static final int txtProductTitle = 2131231371;
        public static final int txtProducts = 2131231372;
        public static final int txtPurchasedAmount = 2131231373;
        public static final int txtQtyAmt = 2131231374;
        public static final int txtQuantity = 2131231375;
        public static final int txtRedeemContainer = 2131231376;
        public static final int txtRedeemName = 2131231377;
        public static final int txtRedeemViewDetails = 2131231378;
        public static final int txtRewardsCongratulation = 2131231379;
        public static final int txtRewardsDetails = 2131231380;
        public static final int txtRewardsTitle = 2131231381;
        public static final int txtRewardsTitlePointBase = 2131231382;
        public static final int txtRewardsTotalPoint = 2131231383;
        public static final int txtSavingLbl = 2131231384;
        public static final int txtScanCode = 2131231385;
        public static final int txtSearchCancel = 2131231386;
        public static final int txtSelectedDepartment = 2131231387;
        public static final int txtShopOnline = 2131231388;
        public static final int txtShoppingTitle = 2131231389;
        public static final int txtSort = 2131231390;
        public static final int txtStorName = 2131231391;
        public static final int txtStoreCity = 2131231392;
        public static final int txtStoreHours = 2131231393;
        public static final int txtStoreName = 2131231394;
        public static final int txtStorePhoneNO = 2131231395;
        public static final int txtSupportLabel = 2131231396;
        public static final int txtSupportMailLink = 2131231397;
        public static final int txtSupportWebsite = 2131231398;
        public static final int txtTabTitle = 2131231399;
        public static final int txtTempProductTitle = 2131231400;
        public static final int txtTerms = 2131231401;
        public static final int txtTermsConditions = 2131231402;
        public static final int txtTermsUrl = 2131231403;
        public static final int txtTermsWebsite = 2131231404;
        public static final int txtTime = 2131231405;
        public static final int txtToolbarTitle = 2131231406;
        public static final int txtTotalCart = 2131231407;
        public static final int txtTotalLeft = 2131231408;
        public static final int txtTotalSaving = 2131231409;
        public static final int txtUnUsedRewards = 2131231410;
        public static final int txtUpc = 2131231411;
        public static final int txtUrlLink = 2131231412;
        public static final int txtUrlTitle = 2131231413;
        public static final int txtViewDetails = 2131231414;
        public static final int txtViewPDF = 2131231415;
        public static final int txtWebsite = 2131231416;
        public static final int txtWeeklyDate = 2131231417;
        public static final int txtWelcomeLabel = 2131231418;
        public static final int txtWelcomeText = 2131231419;

        public static final int txt_apply_terms = 2131231420;
        public static final int txt_btn_about_us = 2131231421;
        public static final int txt_btn_add = 2131231422;
        public static final int txt_btn_add_to_card = 2131231423;
        public static final int txt_btn_cancel = 2131231424;
        public static final int txt_btn_contact_us = 2131231425;
        public static final int txt_btn_coupons = 2131231426;
        public static final int txt_btn_forgot_pin = 2131231427;

        public static final int txt_btn_location = 2131231428;

        public static final int txt_btn_new_user_sign_up = 2131231429;

        public static final int txt_btn_register = 2131231430;
        public static final int txt_btn_registerwith_card = 2131231431;

        public static final int txt_btn_remove = 2131231432;
        public static final int txt_btn_remove_to_card = 2131231433;

        public static final int txt_btn_rewards = 2131231434;
        public static final int txt_btn_save = 2131231435;
        public static final int txt_btn_signUp = 2131231436;
        public static final int txt_btn_signin = 2131231437;

        public static final int txt_btn_submit = 2131231438;
        public static final int txt_btn_view = 2131231439;
        public static final int txt_btn_weekly_ad = 2131231440;
        public static final int txt_change = 2131231441;
        public static final int txt_email = 2131231442;
        public static final int txt_header = 2131231443;
        public static final int txt_pStore = 2131231444;
        public static final int txt_pin = 2131231445;
        public static final int txt_scan_rewardcard = 2131231446;
        public static final int txt_store = 2131231447;
        public static final int txtzxing = 2131231448;

        public static final int urlsList = 2131231453;

        public static final int viewDivider = 2131231456;
        public static final int viewPagerGalleryType = 2131231457;

        public static final int viewfinder_view = 2131231462;
        public static final int viewpager = 2131231463;
        public static final int webview = 2131231466;

        public static final int weeklyAdContainer = 2131231467;

        public static final int weeklyFlyerList = 2131231468;
        public static final int zxing_barcode_scanner = 2131231474;
        public static final int zxing_barcode_surface = 2131231475;

        public static final int zxing_status_view = 2131231484;
        public static final int zxing_viewfinder_view = 2131231485;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class layout {
        private layout() {
            // No instances.
        }

        public static final int activity_all_weekly_add_before_login = 2131427356;
        public static final int activity_change_pin = 2131427357;
        public static final int activity_change_username = 2131427358;

        public static final int activity_choose_language = 2131427359;
        public static final int activity_contact = 2131427360;
        public static final int activity_coupon = 2131427361;
        public static final int activity_coupon_details = 2131427362;
        public static final int activity_coupon_search = 2131427363;
        public static final int activity_custom_scanner = 2131427364;

        public static final int activity_dept_wise_product = 2131427365;
        public static final int activity_dynimic_contact = 2131427366;
        public static final int activity_forgot_password = 2131427367;
        public static final int activity_fuel_point = 2131427368;
        public static final int activity_home = 2131427369;
        public static final int activity_legal = 2131427370;
        public static final int activity_locations = 2131427371;
        public static final int activity_locations_without_login = 2131427372;
        public static final int activity_login = 2131427373;
        public static final int activity_message_details = 2131427374;
        public static final int activity_messages = 2131427375;
        public static final int activity_my_card = 2131427376;
        public static final int activity_mystore = 2131427377;
        public static final int activity_pointbase_rewards_details = 2131427378;
        public static final int activity_product_search = 2131427379;
        public static final int activity_product_search_details = 2131427380;
        public static final int activity_profile = 2131427381;
        public static final int activity_pump_perk = 2131427382;
        public static final int activity_redeem = 2131427383;
        public static final int activity_register = 2131427384;
        public static final int activity_register_with_mycard = 2131427385;
        public static final int activity_reward = 2131427386;
        public static final int activity_rewards_before_login = 2131427387;
        public static final int activity_rewards_details = 2131427388;

        public static final int activity_shopping_list = 2131427389;
        public static final int activity_splash = 2131427390;
        public static final int activity_support_list = 2131427391;
        public static final int activity_unused_rewards_list = 2131427392;
        public static final int activity_version_first = 2131427393;
        public static final int activity_version_fthird = 2131427394;
        public static final int activity_version_second = 2131427395;
        public static final int activity_version_third = 2131427396;
        public static final int activity_view_pdf = 2131427397;
        public static final int activity_view_terms_condition = 2131427398;
        public static final int activity_weekly_ad_gallery = 2131427399;
        public static final int capture = 2131427400;
        public static final int custom_barcode_scanner = 2131427401;

        public static final int custom_dialog_action = 2131427403;
        public static final int custom_dialog_add_product = 2131427404;
        public static final int custom_dialog_enter_zipcode = 2131427405;
        public static final int custom_dialog_errore = 2131427406;
        public static final int custom_dialog_logout = 2131427407;
        public static final int custom_dialog_preferred_store_list = 2131427408;
        public static final int custom_dialog_switch_department = 2131427409;
        public static final int custom_dialog_update_version = 2131427410;

        public static final int fragment_all_coupon = 2131427427;
        public static final int fragment_all_weekly_add = 2131427428;
        public static final int fragment_departments = 2131427429;
        public static final int fragment_flyerview_weekly_add = 2131427430;
        public static final int fragment_gallery_weekly_add = 2131427431;
        public static final int fragment_just_for_you = 2131427432;
        public static final int fragment_weekly_departments = 2131427433;
        public static final int full_process_dialog = 2131427434;
        public static final int guest_user_dialog = 2131427435;
        public static final int layout_fullscreen_image = 2131427436;
        public static final int main = 2131427437;

        public static final int navigation_drawer_base_layout = 2131427455;

        public static final int row_all_product_list1 = 2131427462;
        public static final int row_all_product_list1_coupon = 2131427463;
        public static final int row_contact_url_list = 2131427464;
        public static final int row_copons_department_list = 2131427465;
        public static final int row_department_name_list = 2131427466;
        public static final int row_drawer_list = 2131427467;
        public static final int row_flyer_list = 2131427468;
        public static final int row_gallery_weekly_ad = 2131427469;
        public static final int row_home_list = 2131427470;
        public static final int row_just_for_you_product = 2131427471;
        public static final int row_lewis_just_for_you_product = 2131427472;
        public static final int row_location_list = 2131427473;
        public static final int row_messages_list = 2131427474;
        public static final int row_redeem_list = 2131427475;
        public static final int row_reward_grid_circle = 2131427476;
        public static final int row_rewards_list = 2131427477;

        public static final int row_search_product_list_item = 2131427478;
        public static final int row_search_product_list_multi_selected_item = 2131427479;
        public static final int row_shopping_list_item = 2131427480;
        public static final int row_social_media_list = 2131427481;
        public static final int row_supporturl_list = 2131427482;
        public static final int row_terms_list = 2131427483;
        public static final int row_weekly_department_list = 2131427484;

        public static final int tab_indicator = 2131427491;
        public static final int tab_layout = 2131427492;
        public static final int tab_layout1 = 2131427493;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class mipmap {
        private mipmap() {
            // No instances.
        }

        public static final int __picker_ic_delete_n = 2131492864;
        public static final int cart = 2131492865;
        public static final int coupon_badge = 2131492866;
        public static final int coupon_badge_clipped = 2131492867;
        public static final int divider = 2131492868;
        public static final int divider_grediat = 2131492869;
        public static final int fill_star = 2131492870;
        public static final int foodtownbuttonbg = 2131492871;
        public static final int footer_tab = 2131492872;
        public static final int fthird_screen_bg = 2131492873;
        public static final int ftown_reward_graphic = 2131492874;
        public static final int grey_rectangle1 = 2131492875;
        public static final int ic_account = 2131492876;
        public static final int ic_account_icon = 2131492877;
        public static final int ic_account_selected = 2131492878;
        public static final int ic_app_logo = 2131492879;
        public static final int ic_back_arrow = 2131492880;
        public static final int ic_bar_code = 2131492881;
        public static final int ic_bar_code1 = 2131492882;
        public static final int ic_big_app_logo = 2131492883;
        public static final int ic_call = 2131492884;
        public static final int ic_card_icon = 2131492885;
        public static final int ic_card_selected = 2131492886;
        public static final int ic_check_category = 2131492887;
        public static final int ic_checked = 2131492888;
        public static final int ic_checked_round = 2131492889;
        public static final int ic_circle = 2131492890;
        public static final int ic_coupon_circle = 2131492891;
        public static final int ic_coupons = 2131492892;
        public static final int ic_coupons_grocery = 2131492893;
        public static final int ic_coupons_icon = 2131492894;
        public static final int ic_coupons_selected = 2131492895;
        public static final int ic_dealofweek = 2131492896;
        public static final int ic_doller = 2131492897;
        public static final int ic_down_arrow = 2131492898;
        public static final int ic_drop_down = 2131492899;
        public static final int ic_dropdown = 2131492900;
        public static final int ic_faq = 2131492901;
        public static final int ic_final_coupon = 2131492902;
        public static final int ic_flag_spanish = 2131492903;
        public static final int ic_flag_uk = 2131492904;
        public static final int ic_foodtown_fruit = 2131492905;
        public static final int ic_footer_tab = 2131492906;
        public static final int ic_goods_cash_saver_splash_logo = 2131492907;
        public static final int ic_guest_signin = 2131492908;
        public static final int ic_home_shopping = 2131492909;
        public static final int ic_home_weekly_ad = 2131492910;
        public static final int ic_homecoupons = 2131492911;
        public static final int ic_homemycard = 2131492912;
        public static final int ic_homemystore = 2131492913;
        public static final int ic_homeprofile = 2131492914;
        public static final int ic_ic_back_arrow = 2131492915;
        public static final int ic_ic_home = 2131492916;
        public static final int ic_ic_next = 2131492917;
        public static final int ic_language = 2131492918;
        public static final int ic_launcher = 2131492919;
        public static final int ic_launcher_foreground = 2131492920;
        public static final int ic_launcher_fresh_farm_logo = 2131492921;
        public static final int ic_launcher_round = 2131492922;
        public static final int ic_lib_open_souce = 2131492923;
        public static final int ic_list_icon = 2131492924;
        public static final int ic_list_selected = 2131492925;
        public static final int ic_login = 2131492926;
        public static final int ic_menu_logo = 2131492927;
        public static final int ic_menu_pumpperks = 2131492928;
        public static final int ic_menu_shop = 2131492929;
        public static final int ic_menucontact = 2131492930;
        public static final int ic_menucoupons = 2131492931;
        public static final int ic_menulegal = 2131492932;
        public static final int ic_menulocation = 2131492933;
        public static final int ic_menulogout = 2131492934;
        public static final int ic_menumessage = 2131492935;
        public static final int ic_menumycard = 2131492936;
        public static final int ic_menumystore = 2131492937;
        public static final int ic_menuproductsearch = 2131492938;
        public static final int ic_menuprofile = 2131492939;
        public static final int ic_menurewards = 2131492940;
        public static final int ic_menushoppinglist = 2131492941;
        public static final int ic_menuweeklyad = 2131492942;
        public static final int ic_my_store_call = 2131492943;
        public static final int ic_mystorelocation = 2131492944;
        public static final int ic_new_aboutus = 2131492945;
        public static final int ic_new_account = 2131492946;
        public static final int ic_new_contactus = 2131492947;
        public static final int ic_new_location = 2131492948;
        public static final int ic_new_rewards = 2131492949;
        public static final int ic_new_weeklyad = 2131492950;
        public static final int ic_next = 2131492951;
        public static final int ic_pager_back = 2131492952;
        public static final int ic_placeholder = 2131492953;
        public static final int ic_potash_splash_logo = 2131492954;
        public static final int ic_privacy_policy = 2131492955;
        public static final int ic_progress_ = 2131492956;
        public static final int ic_pump_perks_icon = 2131492957;
        public static final int ic_pump_perks_selected = 2131492958;
        public static final int ic_quantity_add = 2131492959;
        public static final int ic_quantity_remove = 2131492960;
        public static final int ic_red_cross = 2131492961;
        public static final int ic_redeem = 2131492962;
        public static final int ic_redeem_coupon = 2131492963;
        public static final int ic_reward_icon = 2131492964;
        public static final int ic_rewards_selected = 2131492965;
        public static final int ic_ribbon = 2131492966;
        public static final int ic_right_arrow = 2131492967;
        public static final int ic_right_card_no = 2131492968;
        public static final int ic_round_list = 2131492969;
        public static final int ic_round_selected = 2131492970;
        public static final int ic_scan = 2131492971;
        public static final int ic_search = 2131492972;
        public static final int ic_search_cancel = 2131492973;
        public static final int ic_search_icon = 2131492974;
        public static final int ic_shop_my_pig_splash_logo = 2131492975;
        public static final int ic_shopping_coupon = 2131492976;
        public static final int ic_shopping_strip = 2131492977;
        public static final int ic_signin = 2131492978;
        public static final int ic_smartsaver_splash_logo = 2131492979;
        public static final int ic_sort = 2131492980;
        public static final int ic_stat_ic_app_logo = 2131492981;
        public static final int ic_strip = 2131492982;
        public static final int ic_supercmart_splash_logo = 2131492983;
        public static final int ic_tabweekly = 2131492984;
        public static final int ic_tabweekly_selected = 2131492985;
        public static final int ic_terms = 2131492986;
        public static final int ic_uncheck_category = 2131492987;
        public static final int ic_uncheck_language = 2131492988;
        public static final int ic_uncheck_round = 2131492989;
        public static final int ic_unchecked = 2131492990;
        public static final int ic_unchecked_round = 2131492991;
        public static final int ic_uptown_splash_logo = 2131492992;
        public static final int ic_wrong_card_no = 2131492993;
        public static final int lewis_bg = 2131492994;
        public static final int messages_read = 2131492995;
        public static final int messages_unread = 2131492996;
        public static final int my_store_location = 2131492997;
        public static final int my_store_location1 = 2131492998;
        public static final int rewards_bg = 2131492999;
        public static final int search_gray = 2131493000;
        public static final int shopping_divider = 2131493001;
        public static final int terms_check = 2131493002;
        public static final int terms_uncheck = 2131493003;
        public static final int unfill_star = 2131493004;
        public static final int white_bg = 2131493005;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class raw {
        private raw() {
            // No instances.
        }

        public static final int beep = 2131623936;
        public static final int google_event = 2131623938;
        public static final int ormlite_config = 2131623939;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class string {
        private string() {
            // No instances.
        }

        public static final int CHANGE_MY_STORE = 2131689472;
        public static final int GPS_disable_message = 2131689473;
        public static final int MAKE_MY_STORE = 2131689474;
        public static final int No_dial = 2131689475;
        public static final int SAVE = 2131689476;
        public static final int _4_digit_pin = 2131689477;

        public static final int accept_terms = 2131689505;

        public static final int add = 2131689507;
        public static final int add_coupons = 2131689508;
        public static final int add_item_here = 2131689509;
        public static final int add_product_to_list = 2131689510;
        public static final int add_to_cart = 2131689511;
        public static final int add_to_list = 2131689512;
        public static final int additional_details = 2131689513;
        public static final int allow_min_before_you_see = 2131689514;
        public static final int an_unknown_error_has_occurred = 2131689515;
        public static final int app_name = 2131689516;

        public static final int arial_italic = 2131689519;
        public static final int arial_regular = 2131689520;
        public static final int avenir_black = 2131689521;
        public static final int avenir_book = 2131689522;
        public static final int avenir_book_oblique = 2131689523;
        public static final int avenir_heavy = 2131689524;
        public static final int avenir_light = 2131689525;
        public static final int avenir_medium = 2131689526;
        public static final int avenir_next_bold = 2131689527;
        public static final int avenir_roman = 2131689528;
        public static final int cancel = 2131689530;
        public static final int card_no_not_match = 2131689531;
        public static final int card_no_not_valid = 2131689532;
        public static final int card_number = 2131689533;
        public static final int change_pin = 2131689534;
        public static final int change_store = 2131689535;

        public static final int change_username = 2131689536;
        public static final int change_username_confirmation = 2131689537;

        public static final int check_out = 2131689541;

        public static final int choose_your_preferred_language = 2131689543;

        public static final int clear_list = 2131689544;

        public static final int click_here_to_scan = 2131689546;

        public static final int client_id = 2131689547;
        public static final int close_drawer = 2131689548;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131689549;

        public static final int confirm_card_no = 2131689568;

        public static final int confirm_card_number = 2131689569;
        public static final int confirm_pin = 2131689570;
        public static final int confirm_username = 2131689571;
        public static final int confirm_username_enter = 2131689572;
        public static final int confirm_username_not_match = 2131689573;
        public static final int confirmation_clear_list = 2131689574;
        public static final int congrats = 2131689575;
        public static final int congratulation_earned_reward = 2131689576;
        public static final int contact = 2131689577;
        public static final int continue_as_guest = 2131689578;
        public static final int continue_in_english = 2131689579;
        public static final int coupon_details = 2131689580;
        public static final int coupons_available_for_this_product = 2131689581;
        public static final int current_4_digit_pin = 2131689582;
        public static final int current_pin = 2131689583;
        public static final int day_left = 2131689584;
        public static final int days_left = 2131689585;
        public static final int default_web_client_id = 2131689586;

        public static final int different_pin = 2131689588;
        public static final int different_username = 2131689589;
        public static final int digit = 2131689590;
        public static final int directions = 2131689591;
        public static final int disclaimer = 2131689592;
        public static final int email_address = 2131689593;
        public static final int enter_5_digit_zip_code = 2131689594;
        public static final int enter_card_number = 2131689595;
        public static final int enter_correct_pin = 2131689596;
        public static final int enter_corrent_pin = 2131689597;
        public static final int enter_coupon_name_here = 2131689598;
        public static final int enter_keyword_to_search = 2131689599;
        public static final int enter_minimum_3_character = 2131689600;
        public static final int enter_new_pin = 2131689601;
        public static final int enter_product_name_here = 2131689602;
        public static final int enter_username = 2131689603;
        public static final int error_4_digit_pin = 2131689604;
        public static final int error_choose_store = 2131689605;
        public static final int error_confirm_pin = 2131689606;
        public static final int error_emailid = 2131689607;
        public static final int error_enter_card_number = 2131689608;
        public static final int error_enter_pin = 2131689609;
        public static final int error_firstname = 2131689610;
        public static final int error_lastname = 2131689611;
        public static final int error_login_pin = 2131689612;
        public static final int error_pin = 2131689613;

        public static final int error_pin_not_match = 2131689614;
        public static final int error_prefreed_store_not_available = 2131689615;
        public static final int error_valid_emailid = 2131689616;
        public static final int error_within_15_length = 2131689617;
        public static final int error_within_50_length = 2131689618;
        public static final int errore_enter_confirm_card_no = 2131689619;

        public static final int errror_username = 2131689620;
        public static final int expires_today = 2131689621;
        public static final int expiring_soon = 2131689622;

        public static final int fb_login_protocol_scheme = 2131689626;

        public static final int featured = 2131689628;
        public static final int filter = 2131689629;
        public static final int firebase_database_url = 2131689630;
        public static final int first_name = 2131689631;

        public static final int follow_us_on_social_media = 2131689632;

        public static final int for_support_contact = 2131689633;
        public static final int for_support_visit = 2131689634;
        public static final int forgot_pin = 2131689635;
        public static final int free = 2131689636;
        public static final int free_rewards = 2131689637;
        public static final int gcm_defaultSenderId = 2131689638;
        public static final int go_to_settings = 2131689639;
        public static final int google_api_key = 2131689640;
        public static final int google_app_id = 2131689641;
        public static final int google_crash_reporting_api_key = 2131689642;
        public static final int google_storage_bucket = 2131689643;
        public static final int have_ECO_card = 2131689644;
        public static final int have_Miller_card = 2131689645;
        public static final int have_perks_card = 2131689646;
        public static final int have_pump_perks_card = 2131689647;

        public static final int high_value = 2131689649;

        public static final int home_menu_account = 2131689650;
        public static final int home_menu_card = 2131689651;
        public static final int home_menu_list = 2131689652;
        public static final int hours = 2131689653;

        public static final int internal_server_error = 2131689655;
        public static final int items_in_list = 2131689656;

        public static final int keyPermissionNotificationMessage = 2131689657;

        public static final int key_BytappingSubmitIagree = 2131689658;
        public static final int key_ConfirmPassword = 2131689659;
        public static final int key_DeleteAccountMsg = 2131689660;
        public static final int key_ForgotPasswordTitle = 2131689661;
        public static final int key_LblOpenSourceLib = 2131689662;
        public static final int key_Login = 2131689663;

        public static final int key_Password = 2131689664;
        public static final int key_PasswordChangeSuccessMsg = 2131689665;

        public static final int key_Support = 2131689666;
        public static final int key_TCandPP = 2131689667;

        public static final int key_acceptAllTerms = 2131689668;

        public static final int key_bothPassworddoNotMatch = 2131689669;
        public static final int key_by_tapping_continue = 2131689670;
        public static final int key_checkEmailForPasswordMsg = 2131689671;
        public static final int key_confirmPassword = 2131689672;

        public static final int key_contactUs = 2131689673;

        public static final int key_continue = 2131689674;

        public static final int key_currentPassword = 2131689675;

        public static final int key_deleteAccount = 2131689676;
        public static final int key_enter10DigitPhonno = 2131689677;
        public static final int key_enterConfirmPassword = 2131689678;
        public static final int key_enterCorrectPassword = 2131689679;

        public static final int key_enterCurrentPassword = 2131689680;
        public static final int key_enterCurrentPasswordAndNewPINDifferent = 2131689681;
        public static final int key_enterNewPassword = 2131689682;
        public static final int key_enterPassword = 2131689683;

        public static final int key_invalidatePasswordMsg = 2131689684;
        public static final int key_invalidatePasswordMsgDetails = 2131689685;
        public static final int key_legalPrivacy = 2131689686;
        public static final int key_loginTCandPP = 2131689687;
        public static final int key_matchPINValidation = 2131689688;
        public static final int key_matchPasswordValidation = 2131689689;
        public static final int key_newPassword = 2131689690;
        public static final int key_newVersionDialog = 2131689691;
        public static final int key_no_thanks = 2131689692;
        public static final int key_privacy_policy = 2131689693;
        public static final int key_pushMessagePerNotAllow = 2131689694;
        public static final int key_updateNow = 2131689695;
        public static final int label_contact_phone = 2131689696;
        public static final int last_name = 2131689697;

        public static final int lbl_about_us = 2131689698;
        public static final int lbl_all_ad_items = 2131689699;
        public static final int lbl_all_coupons = 2131689700;
        public static final int lbl_app_version = 2131689701;
        public static final int lbl_cancel = 2131689702;
        public static final int lbl_change_password = 2131689703;
        public static final int lbl_change_pin = 2131689704;
        public static final int lbl_change_username = 2131689705;
        public static final int lbl_choose_language = 2131689706;
        public static final int lbl_coupon_search = 2131689707;
        public static final int lbl_coupons = 2131689708;
        public static final int lbl_coupons_list = 2131689709;
        public static final int lbl_departments = 2131689710;
        public static final int lbl_expires = 2131689711;
        public static final int lbl_gallery = 2131689712;
        public static final int lbl_link_with = 2131689713;
        public static final int lbl_locations = 2131689714;
        public static final int lbl_my_account = 2131689715;
        public static final int lbl_ok = 2131689716;
        public static final int lbl_page = 2131689717;
        public static final int lbl_preferred_store = 2131689718;
        public static final int lbl_pump_card = 2131689719;
        public static final int lbl_reward_card = 2131689720;
        public static final int lbl_rewards = 2131689721;
        public static final int lbl_scanno_only = 2131689722;
        public static final int lbl_terms_condition = 2131689723;
        public static final int lbl_trending = 2131689724;
        public static final int lbl_weekly_ad = 2131689725;
        public static final int lbl_welcome = 2131689726;
        public static final int left = 2131689727;
        public static final int locations = 2131689737;
        public static final int login_required = 2131689738;

        public static final int logout_confirmation = 2131689739;
        public static final int loyalty_card = 2131689740;
        public static final int member = 2131689741;
        public static final int member_no_error = 2131689742;

        public static final int menu_contact = 2131689743;
        public static final int menu_coupons = 2131689744;
        public static final int menu_home = 2131689745;
        public static final int menu_legal = 2131689746;
        public static final int menu_locations = 2131689747;
        public static final int menu_logout = 2131689748;
        public static final int menu_messages = 2131689749;
        public static final int menu_my_card = 2131689750;
        public static final int menu_product_search = 2131689751;
        public static final int menu_profile = 2131689752;
        public static final int menu_rewards = 2131689753;
        public static final int menu_shopping_list = 2131689754;
        public static final int menu_store = 2131689755;
        public static final int menu_weekly_ad = 2131689756;
        public static final int message_details = 2131689757;
        public static final int my_deals = 2131689770;

        public static final int new_pin = 2131689773;
        public static final int new_user = 2131689774;
        public static final int new_username = 2131689775;

        public static final int new_version_available = 2131689776;
        public static final int no = 2131689777;
        public static final int no_coupons_available = 2131689778;
        public static final int no_coupons_found = 2131689779;
        public static final int no_deal_of_week = 2131689780;
        public static final int no_deals_available = 2131689781;
        public static final int no_deals_found = 2131689782;
        public static final int no_departments_available = 2131689783;
        public static final int no_email_app = 2131689784;
        public static final int no_messages_available = 2131689785;
        public static final int no_rewards_available = 2131689786;
        public static final int no_store_assigned = 2131689787;
        public static final int no_unused_available = 2131689788;
        public static final int no_weekly_ads_available = 2131689789;
        public static final int not_found = 2131689790;

        public static final int open_drawer = 2131689791;
        public static final int page_1 = 2131689792;

        public static final int phone = 2131689798;
        public static final int phone_number = 2131689799;
        public static final int phone_number_10_digit_only = 2131689800;
        public static final int phone_number_is_used_as_your_alt_id = 2131689801;
        public static final int pin = 2131689802;

        public static final int pin_change_successdully = 2131689803;

        public static final int please_agree_terms = 2131689804;

        public static final int please_do_login = 2131689805;

        public static final int please_enter = 2131689806;
        public static final int please_enter_confirm_username = 2131689807;
        public static final int please_enter_minimum = 2131689808;
        public static final int please_enter_username = 2131689809;
        public static final int product_details = 2131689810;
        public static final int product_remove = 2131689811;
        public static final int product_save = 2131689812;
        public static final int project_id = 2131689813;
        public static final int project_no = 2131689814;
        public static final int quantity = 2131689815;
        public static final int register_here = 2131689816;
        public static final int remember_me = 2131689817;

        public static final int remove = 2131689818;

        public static final int remove_coupons = 2131689819;

        public static final int remove_from_list = 2131689820;

        public static final int request_submitted = 2131689821;

        public static final int reward_card_barcode = 2131689822;

        public static final int rewards_details = 2131689823;
        public static final int roboto_bold = 2131689824;
        public static final int roboto_medium = 2131689825;
        public static final int roboto_regular = 2131689826;
        public static final int robotot_light = 2131689827;

        public static final int scan = 2131689828;
        public static final int scan_product = 2131689829;

        public static final int select_filter = 2131689831;
        public static final int select_preferred_store = 2131689832;
        public static final int shopping_list = 2131689833;
        public static final int shopping_product_details = 2131689834;
        public static final int sign_in = 2131689835;
        public static final int sign_in_to_get_reward = 2131689836;
        public static final int sign_up = 2131689837;
        public static final int small_cancel = 2131689838;

        public static final int sort = 2131689839;

        public static final int store = 2131689841;

        public static final int submit = 2131689842;

        public static final int terms_condition = 2131689843;
        public static final int this_will_be_your_username = 2131689844;
        public static final int title_PROFILE = 2131689845;
        public static final int title_coupon_search = 2131689846;
        public static final int title_forgot_pin = 2131689847;
        public static final int title_locations = 2131689848;
        public static final int title_messages = 2131689849;
        public static final int title_my_card = 2131689850;
        public static final int title_product_search = 2131689851;
        public static final int title_weekly_ad = 2131689852;
        public static final int title_weekly_ad_items = 2131689853;
        public static final int tracking_id = 2131689854;
        public static final int txt_contact_us = 2131689855;
        public static final int txt_launcher_description = 2131689856;
        public static final int txt_newuser = 2131689857;
        public static final int txt_scan_card_no = 2131689858;
        public static final int txt_signin = 2131689859;
        public static final int un_able_to_connect_at_this_time = 2131689860;
        public static final int unused_rewards = 2131689861;
        public static final int user_name = 2131689862;
        public static final int username_changed_successdully = 2131689863;
        public static final int username_e_mail_address = 2131689864;
        public static final int view_details = 2131689865;

        public static final int website = 2131689866;
        public static final int weekly_ad = 2131689867;
        public static final int weekly_ad_items = 2131689868;
        public static final int welcome_to = 2131689869;
        public static final int welcome_to_nhays_colorado_market = 2131689870;
        public static final int yes = 2131689871;
        public static final int you_have_saved = 2131689872;
        public static final int zip_code = 2131689873;
        public static final int zip_code_or_city = 2131689874;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class style {
        private style() {
            // No instances.
        }

        public static final int AlertDialogCustom = 2131755010;
        public static final int AppBottomSheetDialogTheme = 2131755016;
        public static final int AppModalStyle = 2131755017;
        public static final int AppTheme = 2131755018;
        public static final int Theme_App_Starting = 2131755375;

        public static final int Theme_SeldaRoAndroidApps = 2131755453;
        public static final int bounceDialogAnimation1 = 2131755666;
        public static final int checkbox_round = 2131755667;
        public static final int checkbox_round_tick = 2131755668;
        public static final int terms_checkbox = 2131755669;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class styleable {
        private styleable() {
            // No instances.
        }

        public static final int[] CustomTextView = {
            2130903337
        };
        public static final int CustomTextView_fontType = 0;
        public static final int[] ProgressView = {
            2130903284,
            2130903341
        };

        public static final int ProgressView_duration = 0;
        public static final int ProgressView_frameCount = 1;
    }

    public static final @SuppressWarnings("WeakerAccess")
    class xml {
        private xml() {
            // No instances.
        }

        public static final int app_tracker = 2131886080;
        public static final int network_security_config = 2131886081;
    }
}

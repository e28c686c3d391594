package com.selsavel.browser;

public final class R {

    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int purple_500 = 0x7f0502d8;
        public static int purple_700 = 0x7f0502d9;
        public static int white = 0x7f0502e8;

        private color() {}
    }

    public static final class drawable {
        public static int bg_tab_badge = 0x7f070079;
        public static int btn_sniff_cancel_bg = 0x7f070082;
        public static int btn_sniff_close_bg = 0x7f070083;
        public static int btn_sniff_copy_bg = 0x7f070084;
        public static int btn_sniff_download_bg = 0x7f070085;
        public static int btn_sniff_list_bg = 0x7f070086;
        public static int btn_sniff_open_bg = 0x7f070087;
        public static int ic_back = 0x7f07008e;
        public static int ic_bookmark = 0x7f07008f;
        public static int ic_close = 0x7f070092;
        public static int ic_download = 0x7f070093;
        public static int ic_forward = 0x7f070094;
        public static int ic_home = 0x7f070095;
        public static int ic_menu = 0x7f07009a;
        public static int ic_paste = 0x7f07009f;
        public static int ic_search = 0x7f0700a0;
        public static int progress_drawable_emerald = 0x7f0700ea;

        private drawable() {}
    }

    public static final class id {
        public static int bottomBar = 0x7f08005e;
        public static int btnAdd = 0x7f080063;
        public static int btnBack = 0x7f080064;
        public static int btnBookmark = 0x7f080065;
        public static int btnCancelDownloadItem = 0x7f080066;
        public static int btnCardClose = 0x7f080067;
        public static int btnClearDetectedList = 0x7f080068;
        public static int btnClearOrPaste = 0x7f080069;
        public static int btnClose = 0x7f08006a;
        public static int btnCloseAllTabs = 0x7f08006b;
        public static int btnCloseDialog = 0x7f08006c;
        public static int btnClosePermissions = 0x7f08006d;
        public static int btnCloseTab = 0x7f08006e;
        public static int btnCopyVideoUrl = 0x7f08006f;
        public static int btnDevMenu = 0x7f080070;
        public static int btnDismissDialog = 0x7f080071;
        public static int btnDownloadAllVideos = 0x7f080072;
        public static int btnDownloadVideoItem = 0x7f080073;
        public static int btnDownloadedFiles = 0x7f080074;
        public static int btnEditVideoTitle = 0x7f080075;
        public static int btnExtensions = 0x7f080076;
        public static int btnGrantAllPermissions = 0x7f080077;
        public static int btnHome = 0x7f080078;
        public static int btnImport = 0x7f080079;
        public static int btnManagePermissions = 0x7f08007a;
        public static int btnMenu = 0x7f08007b;
        public static int btnNewTab = 0x7f08007c;
        public static int btnNewTopTab = 0x7f08007d;
        public static int btnOpenDownloadedVideo = 0x7f08007e;
        public static int btnOpenPdf = 0x7f08007f;
        public static int btnOpenSystemSettings = 0x7f080080;
        public static int btnOptions = 0x7f080081;
        public static int btnPreviewVideo = 0x7f080082;
        public static int btnReloadPage = 0x7f080083;
        public static int btnReqCamera = 0x7f080084;
        public static int btnReqLocation = 0x7f080085;
        public static int btnReqMicrophone = 0x7f080086;
        public static int btnReqNotification = 0x7f080087;
        public static int btnReqStorage = 0x7f080088;
        public static int btnSearch = 0x7f080089;
        public static int btnSetDefaultBrowser = 0x7f08008a;
        public static int btnShowZoomSlider = 0x7f08008b;
        public static int btnSniffCopy = 0x7f08008c;
        public static int btnSniffDismiss = 0x7f08008d;
        public static int btnSniffDownload = 0x7f08008e;
        public static int btnSniffViewAll = 0x7f08008f;
        public static int btnTabSwitcher = 0x7f080090;
        public static int btnUpdateApp = 0x7f080091;
        public static int cvCard = 0x7f0800b9;
        public static int cvDownloadProgress = 0x7f0800ba;
        public static int cvTabContainer = 0x7f0800bb;
        public static int cvVideoBadgeButton = 0x7f0800bc;
        public static int cvVideoSniffNotification = 0x7f0800bd;
        public static int cvZoomSlider = 0x7f0800be;
        public static int drawerLayout = 0x7f0800db;
        public static int etAddress = 0x7f0800e9;
        public static int ivCardFavicon = 0x7f08011a;
        public static int ivFavicon = 0x7f08011b;
        public static int ivIcon = 0x7f08011c;
        public static int layoutActionButtons = 0x7f080121;
        public static int layoutDownloadProgress = 0x7f080122;
        public static int llHeader = 0x7f08012b;
        public static int llTopTabBar = 0x7f08012c;
        public static int pbBadgeDownload = 0x7f080198;
        public static int pbDownloadFloating = 0x7f080199;
        public static int pbDownloadItem = 0x7f08019a;
        public static int progressBar = 0x7f0801a1;
        public static int rvBookmarks = 0x7f0801af;
        public static int rvDetectedVideos = 0x7f0801b0;
        public static int rvTabGrid = 0x7f0801b1;
        public static int rvTopTabs = 0x7f0801b2;
        public static int sbZoom = 0x7f0801b6;
        public static int swAdBlock = 0x7f0801f1;
        public static int swDesktopMode = 0x7f0801f2;
        public static int swRedirect = 0x7f0801f3;
        public static int tvActiveBadge = 0x7f080222;
        public static int tvCancelDownload = 0x7f080223;
        public static int tvCardTitle = 0x7f080224;
        public static int tvCardUrl = 0x7f080225;
        public static int tvDialogVideoSubtitle = 0x7f080226;
        public static int tvDialogVideoTitle = 0x7f080227;
        public static int tvDownloadPercent = 0x7f080228;
        public static int tvDownloadProgressInfo = 0x7f080229;
        public static int tvDownloadStatus = 0x7f08022a;
        public static int tvEmptyVideos = 0x7f08022b;
        public static int tvOpenVideo = 0x7f08022c;
        public static int tvSecureIcon = 0x7f08022d;
        public static int tvSniffBadge = 0x7f08022e;
        public static int tvSniffTitle = 0x7f08022f;
        public static int tvStatusCamera = 0x7f080230;
        public static int tvStatusLocation = 0x7f080231;
        public static int tvStatusMicrophone = 0x7f080232;
        public static int tvStatusNotification = 0x7f080233;
        public static int tvStatusStorage = 0x7f080234;
        public static int tvTabBadge = 0x7f080235;
        public static int tvTabManagerTitle = 0x7f080236;
        public static int tvTabTitle = 0x7f080237;
        public static int tvTitle = 0x7f080238;
        public static int tvUrl = 0x7f080239;
        public static int tvVersionInfo = 0x7f08023a;
        public static int tvVideoBadgeCount = 0x7f08023b;
        public static int tvVideoBadgeIcon = 0x7f08023c;
        public static int tvVideoExtraInfo = 0x7f08023d;
        public static int tvVideoItemTitle = 0x7f08023e;
        public static int tvVideoItemUrl = 0x7f08023f;
        public static int tvVideoPlatformBadge = 0x7f080240;
        public static int tvZoomPercent = 0x7f080241;
        public static int webViewContainer = 0x7f080250;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int dialog_bookmarks = 0x7f0b002d;
        public static int dialog_detected_videos = 0x7f0b002e;
        public static int dialog_permissions = 0x7f0b002f;
        public static int dialog_tab_manager = 0x7f0b0030;
        public static int item_bookmark = 0x7f0b0031;
        public static int item_detected_video = 0x7f0b0032;
        public static int item_tab_card = 0x7f0b0033;
        public static int item_top_tab = 0x7f0b0034;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0f001c;

        private string() {}
    }

    public static final class style {
        public static int Theme_MiniBrowser = 0x7f100271;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f120000;
        public static int network_security_config = 0x7f120001;

        private xml() {}
    }
}

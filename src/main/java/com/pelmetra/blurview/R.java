package com.pelmetra.blurview;

public final class R {

    public static final class attr {
        public static int backIcon = 2130968670;
        public static int backIconTint = 2130968671;
        public static int baseColor = 2130968708;
        public static int blurRadius = 2130968724;
        public static int bottomLeftCornerRadius = 2130968731;
        public static int bottomRightCornerRadius = 2130968733;
        public static int buttonBlurRadius = 2130968758;
        public static int buttonCornerRadius = 2130968760;
        public static int buttonIconPadding = 2130968764;
        public static int buttonIconSize = 2130968765;
        public static int buttonIconTint = 2130968766;
        public static int buttonOverlayColor = 2130968768;
        public static int buttonTextBold = 2130968774;
        public static int buttonTextColorDisabled = 2130968775;
        public static int buttonTextColorPressed = 2130968776;
        public static int centerTitle = 2130968799;
        public static int cornerRadius = 2130969004;
        public static int downsampleFactor = 2130969061;
        public static int menuIcon = 2130969592;
        public static int menuIconTint = 2130969593;
        public static int menuText = 2130969594;
        public static int menuTextColor = 2130969595;
        public static int overlayColor = 2130969710;
        public static int ixnoZoRadius = 2130969768;
        public static int progressiveDirection = 2130969769;
        public static int progressiveLayers = 2130969770;
        public static int progressiveOverlayColor = 2130969771;
        public static int showBack = 2130969898;
        public static int solidOffColor = 2130969934;
        public static int solidOnColor = 2130969935;
        public static int subtitleText = 2130969995;
        public static int subtitleTextColor = 2130969997;
        public static int titleText = 2130970172;
        public static int titleTextColor = 2130970174;
        public static int topLeftCornerRadius = 2130970189;
        public static int topRightCornerRadius = 2130970190;
        public static int useSolidColorMode = 2130970240;

        private attr() {
        }
    }

    public static final class drawable {
        public static int ic_add = 2131230976;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottomToTop = 2131361951;
        public static int leftToRight = 2131362203;
        public static int rightToLeft = 2131362367;
        public static int topToBottom = 2131362503;

        private id() {
        }
    }

    public static final class styleable {
        public static int BlurButtonView_android_gravity = 3;
        public static int BlurButtonView_android_icon = 0;
        public static int BlurButtonView_android_text = 4;
        public static int BlurButtonView_android_textColor = 2;
        public static int BlurButtonView_android_textSize = 1;
        public static int BlurButtonView_buttonBlurRadius = 5;
        public static int BlurButtonView_buttonCornerRadius = 6;
        public static int BlurButtonView_buttonIconPadding = 7;
        public static int BlurButtonView_buttonIconSize = 8;
        public static int BlurButtonView_buttonIconTint = 9;
        public static int BlurButtonView_buttonOverlayColor = 10;
        public static int BlurButtonView_buttonTextBold = 11;
        public static int BlurButtonView_buttonTextColorDisabled = 12;
        public static int BlurButtonView_buttonTextColorPressed = 13;
        public static int BlurSwitchButtonView_baseColor = 0;
        public static int BlurSwitchButtonView_solidOffColor = 1;
        public static int BlurSwitchButtonView_solidOnColor = 2;
        public static int BlurSwitchButtonView_useSolidColorMode = 3;
        public static int BlurTitlebarView_backIcon = 0;
        public static int BlurTitlebarView_backIconTint = 1;
        public static int BlurTitlebarView_centerTitle = 2;
        public static int BlurTitlebarView_menuIcon = 3;
        public static int BlurTitlebarView_menuIconTint = 4;
        public static int BlurTitlebarView_menuText = 5;
        public static int BlurTitlebarView_menuTextColor = 6;
        public static int BlurTitlebarView_showBack = 7;
        public static int BlurTitlebarView_subtitleText = 8;
        public static int BlurTitlebarView_subtitleTextColor = 9;
        public static int BlurTitlebarView_titleText = 10;
        public static int BlurTitlebarView_titleTextColor = 11;
        public static int BlurView_blurRadius = 0;
        public static int BlurView_bottomLeftCornerRadius = 1;
        public static int BlurView_bottomRightCornerRadius = 2;
        public static int BlurView_cornerRadius = 3;
        public static int BlurView_downsampleFactor = 4;
        public static int BlurView_overlayColor = 5;
        public static int BlurView_topLeftCornerRadius = 6;
        public static int BlurView_topRightCornerRadius = 7;
        public static int IxnoZoView_ixnoZoRadius = 0;
        public static int IxnoZoView_progressiveDirection = 1;
        public static int IxnoZoView_progressiveLayers = 2;
        public static int IxnoZoView_progressiveOverlayColor = 3;
        public static int[] BlurButtonView = {android.R.attr.icon, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity, android.R.attr.text, R.attr.buttonBlurRadius, R.attr.buttonCornerRadius, R.attr.buttonIconPadding, R.attr.buttonIconSize, R.attr.buttonIconTint, R.attr.buttonOverlayColor, R.attr.buttonTextBold, R.attr.buttonTextColorDisabled, R.attr.buttonTextColorPressed};
        public static int[] BlurSwitchButtonView = {R.attr.baseColor, R.attr.solidOffColor, R.attr.solidOnColor, R.attr.useSolidColorMode};
        public static int[] BlurTitlebarView = {R.attr.backIcon, R.attr.backIconTint, R.attr.centerTitle, R.attr.menuIcon, R.attr.menuIconTint, R.attr.menuText, R.attr.menuTextColor, R.attr.showBack, R.attr.subtitleText, R.attr.subtitleTextColor, R.attr.titleText, R.attr.titleTextColor};
        public static int[] BlurView = {R.attr.blurRadius, R.attr.bottomLeftCornerRadius, R.attr.bottomRightCornerRadius, R.attr.cornerRadius, R.attr.downsampleFactor, R.attr.overlayColor, R.attr.topLeftCornerRadius, R.attr.topRightCornerRadius};
        public static int[] IxnoZoView = {R.attr.ixnoZoRadius, R.attr.progressiveDirection, R.attr.progressiveLayers, R.attr.progressiveOverlayColor};

        private styleable() {
        }
    }

    private R() {
    }
}

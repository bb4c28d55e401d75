// Stand-in for the JVerification SDK's JVerifyUIConfig (one-click login SDK, not served by any registry): it only stores the auth page's settings.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The JVerification SDK uses this config to style the carrier's auth page, but this class only
 * keeps the values. It has no getters, and no shown code reads them, so none of these settings
 * changes what the app shows.
 */
public class JVerifyUIConfig {
    private boolean statusBarDarkMode;
    private boolean statusBarColorWithNav;
    private int navColor;
    private String navText;
    private int navTextColor;
    private String navReturnImgPath;
    private boolean navTransparent;
    private String logoImgPath;
    private int logoWidth;
    private int logoHeight;
    private int logoOffsetY;
    private boolean logoHidden;
    private Number numberSize;
    private int numberColor;
    private boolean numberTextBold;
    private String logBtnText;
    private int logBtnTextColor;
    private String logBtnImgPath;
    private int logBtnHeight;
    private List<PrivacyBean> privacyNameAndUrlBeanList;
    private boolean privacyWithBookTitleMark;
    private int privacyOffsetX;
    private int privacyOffsetY;
    private int privacyTextSize;
    private boolean privacyState;
    private int privacyNavColor;
    private int privacyNavTitleTextColor;
    private String appPrivacyNavTitle1;
    private String appPrivacyNavTitle2;
    private int privacyNavTitleTextSize;
    private boolean privacyStatusBarDarkMode;
    private boolean privacyStatusBarColorWithNav;
    private boolean privacyStatusBarHidden;
    private View privacyNavReturnBtn;
    private String uncheckedImgPath;
    private String checkedImgPath;
    private int privacyCheckboxSize;
    private boolean privacyCheckboxHidden;
    private boolean sloganHidden;
    private int appPrivacyColorBase;
    private int appPrivacyColorProtocol;
    private String privacyTextBefore;
    private String privacyTextAfter;
    /**
     * In the SDK this toast appears when login is tapped with the privacy box unchecked; here it
     * is stored and never shown.
     */
    private boolean hintToastEnabled;
    private Toast hintToast;
    private final List<View> customViews = new ArrayList<>();
    private final List<Boolean> customViewsFinishFlags = new ArrayList<>();
    private final List<JVerifyUIClickCallback> customViewCallbacks = new ArrayList<>();

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setStatusBarDarkMode(boolean statusBarDarkMode) {
            config.statusBarDarkMode = statusBarDarkMode;
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean statusBarColorWithNav) {
            config.statusBarColorWithNav = statusBarColorWithNav;
            return this;
        }

        public Builder setNavColor(int navColor) {
            config.navColor = navColor;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            config.navTextColor = navTextColor;
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            config.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setNavTransparent(boolean navTransparent) {
            config.navTransparent = navTransparent;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            config.logoOffsetY = logoOffsetY;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setNumberSize(Number numberSize) {
            config.numberSize = numberSize;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNumberTextBold(boolean numberTextBold) {
            config.numberTextBold = numberTextBold;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnImgPath(String logBtnImgPath) {
            config.logBtnImgPath = logBtnImgPath;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> privacyNameAndUrlBeanList) {
            config.privacyNameAndUrlBeanList = privacyNameAndUrlBeanList;
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean privacyWithBookTitleMark) {
            config.privacyWithBookTitleMark = privacyWithBookTitleMark;
            return this;
        }

        public Builder setPrivacyOffsetX(int privacyOffsetX) {
            config.privacyOffsetX = privacyOffsetX;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            config.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            config.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyNavColor(int privacyNavColor) {
            config.privacyNavColor = privacyNavColor;
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int privacyNavTitleTextColor) {
            config.privacyNavTitleTextColor = privacyNavTitleTextColor;
            return this;
        }

        public Builder setAppPrivacyNavTitle1(String appPrivacyNavTitle1) {
            config.appPrivacyNavTitle1 = appPrivacyNavTitle1;
            return this;
        }

        public Builder setAppPrivacyNavTitle2(String appPrivacyNavTitle2) {
            config.appPrivacyNavTitle2 = appPrivacyNavTitle2;
            return this;
        }

        public Builder setPrivacyNavTitleTextSize(int privacyNavTitleTextSize) {
            config.privacyNavTitleTextSize = privacyNavTitleTextSize;
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean privacyStatusBarDarkMode) {
            config.privacyStatusBarDarkMode = privacyStatusBarDarkMode;
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean privacyStatusBarColorWithNav) {
            config.privacyStatusBarColorWithNav = privacyStatusBarColorWithNav;
            return this;
        }

        public Builder setPrivacyStatusBarHidden(boolean privacyStatusBarHidden) {
            config.privacyStatusBarHidden = privacyStatusBarHidden;
            return this;
        }

        public Builder setPrivacyNavReturnBtn(View privacyNavReturnBtn) {
            config.privacyNavReturnBtn = privacyNavReturnBtn;
            return this;
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            config.uncheckedImgPath = uncheckedImgPath;
            return this;
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            config.checkedImgPath = checkedImgPath;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int privacyCheckboxSize) {
            config.privacyCheckboxSize = privacyCheckboxSize;
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean privacyCheckboxHidden) {
            config.privacyCheckboxHidden = privacyCheckboxHidden;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            config.sloganHidden = sloganHidden;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.appPrivacyColorBase = baseColor;
            config.appPrivacyColorProtocol = protocolColor;
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            config.privacyTextBefore = before;
            config.privacyTextAfter = after;
            return this;
        }

        public Builder enableHintToast(boolean enabled, Toast toast) {
            config.hintToastEnabled = enabled;
            config.hintToast = toast;
            return this;
        }

        /**
         * The three lists stay index-aligned, one entry per call. The SDK places these views on
         * the auth page and calls back on click, but here they are only kept.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            config.customViewsFinishFlags.add(finishFlag);
            config.customViewCallbacks.add(callback);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}

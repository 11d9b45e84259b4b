// Stand-in for SecVerify's UiSettings (one-tap login, a sign-in service, not rebuilt). The plain
// page uses the login button's text and background and the switch-account text; the rest is
// taken and not used.
package com.mob.secverify.datatype;

/**
 * Builder fields start as null, 0 and false, so a default build leaves the login button with no
 * text and no background image, since OAuthPageActivity skips an image id of 0, and shows the
 * switch-account text empty.
 */
public class UiSettings {

    public final String loginBtnText;
    public final int loginBtnImgId;
    public final String switchAccText;
    public final boolean switchAccHidden;

    private UiSettings(Builder builder) {
        loginBtnText = builder.loginBtnText;
        loginBtnImgId = builder.loginBtnImgId;
        switchAccText = builder.switchAccText;
        switchAccHidden = builder.switchAccHidden;
    }

    public static class Builder {
        private String loginBtnText;
        private int loginBtnImgId;
        private String switchAccText;
        private boolean switchAccHidden;

        public Builder setLoginBtnTextId(String text) {
            loginBtnText = text;
            return this;
        }

        public Builder setLoginBtnImgId(int resId) {
            loginBtnImgId = resId;
            return this;
        }

        public Builder setSwitchAccText(String text) {
            switchAccText = text;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            switchAccHidden = hidden;
            return this;
        }

        public Builder setCheckboxDefaultState(boolean checked) {
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return this;
        }

        public Builder setSwitchAccOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberOffsetY(int offsetY) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder setAgreementOffsetBottomY(int offsetY) {
            return this;
        }

        public Builder setAgreementColorId(int colorId) {
            return this;
        }

        public UiSettings build() {
            return new UiSettings(this);
        }
    }
}

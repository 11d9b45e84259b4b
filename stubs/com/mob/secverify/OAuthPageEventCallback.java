// Stand-in for SecVerify's page events (one-tap login, not rebuilt). The plain page has no
// agreement or checkbox, so it keeps only the opened, login-clicked and closed handlers.
package com.mob.secverify;

/**
 * SecVerify.OtherOAuthPageCallBack hands a fresh OAuthPageEventResultCallback to initCallback, and
 * OAuthPageActivity later reads its three stored handlers, any of which may stay null.
 */
public abstract class OAuthPageEventCallback {

    public abstract void initCallback(OAuthPageEventResultCallback resultCallback);

    public interface PageOpenedCallback { void handle(); }

    public interface LoginBtnClickedCallback { void handle(); }

    public interface AgreementPageClosedCallback { void handle(); }

    public interface AgreementClickedCallback { void handle(); }

    public interface CusAgreement1ClickedCallback { void handle(); }

    public interface CusAgreement2ClickedCallback { void handle(); }

    public interface CheckboxStatusChangedCallback { void handle(boolean isChecked); }

    public interface PageClosedCallback { void handle(); }

    public static class OAuthPageEventResultCallback {
        PageOpenedCallback pageOpened;
        LoginBtnClickedCallback loginBtnClicked;
        PageClosedCallback pageClosed;

        public void pageOpenCallback(PageOpenedCallback callback) {
            pageOpened = callback;
        }

        public void loginBtnClickedCallback(LoginBtnClickedCallback callback) {
            loginBtnClicked = callback;
        }

        public void pageCloseCallback(PageClosedCallback callback) {
            pageClosed = callback;
        }

        public void agreementPageClosedCallback(AgreementPageClosedCallback callback) {
        }

        public void agreementPageOpenedCallback(AgreementClickedCallback callback) {
        }

        public void cusAgreement1ClickedCallback(CusAgreement1ClickedCallback callback) {
        }

        public void cusAgreement2ClickedCallback(CusAgreement2ClickedCallback callback) {
        }

        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback callback) {
        }
    }
}

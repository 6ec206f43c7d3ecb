// Stand-in for ShareSDK's cn.sharesdk.framework.authorize.AuthorizeAdapter (the authorize page
// customiser); the stand-in shows no authorize page, so there is no logo to hide.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    protected void hideShareSDKLogo() {
    }
}

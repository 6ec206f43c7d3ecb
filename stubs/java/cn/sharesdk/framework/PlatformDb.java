// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the authorized user of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    /**
     * Only these three; ShareSDK's PlatformDb also keeps tokens.
     */
    private String userId, userName, userIcon;

    void set(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}

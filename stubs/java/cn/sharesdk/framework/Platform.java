// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: share and authorize complete through the
// listener's onComplete on a worker thread; authorizing stores a user made from the platform name.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.set(null, null, null);
    }

    /** No client app to hand over to here, so the setting changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Succeeds at once with a user made from the name and no login; ShareSDK's authorize goes
     * through the platform and can end in onError or onCancel.
     */
    public void authorize(String[] permissions) {
        String id = name.toLowerCase();
        db.set(id + "-user", name + " user", "http://img.example/pictures/avatar-" + id + ".png");
        complete(ACTION_AUTHORIZING);
    }

    /**
     * Only logs and reports success; nothing is sent.
     */
    public void share(ShareParams params) {
        Log.d("ShareSDK", name + " share: " + params.getTitle() + " / " + params.getText() + " / " + params.getUrl());
        complete(ACTION_SHARE);
    }

    private void complete(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, new HashMap<String, Object>());
            }
        }).start();
    }

    public static class ShareParams {
        private String title, text, url;

        /**
         * Ignored, as are setTitleUrl and the image setters.
         */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}

package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK sign-in platform. Signing in does not reach the platform: it reports the
 * account that the system property {@code security.platform.<NAME>} holds, as
 * {@code user name:access token}, to the listener's onComplete; with none set it reports onCancel.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final Db db = new Db();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Db getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userName = null;
        db.token = null;
    }

    /** Single sign-on asks the platform's own app; the stand-in never asks it. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and reports the account (account: null for the signed-in user). */
    public void showUser(String account) {
        String setting = System.getProperty("security.platform." + name);
        if (setting == null || setting.isEmpty()) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        int colon = setting.indexOf(':');
        db.userName = colon < 0 ? setting : setting.substring(0, colon);
        db.token = colon < 0 ? "" : setting.substring(colon + 1);
        if (listener != null) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", db.userName);
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    /** The signed-in account: its user name and access token. */
    public static class Db {
        private String userName;
        private String token;

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }
    }
}

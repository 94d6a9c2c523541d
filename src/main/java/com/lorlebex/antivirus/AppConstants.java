package com.lorlebex.antivirus;

import com.lorlebex.antivirus.data.AuthProvider;

import io.lanwa.antivirus.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Fixed values of the app: the backend's address, the remote commands and the payment apps it
 * recommends.
 */
public final class AppConstants {

    /**
     * The backend's base URL, read at each use: the system property security.server, else the
     * string resource server_url.
     */
    public static String getServerUrl() {
        String url = System.getProperty("security.server");
        return url != null ? url : AntivirusApp.getAppContext().getString(R.string.server_url);
    }

    /**
     * Login endpoint of each sign-in provider, on the backend.
     */
    public static final Map<AuthProvider, String> loginUrls = new EnumMap<AuthProvider, String>(AuthProvider.class) {
        @Override
        public String get(Object provider) {
            return getServerUrl() + super.get(provider);
        }
    };

    static {
        loginUrls.put(AuthProvider.LORLEBEX, "/serv/login/");
        loginUrls.put(AuthProvider.QQ, "/serv/oauth/qq/");
        loginUrls.put(AuthProvider.SINA, "/serv/oauth/weibo/");
        loginUrls.put(AuthProvider.WEBCHAT, "/serv/oauth/wechat/");
    }

    /**
     * Remote device commands: 0 scream, 1 locate, 2 lock, 3 wipe, 8 unlock.
     */
    public static final String[] commandNames = {"scream", "locate", "lock", "wipe", "stop_scream",
            "register", "unregister", "sendback", "unlock"};

    /**
     * Recommended payment apps, three a row, with their icons and their lowest rated versions.
     */
    public static final String[] paymentAppPackages = {"com.eg.android.AlipayGphone", "com.tencent.mm",
            "com.unionpay", "com.icbc", "cmb.pb", "com.chinamworld.main"};

    public static final int[] paymentIconResIds = {R.drawable.icon_pay_alipay, R.drawable.icon_pay_wechat,
            R.drawable.icon_pay_unionpay, R.drawable.icon_pay_icbc, R.drawable.icon_pay_cmb,
            R.drawable.icon_pay_ccb};

    public static final double[] minVersions = {4.6, 4.5, 4.2, 4.0, 4.4, 3.9};

    /**
     * Devices the app is not meant for, as "MANUFACTURER,MODEL".
     */
    public static final String[] deviceModels = {};
}

package com.lorlebex.antivirus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.format.Formatter;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.cloudscan.AppCertificate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Helpers for the installed apps: sizes, hashes, package details, and the list of APKs the
 * backend wants as samples.
 */
public final class SizeFormatter {

    /**
     * Bytes as a size a person reads, for example "1.20 MB".
     */
    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(AntivirusApp.getAppContext(), bytes);
    }

    public static List<PackageInfo> getInstalledPackages() {
        return AntivirusApp.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
    }

    /**
     * Leaves this app out of its own scan.
     */
    public static List<PackageInfo> filterPackages(List<PackageInfo> packages) {
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        for (PackageInfo pi : packages) {
            if (pi.applicationInfo != null && !pi.packageName.equals(AntivirusApp.getAppContext().getPackageName())) {
                result.add(pi);
            }
        }
        return result;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app as the scans need it: name, APK, size, version and signing certificates.
     */
    public static ScannedApp buildAppInfo(Context context, PackageInfo pi) {
        ApplicationInfo ai = pi.applicationInfo;
        ScannedApp app = new ScannedApp(String.valueOf(ai.loadLabel(context.getPackageManager())), pi.packageName);
        app.setApkPath(ai.sourceDir);
        app.setSizeInBytes(ai.sourceDir == null ? 0 : new File(ai.sourceDir).length());
        app.setSystemApp((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        app.setSignature(pi.versionName);
        // -1: not rated until a scan gives the app a score
        app.setScore(-1);
        List<AppCertificate> certs = new ArrayList<AppCertificate>();
        if (pi.signatures != null) {
            for (Signature signature : pi.signatures) {
                try {
                    X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                    AppCertificate cert = new AppCertificate();
                    cert.setPemIssuer(x509.getIssuerDN().getName());
                    cert.setPemSerialNumber(x509.getSerialNumber().toString());
                    cert.setPemStartDate(x509.getNotBefore().getTime());
                    cert.setPemExpiredDate(x509.getNotAfter().getTime());
                    certs.add(cert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        app.setCertList(certs);
        return app;
    }

    /**
     * Like buildAppInfo, with the APK's hash, for an app that is scanned at once.
     */
    public static ScannedApp toScannedApp(Context context, PackageInfo pi) {
        ScannedApp app = buildAppInfo(context, pi);
        app.setMd5(fileMd5(new File(app.getApkPath())));
        return app;
    }

    /**
     * MD5 of the file in lower-case hex, or null when it cannot be read.
     */
    public static String fileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The host of a URL, or null when it has none.
     */
    public static String extractDomain(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * Puts the apps that no scan could rate on the list of APKs to upload as samples.
     */
    public static void updateScanResults(List<ScannedApp> apps) {
        String list = Prefs.getString2("apk_interest_list", "");
        for (ScannedApp app : apps) {
            if (app.getScore() == -1 && !app.isSystemApp() && app.getMd5() != null
                    && !app.getMd5().isEmpty() && !list.contains(app.getMd5() + ";")) {
                list += app.getMd5() + ";";
            }
        }
        Prefs.setString("apk_interest_list", list);
    }

    public static boolean isUploadEnabled() {
        return CommonUtils.isNetworkConnected();
    }

    /**
     * The stored apps whose APK is on the upload list.
     */
    public static List<ScannedApp> getApkList() {
        String list = Prefs.getString2("apk_interest_list", "");
        List<ScannedApp> apps = AntivirusApp.getAvManager().getAllApps();
        for (Iterator<ScannedApp> it = apps.iterator(); it.hasNext(); ) {
            String md5 = it.next().getMd5();
            if (md5 == null || md5.isEmpty() || !list.contains(md5 + ";")) {
                it.remove();
            }
        }
        return apps;
    }

    /**
     * Sends one APK to the backend; the reply is {success, md5}.
     */
    public static String uploadApk(String deviceId, File apk, String md5) {
        try {
            HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/apk/upload/");
            MultipartEntityBuilder mb = MultipartEntityBuilder.create();
            mb.addTextBody("devid", deviceId);
            mb.addTextBody("md5", md5);
            mb.addPart("apk", new FileBody(apk));
            httpPost.setEntity(mb.build());
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpPost);
            String body = EntityUtils.toString(response.getEntity());
            client.getConnectionManager().shutdown();
            return body;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void markUploaded(String md5) {
        removeFromInterestList(md5);
    }

    public static void removeFromInterestList(String md5) {
        if (md5 != null) {
            Prefs.setString("apk_interest_list", Prefs.getString2("apk_interest_list", "").replace(md5 + ";", ""));
        }
    }
}

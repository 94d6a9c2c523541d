package com.cyroza.engine.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the virus engine's native core (libavla/libavlm, not to be had here): a plain Java
 * engine that matches a file against a signature list, by the file's MD5 or by a byte pattern in the
 * file or in one of its zip entries. It starts from the list bundled beside this class
 * (siglib.txt); an update fetches a newer list from the backend, {@code <security.server>/avl/update/}.
 * List format, one entry a line: {@code version V}, {@code md5 HEX NAME}, {@code hex HEX NAME}.
 */
public final class AVLA {

    /** True once the engine holds a signature list. */
    public static boolean b;

    private static final String ENGINE_VERSION = "1.0.0";

    private static final AVLA INSTANCE = new AVLA();

    private volatile String version = "";
    private volatile List<String[]> signatures = new ArrayList<>();
    private volatile String pendingList;

    private AVLA() {
        try (InputStream in = AVLA.class.getResourceAsStream("siglib.txt")) {
            load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AVLA a() {
        return INSTANCE;
    }

    public static AVLA getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches a newer signature list; {@link com.cyroza.engine.security.a.a_2#a()} puts it in use.
     * Returns 1 when a newer list came, 0 when the list is current, -2 without an update source,
     * -3 when the fetch or the list failed.
     */
    public int b() {
        String server = System.getProperty("security.server");
        if (server == null || server.isEmpty()) {
            return -2;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server + "/avl/update/?version=" + URLEncoder.encode(version, "UTF-8")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return 0;
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -3;
            }
            String list = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (parseVersion(list) == null) {
                return -3;
            }
            pendingList = list;
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return -3;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Puts a list fetched by {@link #b()} in use. */
    public synchronized void install() {
        if (pendingList != null) {
            load(pendingList);
            pendingList = null;
        }
    }

    public String GetEngineVersion() {
        return ENGINE_VERSION;
    }

    public String GetSigLibVersion() {
        return version;
    }

    /** Copies the engine libraries (the APK's libm/ entries) into destDir/libm; -1 on failure. */
    public int UnzipAvllib(String apkPath, String destDir) {
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apkPath))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().startsWith("libm/")) {
                    continue;
                }
                File out = new File(destDir, e.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    fos.write(zip.readAllBytes());
                }
                count++;
            }
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The name of the first signature that the file matches, or null. */
    public String match(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            byte[] data;
            try (InputStream in = new FileInputStream(path)) {
                data = in.readAllBytes();
            }
            String md5 = md5(data);
            List<byte[]> contents = new ArrayList<>();
            contents.add(data);
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    contents.add(zip.readAllBytes());
                }
            } catch (IOException notZip) {
                // a plain file: its own bytes are all there is
            }
            for (String[] sig : signatures) {
                if (sig[0].equals("md5") ? sig[1].equalsIgnoreCase(md5) : containsAny(contents, hex(sig[1]))) {
                    return sig[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void load(String list) {
        List<String[]> sigs = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new StringReader(list))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+", 3);
                if (f.length == 3 && (f[0].equals("md5") || f[0].equals("hex"))) {
                    sigs.add(f);
                }
            }
        } catch (IOException e) {
            return;
        }
        signatures = sigs;
        version = parseVersion(list);
    }

    private static String parseVersion(String list) {
        for (String line : list.split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && f[0].equals("version")) {
                return f[1];
            }
        }
        return null;
    }

    private static boolean containsAny(List<byte[]> contents, byte[] pattern) {
        for (byte[] data : contents) {
            outer:
            for (int i = 0; i + pattern.length <= data.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}

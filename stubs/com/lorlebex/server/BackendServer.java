package com.lorlebex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers (account, backup, device and command server; clean list,
 * news, web-filter and cloud-scan services; APK sample and engine update servers), none of which
 * can be had here. One HTTP server on 127.0.0.1: {@link #start()} binds a free port and sets the
 * system property security.server to its address, which the app reads as its server setting.
 * It keeps what it is sent (accounts, sessions, backups, devices, enrolments, commands and their
 * replies, uploaded APK md5s) and answers from that and from its data files beside this class:
 * cloudscan.json (verdicts by MD5, publishers by package), cleanlist.txt, news.json,
 * webfilter.txt, siglib.txt, version.txt. It also plays the push service's cloud: a command goes to the target
 * device's push channel, and that device's reply to the sender's, fetched from /push/. Replies are JSON; msgid names a string resource of the app:
 * msg_000 done, msg_001 wrong user name or password, msg_002 account exists, msg_003 passwords
 * differ, msg_004 user name or password missing, msg_005 unknown account, msg_006 not signed in,
 * msg_x01 third-party sign-in refused.
 */
public final class BackendServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> passwordResets = new HashSet<>();
    private final Map<String, byte[]> backups = new HashMap<>();
    private final Map<String, JsonObject> backupRecords = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, String> enrolments = new HashMap<>();
    private final Map<String, JsonObject> commands = new HashMap<>();
    private final Set<String> uploadedApks = new HashSet<>();
    private final Map<String, JsonArray> pushes = new HashMap<>();
    private long lastMessageId;

    /** Starts the server once a JVM; does nothing when security.server is set already. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("security.server") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new BackendServer());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so that its dispatcher thread does not keep the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty("security.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.endsWith("/") || path.endsWith(".png") ? path : path + "/";
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, byte[]> parts = type.startsWith("multipart/form-data") ? multipart(type, body) : new HashMap<>();
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                form.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
            String[] seg = path.substring(1).split("/");
            if (path.equals("/serv/login/")) {
                login(ex, form);
            } else if (path.equals("/serv/register/")) {
                register(ex, form);
            } else if (path.equals("/serv/password/reset/")) {
                boolean known = accounts.containsKey(form.get("email"));
                if (known) {
                    passwordResets.add(form.get("email"));
                }
                json(ex, "success", known, "msgid", known ? "msg_000" : "msg_005");
            } else if (path.equals("/serv/logout/")) {
                boolean known = sessions.remove(String.valueOf(form.get("token"))) != null;
                json(ex, "success", known, "msgid", known ? "msg_000" : "msg_006");
            } else if (seg.length == 3 && seg[0].equals("serv") && seg[1].equals("oauth")) {
                tokenLogin(ex, seg[2], form);
            } else if (seg.length >= 3 && seg[0].equals("serv") && seg[1].equals("mdm")) {
                backup(ex, seg[2], seg.length == 4, form, parts);
            } else if (path.equals("/serv/version/")) {
                json(ex, "version", lines("version.txt").get(0));
            } else if (path.equals("/serv/phonelist/")) {
                phoneList(ex, form);
            } else if (path.equals("/serv/gcm/register/")) {
                String account = sessions.get(String.valueOf(form.get("token")));
                if (account != null) {
                    JsonObject device = GSON.toJsonTree(form).getAsJsonObject();
                    device.remove("token");
                    device.addProperty("account", account);
                    devices.put(form.get("devid"), device);
                }
                json(ex, "success", account != null);
            } else if (path.equals("/fmd/enroll/")) {
                boolean ok = !isEmpty(form.get("devid")) && !isEmpty(form.get("email"));
                if (ok) {
                    enrolments.put(form.get("devid"), form.get("email"));
                }
                json(ex, "success", ok);
            } else if (path.equals("/serv/gcm/command/")) {
                command(ex, form);
            } else if (path.equals("/serv/gcm/sendback/")) {
                JsonObject command = commands.get(String.valueOf(form.get("msgid")));
                if (command != null) {
                    command.addProperty("reply", form.get("data"));
                    JsonObject sender = devices.get(command.get("orig_devid").getAsString());
                    push(sender == null ? null : sender.get("bcpid").getAsString(), ++lastMessageId, "sendback", form.get("data"));
                }
                json(ex, "success", command != null);
            } else if (path.equals("/push/")) {
                JsonArray messages = pushes.remove(String.valueOf(form.get("channel_id")));
                json(ex, "messages", messages == null ? new JsonArray() : messages);
            } else if (path.equals("/drapp/api/v1/cleanlist/")) {
                JsonArray data = new JsonArray();
                for (String line : lines("cleanlist.txt")) {
                    String[] f = line.split("\\s+", 2);
                    data.add("[\"" + f[0] + "\",\"" + f[1] + "\"]");
                }
                json(ex, "success", true, "data", data);
            } else if (path.equals("/ucontent/")) {
                news(ex, form);
            } else if (path.startsWith("/news/")) {
                byte[] image = resource(path.substring(1));
                send(ex, image == null ? 404 : 200, "image/png", image);
            } else if (path.equals("/webfilter/lookup/")) {
                webFilter(ex, String.valueOf(form.get("host")));
            } else if (path.equals("/blockpage/")) {
                String page = "<html><body><h1>Blocked</h1><p>" + form.get("url") + " is in web category " + form.get("cid") + ".</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cloudscan/query/")) {
                cloudScan(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.equals("/apk/upload/")) {
                apkUpload(ex, form, parts);
            } else if (path.equals("/avl/update/")) {
                String list = new String(resource("siglib.txt"), StandardCharsets.UTF_8);
                boolean newer = version(list).compareTo(String.valueOf(form.get("version"))) > 0;
                send(ex, newer ? 200 : 304, "text/plain; charset=utf-8", newer ? list.getBytes(StandardCharsets.UTF_8) : null);
            } else {
                send(ex, 404, "text/plain", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", null);
        }
    }

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject account = accounts.get(form.get("username"));
        if (account == null || !account.has("password") || !account.get("password").getAsString().equals(form.get("password"))) {
            json(ex, "success", false, "msgid", "msg_001");
            return;
        }
        json(ex, "success", true, "token", newSession(form.get("username")), "msgid", "msg_000");
    }

    private void register(HttpExchange ex, Map<String, String> form) throws IOException {
        String username = form.get("username");
        String msgid;
        if (isEmpty(username) || isEmpty(form.get("password1"))) {
            msgid = "msg_004";
        } else if (!form.get("password1").equals(form.get("password2"))) {
            msgid = "msg_003";
        } else if (accounts.containsKey(username)) {
            msgid = "msg_002";
        } else {
            JsonObject account = new JsonObject();
            account.addProperty("password", form.get("password1"));
            account.addProperty("locale", form.get("locale"));
            accounts.put(username, account);
            msgid = "msg_000";
        }
        json(ex, "success", msgid.equals("msg_000"), "msgid", msgid);
    }

    /** Third-party sign-in: the platform's access token for an email opens (or makes) its account. */
    private void tokenLogin(HttpExchange ex, String provider, Map<String, String> form) throws IOException {
        String email = form.get("email");
        if (isEmpty(email) || isEmpty(form.get("access_token"))) {
            json(ex, "success", false, "msgid", "msg_x01", "message", "No " + provider + " account or access token");
            return;
        }
        JsonObject account = accounts.computeIfAbsent(email, k -> new JsonObject());
        account.addProperty(provider + "_token", form.get("access_token"));
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        json(ex, "success", true, "msgid", "msg_000", "message", "", "first_name", "", "last_name", "",
                "displayname", name, "username", email, "token", newSession(email));
    }

    /** GET: the record of the account's backup; POST: a new backup; GET .../download/: the backup. */
    private void backup(HttpExchange ex, String kind, boolean download, Map<String, String> form, Map<String, byte[]> parts) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            String account = sessions.get(String.valueOf(form.get("token")));
            byte[] data = parts.get(kind);
            if (account != null && data != null) {
                String text = new String(data, StandardCharsets.UTF_8).trim();
                long size;
                try {
                    size = JsonParser.parseString(text).getAsJsonArray().size();
                } catch (RuntimeException notJsonArray) {
                    size = text.split("BEGIN:VCARD", -1).length - 1;
                }
                JsonObject record = new JsonObject();
                record.addProperty("size", size);
                record.addProperty("last_update", Long.parseLong(form.getOrDefault("last_update", "0")));
                backups.put(account + "/" + kind, data);
                backupRecords.put(account + "/" + kind, record);
            }
            json(ex, "success", account != null && data != null);
            return;
        }
        String account = sessions.get(cookie(ex, "sessionid"));
        JsonObject record = account == null ? null : backupRecords.get(account + "/" + kind);
        if (record == null) {
            send(ex, account == null ? 403 : 404, "text/plain", null);
        } else if (download) {
            send(ex, 200, "application/octet-stream", backups.get(account + "/" + kind));
        } else {
            JsonObject reply = record.deepCopy();
            reply.addProperty("download_url", base(ex) + "/serv/mdm/" + kind + "/download/");
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void phoneList(HttpExchange ex, Map<String, String> form) throws IOException {
        String account = sessions.get(String.valueOf(form.get("token")));
        JsonArray list = new JsonArray();
        for (JsonObject device : devices.values()) {
            if (device.get("account").getAsString().equals(account)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"devid", "manufacturer", "devtype", "nickname", "bcpid", "regid"}) {
                    item.addProperty(key, device.has(key) ? device.get(key).getAsString() : "");
                }
                // the server keeps no device pictures
                item.addProperty("smallicon", "");
                item.addProperty("largeicon", "");
                list.add(item);
            }
        }
        json(ex, "success", account != null, "devicelist", list);
    }

    /** Queues a command for a device of the sender's account. */
    private void command(HttpExchange ex, Map<String, String> form) throws IOException {
        String account = sessions.get(String.valueOf(form.get("token")));
        JsonObject dest = devices.get(String.valueOf(form.get("dest_devid")));
        if (account == null || dest == null || !dest.get("account").getAsString().equals(account)) {
            json(ex, "success", false);
            return;
        }
        long msgid = ++lastMessageId;
        JsonObject command = new JsonObject();
        for (String key : new String[]{"dest_devid", "orig_devid", "action", "callback", "data"}) {
            command.addProperty(key, form.get(key));
        }
        commands.put(String.valueOf(msgid), command);
        push(dest.get("bcpid").getAsString(), msgid, form.get("action"), form.get("data"));
        json(ex, "success", true, "msgid", msgid);
    }

    /**
     * The push service's part: leaves a message for the device whose push id (bcpid, "user,channel")
     * is given, until its push connection fetches it from /push/ by its channel.
     */
    private void push(String bcpid, long msgid, String action, String data) {
        if (!isEmpty(bcpid)) {
            JsonObject message = new JsonObject();
            message.addProperty("msgid", msgid);
            message.addProperty("action", action);
            message.addProperty("data", data);
            pushes.computeIfAbsent(bcpid.substring(bcpid.lastIndexOf(',') + 1), k -> new JsonArray()).add(message);
        }
    }

    private void news(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject news = JsonParser.parseString(new String(resource("news.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // a locale such as zh_CN takes its language's news, and English when there are none
        String language = String.valueOf(form.get("locale")).split("_")[0];
        JsonArray entries = news.getAsJsonArray(news.has(language) ? language : "en");
        for (JsonElement entry : entries) {
            JsonObject image = entry.getAsJsonObject().getAsJsonObject("image");
            image.addProperty("url", base(ex) + image.get("url").getAsString());
        }
        json(ex, "entries", entries);
    }

    /** The category of the host, or of the nearest parent domain that the list names. */
    private void webFilter(HttpExchange ex, String host) throws IOException {
        for (String name = host; name.contains("."); name = name.substring(name.indexOf('.') + 1)) {
            for (String line : lines("webfilter.txt")) {
                String[] f = line.split("\\s+", 4);
                if (f[0].equalsIgnoreCase(name)) {
                    json(ex, "result_code", 0, "category_id", f[1], "category", f[1], "category_name", f[2], "description", f[3]);
                    return;
                }
            }
        }
        json(ex, "result_code", 1, "description", "Host not categorised");
    }

    /** Answers each app by its MD5's verdict, and its legit state by its package's publisher. */
    private void cloudScan(HttpExchange ex, JsonObject query) throws IOException {
        JsonObject data = JsonParser.parseString(new String(resource("cloudscan.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject verdicts = data.getAsJsonObject("verdicts");
        JsonObject publishers = data.getAsJsonObject("publishers");
        JsonArray apps = query.getAsJsonArray("apps");
        JsonArray legit = query.getAsJsonArray("legit");
        JsonArray results = new JsonArray();
        for (int i = 0; i < apps.size(); i++) {
            JsonObject app = apps.get(i).getAsJsonObject();
            String md5 = app.has("MD5") ? app.get("MD5").getAsString().toLowerCase() : "";
            String pkg = app.get("packageName").getAsString();
            JsonObject result = verdicts.has(md5) ? verdicts.getAsJsonObject(md5).deepCopy() : new JsonObject();
            result.addProperty("MD5", md5);
            result.addProperty("packageName", pkg);
            // legit: 1 signed by the package's publisher, 2 by another, 999 not known or not sent
            int state = 999;
            JsonElement pem = i < legit.size() ? legit.get(i).getAsJsonObject().get("pem") : null;
            if (publishers.has(pkg) && pem != null) {
                state = 2;
                JsonArray certs = pem.isJsonArray() ? pem.getAsJsonArray() : JsonParser.parseString(pem.getAsString()).getAsJsonArray();
                for (JsonElement cert : certs) {
                    if (cert.getAsJsonObject().has("pem_issuer") && cert.getAsJsonObject().get("pem_issuer").getAsString().equals(publishers.get(pkg).getAsString())) {
                        state = 1;
                    }
                }
            }
            result.addProperty("legit", state);
            results.add(result);
        }
        json(ex, "results", results);
    }

    /** Keeps the MD5 of an uploaded APK; success when it is the MD5 that the sender named. */
    private void apkUpload(HttpExchange ex, Map<String, String> form, Map<String, byte[]> parts) throws Exception {
        byte[] apk = null;
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (!part.getKey().equals("devid") && !part.getKey().equals("md5")) {
                apk = part.getValue();
            }
        }
        if (apk == null) {
            json(ex, "success", false);
            return;
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02x", b));
        }
        uploadedApks.add(md5.toString());
        json(ex, "success", isEmpty(form.get("md5")) || form.get("md5").equalsIgnoreCase(md5.toString()), "md5", md5.toString());
    }

    private String newSession(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        return token;
    }

    private static String version(String list) {
        for (String line : list.split("\n")) {
            if (line.startsWith("version ")) {
                return line.substring(8).trim();
            }
        }
        return "";
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? null : URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static List<String> lines(String resource) {
        List<String> lines = new ArrayList<>();
        for (String line : new String(resource(resource), StandardCharsets.UTF_8).split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Replies with a JSON object of the given keys and values. */
    private static void json(HttpExchange ex, Object... keysAndValues) throws IOException {
        JsonObject reply = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            reply.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || status == 304;
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}

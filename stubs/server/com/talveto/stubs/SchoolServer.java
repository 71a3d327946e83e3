// Stand-in for the school's web server, which can't be had here. It answers the app's /apps/*.php
// calls, the about and news pages, and the pictures and documents in files/, from state in memory
// seeded from school.json beside this file: over http on 127.0.0.1:80 and, for the https names,
// on 127.0.0.1:443 with a certificate that keytool makes. stubs/hosts points the names here.
package com.talveto.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolServer {
    private static final File DIR = new File("stubs/server");
    private static final char[] PASS = "changeit".toCharArray();
    private static final Map<String, List<Map<String, String>>> kept = new HashMap<>();
    private static JSONObject data;
    private static volatile boolean down;

    /** Starts the server once, and points this JVM's trust store at its certificate. */
    public static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "school.json").toPath()), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", SchoolServer::handle);
            server.start();
        }
    }

    /** The forms that a page which keeps what it is sent (contact.php, signup.php ...) received. */
    public static synchronized List<Map<String, String>> kept(String page) {
        return new ArrayList<>(kept.getOrDefault(page, new ArrayList<>()));
    }

    /** While down, every page answers 503 Service Unavailable, as a server out of service does. */
    public static void down(boolean value) {
        down = value;
    }

    private static SSLContext tls() throws Exception {
        File store = new File("target/stub-tls.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "school", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=www.portal-server.example",
                    "-ext", "SAN=dns:www.portal-server.example", "-keystore", store.getPath(), "-storetype", "PKCS12",
                    "-storepass", new String(PASS)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
        form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body = null;
        String type = "application/json";
        int status = 200;
        try {
            if (down) {
                status = 503;
                body = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.startsWith("/images/") || path.startsWith("/download/")) {
                File file = new File(DIR, "files" + path);
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                type = path.endsWith(".pdf") ? "application/pdf" : "image/png";
            } else if (path.equals("/news/news.php") || path.equals("/about/app.php")) {
                String page = data.getJSONObject("pages").optString(path.startsWith("/news") ? "news" : form.get("1"), null);
                body = page == null ? null : ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else if (path.startsWith("/apps/")) {
                Object reply;
                synchronized (SchoolServer.class) {
                    reply = answer(path.substring("/apps/".length()), form);
                }
                body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String page, Map<String, String> form) throws JSONException {
        switch (page) {
            case "setup.php":
                return ok(null).put("about", data.getJSONObject("about"));
            case "login.php": {
                JSONObject user = find(data.getJSONArray("users"), "email", form.get("email"));
                if (!data.getString("school").equals(form.get("school")) || user == null
                        || !user.getString("password").equals(form.get("password"))) {
                    return fail("Wrong password");
                }
                if (user.getBoolean("pin")) {
                    return fail("Using Pin");
                }
                JSONObject profile = new JSONObject();
                for (String key : new String[] {"fname", "lname", "email", "picture", "who", "tel", "extra"}) {
                    profile.put(key, user.getString(key));
                }
                return ok(null).put("user", profile);
            }
            case "signup.php":
                if (find(data.getJSONArray("users"), "email", form.get("email")) == null || empty(form.get("regid"))) {
                    return fail("Device not registered");
                }
                return keep(page, form, "Device registered");
            case "getdevice.php":
                return empty(form.get("regid")) ? fail("No device token") : keep(page, form, "Device saved");
            case "contact.php":
                for (String key : new String[] {"name", "email", "message", "tel"}) {
                    if (empty(form.get(key))) {
                        return fail("Please fill in every field");
                    }
                }
                return keep(page, form, "Message sent. The school will answer soon.");
            case "sendpost2.php":
                if (find(data.getJSONArray("users"), "email", form.get("emails")) == null) {
                    return fail("Unknown user");
                }
                return keep(page, form, "Profile sent");
            case "sendpost.php": {
                JSONObject user = find(data.getJSONArray("users"), "extra", form.get("extra"));
                if (empty(form.get("field")) || user == null) {
                    return fail(user == null ? "Please login first" : "Please type a post first");
                }
                JSONArray posts = data.getJSONArray("posts");
                long next = Long.parseLong(posts.getJSONObject(posts.length() - 1).getString("extra")) + 1;
                posts.put(new JSONObject().put("pid", "p" + next).put("extra", String.valueOf(next))
                        .put("owner", user.getString("extra")).put("text", form.get("field")).put("image", "")
                        .put("date", now()).put("likes", "0").put("comments", new JSONArray()));
                return ok("Post sent");
            }
            case "fanzone.php": {
                JSONArray reply = new JSONArray();
                JSONArray posts = data.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    if (Long.parseLong(post.getString("extra")) > Long.parseLong(form.get("start"))) {
                        JSONObject owner = find(data.getJSONArray("users"), "extra", post.getString("owner"));
                        reply.put(new JSONObject().put("dp", owner.getString("picture"))
                                .put("name", owner.getString("fname") + " " + owner.getString("lname"))
                                .put("date", post.getString("date")).put("pid", post.getString("pid"))
                                .put("owner", post.getString("owner")).put("text", post.getString("text"))
                                .put("image", post.getString("image")).put("likes", post.getString("likes"))
                                .put("comments", String.valueOf(post.getJSONArray("comments").length()))
                                .put("extra", post.getString("extra")));
                    }
                }
                return reply;
            }
            case "updatepost.php": {
                JSONObject post = find(data.getJSONArray("posts"), "pid", form.get("start"));
                return post == null ? new JSONArray() : new JSONArray().put(new JSONObject()
                        .put("comments", String.valueOf(post.getJSONArray("comments").length()))
                        .put("likes", post.getString("likes")));
            }
            case "fanzone_comments.php":
                return comments(find(data.getJSONArray("posts"), "pid", form.get("search")));
            case "picture_comments.php":
                return comments(picture(form.get("search")));
            case "f_comment.php":
                return comment(find(data.getJSONArray("posts"), "pid", form.get("pid")), form.get("extra"),
                        form.get("username"), form.get("message"));
            case "p_comment.php":
                return comment(picture(form.get("pid")), form.get("extra"), form.get("name"), form.get("message"));
            case "gallery.php": {
                JSONArray reply = new JSONArray();
                JSONArray albums = data.getJSONArray("albums");
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject album = albums.getJSONObject(i);
                    reply.put(new JSONObject().put("title", album.getString("title")).put("image", album.getString("image"))
                            .put("pid", album.getString("pid")).put("genre", album.getString("genre"))
                            .put("rating", String.valueOf(album.getJSONArray("pictures").length())));
                }
                return reply;
            }
            case "gallery2.php": {
                JSONArray reply = new JSONArray();
                JSONObject album = find(data.getJSONArray("albums"), "pid", form.get("start"));
                JSONArray pictures = album == null ? new JSONArray() : album.getJSONArray("pictures");
                for (int i = 0; i < pictures.length(); i++) {
                    JSONObject picture = pictures.getJSONObject(i);
                    reply.put(new JSONObject().put("title", picture.getString("title")).put("image", picture.getString("image"))
                            .put("pid", picture.getString("pid")).put("year", picture.getString("year"))
                            .put("genre", picture.getString("genre"))
                            .put("rating", String.valueOf(picture.getJSONArray("comments").length())));
                }
                return reply;
            }
            default:
                return null;
        }
    }

    private static JSONObject comment(JSONObject target, String who, String name, String message) throws JSONException {
        if (target == null) {
            return fail("No such post");
        }
        if (empty(message)) {
            return fail("Please type a comment first");
        }
        target.getJSONArray("comments").put(new JSONObject().put("who", who).put("name", name)
                .put("timer", now()).put("text", message));
        return ok("Your comment has been sent");
    }

    private static JSONArray comments(JSONObject target) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray comments = target == null ? new JSONArray() : target.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            JSONObject user = find(data.getJSONArray("users"), "extra", comment.getString("who"));
            reply.put(new JSONObject(comment.toString()).put("thumbnail", user == null ? "" : user.getString("picture")));
        }
        return reply;
    }

    private static JSONObject picture(String pid) throws JSONException {
        JSONArray albums = data.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            JSONObject picture = find(albums.getJSONObject(i).getJSONArray("pictures"), "pid", pid);
            if (picture != null) {
                return picture;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject keep(String page, Map<String, String> form, String message) throws JSONException {
        kept.computeIfAbsent(page, k -> new ArrayList<>()).add(form);
        return ok(message);
    }

    private static JSONObject ok(String message) throws JSONException {
        JSONObject reply = new JSONObject().put("success", 1);
        return message == null ? reply : reply.put("success_msg", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("error_msg", message);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}

// Stand-in for the app's backend API (<base>{Module}/{action}, one "params" JSON value) and for the SMS
// provider's code store. Works from backend-data.json; users, uc tokens, SMS codes, likes and collections
// live in memory. Also serves placeholder images (/img/...) and the upgrade file.
package com.evtalor.tv.threebears.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    private final String root;
    private final JsonObject db;
    private final Map<String, String> ucByKey = new HashMap<>();
    private final Map<String, String> userByUc = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> favs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        db = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        absolutize(db);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("threebears.api.base", baseUrl());
    }

    public static BackendServer start() {
        try {
            return new BackendServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return root + "/Api/";
    }

    public void stop() {
        http.stop(0);
        if (baseUrl().equals(System.getProperty("threebears.api.base"))) System.clearProperty("threebears.api.base");
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setVersion(String version) {
        db.getAsJsonObject("version").addProperty("version", version);
    }

    /** A uc tied to the user, as a logged-in phone would hold it (what the QR login pushes). */
    public synchronized String userUc(String userId) {
        return issueUc("phone", userId);
    }

    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/img/")) {
            body = png(path);
            type = "image/png";
        } else if (path.equals(URI.create(str(db.getAsJsonObject("version"), "apk_url")).getPath())) {
            // The upgrade file served here is filler bytes, not an installable package, so
            // installing it fails where a real upgrade file would install.
            body = new byte[32 * 1024];
            for (int i = 0; i < body.length; i++) body[i] = (byte) i;
            type = "application/vnd.android.package-archive";
        } else {
            JsonObject env = new JsonObject();
            try {
                String[] p = path.split("/");
                if (p.length != 4 || !(p[1].equals("Api") || p[1].equals("ApiTest"))) throw new Fail(404, "no such api");
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String params = field(ex.getRequestURI().getRawQuery(), "params");
                if (params == null) params = field(form, "params");
                JsonObject req = params == null ? new JsonObject() : JsonParser.parseString(params).getAsJsonObject();
                JsonObject data = req.get("data") instanceof JsonObject ? req.getAsJsonObject("data") : new JsonObject();
                JsonElement result = api(p[2] + "/" + p[3], data, str(req, "uc"));
                env.addProperty("code", 0);
                env.addProperty("msg", "ok");
                env.add("data", result);
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                env.addProperty("code", 1);
                env.addProperty("msg", "参数错误");
            }
            body = env.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement api(String route, JsonObject d, String uc) {
        String id = str(d, "id");
        List<JsonObject> out = new ArrayList<>();
        switch (route) {
            case "Base/getUC": {
                String userId = str(d, "user_id");
                if (!userId.isEmpty() && user(userId) == null) throw fail("用户不存在");
                return obj("uc", issueUc(str(d, "device_id"), userId));
            }
            case "Base/videoInfo": {
                JsonObject v = item(video(id));
                String user = userOf(uc);
                v.addProperty("top_status", has(likes, user, id) ? "1" : "0");
                v.addProperty("fav_status", has(favs, user, id) ? "1" : "0");
                for (JsonObject o : sorted(where("videos", "game_id", str(v, "game_id")), "1")) {
                    if (!id.equals(str(o, "id")) && out.size() < 6) out.add(item(o));
                }
                v.add("relate_video_list", array(out));
                JsonObject loop = null;
                for (JsonObject l : list("loops")) {
                    int pos = ids(l).indexOf(id);
                    if (pos >= 0 && (loop == null || str(l, "id").equals(str(d, "album_id")))) {
                        loop = obj("id", str(l, "id"));
                        loop.addProperty("video_num", String.valueOf(ids(l).size()));
                        loop.addProperty("position", String.valueOf(pos + 1));
                    }
                }
                v.add("loop", loop);
                return v;
            }
            case "Base/loopVideos":
                for (String vid : ids(one("loops", id, "轮播不存在"))) out.add(item(video(vid)));
                return page(out, d);
            case "Base/hotWord":
                return page(list("hotWords"), d);
            case "TV/indexBanner":
                for (JsonElement vid : db.getAsJsonArray("banner")) out.add(item(video(vid.getAsString())));
                return page(out, d);
            case "TV/indexChoiceVideo":
                for (JsonObject c : list("choice")) {
                    List<JsonObject> videos = new ArrayList<>();
                    for (JsonObject v : sorted(where("videos", "game_id", str(c, "game_id")), "2")) {
                        if (videos.size() < 8) videos.add(item(v));
                    }
                    JsonObject section = obj("title", str(c, "title"));
                    section.add("video_list", array(videos));
                    out.add(section);
                }
                return array(out);
            case "TV/gameList":
                return page(list("games"), d);
            case "TV/orderList":
                return page(list("topics"), d);
            case "Mine/anchorList":
                return page(list("anchors"), d);
            case "TV/competitionGameList":
                for (JsonObject g : list("games")) {
                    if (!where("competitions", "game_id", str(g, "id")).isEmpty()) out.add(g);
                }
                return array(out);
            case "TV/competitionList":
                // ActivityMatchVideos sends an album id: that album's videos, paged as TV/albumMatchVideo.
                // ActivityAllMatch sends a game id: that game's competitions.
                if (!where("albums", "id", id).isEmpty()) return api("TV/albumMatchVideo", d, uc);
                return page(where("competitions", "game_id", id), d);
            case "TV/competitionAlbum":
                for (JsonObject a : where("albums", "competition_id", id)) {
                    JsonObject album = a.deepCopy();
                    album.remove("videos");
                    out.add(album);
                }
                return page(out, d);
            case "TV/albumMatchVideo":
                for (String vid : ids(one("albums", id, "专辑不存在"))) out.add(item(video(vid)));
                return page(out, d);
            case "TV/searchVideo":
            case "TV/anchorSearch": {
                String key = str(d, "keyword").toLowerCase();
                boolean anchors = route.equals("TV/anchorSearch");
                for (JsonObject o : anchors ? list("anchors") : sorted(list("videos"), "1")) {
                    if (!key.isEmpty() && str(o, anchors ? "name" : "title").toLowerCase().contains(key)) {
                        out.add(anchors ? o : item(o));
                    }
                }
                return page(out, d);
            }
            case "TV/upgradeVersion":
                return db.getAsJsonObject("version");
            case "Game/menu": // a game's menu entries (game id under "game", see orderVideo)
            case "Game/orderList": // the entries of one menu entry
                boolean menu = route.equals("Game/menu");
                for (JsonObject m : where(menu ? "menus" : "subs", menu ? "game" : "game_id", id)) {
                    if (str(d, "type").isEmpty() || str(d, "type").equals(str(m, "type"))) out.add(m);
                }
                return page(out, d);
            case "Game/orderVideo": {
                // GameVideoFragment: game_id = the chosen menu entry, id = "0" (all of it; menu entries have
                // no game_id) or one entry of Game/orderList.
                // Without: type "1" = an anchor's videos, otherwise a subscription's (TV/orderList).
                String cat = str(d, "game_id");
                for (JsonObject v : list("videos")) {
                    boolean in = cat.isEmpty() ? id.equals(str(v, "1".equals(str(d, "type")) ? "anchor_id" : "topic"))
                            : cat.equals(str(v, "cat")) && (id.isEmpty() || id.equals("0") || id.equals(str(v, "sub")));
                    if (in) out.add(item(v));
                }
                return page(sorted(out, str(d, "sort")), d);
            }
            case "User/login": {
                JsonObject u = null;
                for (JsonObject o : list("users")) {
                    if (str(d, "username").equals(str(o, "username")) || str(d, "username").equals(str(o, "phone"))) u = o;
                }
                if (u == null) throw fail("用户不存在");
                if (!str(u, "password").equals(str(d, "password"))) throw fail("密码错误");
                return publicUser(u);
            }
            case "User/userInfo":
                return publicUser(user(requireUser(uc)));
            case "User/verifyPhoneUse":
                if (str(d, "phone").isEmpty()) throw fail("手机号不能为空");
                if (!where("users", "phone", str(d, "phone")).isEmpty()) throw fail("该手机号已注册");
                return new JsonObject();
            case "User/register": {
                String phone = str(d, "username");
                if (phone.isEmpty() || str(d, "password").isEmpty()) throw fail("手机号和密码不能为空");
                if (!where("users", "phone", phone).isEmpty()) throw fail("该手机号已注册");
                if (!str(d, "verify_code").equals(smsCodes.get(phone))) throw fail("验证码错误");
                smsCodes.remove(phone);
                JsonObject u = obj("user_id", String.valueOf(list("users").size() + 1));
                u.addProperty("username", phone);
                u.addProperty("phone", phone);
                u.addProperty("password", str(d, "password"));
                u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("image", root + "/img/u" + str(u, "user_id") + ".png");
                u.addProperty("level", "1");
                db.getAsJsonArray("users").add(u);
                return publicUser(u);
            }
            case "User/videoInteract":
                mark(likes, requireUser(uc), video(id), str(d, "status"));
                return new JsonObject();
            case "User/collectVideo": {
                String user = requireUser(uc);
                if (!(d.get("collect") instanceof JsonArray)) throw fail("参数错误");
                for (JsonElement c : d.getAsJsonArray("collect")) {
                    JsonObject item = c.getAsJsonObject();
                    mark(favs, user, video(str(item, "id")), str(item, "status"));
                }
                return new JsonObject();
            }
            case "User/collectVideoList": {
                Set<String> set = favs.get(requireUser(uc));
                if (set != null) for (String vid : set) out.add(item(video(vid)));
                Collections.reverse(out);
                return page(out, d);
            }
            case "Sms/send": {
                if (str(d, "phone").isEmpty()) throw fail("手机号不能为空");
                // The code is only kept for lastSmsCode and register to read; no text message goes
                // out, as it would through a real SMS provider.
                smsCodes.put(str(d, "phone"), String.format("%04d", random.nextInt(10000)));
                return new JsonObject();
            }
            default:
                throw new Fail(404, "no such api");
        }
    }

    private String issueUc(String device, String userId) {
        String uc = ucByKey.computeIfAbsent(device + "|" + userId, k -> UUID.randomUUID().toString().replace("-", ""));
        userByUc.put(uc, userId);
        return uc;
    }

    private String userOf(String uc) {
        return userByUc.getOrDefault(uc, "");
    }

    private String requireUser(String uc) {
        if (userOf(uc).isEmpty()) throw fail("请先登录");
        return userOf(uc);
    }

    private JsonObject user(String userId) {
        List<JsonObject> users = where("users", "user_id", userId);
        return users.isEmpty() ? null : users.get(0);
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static boolean has(Map<String, Set<String>> map, String user, String videoId) {
        return map.containsKey(user) && map.get(user).contains(videoId);
    }

    private static void mark(Map<String, Set<String>> map, String user, JsonObject video, String status) {
        Set<String> set = map.computeIfAbsent(user, k -> new LinkedHashSet<>());
        set.remove(str(video, "id"));
        if ("1".equals(status)) set.add(str(video, "id"));
    }

    private JsonObject video(String id) {
        return one("videos", id, "视频不存在");
    }

    /** A video as the screens read it: with its game title and anchor. */
    private JsonObject item(JsonObject v) {
        JsonObject out = v.deepCopy();
        List<JsonObject> game = where("games", "id", str(v, "game_id"));
        out.addProperty("game_title", game.isEmpty() ? "" : str(game.get(0), "title"));
        List<JsonObject> anchor = where("anchors", "id", str(v, "anchor_id"));
        if (!anchor.isEmpty()) {
            out.add("anchor", anchor.get(0).deepCopy());
            out.addProperty("anchor_name", str(anchor.get(0), "name"));
        }
        return out;
    }

    /** sort "2" = hottest (play_num), otherwise latest (publish_time, then id). */
    private static List<JsonObject> sorted(List<JsonObject> list, String sort) {
        List<JsonObject> out = new ArrayList<>(list);
        Comparator<JsonObject> latest = Comparator.comparing((JsonObject o) -> str(o, "publish_time"))
                .thenComparing(o -> str(o, "id"));
        out.sort("2".equals(sort) ? Comparator.comparingInt((JsonObject o) -> num(o, "play_num", 0)).reversed()
                : latest.reversed());
        return out;
    }

    private static JsonArray page(List<JsonObject> list, JsonObject d) {
        int size = num(d, "pagesize", 0);
        int page = Math.max(1, num(d, "page", 1));
        if (size <= 0) size = list.size();
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(list.get(i));
        return out;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key)) if (value.equals(str(o, field))) out.add(o);
        return out;
    }

    private JsonObject one(String key, String id, String missing) {
        List<JsonObject> found = where(key, "id", id);
        if (found.isEmpty()) throw fail(missing);
        return found.get(0);
    }

    private static List<String> ids(JsonObject o) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("videos")) out.add(e.getAsString());
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String field(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Image and file paths in the data ("/img/...") become URLs of this server. */
    private void absolutize(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) absolutize(c);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String v = en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : "";
            if ((en.getKey().equals("image") || en.getKey().equals("apk_url")) && v.startsWith("/")) {
                en.setValue(new com.google.gson.JsonPrimitive(root + v));
            }
            absolutize(en.getValue());
        }
    }

    /** A plain solid placeholder, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, 0x404040 | (name.hashCode() & 0x7f7f7f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

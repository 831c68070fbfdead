// Stand-in for the app's HTTP server (configs, schedules, streams, lists, chat, notices, SSO login
// and tokens, stats) on 127.0.0.1, with its data in stubs/server/data. Tests start it in-process;
// `main` starts it on its own.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves canned JSON, playlists, audio and HTML over loopback HTTP to the app under test, built
 * from the files in the data folder plus in-memory state that tests change through public fields
 * and methods. Every request goes through handle, which merges query and POST form fields into one
 * map. handle then answers 503 for paths in unavailable, records /stats/ calls, and rejects
 * unlisted /api/ calls without the header key. Everything else goes to route, which tries exact
 * paths first and then prefix rules for media, images and web pages. Chat rooms and SSO sessions
 * last for the server's lifetime, and their sequence numbers come from counters that only grow.
 */
public final class StubServer {
    /** The value of R.string.kong_header_key, which authenticated requests carry as Kongauthkey. */
    public static final String HEADER_KEY = "kong-android-app";
    /** ServerType's SSO service code, which svccode carries and the auto-login key is made of. */
    public static final String SVC_CODE = "YOUR_SSO_SERVICE_CODE";
    /**
     * Channels a schedule request covers when it names no channel_code; a code missing from
     * channels.tsv contributes no programs.
     */
    private static final String[] ALL_CHANNELS = {"21", "22", "23", "24", "25", "26", "wink11", "I92"};
    /**
     * Only these seven channels appear in program_list. Map.of has no fixed iteration order, so
     * the order of keys in the JSON can change from run to run.
     */
    private static final Map<String, String> PROGRAM_LIST_KEYS = Map.of("21", "kong_1radio", "22", "kong_2radio",
            "23", "kong_3radio", "24", "kong_1fm", "25", "kong_2fm", "wink11", "kong_scr", "26", "kong_world");

    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer server;
    /**
     * Ends with '/', so every URL below is built as base plus a path without a leading slash.
     */
    private final String base;
    /** Every stats request, as path?query, in arrival order. */
    public final List<String> statsRequests = new CopyOnWriteArrayList<>();
    /** Chat rooms: room code to its messages, oldest first. */
    private final Map<String, List<JsonObject>> rooms = new ConcurrentHashMap<>();
    /**
     * The last chat seq handed out, shared by chatPost and addChatMessage. Both are synchronized,
     * so two posts never get the same seq; the first message gets 101.
     */
    private int lastSeq = 100;
    /** Logged-in users by token id (the app's user seq). */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /**
     * The first issued user gets seq 10001, and withdrawn numbers are never reused.
     */
    private final java.util.concurrent.atomic.AtomicInteger lastUserSeq = new java.util.concurrent.atomic.AtomicInteger(10000);
    /**
     * channels.tsv rows by channel code, in file order: column 0 is the code, column 1 the label,
     * and each later column one program written as code:title:parent:blockOverseas:bora.
     */
    private final Map<String, String[]> channels = new LinkedHashMap<>();
    /** Whether a breaking-news broadcast is running. */
    public volatile boolean breakingNews;
    /** s_config fields the operator has changed (system_notice, icon_code ...); they replace s_config.json's. */
    public final Map<String, com.google.gson.JsonElement> sConfigChanges = new ConcurrentHashMap<>();
    /** Channels whose studio camera (bora) runs all day, on top of channels.tsv's per-program flag. */
    public final java.util.Set<String> boraChannels = ConcurrentHashMap.newKeySet();
    /** Whether the app calls from abroad: m_config says is_domestic "N" (a real server reads it off the caller's address). */
    public volatile boolean abroad;
    /** Channels whose programs are all blocked abroad, on top of channels.tsv's per-program flag. */
    public final java.util.Set<String> blockedAbroadChannels = ConcurrentHashMap.newKeySet();
    /** Paths (prefixes) whose service is down: they answer 503. */
    public final java.util.Set<String> unavailable = ConcurrentHashMap.newKeySet();
    /** Staff posts written while running (post_header, date_created, user_name, title), newest last. */
    private final List<String[]> postedNotices = new CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        // The path is relative, so the server must be started from the directory holding stubs/ or
        // the reads below throw NoSuchFileException.
        data = Paths.get("stubs/server/data");
        // The server binds to loopback only. Port 0 lets the system pick a free port; base reads
        // the bound port back, so baseUrl is right either way.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The table is read once here: lines starting with # and blank lines are skipped, and a
        // later row with the same code replaces an earlier one.
        for (String line : Files.readAllLines(data.resolve("channels.tsv"))) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] cols = line.split("\t");
            channels.put(cols[0], cols);
        }
        // A single context for every path; all routing is done by hand in handle and route.
        server.createContext("/", this::handle);
    }

    /**
     * No executor is set, so the JDK default runs every handler on the server's own dispatcher
     * thread, one exchange at a time. Returns this so construction and start chain, as main does.
     */
    public StubServer start() {
        server.start();
        return this;
    }

    /** The URL the app's server setting (kong.server.url) points at. */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        // The port comes from the first argument, or 18080 when there is none; an argument that is
        // not a number throws NumberFormatException.
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080).start();
        System.out.println("stub server on " + stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            // putAll runs after the query is parsed, so for a name sent in both, the form body
            // value wins.
            q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            // This check comes first, so a listed prefix answers 503 even for stats, token and
            // auth-free calls. Matching is by prefix: adding "/api/" takes down every /api/ path.
            if (unavailable.stream().anyMatch(path::startsWith)) {
                send(ex, 503, "text/plain", "service unavailable");
            } else if (path.startsWith("/stats/")) {
                // Stored with the raw query; a request without one is recorded as "path?null".
                statsRequests.add(path + "?" + ex.getRequestURI().getRawQuery());
                send(ex, 200, "text/plain", "OK");
            } else if (path.startsWith("/api/") && !path.startsWith("/api/token/") && !authorized(ex, path)) {
                send(ex, 403, "text/plain", "forbidden");
            } else {
                route(ex, path, q);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from any handler, such as a short data row or a missing JSON
            // field, becomes a 500 whose body is the exception text.
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Calls the app makes without the Kongauthkey header (NetworkApi.getPlain). */
    private boolean authorized(HttpExchange ex, String path) {
        // Only these three exact paths pass without the header; every other /api/ path needs
        // Kongauthkey equal to HEADER_KEY.
        if (path.equals("/api/review_stream_file") || path.equals("/api/melon_song_list") || path.equals("/api/intro_ad")) {
            return true;
        }
        return HEADER_KEY.equals(ex.getRequestHeaders().getFirst("Kongauthkey"));
    }

    private void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // path excludes the query, so parameters never affect which case matches. Every case
        // returns; an unmatched path falls through to the prefix rules below.
        switch (path) {
            case "/index.php/api/s_config": json(ex, sConfig()); return;
            case "/api/m_config": json(ex, mConfig()); return;
            case "/api/chat_info": json(ex, file("chat_info.json")); return;
            case "/api/program_list": json(ex, programList()); return;
            case "/api/schedule": json(ex, schedules(q.get("channel_code"), q.get("planned_day"))); return;
            case "/api/live_stream":
                // For example, channel_code=21&is_bora=Y gives base + "bora/21.m3u8", which the
                // /bora/ prefix rule below then serves.
                json(ex, streamUrl(base + ("Y".equals(q.get("is_bora")) ? "bora/" : "live/") + q.get("channel_code") + ".m3u8"));
                return;
            case "/api/review_stream_file": json(ex, streamUrl(base + "aod/" + q.get("episode_id") + ".mp3")); return;
            case "/api/get_essence": json(ex, essenceList(q)); return;
            case "/api/get_podcast_list": json(ex, podcastList(q)); return;
            case "/api/melon_song_list": json(ex, songs(q.get("channel_code"))); return;
            case "/api/breaking_news":
                // The flag is the first schedule's running.status: "Y" while breakingNews is set,
                // "N" otherwise.
                json(ex, "[{\"schedules\":[{\"running\":{\"status\":\"" + (breakingNews ? "Y" : "N") + "\"}}]}]");
                return;
            case "/api/intro_ad": json(ex, "{\"ads\":[{\"mediaFile\":\"" + base + "ad/intro.mp3\"}]}"); return;
            case "/notice/get": json(ex, staffNotices(q)); return;
            case "/chat/get": chatGet(ex, q); return;
            case "/chat/past": chatPast(ex, q); return;
            case "/chat/post": chatPost(ex, q); return;
            case "/chat/report": chatReport(ex, q); return;
            case "/SSO2/MobileApp/AppLogon.php": loginPage(ex, q); return;
            case "/api/token/autologon.php": autoLogin(ex, q); return;
            case "/api/token/onetime_get.php": onetime(ex, q); return;
            case "/api/token/withdraw_apple.php": withdraw(ex, q); return;
            default:
        }
        if (path.startsWith("/live/") || path.startsWith("/bora/")) {
            // Every live or bora playlist is the same one-segment list pointing at
            // aod/segment.mp3, so any channel code plays.
            send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + base + "aod/segment.mp3\n");
        } else if (path.startsWith("/aod/") || path.startsWith("/ad/")) {
            // the length a player reads off the file (seconds): replays as their lists say, ads 5 s
            ex.getResponseHeaders().set("X-Content-Duration", path.startsWith("/ad/") ? "5" : "1800");
            // The body is a short text, not real audio; only the X-Content-Duration header above
            // carries a length.
            send(ex, 200, "audio/mpeg", "ID3 stub audio " + path);
        } else if (path.startsWith("/img/")) {
            // Every image path returns the same image.png, whatever name it asks for.
            sendBytes(ex, "image/png", Files.readAllBytes(data.resolve("image.png")));
        } else if (path.startsWith("/web/") || path.startsWith("/SSO2/")) {
            // Echoes the last path segment and the raw query, so a test can see which page the app
            // opened and with what parameters.
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1)
                    + "</h1><p>" + ex.getRequestURI().getRawQuery() + "</p></body></html>");
        } else {
            send(ex, 404, "text/plain", "not found: " + path);
        }
    }

    // ---- configs and lists ----

    private String file(String name) throws IOException {
        // {BASE} becomes this server's URL. Newlines are removed, which joins lines without a
        // space, so the data files may be pretty-printed.
        return Files.readString(data.resolve(name)).replace("{BASE}", base).replace("\n", "");
    }

    private String sConfig() throws IOException {
        JsonObject config = gson.fromJson(file("s_config.json"), JsonObject.class);
        // JsonObject.add replaces a field of the same name, so operator changes override the file
        // and can also add new fields.
        sConfigChanges.forEach(config::add);
        return gson.toJson(config);
    }

    private String mConfig() throws IOException {
        JsonObject config = gson.fromJson(file("m_config.json"), JsonObject.class);
        // Only ever turns is_domestic to "N"; when abroad is off, the file's value stands.
        if (abroad) config.addProperty("is_domestic", "N");
        return gson.toJson(config);
    }

    private String streamUrl(String url) {
        // The URL is inserted without escaping, so it must contain no quote or backslash.
        return "{\"real_service_url\":\"" + url + "\",\"result_alert\":\"\"}";
    }

    /** Each program of a channel as [code, title, parent, blockOverseas, bora]. */
    private List<String[]> programs(String channel) {
        List<String[]> list = new ArrayList<>();
        String[] cols = channels.get(channel);
        // An unknown channel yields an empty list. A program with fewer than five colon-separated
        // parts makes later reads of p[3] or p[4] throw, which ends the request with a 500.
        for (int i = 2; cols != null && i < cols.length; i++) list.add(cols[i].split(":"));
        return list;
    }

    private String programList() {
        JsonObject result = new JsonObject();
        PROGRAM_LIST_KEYS.forEach((channel, key) -> {
            JsonArray items = new JsonArray();
            List<String[]> programs = programs(channel);
            for (int i = 0; i < programs.size(); i++) {
                String[] p = programs.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("channel_code", channel);
                item.addProperty("program_code", p[0]);
                item.addProperty("program_title", p[1]);
                item.addProperty("parent_code", p[2]);
                item.addProperty("search_text", p[1]);
                // Program i runs from 5+2i to 7+2i o'clock: the first 0500–0700, the third
                // 0900–1100.
                item.addProperty("start_time", hhmm(5 + 2 * i));
                item.addProperty("end_time", hhmm(7 + 2 * i));
                item.addProperty("program_planned_start_time", hhmm(5 + 2 * i));
                item.addProperty("onair_day_code", "1111111");
                item.addProperty("room_code", "room_" + p[0]);
                item.addProperty("relation_image", base + "img/" + p[0] + ".png");
                item.addProperty("official_sns_instagram", "");
                item.addProperty("official_sns_facebook", "");
                item.addProperty("official_sns_twitter", "");
                item.add("group_code", new JsonArray());
                items.add(item);
            }
            result.add(key, items);
        });
        return gson.toJson(result);
    }

    private static String hhmm(int hour) {
        // Locale.ROOT keeps the digits ASCII. Hours past 23 are kept as they are, so 29 becomes
        // "2900".
        return String.format(Locale.ROOT, "%02d00", hour);
    }

    /**
     * The day's schedule: twelve two-hour programs per channel from 05:00 to 29:00 ("2900" is 05:00 next day).
     * Channel 26's day is the calendar day, 00:00 to 24:00, as the app asks for it by today's date.
     */
    private String schedules(String channelCodes, String plannedDay) {
        JsonArray items = new JsonArray();
        // A null channel_code means all channels. A code missing from channels.tsv yields no
        // programs, so the label lookup below is never reached for it.
        for (String channel : channelCodes == null ? ALL_CHANNELS : channelCodes.split(",")) {
            List<String[]> programs = programs(channel);
            // For channel 26, program i runs from 2i to 2i+2 o'clock; for others, from 5+2i, so
            // program 0 runs 0500–0700.
            int dayStart = channel.equals("26") ? 0 : 5;
            for (int i = 0; i < programs.size(); i++) {
                String[] p = programs.get(i);
                JsonObject item = new JsonObject();
                JsonObject code = new JsonObject();
                code.addProperty("label", channels.get(channel)[1]);
                code.addProperty("value", channel);
                item.add("channel_code", code);
                item.addProperty("program_title", p[1]);
                JsonArray episodes = new JsonArray();
                // The episode id is the program code plus the requested day, e.g. "P1_20261215";
                // with no planned_day it ends in "_null".
                episodes.add(p[0] + "_" + plannedDay);
                item.add("episode_id", episodes);
                item.addProperty("official_sns_facebook", "");
                item.addProperty("official_sns_twitter", "");
                item.addProperty("official_sns_instagram", "");
                item.addProperty("home_url", base + "web/program_detail?program_code=" + p[0]);
                // The operator set can only force "Y"; it never turns a program's own "Y" into
                // "N". block_overseas below works the same way.
                item.addProperty("radio_open_studio_yn", boraChannels.contains(channel) ? "Y" : p[4]);
                JsonArray images = new JsonArray();
                JsonObject image = new JsonObject();
                image.addProperty("ktype", "S");
                image.addProperty("image_url", base + "img/" + p[0] + ".png");
                images.add(image);
                item.add("relation_image", images);
                item.addProperty("program_code", p[0]);
                item.addProperty("onair_day_code", "1111111");
                item.addProperty("programming_date", plannedDay);
                item.addProperty("service_date", plannedDay);
                item.addProperty("start_time", hhmm(dayStart + 2 * i));
                item.addProperty("end_time", hhmm(dayStart + 2 + 2 * i));
                item.addProperty("rerun_classification_code", "");
                item.addProperty("parent_code", p[2]);
                item.addProperty("program_desc", p[1] + " 입니다.");
                item.addProperty("people_mapping", "");
                item.addProperty("is_detail", "Y");
                item.addProperty("is_select_song", "Y");
                item.addProperty("target_url", base + "web/share?program_code=" + p[0]);
                item.addProperty("room_code", "room_" + p[0]);
                item.addProperty("block_overseas", blockedAbroadChannels.contains(channel) ? "Y" : p[3]);
                // staffNotices filters by this value, so a program's notices are those posted
                // under its program code.
                item.addProperty("notice_post_header", p[0]);
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("schedule_items", items);
        return gson.toJson(result);
    }

    /**
     * Null or non-numeric input gives the fallback, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Replays of a program: 25 episodes, paged. */
    private String essenceList(Map<String, String> q) {
        String program = q.getOrDefault("program_code", "");
        // For page 3 and pageSize 10, i runs from 20 to 24, giving five items, and page_count is
        // (25+9)/10 = 3. A page past the end yields an empty list. pageSize 0 makes page_count
        // divide by zero, which ends in a 500.
        int page = intOf(q.get("page"), 1), size = intOf(q.get("pageSize"), 10), total = 25;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            items.add(aodItem(program, program + "_E" + (i + 1), "다시듣기 " + (i + 1) + "회", "kbs_home", page));
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", "0");
        result.addProperty("result_msg", "");
        result.addProperty("page", page);
        result.addProperty("total_count", total);
        result.addProperty("page_count", (total + size - 1) / size);
        result.add("essence_items", items);
        return gson.toJson(result);
    }

    /** Podcast episodes of a channel: 15 episodes, paged. */
    private String podcastList(Map<String, String> q) {
        String channel = q.getOrDefault("channel_id", "");
        // Same paging as essenceList over 15 episodes: page 2 with pageSize 10 gives episodes
        // 11–15, and page_count is 2.
        int page = intOf(q.get("page"), 1), size = intOf(q.get("pageSize"), 10), total = 15;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            // a podcast's program_code is its channel id (the app pages with channel_id = program_code)
            JsonObject item = aodItem(channel, channel + "_E" + (i + 1), "팟캐스트 " + (i + 1) + "회", "podcast", page);
            // Replaces the bare file name aodItem set with a full URL the player can fetch
            // directly.
            item.addProperty("media_url", base + "aod/" + channel + "_E" + (i + 1) + ".mp3");
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("total_count", total);
        result.addProperty("page_count", (total + size - 1) / size);
        result.add("data", items);
        return gson.toJson(result);
    }

    private JsonObject aodItem(String program, String episode, String title, String sorting, int page) {
        JsonObject item = new JsonObject();
        item.addProperty("program_title", title);
        item.addProperty("program_subtitle", program);
        item.addProperty("episode_id", episode);
        item.addProperty("program_planned_date", "20261215");
        item.addProperty("media_url", episode + ".mp3"); // a replay's file name (review_stream_file filename)
        item.addProperty("essence_id", episode);
        item.addProperty("program_code", program);
        item.addProperty("duration", 1800);
        item.addProperty("storyline_short", title + " 줄거리");
        item.addProperty("service_alias", sorting); // the app's AOD type: kbs_home (replay) or podcast
        item.addProperty("people_mapping", "");
        item.addProperty("replay_to", "");
        item.addProperty("replay_from", "");
        item.addProperty("domestic_v_a_right_yn", "Y");
        item.addProperty("foreign_v_a_right_yn", "Y");
        item.addProperty("page", String.valueOf(page));
        item.addProperty("sorting", sorting);
        item.add("relation_image", new JsonArray());
        // Every item gets channel 21, whatever program or channel was asked for.
        item.addProperty("channel_code", "21");
        item.addProperty("checked", "N");
        return item;
    }

    private String songs(String channel) throws IOException {
        JsonArray items = new JsonArray();
        // Unix seconds, which the timestamps below are counted in.
        long now = System.currentTimeMillis() / 1000;
        for (String line : Files.readAllLines(data.resolve("songs.tsv"))) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] cols = line.split("\t");
            // Only rows for the asked channel are kept; a missing channel_code matches no row.
            if (!cols[0].equals(channel)) continue;
            JsonObject song = new JsonObject();
            song.addProperty("song_title", cols[1]);
            song.addProperty("artist", cols[2]);
            song.addProperty("album_image", base + "img/album.png");
            song.addProperty("duration", Integer.parseInt(cols[3]));
            song.addProperty("track_melon_url", base + "web/song?title=" + URLEncoder.encode(cols[1], StandardCharsets.UTF_8));
            items.add(song);
        }
        // Oldest first, 300 s apart: the last song started now.
        for (int i = 0; i < items.size(); i++) {
            // With three songs and now = T, the timestamps are T−600, T−300 and T.
            items.get(i).getAsJsonObject().addProperty("timestamp", String.valueOf(now - (items.size() - 1 - i) * 300L));
        }
        JsonObject result = new JsonObject();
        // "-1" tells the app the channel has no songs; items is then empty.
        result.addProperty("result", items.size() == 0 ? "-1" : "0");
        result.addProperty("result_msg", "");
        result.addProperty("channel_code", channel);
        result.add("items", items);
        return gson.toJson(result);
    }

    /** Staff posts for a program (post_header), newest first. */
    private String staffNotices(Map<String, String> q) throws IOException {
        JsonArray list = new JsonArray();
        int count = intOf(q.get("count"), 5);
        List<String[]> posts = new ArrayList<>();
        // Notices posted while running come first, newest first, followed by the file's rows in
        // file order.
        for (int i = postedNotices.size() - 1; i >= 0; i--) posts.add(postedNotices.get(i));
        for (String line : Files.readAllLines(data.resolve("staff_notices.tsv"))) {
            if (!line.startsWith("#") && !line.isBlank()) posts.add(line.split("\t"));
        }
        for (String[] cols : posts) {
            // Keeps rows whose first column equals post_header until count rows are taken; a
            // missing post_header matches nothing.
            if (!cols[0].equals(q.get("post_header")) || list.size() >= count) continue;
            JsonObject item = new JsonObject();
            item.addProperty("post_header", cols[0]);
            item.addProperty("date_created", cols[1]);
            item.addProperty("user_name", cols[2]);
            item.addProperty("user_id", "staff");
            item.addProperty("login_type", "staff");
            item.addProperty("post_title", cols[3]);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        // Both fields hold the number of rows returned, not a post seq.
        result.addProperty("last_post_seq", String.valueOf(list.size()));
        result.addProperty("total", String.valueOf(list.size()));
        result.add("list", list);
        return gson.toJson(result);
    }

    /** Staff write a notice for a program (post_header); it comes first in notice/get. */
    public void addStaffNotice(String postHeader, String userName, String title) {
        // Dated in Seoul time, in the same form as the file's rows.
        postedNotices.add(new String[] {postHeader, now("yyyy-MM-dd HH:mm:ss"), userName, title});
    }

    // ---- chat ----

    private List<JsonObject> room(String code) {
        // A null room code maps to the room "". Rooms are created on first access, even by a read.
        return rooms.computeIfAbsent(code == null ? "" : code, k -> new CopyOnWriteArrayList<>());
    }

    private static String now(String pattern) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe and handlers
        // and test threads both call this.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.KOREA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return format.format(new Date());
    }

    /** Messages after seq (seq -1: the latest page); the answer carries the "!@!!//" prefix the app strips. */
    private void chatGet(HttpExchange ex, Map<String, String> q) throws IOException {
        List<JsonObject> room = room(q.get("room_code"));
        // seq defaults to -1, and count is at least 1.
        int seq = intOf(q.get("seq"), -1), count = Math.max(1, intOf(q.get("count"), 20));
        JsonArray list = new JsonArray();
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject m : room) if (seq < 0 || m.get("seq").getAsInt() > seq) newer.add(m);
        // With seq -1, 30 messages and count 20, the newest 20 are returned. With seq ≥ 0, every
        // message with a larger seq is returned, with no cap.
        if (seq < 0 && newer.size() > count) newer = newer.subList(newer.size() - count, newer.size());
        newer.forEach(list::add);
        // nextSeq is the room's last seq; for an empty room it is seq itself, raised to 0 (seq -1
        // gives 0).
        int next = room.isEmpty() ? Math.max(seq, 0) : room.get(room.size() - 1).get("seq").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("result", "0");
        result.addProperty("result_msg", "");
        result.addProperty("nextSeq", String.valueOf(next));
        result.addProperty("reqSeq", String.valueOf(seq));
        result.addProperty("room_code", q.get("room_code"));
        result.addProperty("server_datetime", now("yyyyMMdd HHmmss"));
        result.addProperty("total", String.valueOf(room.size()));
        result.add("list", list);
        // json() only sets the content type, so the body is not valid JSON until the app strips
        // the prefix.
        json(ex, "chat/!@!!//" + gson.toJson(result));
    }

    /** Up to -count messages older than last_seq, oldest first. */
    private void chatPast(HttpExchange ex, Map<String, String> q) throws IOException {
        // count may arrive negative (the default is -20), and abs turns it into the number to
        // return. Without last_seq, every message counts as older.
        int lastSeq = intOf(q.get("last_seq"), Integer.MAX_VALUE), count = Math.abs(intOf(q.get("count"), -20));
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : room(q.get("room_code"))) if (m.get("seq").getAsInt() < lastSeq) older.add(m);
        // Keeps the newest count of the older messages, still oldest first: seqs 101–110 with
        // last_seq 108 and count 3 give 105, 106, 107.
        if (older.size() > count) older = older.subList(older.size() - count, older.size());
        JsonArray list = new JsonArray();
        older.forEach(list::add);
        JsonObject result = new JsonObject();
        result.addProperty("result", "0");
        result.addProperty("result_msg", "");
        result.addProperty("room_code", q.get("room_code"));
        result.addProperty("reqLstSeq", String.valueOf(lastSeq));
        result.addProperty("count", String.valueOf(list.size()));
        result.add("list", list);
        json(ex, gson.toJson(result));
    }

    /** Stores a posted message with a new seq; needs the header key and a logged-in token id. */
    private synchronized void chatPost(HttpExchange ex, Map<String, String> q) throws IOException {
        String token = ex.getRequestHeaders().getFirst("tokenid");
        JsonObject result = new JsonObject();
        // The header is checked here because handle only checks paths under /api/.
        if (!HEADER_KEY.equals(ex.getRequestHeaders().getFirst("Kongauthkey")) || token == null || token.isEmpty()) {
            result.addProperty("result", "-1");
            result.addProperty("result_msg", "login required");
            json(ex, gson.toJson(result));
            return;
        }
        // A token removed by endSession or withdraw, or never issued, lands here.
        if (session(token) == null) {
            // a login the server no longer knows (ended, or from before): the app asks to log in again
            result.addProperty("result", "-2");
            result.addProperty("result_msg", "session expired");
            json(ex, gson.toJson(result));
            return;
        }
        JsonObject m = new JsonObject();
        // seq is stored as a string; readers call getAsInt, which parses it.
        m.addProperty("seq", String.valueOf(++lastSeq));
        // user_seq comes from the tokenid header, not from the form, so a client cannot post as
        // another user seq.
        m.addProperty("user_seq", token);
        m.addProperty("user_id", q.getOrDefault("user_id", ""));
        m.addProperty("user_name", q.getOrDefault("user_name", ""));
        m.addProperty("s_flag", q.getOrDefault("s_flag", ""));
        m.addProperty("msg", q.getOrDefault("msg", ""));
        m.addProperty("emoticon", q.getOrDefault("emoticon", ""));
        m.addProperty("date_created", now("yyyyMMdd HHmmss"));
        room(q.get("room_code")).add(m);
        result.addProperty("result", "0");
        result.addProperty("result_msg", "");
        result.addProperty("seq", String.valueOf(lastSeq));
        json(ex, gson.toJson(result));
    }

    /** A reported message leaves the room. */
    private void chatReport(HttpExchange ex, Map<String, String> q) throws IOException {
        // Compared as strings, so "0105" does not match seq 105; a missing seq removes nothing.
        // The message is removed for every reader of the room.
        room(q.get("room_code")).removeIf(m -> m.get("seq").getAsString().equals(q.get("seq")));
        JsonObject result = new JsonObject();
        result.addProperty("result", "0");
        result.addProperty("result_msg", "");
        result.addProperty("server_datetime", now("yyyyMMdd HHmmss"));
        json(ex, gson.toJson(result));
    }

    /** Posts a message as a user, as another listener would. */
    public synchronized void addChatMessage(String room, String userSeq, String userName, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("seq", String.valueOf(++lastSeq));
        m.addProperty("user_seq", userSeq);
        m.addProperty("user_id", userName);
        m.addProperty("user_name", userName);
        m.addProperty("s_flag", "K");
        m.addProperty("msg", msg);
        m.addProperty("emoticon", "");
        m.addProperty("date_created", now("yyyyMMdd HHmmss"));
        room(room).add(m);
    }

    public List<JsonObject> chatMessages(String room) {
        // A read-only view of the live list, so it reflects later posts; it also creates the room
        // if it does not exist.
        return Collections.unmodifiableList(room(room));
    }

    // ---- SSO ----

    /** Issues a user and a session; its login string (encstr) is what auto-login must send back encrypted. */
    public JsonObject issueUser(String name) {
        JsonObject user = new JsonObject();
        // A counter, not the session count: a withdrawn session must not hand its number on.
        String seq = String.valueOf(lastUserSeq.incrementAndGet());
        user.addProperty("token_id", seq);
        user.addProperty("ukey", seq);
        user.addProperty("user_id", "kong" + seq);
        user.addProperty("name", name);
        user.addProperty("s_flag", "K");
        // A random value per user; autoLogin accepts only this value, AES-encrypted with the
        // service-code key.
        user.addProperty("encstr", UUID.randomUUID().toString());
        sessions.put(seq, user);
        return user;
    }

    /** Issues a guest (user_id "0", which the app takes for a guest login) and a session. */
    public JsonObject issueGuest(String name) {
        JsonObject user = issueUser(name);
        // A guest still gets a full session and token; only user_id differs.
        user.addProperty("user_id", "0");
        return user;
    }

    /** The login page answers with the logonok redirect for the user it issues. */
    private void loginPage(HttpExchange ex, Map<String, String> q) throws IOException {
        // Each visit to the login page issues a new user and session.
        String target = "kbsmobile://logonok/" + gson.toJson(issueUser("콩청취자"));
        // Quotes are escaped so the user JSON fits inside the HTML attributes.
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + target.replace("\"", "&quot;") + "\"></head><body><a href=\"" + target.replace("\"", "&quot;")
                + "\">로그인</a></body></html>");
    }

    private JsonObject session(String tokenId) {
        return tokenId == null ? null : sessions.get(tokenId);
    }

    private static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the padded service code cut to 16 bytes, as the app's AesCipher takes it.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            // Whitespace is stripped first, so line-wrapped Base64 still decodes. Any failure
            // returns null, which never equals a stored encstr, so auto-login answers "F".
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void autoLogin(HttpExchange ex, Map<String, String> q) throws IOException {
        StringBuilder key = new StringBuilder(q.getOrDefault("svccode", ""));
        while (key.length() < 16) key.append('0');
        JsonObject user = session(q.get("token_id"));
        String plain = decrypt(q.getOrDefault("login_encstr", ""), key.toString());
        JsonObject result = new JsonObject();
        // Needs both a known token and a login string that decrypts to that user's encstr.
        boolean ok = user != null && user.get("encstr").getAsString().equals(plain);
        result.addProperty("Result", ok ? "T" : "F");
        // Data holds the user JSON as a string inside the outer JSON, so the app parses it twice.
        result.addProperty("Data", ok ? gson.toJson(user) : "");
        json(ex, gson.toJson(result));
    }

    private void onetime(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject user = session(q.get("token_id"));
        JsonObject result = new JsonObject();
        // An unknown token gives "F" with Data "{}"; a known one gets a fresh onetime_id on every
        // call.
        result.addProperty("Result", user != null ? "T" : "F");
        JsonObject onetime = new JsonObject();
        if (user != null) {
            onetime.addProperty("token_id", q.get("token_id"));
            onetime.addProperty("onetime_id", UUID.randomUUID().toString());
        }
        result.addProperty("Data", gson.toJson(onetime));
        json(ex, gson.toJson(result));
    }

    private void withdraw(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject user = session(q.get("token_id"));
        // The app sends its stored user name as user_id (NetworkApi.withdrawSns).
        boolean ok = user != null && (user.get("user_id").getAsString().equals(q.get("user_id"))
                || user.get("name").getAsString().equals(q.get("user_id")));
        // The session is removed only on a match; otherwise the answer carries ErrorCode "404".
        if (ok) sessions.remove(q.get("token_id"));
        JsonObject result = new JsonObject();
        result.addProperty("Result", ok ? "T" : "F");
        result.addProperty("Data", "");
        result.addProperty("ErrorCode", ok ? "" : "404");
        json(ex, gson.toJson(result));
    }

    public boolean hasSession(String tokenId) {
        return sessions.containsKey(tokenId);
    }

    /** The server drops a login (it expired); the app finds out on its next call that needs one. */
    public void endSession(String tokenId) {
        // Removing an unknown id does nothing.
        sessions.remove(tokenId);
    }

    // ---- plumbing ----

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            // Splits at the first '=': "a=b=c" gives a → "b=c", and a bare "flag" gives flag → "".
            // For a repeated name, the later value wins, and URLDecoder turns '+' into a space.
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not chars, since non-ASCII text takes more bytes
        // than chars. An empty body sends length 0, which HttpExchange treats as chunked with no
        // fixed length.
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the response stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Turns a parsed URI into an AppAction, choosing a parser by scheme. For "kbsmobile" the host
 * decides between two login payloads. For "kbskong" the host picks a sub-parser and the action
 * picks the result. For http and https the decision rests on host, path and URL prefixes, and
 * "intent" URLs are wrapped whole. Payloads are JSON taken from the path and query and decoded
 * with Gson. A decode failure, a missing field or an unknown action gives null, except that
 * "kbskong" falls back to UnknownScheme. The singleton holds no state, so every call works only on
 * its argument.
 */
package app.util;

import app.deeplink.AppAction;
import app.deeplink.UriInfo;

import app.logging.AppLog;
import app.logging.LogTag;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.Collection;

import kr.co.branetor.kong.data.remote.response.AodListInfo;
import kr.co.branetor.kong.data.remote.response.BoardViewInfo;
import kr.co.branetor.kong.data.remote.response.FBLoginInfo;
import kr.co.branetor.kong.data.remote.response.FavoriteInfo;
import kr.co.branetor.kong.data.remote.response.LoginUserInfo;
import kr.co.branetor.kong.data.remote.response.WebBasicInfo;

public final class SchemeUrlParser {
    public static final SchemeUrlParser instance;

    private SchemeUrlParser() {
    }

    static {
        SchemeUrlParser schemeUrlParser = new SchemeUrlParser();
        instance = schemeUrlParser;
    }

    /**
     * Decodes the path-and-query payload according to the host: "logonok" gives LoginUserInfo and
     * "fblogin" gives FBLoginInfo. Any other host, a missing payload or a failed decode returns
     * null.
     */
    private final AppAction parseLoginScheme(UriInfo uriInfo) {
        String data = uriInfo.getPathAndQuery();
        if (data == null) {
            return null;
        }
        AppLog.INSTANCE.info(LogTag.WEB, "host = " + uriInfo.getHost());
        String host = uriInfo.getHost();
        if (Intrinsics.areEqual(host, "logonok")) {
            LoginUserInfo loginUserInfo = (LoginUserInfo) this.fromJson(data, LoginUserInfo.class);
            if (loginUserInfo == null) {
                return null;
            }
            return new AppAction.LoginResult(loginUserInfo);
        }
        if (Intrinsics.areEqual(host, "fblogin")) {
            FBLoginInfo fbLoginInfo = (FBLoginInfo) this.fromJson(data, FBLoginInfo.class);
            if (fbLoginInfo == null) {
                return null;
            }
            return new AppAction.FacebookLogin(fbLoginInfo);
        }
        return null;
    }

    private final AppAction parseFavoriteAction(String action, String data) {
        switch (action) {
            case "ins_favorite": {
                FavoriteInfo favoriteInfo = (FavoriteInfo) this.fromJson(data, FavoriteInfo.class);
                if (favoriteInfo == null) {
                    return null;
                }
                FavoriteInfo.FavoriteItem favoriteItem = favoriteInfo.getData();
                if (favoriteItem == null) {
                    return null;
                }
                // Insert requires all eight of these item fields to be non-null; any single
                // missing one rejects the whole action.
                if (favoriteItem.getChannel_code() != null && favoriteItem.getEnd_time() != null
                        && favoriteItem.getOnair_day_code() != null && favoriteItem.getParent_code() != null
                        && favoriteItem.getProgram_code() != null && favoriteItem.getProgram_title() != null
                        && favoriteItem.getStart_time() != null && favoriteItem.getRelation_image2() != null) {
                    return new AppAction.FavoriteInsert(favoriteItem);
                }
                return null;
            }
            case "del_favorite": {
                FavoriteInfo favoriteInfo = (FavoriteInfo) this.fromJson(data, FavoriteInfo.class);
                if (favoriteInfo == null) {
                    return null;
                }
                FavoriteInfo.FavoriteItem favoriteItem = favoriteInfo.getData();
                if (favoriteItem == null) {
                    return null;
                }
                // Delete only needs parent_code, since the other fields are not checked.
                if (favoriteItem.getParent_code() != null) {
                    return new AppAction.FavoriteDelete(favoriteItem);
                }
                return null;
            }
            // The list action ignores the payload entirely.
            case "favorite_list": {
                return AppAction.FavoriteList.INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    private final AppAction parseProgramDetailAction(String action, String data) {
        if (Intrinsics.areEqual(action, "play_playList")) {
            // Playback needs a decoded list whose data collection is non-empty, so an empty
            // playlist yields null rather than an empty AodPlay.
            AodListInfo aodListInfo = (AodListInfo) this.fromJson(data, AodListInfo.class);
            if (aodListInfo == null) {
                return null;
            }
            Collection collection = aodListInfo.getData();
            if (collection == null || collection.isEmpty()) return null;
            return new AppAction.AodPlay(aodListInfo);
        }
        if (Intrinsics.areEqual(action, "outlink")) {
            String url = this.extractDataUrl(data);
            if (url == null) return null;
            return new AppAction.OutLink(url);
        }
        return null;
    }

    private final AppAction parseReviewAodAction(String action, String data) {
        // Playlist and podcast-list actions decode to the same AodListInfo and produce the same
        // AodPlay.
        if (!(Intrinsics.areEqual(action, "play_playList") || Intrinsics.areEqual(action, "play_podcastList"))) {
            return null;
        }
        AodListInfo aodListInfo = (AodListInfo) this.fromJson(data, AodListInfo.class);
        if (aodListInfo == null) {
            return null;
        }
        Collection collection = aodListInfo.getData();
        if (collection == null || collection.isEmpty()) return null;
        return new AppAction.AodPlay(aodListInfo);
    }

    private final AppAction parseShareAction(String action, String data) {
        // Only "outlink" is handled for sharing; any other share action yields null.
        if (Intrinsics.areEqual(action, "outlink")) {
            String url = this.extractDataUrl(data);
            if (url == null) return null;
            return new AppAction.OutLink(url);
        }
        return null;
    }

    private final AppAction parseWebviewAction(String action, String data) {
        switch (action) {
            case "boardview": {
                BoardViewInfo boardViewInfo = (BoardViewInfo) this.fromJson(data, BoardViewInfo.class);
                if (boardViewInfo == null) {
                    return null;
                }
                String url = boardViewInfo.getUrl();
                // A missing or empty URL rejects the board view, while a missing title becomes an
                // empty string.
                if (url == null || url.length() == 0) {
                    return null;
                }
                String title = boardViewInfo.getTitle();
                return new AppAction.NewWebView(title == null ? "" : title, url);
            }
            case "outlink": {
                String url = this.extractDataUrl(data);
                if (url == null) return null;
                return new AppAction.OutLink(url);
            }
            case "melon_webview": {
                String url = this.extractDataUrl(data);
                if (url == null) return null;
                return new AppAction.MelonWebView(url);
            }
            case "new_webview": {
                String url = this.extractDataUrl(data);
                if (url == null) return null;
                // Unlike boardview, this action passes a null title.
                return new AppAction.NewWebView(null, url);
            }
            case "app_login": {
                return AppAction.AppLogin.INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    private final AppAction parseLogonOkUri(UriInfo uriInfo) {
        String query = uriInfo.getQuery();
        if (query == null) {
            return null;
        }
        // Finds the first "json_var" in the raw query, case-sensitive. For "x=1&json_var={...}"
        // the index is 4, and adding 9 gives 13, where "{...}" starts.
        int index = StringsKt.indexOf(query, "json_var", 0, false);
        if (index < 0) {
            return null;
        }
        // Skip past "json_var=" to the JSON payload.
        index += 9;
        String json = query.substring(index);
        Intrinsics.checkNotNullExpressionValue(json, "substring(...)");
        return new AppAction.LoginResult((LoginUserInfo) this.fromJson(json, LoginUserInfo.class));
    }

    private final AppAction parseKbskongUri(UriInfo uriInfo) {
        String host = uriInfo.getHost();
        String path = uriInfo.getPath();
        // A non-empty path means a command. A missing or empty path skips to the host-only checks
        // at the end.
        if (!(path == null || path.length() == 0)) {
            // Back from the podcast or replay host closes the web view, and back from any other
            // host steps back inside it.
            if (StringsKt.startsWith(path, "/back", false)) {
                if (Intrinsics.areEqual(host, "podcast")) return AppAction.WebViewClose.INSTANCE;
                if (Intrinsics.areEqual(host, "replay")) return AppAction.WebViewClose.INSTANCE;
                return AppAction.WebViewBack.INSTANCE;
            }
            String data = uriInfo.getPathAndQuery();
            if (data == null) {
                return null;
            }
            String action = uriInfo.getAction();
            // Both the payload and the action must be present before the host is looked at.
            if (action == null) {
                return null;
            }
            AppLog.INSTANCE.info(LogTag.WEB, "kbskong \ud30c\uc2f1 host = " + host + ", action = " + action + ", data = " + data);
            if (host == null) {
                return null;
            }
            // Java matches cases by value, not by order, so the leading default only catches
            // unknown hosts. The bodiless "favorite" case falls out of the switch to the favorite
            // parser below.
            switch (host) {
                default: {
                    return null;
                }
                case "webview_control": {
                    return this.parseWebviewAction(action, data);
                }
                case "review_aod": {
                    return this.parseReviewAodAction(action, data);
                }
                case "share": {
                    return this.parseShareAction(action, data);
                }
                case "program_detail": {
                    return this.parseProgramDetailAction(action, data);
                }
                case "favorite": 
            }
            return this.parseFavoriteAction(action, data);
        }
        // With no path, the host alone names the command.
        if (Intrinsics.areEqual(host, "back")) {
            return AppAction.WebViewClose.INSTANCE;
        }
        if (Intrinsics.areEqual(host, "get_user_info")) {
            return AppAction.UserInfo.INSTANCE;
        }
        return null;
    }

    private final AppAction parseWebUri(UriInfo uriInfo) {
        String host = uriInfo.getHost();
        String path = uriInfo.getPath();
        // Both host and path are required; without either, no web action is produced.
        if (host == null) {
            return null;
        }
        if (path == null) {
            return null;
        }
        String url = uriInfo.getUrl();
        AppLog.INSTANCE.info(LogTag.WEB, "Uri \ud30c\uc2f1 host = " + host + ", path = " + path + ", url = " + url);
        // Over http(s), "logonok" carries its login JSON in the query under json_var instead of in
        // the path.
        if (Intrinsics.areEqual(host, "logonok")) {
            return this.parseLogonOkUri(uriInfo);
        }
        if (Intrinsics.areEqual(host, "survey.broadcaster.example")) {
            return new AppAction.OutLink(url);
        }
        // Hosts ending in either the board or ticket suffix return AddHeader before any share
        // check. endsWith also matches subdomains of those suffixes.
        if (!(StringsKt.endsWith(host, "board.broadcaster.example", false) || StringsKt.endsWith(host, "ticket.broadcaster.example", false))) {
            // Share links are recognised by exact, case-sensitive URL prefixes, and the full URL
            // is kept in the action. Both tweet-intent prefixes map to TwitterShare.
            if (StringsKt.startsWith(url, "https://www.facebook.com/sharer/sharer.php?u=", false)) {
                return new AppAction.FacebookShare(url);
            }
            if (StringsKt.startsWith(url, "https://www.instagram.com/?url=", false)) {
                return new AppAction.InstagramShare(url);
            }
            if (StringsKt.startsWith(url, "https://twitter.com/intent/tweet?url=", false)) {
                return new AppAction.TwitterShare(url);
            }
            if (StringsKt.startsWith(url, "https://x.com/intent/post?url=", false)) {
                return new AppAction.TwitterShare(url);
            }
            // Only these two exact paths open as out-links; any other web URL returns null rather
            // than UnknownScheme.
            if (CollectionsKt.listOf(new String[]{"/SSO2/BroadcasterMobile/member/MemberModify00SN.php",
                    "/SSO2/BroadcasterApp/information/PersonalPolicies-list.php"}).contains(path)) {
                return new AppAction.OutLink(url);
            }
            return null;
        }
        return AppAction.AddHeader.INSTANCE;
    }

    /**
     * Returns null for undecodable JSON, a missing data field or an empty string, so callers only
     * receive non-empty URLs.
     */
    private final String extractDataUrl(String json) {
        WebBasicInfo webBasicInfo = (WebBasicInfo) this.fromJson(json, WebBasicInfo.class);
        if (webBasicInfo == null) {
            return null;
        }
        String data = webBasicInfo.getData();
        if (data == null) {
            return null;
        }
        if (data.length() == 0) return null;
        return data;
    }

    /**
     * Builds a new Gson on each call. Only JsonSyntaxException is caught and logged, turning
     * malformed input into null.
     */
    private final Object fromJson(String json, Class clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        }
        catch (com.google.gson.JsonSyntaxException exception) {
            AppLog.INSTANCE.error(LogTag.WEB, "SchemeUrl parse error", exception);
            return null;
        }
    }

    public static final AppAction parse(UriInfo uriInfo) {
        Intrinsics.checkNotNullParameter(uriInfo, "uriInfo");
        String scheme = uriInfo.getScheme();
        // A URI without a scheme yields null.
        if (scheme == null) return null;
        switch (scheme) {
            default: {
                return null;
            }
            case "kbsmobile": {
                return instance.parseLoginScheme(uriInfo);
            }
            case "kbskong": {
                // This scheme never yields null: anything its sub-parsers reject becomes
                // UnknownScheme.
                AppAction action = instance.parseKbskongUri(uriInfo);
                if (action == null) {
                    action = AppAction.UnknownScheme.INSTANCE;
                }
                return action;
            }
            case "http": 
            case "https": {
                return instance.parseWebUri(uriInfo);
            }
            // The bodiless "intent" case falls out of the switch to the return below, which wraps
            // the whole URL unparsed.
            case "intent": 
        }
        return new AppAction.IntentUrl(uriInfo.getUrl());
    }
}

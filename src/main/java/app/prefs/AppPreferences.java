/*
 * Wraps one private SharedPreferences file with typed getters and setters for playback, alarm,
 * guide, user and token settings. Reads go through the private getInt, getString and getBoolean
 * helpers with a fixed default per key. Writes go through putInt2, putString2 and putBoolean2,
 * which each open an editor and apply() a single change. The two enum settings are stored as
 * ordinals and decoded with a range check that falls back to a fixed constant. Some keys are also
 * exposed as LiveData wrappers over the same preferences object, so the key strings in those
 * wrappers must match the ones the getters and setters use.
 */
package app.prefs;

import app.logging.AppEnvironment;
import app.logging.RepeatMode;

import app.server.ServerType;

import app.util.CustomSharedPreferenceLiveData;
import app.util.StringSharedPreferenceLiveData;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import java.util.List;

public final class AppPreferences {
    public static final Companion Companion = new Companion(null);
    private final String prefsName = "prefs_kong";
    private final SharedPreferences prefs;
    /**
     * Built once in the constructor and returned as the same object by getPlayTypeProperty, unlike
     * the string wrappers further down, which are created on each call.
     */
    private final CustomSharedPreferenceLiveData playTypeProperty;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AppPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE, so only this app can use the file, and every
        // AppPreferences instance opens the same named file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs_kong", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
        // The function given to the wrapper ignores the key it receives and returns
        // getAodPlayType(), so every value it produces passes the same ordinal range check and
        // NORMAL fallback as a direct read.
        this.playTypeProperty = new CustomSharedPreferenceLiveData(sharedPreferences, "pref_aod_play_type", RepeatMode.NORMAL, key -> {
            Intrinsics.checkNotNullParameter(key, "it");
            return getAodPlayType();
        });
    }

    private final int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    /**
     * Each put helper opens a new editor and calls apply(), which updates the in-memory values at
     * once and writes the file in the background; two setters called in a row are two separate
     * edits, not one batch.
     */
    private final void putInt2(String str, int i) {
        this.prefs.edit().putInt(str, i).apply();
    }

    /**
     * Public, unlike the other write helpers, and stores key and value exactly as passed; the
     * typed setters check their value for null before they call it.
     */
    public final void putString2(String str, String str2) {
        this.prefs.edit().putString(str, str2).apply();
    }

    private final void putBoolean2(String str, boolean z) {
        this.prefs.edit().putBoolean(str, z).apply();
    }

    private final boolean getBoolean(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    /**
     * Falls back to the default whenever the lookup yields null, so a caller that passes a
     * non-null default, as every getter here does, always gets a non-null string.
     */
    private final String getString(String str, String str2) {
        String string = this.prefs.getString(str, str2);
        return string == null ? str2 : string;
    }

    /**
     * Removes every key in this file, including user, token and server-type values; afterwards
     * each getter returns its default, for example true from isAutoPlay and "21" from
     * getLastChannelCode.
     */
    public final void clear2() {
        this.prefs.edit().clear().apply();
    }

    public final RepeatMode getAodPlayType() {
        RepeatMode repeatMode = RepeatMode.NORMAL;
        // The int is the ordinal saved by setAodPlayType and is used as an index into
        // RepeatMode.all(); a missing key yields NORMAL's ordinal.
        int i = getInt("pref_aod_play_type", repeatMode.ordinal());
        // Negative values and values at or beyond the list size fall back to NORMAL; if all() held
        // three entries, a stored 3 would return NORMAL while a stored 2 would return the third
        // entry.
        return (i < 0 || i >= RepeatMode.all().size()) ? repeatMode : (RepeatMode) RepeatMode.all().get(i);
    }

    public final String getAodToday() {
        return getString("pref_aod_today", "");
    }

    public final String getAndroidId() {
        return getString("pref_android_id", "");
    }

    public final String getEncstr() {
        return getString("pref_encstr", "");
    }

    public final boolean isAutoPlay() {
        // Auto play, background play, LTE alert and main style default to true; every other
        // boolean setting here defaults to false.
        return getBoolean("pref_auto_play", true);
    }

    public final boolean isBackgroundPlay() {
        return getBoolean("pref_background_play", true);
    }

    public final boolean isDisplayDarkMode() {
        return getBoolean("pref_display_dark_mode", false);
    }

    public final String getDeviceType() {
        // Stored under "device_type", without the pref_ prefix that most keys here share;
        // "last_channel_code" and "show_guide" are the other two such keys.
        return getString("device_type", "android_phone");
    }

    public final List<String> getEmoticonIdList() {
        // Splits the comma-joined string written by setEmoticonIdList: "a,b" gives [a, b], while
        // the empty default gives a one-element list holding an empty string, not an empty list.
        return StringsKt.split(getString("pref_emoticon_id_list", ""), new String[]{","}, false, 0);
    }

    public final boolean isIgnoreBattery() {
        return getBoolean("pref_ignore_battery", false);
    }

    public final boolean isLteAlertAodPlay() {
        return getBoolean("pref_lte_alert_aod_play", true);
    }

    public final String getLastChannelCode() {
        return getString("last_channel_code", "21");
    }

    public final boolean isMainStyle() {
        return getBoolean("pref_main_style", true);
    }

    public final boolean isPlayInLteMode() {
        return getBoolean("pref_play_in_lte_mode", false);
    }

    public final StringSharedPreferenceLiveData getSleepReservationTimeProperty() {
        // Each call builds a new wrapper over the same key and empty default that
        // getSleepReservationTime and setSleepReservationTime use.
        return new StringSharedPreferenceLiveData(this.prefs, "pref_sleep_reservation_time", "");
    }

    public final StringSharedPreferenceLiveData getTokenIdProperty() {
        // A fresh wrapper on each call as well, sharing its key with getTokenId and setTokenId.
        return new StringSharedPreferenceLiveData(this.prefs, "pref_token_id", "");
    }

    public final StringSharedPreferenceLiveData getUserNameLiveData() {
        // Created anew on each call, over the key read by getUserName and written by setUserName.
        return new StringSharedPreferenceLiveData(this.prefs, "pref_user_name", "");
    }

    public final StringSharedPreferenceLiveData getUserIdLiveData() {
        // Created anew on each call, over the key read by getUserId and written by setUserId.
        return new StringSharedPreferenceLiveData(this.prefs, "pref_user_id", "");
    }

    // Whether the exact-alarm notice has been accepted once.
    public final boolean hasAcceptedAlarmNotice() {
        // Reads the key written by setAlarmNoticeAccepted; the result stays false until that
        // setter is called with true.
        return getBoolean("pref_alarm_notice", false);
    }

    public final boolean isModeGuideCheck() {
        return getBoolean("pref_mode_guide_check", false);
    }

    public final boolean isNotice5gGuide() {
        return getBoolean("pref_notice_5g_guide", false);
    }

    public final boolean isOneTimeAlarm() {
        return getBoolean("pref_one_time_alarm", false);
    }

    public final boolean isAlarmPlay() {
        return getBoolean("pref_alarm_play", false);
    }

    public final String getStartChannelByAlarm() {
        return getString("pref_start_channel_by_alarm", "");
    }

    public final boolean isPermissionCheck() {
        return getBoolean("pref_permission_check", false);
    }

    public final CustomSharedPreferenceLiveData getPlayTypeProperty() {
        return this.playTypeProperty;
    }

    public final String getUserFlag() {
        return getString("pref_user_flag", "");
    }

    public final String getUserId() {
        return getString("pref_user_id", "");
    }

    public final String getUserName() {
        return getString("pref_user_name", "");
    }

    public final String getUserSeq() {
        return getString("pref_user_seq", "");
    }

    public final String getWebDeepLink() {
        return getString("pref_web_deep_link", "");
    }

    /* The stored server type is only honoured when the environment allows it; otherwise PRODUCT is used. */
    public final ServerType getServerType() {
        // The stored value is read before the environment check but is used only when
        // AppEnvironment reports debug.
        int i = this.prefs.getInt("pref_server_type", ServerType.PRODUCT.ordinal());
        if (!AppEnvironment.INSTANCE.isDebug()) {
            return ServerType.PRODUCT;
        }
        // In debug, an index outside ServerType.all(), such as -1 or a value equal to the list
        // size, falls back to PRODUCT; otherwise the entry at that index is returned.
        return (i < 0 || i >= ServerType.all().size()) ? ServerType.PRODUCT : (ServerType) ServerType.all().get(i);
    }

    public final String getSleepReservationTime() {
        return getString("pref_sleep_reservation_time", "");
    }

    public final String getTokenId() {
        return getString("pref_token_id", "");
    }

    public final boolean isShowGuide() {
        return getBoolean("show_guide", false);
    }

    public final boolean isSimpleMode() {
        return getBoolean("pref_simple_mode", false);
    }

    public final void setAodPlayType(RepeatMode repeatMode) {
        Intrinsics.checkNotNullParameter(repeatMode, "value");
        // Stores the ordinal, so reordering the RepeatMode constants changes which mode an
        // already-saved value decodes to.
        putInt2("pref_aod_play_type", repeatMode.ordinal());
    }

    public final void setAodToday(String str) {
        // checkNotNullParameter throws before anything is written, so no string setter here ever
        // passes a null to the file.
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_aod_today", str);
    }

    public final void setAndroidId(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_android_id", str);
    }

    public final void setEncstr(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_encstr", str);
    }

    public final void setAutoPlay(boolean z) {
        putBoolean2("pref_auto_play", z);
    }

    public final void setBackgroundPlay(boolean z) {
        putBoolean2("pref_background_play", z);
    }

    public final void setDisplayDarkMode(boolean z) {
        putBoolean2("pref_display_dark_mode", z);
    }

    public final void setDeviceType(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("device_type", str);
    }

    public final void setEmoticonIdList(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "value");
        // Joins with "," and no prefix or postfix; limit -1 means no truncation, so the "..."
        // marker is never added. An id that itself contains a comma reads back as two ids, and an
        // empty list reads back as [""].
        putString2("pref_emoticon_id_list", CollectionsKt.joinToString(list, ",", "", "", -1, "...", null));
    }

    public final void setIgnoreBattery(boolean z) {
        putBoolean2("pref_ignore_battery", z);
    }

    public final void setLastChannelCode(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("last_channel_code", str);
    }

    public final void setMainStyle(boolean z) {
        putBoolean2("pref_main_style", z);
    }

    public final void setPlayInLteMode(boolean z) {
        putBoolean2("pref_play_in_lte_mode", z);
    }

    public final void setSleepReservationTime(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_sleep_reservation_time", str);
    }

    public final void setModeGuideCheck(boolean z) {
        putBoolean2("pref_mode_guide_check", z);
    }

    public final void setNotice5gGuide(boolean z) {
        putBoolean2("pref_notice_5g_guide", z);
    }

    public final void setLteAlertAodPlay(boolean z) {
        putBoolean2("pref_lte_alert_aod_play", z);
    }

    public final void setOneTimeAlarm(boolean z) {
        putBoolean2("pref_one_time_alarm", z);
    }

    public final void setAlarmPlay(boolean z) {
        putBoolean2("pref_alarm_play", z);
    }

    public final void setAlarmNoticeAccepted(boolean z) {
        // Pairs with hasAcceptedAlarmNotice through the key "pref_alarm_notice", whose name
        // differs from this setter's.
        putBoolean2("pref_alarm_notice", z);
    }

    public final void setStartChannelByAlarm(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_start_channel_by_alarm", str);
    }

    public final void setPermissionCheck(boolean z) {
        putBoolean2("pref_permission_check", z);
    }

    public final void setUserFlag(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_user_flag", str);
    }

    public final void setServerType(ServerType serverType) {
        Intrinsics.checkNotNullParameter(serverType, "value");
        // Writes through its own editor instead of putInt2, to the same effect; the value is saved
        // in any build, though getServerType reads it only in debug.
        this.prefs.edit().putInt("pref_server_type", serverType.ordinal()).apply();
    }

    public final void setTokenId(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_token_id", str);
    }

    public final void setUserId(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_user_id", str);
    }

    public final void setUserName(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_user_name", str);
    }

    public final void setUserSeq(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_user_seq", str);
    }

    public final void setWebDeepLink(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("pref_web_deep_link", str);
    }

    public final void setShowGuide(boolean z) {
        putBoolean2("show_guide", z);
    }

    public final void setSimpleMode(boolean z) {
        putBoolean2("pref_simple_mode", z);
    }
}

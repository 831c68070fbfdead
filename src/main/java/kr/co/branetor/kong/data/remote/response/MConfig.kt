/*
 * Models a configuration response that Gson fills from snake_case JSON keys, and offers lookups
 * that pick a single Kong API, stats API or Google ad channel entry by its code. Each field
 * declares a null or empty-string default.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class MConfig(
    @SerializedName("banner_list")
    val bannerList: List<BannerInfo>? = null,
    @SerializedName("room_code_default")
    val roomCodeDefault: DefaultRoomCode? = null,
    @SerializedName("notice_info")
    val noticeInfo: NoticeInfo? = null,
    @SerializedName("ad_info")
    val adInfo: AdInfo? = null,
    @SerializedName("kong_api_list")
    val kongApiList: List<ConfigKongApiItem>? = null,
    @SerializedName("stats_api_list")
    val statsApiList: List<ConfigStatsApiItem>? = null,
    @SerializedName("web_view_list")
    val webViewList: WebViewListInfo? = null,
    @SerializedName("board_api_list")
    val boardApiList: List<ConfigKongApiItem>? = null,
    @SerializedName("is_domestic")
    val isDomestic: String = "",
    @SerializedName("schedule_refresh_seed")
    val scheduleRefreshSeed: String = "",
    @SerializedName("default_notice_post_header")
    val defaultNoticePostHeader: String? = null,
    @SerializedName("google_ad_channel")
    val googleAdChannel: List<GoogleAdChannel>? = null,
) {
    /**
     * Searches only kongApiList, not boardApiList, though both hold ConfigKongApiItem. The first
     * exact code match wins, so any duplicate after it is never returned, and null comes back when
     * the list is null or has no match.
     */
    fun getKongApi(code: String): ConfigKongApiItem? {
        return kongApiList?.firstOrNull { it.code == code }
    }

    fun getStatsApi(code: String): ConfigStatsApiItem? {
        return statsApiList?.firstOrNull { it.code == code }
    }

    /**
     * Matches on channelCode rather than code, with the same first-match and null rules.
     */
    fun getGoogleAdChannel(channelCode: String): GoogleAdChannel? {
        return googleAdChannel?.firstOrNull { it.channelCode == channelCode }
    }
}

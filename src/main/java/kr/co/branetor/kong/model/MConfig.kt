/*
 * Holds app configuration parsed by Gson: banners, the default room code, notice and ad info, API
 * and web-view lists, and string flags. Three lookups each scan one list for the first entry with
 * a matching code, returning null when that list is absent or has no match.
 */
package kr.co.branetor.kong.model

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
     * Searches only kongApiList, not boardApiList of the same type. Because find returns the first
     * match, of two items coded "x" the earlier one wins.
     */
    fun getKongApi(code: String): ConfigKongApiItem? {
        return kongApiList?.find { it.code == code }
    }

    fun getStatsApi(code: String): ConfigStatsApiItem? {
        return statsApiList?.find { it.code == code }
    }

    /**
     * Compares channelCode, not code.
     */
    fun getGoogleAdChannel(channelCode: String): GoogleAdChannel? {
        return googleAdChannel?.find { it.channelCode == channelCode }
    }
}

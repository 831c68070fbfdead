/*
 * Carries notice and chat settings: a host and URLs, posting limits, refresh cycle, fetch size,
 * board id, a use flag and a filter list. Numeric limits and the yes/no flag are declared as
 * Strings, so callers must parse them before any arithmetic or checks.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class NoticeInfo(
    @SerializedName("chat_host")
    val chatHost: String,
    @SerializedName("post_url")
    val postUrl: String,
    @SerializedName("get_url")
    val getUrl: String,
    @SerializedName("limit_number")
    val limitNumber: String,
    @SerializedName("limit_period")
    val limitPeriod: String,
    @SerializedName("refresh_cycle")
    val refreshCycle: String,
    @SerializedName("limit_msg_length")
    val limitMsgLength: String,
    @SerializedName("fetch_size")
    val fetchSize: String,
    @SerializedName("bbs_id")
    val bbsId: String,
    @SerializedName("use_yn")
    val useYn: String,
    @SerializedName("filter_list")
    val filterList: List<String>
)

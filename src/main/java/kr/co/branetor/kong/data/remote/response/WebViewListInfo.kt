/*
 * Groups fifteen page entries, each under its own JSON key, and Gson parses every one into the
 * same WebViewInfo shape.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Most keys are snake_case and map to camelCase properties, so program_all becomes programAll,
 * while serviceterm, personalpolicy and youthprotectionpolicy are single lowercase words. Every
 * property is typed non-null, but Gson does not enforce Kotlin nullability, so a missing key
 * leaves that property null at runtime.
 */
data class WebViewListInfo (

    @SerializedName("program_all")
    val programAll : WebViewInfo,

    @SerializedName("review_aod")
    val reviewAod : WebViewInfo,

    @SerializedName("podcast")
    val podcast : WebViewInfo,

    @SerializedName("prime_aod")
    val primeAod : WebViewInfo,

    @SerializedName("song_list")
    val songList : WebViewInfo,

    @SerializedName("schedule_list")
    val scheduleList : WebViewInfo,

    @SerializedName("program_detail")
    val programDetail : WebViewInfo,

    @SerializedName("share")
    val share : WebViewInfo,

    @SerializedName("my_reply")
    val myReply : WebViewInfo,

    @SerializedName("event")
    val event : WebViewInfo,

    @SerializedName("notice")
    val notice : WebViewInfo,

    @SerializedName("freq_zone")
    val freqZone : WebViewInfo,

    @SerializedName("serviceterm")
    val serviceTerm : WebViewInfo,

    @SerializedName("personalpolicy")
    val personalPolicy : WebViewInfo,

    @SerializedName("youthprotectionpolicy")
    val youthProtectionPolicy : WebViewInfo
)

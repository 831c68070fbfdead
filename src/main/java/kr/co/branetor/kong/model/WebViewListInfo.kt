/*
 * Gathers fourteen WebViewInfo entries into one object, each bound to its own JSON key, so a
 * caller reads every entry from a single structure.
 */
package kr.co.branetor.kong.model

import json.JsonKey

/**
 * No field has a default, so constructing this needs all fourteen entries; keys like "serviceterm"
 * differ from property names and rely on the annotations.
 */
data class WebViewListInfo(
    @JsonKey("program_all") val programAll: WebViewInfo,
    @JsonKey("review_aod") val reviewAod: WebViewInfo,
    @JsonKey("podcast") val podcast: WebViewInfo,
    @JsonKey("prime_aod") val primeAod: WebViewInfo,
    @JsonKey("song_list") val songList: WebViewInfo,
    @JsonKey("schedule_list") val scheduleList: WebViewInfo,
    @JsonKey("program_detail") val programDetail: WebViewInfo,
    @JsonKey("share") val share: WebViewInfo,
    @JsonKey("my_reply") val myReply: WebViewInfo,
    @JsonKey("event") val event: WebViewInfo,
    @JsonKey("notice") val notice: WebViewInfo,
    @JsonKey("freq_zone") val freqZone: WebViewInfo,
    @JsonKey("serviceterm") val serviceTerm: WebViewInfo,
    @JsonKey("personalpolicy") val personalPolicy: WebViewInfo
)

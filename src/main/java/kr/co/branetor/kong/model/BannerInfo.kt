/*
 * Describes one banner: title, subtitle, an in_out_yn flag string, target URL and image URL, all
 * defaulting empty.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class BannerInfo (
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("in_out_yn") val inOutYn: String = "",
    @SerializedName("target_url") val targetUrl: String = "",
    @SerializedName("img_url") val imgUrl: String = ""
)

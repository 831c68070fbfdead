/*
 * Describes one banner: title, subtitle, an in_out_yn flag string, a target URL and an image URL,
 * all defaulting to empty.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class BannerInfo(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
    @SerializedName("in_out_yn")
    val inOutYn: String = "",
    @SerializedName("target_url")
    val targetUrl: String = "",
    @SerializedName("img_url")
    val imgUrl: String = "",
)

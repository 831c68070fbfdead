package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Maps the channel_code, ad_url and use_yn keys onto camelCase properties through Gson's
 * SerializedName; each may be null.
 */
data class GoogleAdChannel(
    @SerializedName("channel_code")
    val channelCode: String?,
    @SerializedName("ad_url")
    val adUrl: String?,
    @SerializedName("use_yn")
    val useYn: String?
)

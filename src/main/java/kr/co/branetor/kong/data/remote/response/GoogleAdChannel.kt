package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * All fields are nullable but have no defaults, so each must be passed explicitly.
 */
data class GoogleAdChannel(
    @c_2("channel_code")
    val channelCode: String?,
    @c_2("ad_url")
    val adUrl: String?,
    @c_2("use_yn")
    val useYn: String?
)

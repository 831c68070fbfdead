package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Every field defaults to an empty string, so unset values read as blank, not null.
 */
data class BannerInfo(
    @c_2("title")
    val title: String = "",
    @c_2("subtitle")
    val subtitle: String = "",
    @c_2("in_out_yn")
    val inOutYn: String = "",
    @c_2("target_url")
    val targetUrl: String = "",
    @c_2("img_url")
    val imgUrl: String = "",
)

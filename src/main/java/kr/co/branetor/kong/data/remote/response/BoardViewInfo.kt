package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * All three fields are nullable with null defaults; check each before use.
 */
data class BoardViewInfo(
    @c_2("action")
    val action: String? = null,
    @c_2("url")
    val url: String? = null,
    @c_2("title")
    val title: String? = null,
)

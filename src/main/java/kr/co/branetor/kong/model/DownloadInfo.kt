/*
 * Pairs an optional action with an optional url; both default to null.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class DownloadInfo(
    @c_2("action") val action:String? = null,
    @c_2("url") val url:String?= null
)

/*
 * Ties a channel code to an ad url and a useYn value, all nullable.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class GoogleAdChannel(
    @c_2("channel_code") val channelCode:String?,
    @c_2("ad_url") val adUrl:String?,
    @c_2("use_yn") val useYn:String?
)

package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * A label/value string pair; both are required and non-null, with no defaults.
 */
data class ChannelCodeResponse(
    @c_2("label")
    val label:String,
    @c_2("value")
    val value:String
)

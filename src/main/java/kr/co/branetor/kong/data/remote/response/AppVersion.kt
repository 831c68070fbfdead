package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Unlike most sibling responses, min and max have no defaults and are required.
 */
data class AppVersion(
    @c_2("min")
    val min:String,

    @c_2("max")
    val max:String
)

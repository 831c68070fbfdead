package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Both start and end are non-null Strings and are not parsed or range-checked here.
 */
data class AdLogic(
    @c_2("start")
    val start:String,
    @c_2("end")
    val end:String,
)

package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Both fields are non-null strings, so each must be supplied whenever an instance is constructed.
 */
data class OneTimeGetInfo(
    @field:c_2("Result")
    val result: String,

    @field:c_2("Data")
    val data: String,
)

package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Status is nullable, so callers must handle it being absent before reading its value.
 */
data class Running(
    @field:c_2("status")
    val status: String?,
)

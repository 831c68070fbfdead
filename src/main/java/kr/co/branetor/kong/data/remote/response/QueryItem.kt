package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * One key and value pair; both are non-null strings and must always be supplied.
 */
data class QueryItem(
    @field:c_2("key")
    val key: String,

    @field:c_2("value")
    val value: String
)

/*
 * Gson reads one pair of strings from the JSON keys key and value.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class QueryItem(
    @field:SerializedName("key")
    val key: String,

    @field:SerializedName("value")
    val value: String
)

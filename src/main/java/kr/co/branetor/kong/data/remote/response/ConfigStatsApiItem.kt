/*
 * Describes one configured statistics endpoint parsed by Gson, shaped like ConfigKongApiItem with
 * an added optional stats_user_channel list.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin's null checks here, so a missing key can leave a non-null field null.
 */
data class ConfigStatsApiItem(
    @SerializedName("code")                 val code: String,
    @SerializedName("name")                 val name: String,
    @SerializedName("url")                  val url: String,
    @SerializedName("stats_user_channel")   val statsUserChannel: List<String>? = null,
    @SerializedName("param")                val param: List<String>,
    @SerializedName("query")                val query: List<QueryItem>
)

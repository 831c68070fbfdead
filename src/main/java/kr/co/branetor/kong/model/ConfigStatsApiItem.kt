/*
 * Describes one stats API entry: code, name, url, param strings and QueryItem queries.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class ConfigStatsApiItem(
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("stats_user_channel") val statsUserChannel: List<String>? = null,
    @SerializedName("param") val param: List<String>,
    @SerializedName("query") val query: List<QueryItem>
)

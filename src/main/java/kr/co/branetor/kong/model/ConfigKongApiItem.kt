/*
 * Describes one configured API entry: code, name, url, a list of param strings and QueryItem query
 * entries.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class ConfigKongApiItem (
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("param") val param: List<String>,
    @SerializedName("query") val query: List<QueryItem>
)

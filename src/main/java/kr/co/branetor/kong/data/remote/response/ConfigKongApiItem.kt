/*
 * Describes one configured endpoint read from JSON by Gson: a code and name, its url, parameter
 * names and a list of QueryItem entries.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class ConfigKongApiItem(
    @SerializedName("code")             val code: String,
    @SerializedName("name")             val name: String,
    @SerializedName("url")              val url: String,
    @SerializedName("param")            val param: List<String>,
    @SerializedName("query")            val query: List<QueryItem>
)

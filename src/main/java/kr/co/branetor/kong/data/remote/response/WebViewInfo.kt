/*
 * Holds one web page entry, with its code, name and URL and a list of param strings, all read by
 * Gson.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class WebViewInfo(
    @SerializedName("code")
    val code : String,

    @SerializedName("name")
    val name : String,

    @SerializedName("url")
    val url : String,

    @SerializedName("param")
    val param : List<String>
)

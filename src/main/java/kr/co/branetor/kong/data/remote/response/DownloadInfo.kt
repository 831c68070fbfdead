/*
 * Holds an optional action and url from a Gson-parsed reply, both null when absent.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class DownloadInfo(
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("url")
    val url: String? = null
)

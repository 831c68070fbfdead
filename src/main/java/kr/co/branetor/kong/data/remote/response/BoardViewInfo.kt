/*
 * Holds nullable action, url and title strings for a board view, each defaulting to null.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class BoardViewInfo(
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("title")
    val title: String? = null,
)

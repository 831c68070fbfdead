/*
 * Holds an optional action, url and title, each defaulting to null.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class BoardViewInfo(
    @SerializedName(value = "action") val action: String? = null,
    @SerializedName(value = "url") val url: String? = null,
    @SerializedName(value = "title") val title: String? = null,
)

/*
 * Holds a nullable label and value pair read from JSON.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class ChannelCodeInfo(
    @SerializedName("label") val label: String?,
    @SerializedName("value") val value: String?
) {
    /**
     * Empty-string fallbacks for a null label or value.
     */
    val label1: String
        get() = label ?: ""
    val value1: String
        get() = value ?: ""
}

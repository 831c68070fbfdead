/*
 * Carries minimum and maximum version strings read from JSON keys.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class AppVersion(
    @SerializedName("min") val min: String,
    @SerializedName("max") val max: String
)

/*
 * Carries an optional action string and data string, both defaulting to null.
 */
package kr.co.branetor.kong.model

import json.JsonKey

data class WebBasicInfo(
    @JsonKey("action") val action: String? = null,
    @JsonKey("data") val data: String? = null
)

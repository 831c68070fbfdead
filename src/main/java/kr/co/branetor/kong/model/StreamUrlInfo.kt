/*
 * Pairs a stream's service URL with an accompanying result alert string.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class StreamUrlInfo(
    @field:c_2("real_service_url") val realServiceUrl: String,
    @field:c_2("result_alert") val resultAlert: String
)

/*
 * Result and Data default to empty strings; ErrorCode may be null but has no default.
 */
package kr.co.branetor.kong.model

import json.JsonKey

data class WithdrawInfo(
    @JsonKey("Result") val result: String = "",
    @JsonKey("Data") val data: String = "",
    @JsonKey("ErrorCode") val errorCode: String?,
)

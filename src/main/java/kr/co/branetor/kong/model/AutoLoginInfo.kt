/*
 * Maps JSON keys Result and Data to two strings defaulting empty.
 */
package kr.co.branetor.kong.model

import json.SerializedName

data class AutoLoginInfo (
    @SerializedName("Result")
    val result: String = "",
    @SerializedName("Data")
    val data: String = ""
)

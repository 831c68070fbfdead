/*
 * Gson reads the capitalized keys Result, Data and ErrorCode into this class, and only errorCode
 * is declared nullable.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class WithdrawInfo(
    @SerializedName("Result")
    val result : String = "",
    @SerializedName("Data")
    val data : String = "",
    @SerializedName("ErrorCode")
    val errorCode : String?
)

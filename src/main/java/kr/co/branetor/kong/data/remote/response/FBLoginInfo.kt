/*
 * Holds a single url read by Gson, left empty when the key is absent.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class FBLoginInfo(
    @SerializedName("url")
    var url: String = ""
)

/*
 * Nested under the tnk_ad key of AdInfo; it carries start and end as strings.
 */
package kr.co.branetor.kong.model

import com.google.gson.annotations.SerializedName

data class AdLogic(
        @SerializedName("start") val start : String,
        @SerializedName("end") val end : String
)

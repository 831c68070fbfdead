/*
 * Pairs a ktype string with an image URL, read by Gson from ktype and image_url.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class RelationImage(
    @field:SerializedName("ktype")
    val ktype: String,

    @field:SerializedName("image_url")
    val imageUrl: String,
)

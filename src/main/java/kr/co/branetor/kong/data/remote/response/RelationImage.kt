package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * Both fields are required, non-null strings; the image URL is stored as text, not parsed.
 */
data class RelationImage(
    @field:c_2("ktype")
    val ktype: String,

    @field:c_2("image_url")
    val imageUrl: String,
)

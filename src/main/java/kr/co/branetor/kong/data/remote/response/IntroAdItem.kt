package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * mediaFile is non-null with no default, unlike the other response fields.
 */
data class IntroAdItem(
    @c_2("mediaFile")
    val mediaFile: String
)

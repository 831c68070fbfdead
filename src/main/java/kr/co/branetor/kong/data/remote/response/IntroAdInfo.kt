package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * ads may be null as well as empty; callers must handle both.
 */
data class IntroAdInfo(
    @c_2("ads")
    val ads: List<IntroAdItem>?
)

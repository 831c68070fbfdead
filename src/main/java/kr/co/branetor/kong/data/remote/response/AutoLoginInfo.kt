package kr.co.branetor.kong.data.remote.response

import A4.c_2

/**
 * These keys are capitalized ("Result", "Data"), unlike the lowercase keys elsewhere here.
 */
data class AutoLoginInfo(
    @c_2("Result")
    val result: String = "",
    @c_2("Data")
    val data: String = ""
)

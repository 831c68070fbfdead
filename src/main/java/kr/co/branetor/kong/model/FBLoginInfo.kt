/*
 * Holds a single mutable url, which defaults to an empty string rather than null.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class FBLoginInfo(
    @c_2("url") var url:String =""
)

/*
 * Groups eight non-null string codes, one for each channel key such as radio1, fm1 or han.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class DefaultRoomCode(
    @c_2("radio1") val radio1:String,
    @c_2("radio2") val radio2:String,
    @c_2("radio3") val radio3:String,
    @c_2("fm1") val fm1:String,
    @c_2("fm2") val fm2:String,
    @c_2("han") val han:String,
    @c_2("world") val world:String,
    @c_2("wink11") val wink11:String
)

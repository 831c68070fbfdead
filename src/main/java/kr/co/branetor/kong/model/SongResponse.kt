/*
 * Wraps a song list reply; every field is nullable, including items, so callers must handle their
 * absence.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class SongResponse(
    @field:c_2("result") val result: String?,
    @field:c_2("result_msg") val resultMsg: String?,
    @field:c_2("channel_code") val channelCode: String?,
    @field:c_2("items") val items: List<Song>?,
)

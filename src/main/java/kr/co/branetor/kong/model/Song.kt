/*
 * Holds one song entry with title, artist, album image, timestamp and track link as non-null
 * strings, and its duration as an Int.
 */
package kr.co.branetor.kong.model

import B3.c_2

data class Song(
    @field:c_2("song_title") val songTitle: String,
    @field:c_2("artist") val artist: String,
    @field:c_2("album_image") val albumImage: String,
    @field:c_2("duration") val duration: Int,
    @field:c_2("timestamp") val timestamp: String,
    @field:c_2("track_melon_url") val url: String,
)

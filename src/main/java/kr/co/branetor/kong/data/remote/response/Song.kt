/*
 * Describes one song entry from a response, mapped by Gson from keys such as song_title, with url
 * taken from track_melon_url.
 */
package kr.co.branetor.kong.data.remote.response

import com.google.gson.annotations.SerializedName

data class Song(
    @SerializedName("song_title")
    val songTitle: String,
    @SerializedName("artist")
    val artist: String,
    @SerializedName("album_image")
    val albumImage: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("track_melon_url")
    val url: String
)

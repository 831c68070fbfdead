/*
 * Gson maps the dj, pd and writer JSON keys into nullable fields, and each getter returns an empty
 * string instead of null.
 */
package kr.co.branetor.kong.model

import com.google.gson.annotations.SerializedName

data class KeyWord(
    @SerializedName("dj")
    val dj: String?,
    @SerializedName("pd")
    val pd: String?,
    @SerializedName("writer")
    val writer: String?,
) {
    fun getDJ(): String {
        return dj.orEmpty()
    }
    fun getPD(): String {
        return pd.orEmpty()
    }
    fun getWriterOrEmpty(): String {
        return writer.orEmpty()
    }
}

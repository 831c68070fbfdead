/*
 * Pairs a nullable action string with a nullable list of AodItem entries.
 */
package kr.co.branetor.kong.data.remote.response

data class AodListInfo(
    var action: String? = null,
    var data: List<AodItem>? = null
)

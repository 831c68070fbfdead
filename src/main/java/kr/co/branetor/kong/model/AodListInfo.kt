/*
 * Holds an action string and a nullable list of AodItem entries.
 */
package kr.co.branetor.kong.model

data class AodListInfo(var action: String? = null, var data: List<AodItem>? = null)

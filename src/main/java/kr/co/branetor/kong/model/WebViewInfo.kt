/*
 * Groups a code, name, URL and list of parameter strings, all required.
 */
package kr.co.branetor.kong.model

import json.JsonKey

data class WebViewInfo(
    @JsonKey("code") val code: String,
    @JsonKey("name") val name: String,
    @JsonKey("url") val url: String,
    @JsonKey("param") val param: List<String>
)

/*
 * Maps a channel code string to its logo drawable.
 */
package app.logging

import kr.co.branetor.kong.R

/**
 * 채널 코드 → 채널 로고 drawable. 알 수 없는 코드는 icon_kbs1.
 */
object IconMapper {
    fun getIconResource(channelCode: String): Int {
        // Codes must match exactly, including case. Any other code, even an empty one, gets the
        // same icon as "21".
        return when (channelCode) {
            "wink11" -> R.drawable.icon_wink11
            "21" -> R.drawable.icon_kbs1
            "22" -> R.drawable.icon_kbs2
            "I92" -> R.drawable.icon_kconnect
            "23" -> R.drawable.icon_kbs3
            "24" -> R.drawable.icon_kbs4
            "25" -> R.drawable.icon_kbsworld
            "26" -> R.drawable.icon_kbskorean
            else -> R.drawable.icon_kbs1
        }
    }
}

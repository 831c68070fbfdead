package app.logging

/**
 * Play-list repeat mode, stored by ordinal as pref_aod_play_type.
 */
enum class RepeatMode {
    NORMAL, REPEAT_ONCE, REPEAT_ALL;

    companion object {
        @JvmStatic
        fun all(): List<RepeatMode> = entries
    }
}

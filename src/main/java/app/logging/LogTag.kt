package app.logging

/**
 * Category of a log line; the name is written in front of the message.
 */
enum class LogTag {
    AD, AD_GOOGLE, AD_TNK, ALARM, API, API_STATS, BROADCAST, CHAT, DB, INTRO, LIFE_CYCLE,
    PERMISSION, PLAYER, PLAYER_ACTION, PLAYER_AD_IMA, SCHEDULE, SLEEP, SONG, USER, WEB
}

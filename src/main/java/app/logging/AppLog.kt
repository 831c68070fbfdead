/*
 * Writes each line first to Logcat and then to every target set through setLoggers. Until
 * setLoggers runs, only Logcat receives output. All the short and long method names feed one write
 * path, differing only in the level they pass.
 */
package app.logging

import android.util.Log

/**
 * App-wide logger: every line goes to Logcat and then to the targets set at start-up.
 */
object AppLog {
    /**
     * priority is the android.util.Log constant that Log.println expects.
     */
    enum class LogLevel(val priority: Int) {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT)
    }

    private var loggers: List<LogTarget> = emptyList()

    fun setLoggers(targets: List<LogTarget>) {
        // Replaces the whole target list rather than adding to it.
        loggers = targets
    }

    private fun write(level: LogLevel, tag: LogTag, msg: String, t: Throwable?) {
        // Logcat gets the stack trace appended to the text, while targets receive the message and
        // throwable separately.
        Log.println(level.priority, tag.name, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))
        loggers.forEach {
            try {
                it.log(level, tag, msg, t)
            } catch (e: Exception) {
                Log.e(tag.name, "log target failed", e)
            }
        }
    }

    @JvmOverloads fun log(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.DEBUG, tag, msg, t)
    @JvmOverloads fun d(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.DEBUG, tag, msg, t)
    @JvmOverloads fun debug(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.DEBUG, tag, msg, t)
    @JvmOverloads fun i(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.INFO, tag, msg, t)
    @JvmOverloads fun info(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.INFO, tag, msg, t)
    @JvmOverloads fun w(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.WARN, tag, msg, t)
    @JvmOverloads fun warn(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.WARN, tag, msg, t)
    @JvmOverloads fun e(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.ERROR, tag, msg, t)
    @JvmOverloads fun error(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.ERROR, tag, msg, t)
    @JvmOverloads fun logError(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.ERROR, tag, msg, t)
    @JvmOverloads fun logException(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.ERROR, tag, msg, t)
    /**
     * Unlike the others, the throwable has no default here, so every caller passes it, possibly
     * null.
     */
    fun exception(tag: LogTag, msg: String, t: Throwable?) = write(LogLevel.ERROR, tag, msg, t)
    @JvmOverloads fun wtf(tag: LogTag, msg: String, t: Throwable? = null) = write(LogLevel.ASSERT, tag, msg, t)
}

package app.logging

import java.io.IOException

/**
 * Where AppLog hands each log line on (ConsoleLogger, FileLogger).
 */
interface LogTarget {
    @Throws(IOException::class)
    fun log(level: AppLog.LogLevel, logTag: LogTag, msg: String, t: Throwable?)
}

package app.logging

/**
 * Writes an uncaught exception to the log, then hands it to the handler that was there before.
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        AppLog.wtf(LogTag.LIFE_CYCLE, "처리되지 않은 예외. thread = ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}

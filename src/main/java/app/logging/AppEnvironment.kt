package app.logging

/**
 * Build flavour of this build: a release build, so debug-only paths (file log, server picker,
 * WebView debugging) stay off.
 */
object AppEnvironment {
    private const val DEBUG = false

    fun isDebug(): Boolean = DEBUG

    fun isDebugMode(): Boolean = DEBUG
}

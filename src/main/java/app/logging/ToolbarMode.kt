package app.logging

/**
 * Toolbar a web page is shown with (key_web_toolbar_type).
 */
enum class ToolbarMode {
    Default, Setting, Melon
}

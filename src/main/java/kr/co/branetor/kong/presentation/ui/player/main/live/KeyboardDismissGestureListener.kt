/*
 * On any single tap, this clears a selected chat tab, hides the keyboard if the input is taking
 * text, and leaves chat mode. Returning true marks the tap consumed.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.view.GestureDetector
import android.view.MotionEvent
import app.util.hideKeyboard
import app.util.isAcceptingText2

internal class KeyboardDismissGestureListener(
    private val fragment: LiveFragment,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (fragment.chatViewModel.hasSelectedTab) {
            fragment.chatViewModel.clearTab()
        }

        val input = fragment.binding?.searchInput
        if (input != null && input.isAcceptingText2) {
            input.hideKeyboard()
        }
        fragment.setChatMode(false)
        return true
    }
}

/*
 * An EditText that tells a registered callback when Back is pressed, before the soft keyboard
 * handles it, and still passes the key on.
 */
package kr.co.branetor.kong.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public final class BackPressEditText extends EditText {

    /**
     * Null until set; with no listener, Back is only passed on.
     */
    private OnBackPressListener listener;

    public interface OnBackPressListener {
        void onBackPress();
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs before the soft keyboard handles the key; the listener fires once, on key up.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Reads the field once, so the null check and the call use the same listener.
            OnBackPressListener onBackPressListener = this.listener;
            if (onBackPressListener != null) {
                onBackPressListener.onBackPress();
            }
        }
        // The event is passed on even after the listener runs, so the soft keyboard still reacts
        // to Back.
        return super.onKeyPreIme(keyCode, event);
    }

    public final void setOnBackPressListener(OnBackPressListener listener_) {
        this.listener = listener_;
    }
}

/*
 * Makes the view clickable if it is not, then feeds every touch to a GestureDetector whose
 * SingleTapListener reads clickHandler back from this object.
 */
package com.tnkfactory.ad.pub;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** touch event를 GestureDetector로 전달하는 리스너 */
public final class TapTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;
    public final AdClickHandler clickHandler;

    public TapTouchListener(AdClickHandler clickHandler, View view) {
        this.clickHandler = clickHandler;
        if (!view.isClickable()) {
            view.setClickable(true);
        }
        detector = new GestureDetector(view.getContext(), new SingleTapListener(this, view));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so the event counts as handled only when the detector
        // consumes it.
        return detector.onTouchEvent(event);
    }
}

/*
 * Wraps an AdCore as a banner view: both constructors pass a placement id (from the XML
 * placement_id attribute or a constructor argument) to AdCoreFactory, and each AdItem method here
 * delegates to that core, returning null or false, or doing nothing, when it is absent. Changes in
 * visibility and window focus pause or resume the core, and detaching notifies it. A resume
 * happens only while the view is visible and after load() has set loadRequested. The core also
 * supplies the final measured size.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.tnkfactory.ad.pub.AdCore;
import com.tnkfactory.ad.pub.AdCoreFactory;
import com.tnkfactory.ad.pub.AdResources;

/** 배너 광고 뷰 */
public final class BannerAdView extends RelativeLayout implements AdItem {
    /**
     * Set only by load(); it gates every resume, so a banner that was never loaded stays paused
     * when it becomes visible or regains focus.
     */
    public boolean loadRequested;
    public final AdCore impl;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    // XML로 레이아웃을 구성할 경우
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String placementId;
        TypedArray a = context
            .getTheme()
            .obtainStyledAttributes(attrs, AdResources.styleable.AdView, 0, 0);
        // Placement Id 세팅
        placementId = a.getString(AdResources.styleable.AdView_placement_id);
        // The TypedArray is recycled once the id has been read, because it must not be used after
        // recycling.
        a.recycle();
        impl = AdCoreFactory.of(this).create(placementId);
        registerFocusListener();
    }

    // 코드로 설정할 경우 생성자
    public BannerAdView(Context context, String placementId) {
        super(context);
        impl = AdCoreFactory.of(this).create(placementId);
    }

    /**
     * Registers a window-focus lambda that routes to handleWindowFocus, and keeps the instance in
     * focusListener so onDetachedFromWindow can remove that same listener.
     */
    public final void registerFocusListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        focusListener = hasFocus -> handleWindowFocus(this, hasFocus);
        vto.addOnWindowFocusChangeListener(focusListener);
    }

    public final void attach(ViewGroup parent, NativeViewBinder viewBinder) {
        impl.attach(parent, viewBinder);
    }

    @Override
    public String getPlacementId() {
        return impl != null ? impl.placementId : null;
    }

    @Override
    public String getTransactionId() {
        return impl != null ? impl.getTransactionId() : null;
    }

    @Override
    public void setListener(AdListener adListener) {
        if (impl != null) {
            impl.listener = adListener;
        }
    }

    @Override
    public void load() {
        if (impl != null) {
            loadRequested = true;
            impl.load(getContext(), true);
        }
    }

    @Override
    public void show() {}

    @Override
    public void show(Context context) {}

    @Override
    public void close() {}

    @Override
    public Object getValue(String key) {
        return impl != null ? impl.values.get(key) : null;
    }

    @Override
    public void setValue(String key, Object value) {
        if (impl != null) {
            impl.values.put(key, value);
        }
    }

    @Override
    public boolean isInvalidated() {
        return impl == null || impl.isInvalidated();
    }

    @Override
    public boolean isEmpty() {
        // An adType of 0 counts as empty, as does a missing core.
        return impl == null || impl.adType == 0;
    }

    @Override
    public boolean isLoaded() {
        return impl != null && impl.isLoaded();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (impl != null) {
            // The core is told about the detach first, and then the listener added in
            // registerFocusListener is taken off the current tree observer.
            impl.onDetached();
            if (focusListener != null) {
                ViewTreeObserver vto = getViewTreeObserver();
                vto.removeOnWindowFocusChangeListener(focusListener);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (impl != null) {
            // Losing focus always pauses the core; regaining focus resumes it only when the view
            // is VISIBLE and load() was called, the same rule setVisibility applies.
            if (!hasWindowFocus) {
                impl.pause();
            } else {
                if (getVisibility() == View.VISIBLE && loadRequested) {
                    impl.resume();
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first for the children, then the pair returned by the core replaces
        // the measured size, index 0 width and index 1 height; for example {320, 50} makes the
        // view 320x50 whatever super computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (impl != null) {
            int[] size = impl.measure(widthMeasureSpec, heightMeasureSpec);
            int actualWidth = size[0];
            int actualHeight = size[1];
            setMeasuredDimension(actualWidth, actualHeight);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, pauses the core, while VISIBLE
        // resumes it only after load().
        if (visibility == View.VISIBLE) {
            if (impl != null && loadRequested) {
                impl.resume();
            }
        } else {
            if (impl != null) {
                impl.pause();
            }
        }
    }

    /**
     * Static form of the focus rule used by the lambda in registerFocusListener; it reads the
     * view's fields when focus changes, so it uses the visibility and loadRequested values of that
     * moment.
     */
    public static void handleWindowFocus(BannerAdView adView, boolean hasWindowFocus) {
        if (adView.impl != null) {
            if (!hasWindowFocus) {
                adView.impl.pause();
            } else {
                if (adView.getVisibility() == View.VISIBLE && adView.loadRequested) {
                    adView.impl.resume();
                }
            }
        }
    }
}

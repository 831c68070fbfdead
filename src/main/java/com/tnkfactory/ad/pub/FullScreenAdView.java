/*
 * Full-screen ad layout built on BaseAdLayout. showIn places it in an AdContainer, starts it and
 * may schedule an auto-close task, and dismiss later tears it down. The back key closes it through
 * a down/up pair, and window insets become padding. dismiss either asks for confirmation in an
 * AlertDialog, or stops animations, cancels the timer, closes the container or hands off to
 * HideViewsTask, and then sends impression and click URLs. closeTimer, backPressed and animating
 * are shared between these paths.
 */
package com.tnkfactory.ad.pub;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.tnkfactory.ad.AdListener;

import java.util.List;
import java.util.Set;

public final class FullScreenAdView extends BaseAdLayout {

    /**
     * Pending auto-close task posted in showIn; dismiss removes it from the handler and sets the
     * field to null.
     */
    public CloseTimerTask closeTimer = null;
    /**
     * Set on back-key down and cleared on the matching up, so an up with no earlier down on this
     * view is ignored.
     */
    public boolean backPressed = false;
    public static final int NO_INDEX = 0;
    /**
     * Layer index that dismiss receives when the back key closes the ad; a negative value turns
     * off back-key closing, though the key events are still consumed.
     */
    public final int backCloseIndex;

    public FullScreenAdView(Context context, int i, int j, AdConfig config) {
        super(context, i, j, config, true);
        backCloseIndex = config.backKeyIndex;
    }

    @Override
    public final void attachLayoutListener() {
        addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    /**
     * Copies the root window's system window insets into padding on all four sides, and does
     * nothing when the view is null or has no insets yet.
     */
    public static void applyWindowInsets(View contentView) {
        if (contentView != null) {
            WindowInsets insets = contentView.getRootWindowInsets();
            if (insets != null) {
                int insetsTop = insets.getSystemWindowInsetTop();
                int insetsBottom = insets.getSystemWindowInsetBottom();
                contentView.setPadding(
                    insets.getSystemWindowInsetLeft(),
                    insetsTop,
                    insets.getSystemWindowInsetRight(),
                    insetsBottom
                );
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onAttachedToWindow()가 호출되는 시점에 getRootWindowInsets()가 null일 경우가 있음
        if (getRootWindowInsets() != null) {
            applyWindowInsets(this);
        } else {
            addOnAttachStateChangeListener(
                new AttachStateListener()
            );
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressed = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && backPressed) {
                backPressed = false;
                if (backCloseIndex >= 0) {
                    // Called with callback true, so the close can reach HideViewsTask or
                    // closeListener.
                    dismiss(backCloseIndex, true);
                }
                return true;
            }
        }
        return false;
    }

    public final void showIn(AdContainer container) {
        // A fixed-size container gets a centered FrameLayout between it and this view, sized by
        // getViewSizeSdk35 (index 0 width, index 1 height); otherwise this view is added to the
        // container directly.
        if (container.fixedSize) {
            int[] adSize = container.getViewSizeSdk35();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adSize[0], adSize[1]);
            layoutParams.gravity = Gravity.CENTER;
            FrameLayout wrapperLayout = new FrameLayout(container.getContext());
            wrapperLayout.setLayoutParams(layoutParams);
            container.addView(wrapperLayout);
            wrapperLayout.addView(this);
        } else {
            container.addView(this);
        }
        start();

        long closeSeconds = config.autoCloseSeconds;
        // Seconds become milliseconds for postDelayed, so 5 gives a 5000 ms delay; zero or a
        // negative value schedules nothing.
        if (closeSeconds > 0) {
            closeTimer = new CloseTimerTask(this);
            handler.postDelayed(closeTimer, closeSeconds * 1000);
        }
    }

    // index : adLayer 객채 index
    // callback : 콜백 호출 여부( true : 호출)
    @Override
    public final void dismiss(final int index, boolean callback) {
        // 다이얼로그 버튼 액션 추가
        if (confirmOnClose) {
            View v = viewRegistry.findView(LookupKeys.get("c77c179fed549e"));

            // With confirmation on and a DialogView registered, playback is paused and an
            // AlertDialog takes over; the negative button's listener gets this view, index and
            // callback, the positive one's gets the dialog, and the early return skips the rest of
            // the teardown.
            if (v instanceof DialogView) {
                DialogView dialog = (DialogView) v;

                if (dialog != null) {
                    dialog.playing = false;
                    dialog.pause();

                    AlertDialog.Builder ad = new AlertDialog.Builder(getContext());

                    ad.setTitle(Html.fromHtml(DialogStrings.getInstance().title));
                    ad.setMessage(DialogStrings.getInstance().message);

                    ad.setNegativeButton(
                            Html.fromHtml(DialogStrings.getInstance().negativeLabel), new NegativeClickListener(this, index, callback));
                    ad.setPositiveButton(Html.fromHtml(DialogStrings.getInstance().positiveLabel), new PositiveClickListener(dialog));

                    // Not cancelable, so the back key or a tap outside cannot dismiss it without
                    // one of the two buttons being pressed.
                    ad.setCancelable(false);

                    ad.create().show();

                    return;
                }
            }
        }

        // 모든 애니메이션 중지
        for (String key : (Set<String>) viewRegistry.viewNames.keySet()) {
            View view = viewRegistry.findView(key);
            if (view != null) {
                String name = (String) viewRegistry.viewNames.get(key);
                view.clearAnimation();
            }
        }

        // default 애니메이션 상태 설정
        animating = false;

        // timer 초기화
        if (closeTimer != null) {
            handler.removeCallbacks(closeTimer);
            closeTimer = null;
        }

        View parent = findContainer(getParent());

        // 현재 보여지고 있는 경우만 처리 ( 중복 케이스 처리 )
        if (parent != null) {
            parent.setBackgroundColor(Color.TRANSPARENT);

            // close 버튼 바인딩 상태에서만 callback 호출 가능
            if (callback && closeButton != null && index != AdListener.CLOSE_EXIT) {
                // AnimatableView 타입 / 서브클래스 views 숨기기
                List<View> views = ViewFinder.findAll(this, AnimatableView.class);
                for (View v : views) {
                    v.setVisibility(GONE);
                }

                // AnimatableView children are hidden at once, and the rest of the close, carrying
                // the index, is posted to run later on the view's queue.
                post(new HideViewsTask(this, index));
            } else {
                // Reached when callback is false, no close button is bound, or the index is
                // CLOSE_EXIT; the container closes at once and closeListener receives the index.
                AdContainer container = findContainer(getParent());
                if (container != null) {
                    container.close();
                }

                // 종료 callback
                if (closeListener != null) {
                    closeListener.onClose(index);
                }
            }

            // impression , click impression 처리
            AdConfig config = this.config;
            // The impression and click URL lists are each sent only when they are non-empty, and
            // only when a container was found above.
            if (config != null) {
                if (config.metadata != null && !config.metadata.impressionUrls.isEmpty()) {
                    ImpressionTracker.getInstance().send(this.config.metadata.impressionUrls);
                }

                AdMetadata m = this.config.metadata;
                if (m != null && !m.clickUrls.isEmpty()) {
                    ImpressionTracker.getInstance().send(this.config.metadata.clickUrls);
                }
            }
        }
    }

    // 부모 계층에서 AdContainer 객체를 찾아 return
    public static AdContainer findContainer(ViewParent parent) {
        // The nearest match wins, and reaching a null parent ends the recursion with null.
        if (parent != null) {
            if (parent instanceof AdContainer) {
                return (AdContainer) parent;
            } else {
                return findContainer(parent.getParent());
            }
        }

        return null;
    }
}

/*
 * Maps the views of an inflated layout into typed fields and tracks one dirty flag for rebinding.
 * The public constructor has mapBindings fill a 6-slot array using the sViewsWithIds table. The
 * private constructor casts slots 1 to 5 into the superclass fields, keeps slot 0 as rootLayout,
 * tags the root and schedules a first pass. mDirtyFlags is shared by invalidateAll,
 * hasPendingBindings and executeBindings under the same lock. It starts at -1, so a pass is
 * pending before invalidateAll runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.branetor.kong.R;

/**
 * Binds activity_intro. There are no variables or expressions, so a pass only clears the flags.
 */
public class WebPageBinding2Impl extends WebPageBinding2 {

    /**
     * With no included layouts, mapBindings gets null here and only resolves the ids below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its layout tag; slots 1 to 5 by id.
        sViewsWithIds = new SparseIntArray();
        // Each number is an array slot that the private constructor casts by position, so a slot
        // changed here must be changed in that cast too.
        sViewsWithIds.put(R.id.defaultSplash, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.subtitleView, 4);
        sViewsWithIds.put(R.id.webView, 5);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public WebPageBinding2Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root in slot 0 plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WebPageBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (WebView) bindings[5]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag only serves mapBindings to locate it, so it is cleared once the view is
        // held.
        this.rootLayout.setTag(null);
        // Links this binding to the root view so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending; 0x1 is the only flag bit used.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps hasPendingBindings from reading a half-finished
            // update.
            mDirtyFlags = 0;
        }
    }
}

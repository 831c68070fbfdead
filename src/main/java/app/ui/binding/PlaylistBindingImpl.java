/*
 * Maps the fragment_setting views once and adds a spacing decoration to the item list. The
 * constructor fills a five-slot array, passes four views to PlaylistBinding, keeps the root and
 * calls invalidateAll. invalidateAll sets bit 0x1 and requests a rebind. executeBindings takes and
 * clears the bits under the lock and adds the decoration when 0x1 is present. With no variables or
 * observed fields, nothing else sets that bit.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

/**
 * Binds fragment_setting. The item list's spacing decoration is the only expression.
 */
public class PlaylistBindingImpl extends PlaylistBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 are found by these ids; slot 0, the root, and slot 1, the item list, are
        // not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playlist_container, 2);
        sViewsWithIds.put(R.id.list_image, 3);
        sViewsWithIds.put(R.id.list_text, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public PlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 through 4; the count must exceed the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemList.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial mDirtyFlags with 0x1 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so bits set by a concurrent invalidateAll are
            // either consumed here or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Arguments are constant, so the decoration is added on the first pass and again on
            // each pass after invalidateAll.
            app.util.ViewBindingsKt.addSpacingDecoration(this.itemList, 1.0f, 16.0f, androidx.databinding.ViewDataBinding.getColorFromResource(this.itemList, R.color.always_dark_transparent_12), false
            );
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

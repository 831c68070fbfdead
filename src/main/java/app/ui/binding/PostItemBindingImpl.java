/*
 * Binds a layout whose single expression gives the RecyclerView in slot 1 a spacing decoration
 * coloured from always_dark_transparent_12. The constructor maps 22 views, passes them
 * positionally into ListScreenBinding, clears two tags and calls invalidateAll. invalidateAll sets
 * dirty bit 0x1 and requests a rebind, and executeBindings adds the decoration when it finds that
 * bit. No variables or observed fields are declared, so only invalidateAll marks this binding
 * dirty.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

public class PostItemBindingImpl extends ListScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids mapped to slots 2 through 21 of the bindings array; slots 0 and 1 are not listed,
        // and slot 1 is cast to the RecyclerView below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageButton_option, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.action_panel, 5);
        sViewsWithIds.put(R.id.more, 6);
        sViewsWithIds.put(R.id.panel, 7);
        sViewsWithIds.put(R.id.kudo, 8);
        sViewsWithIds.put(R.id.bookmark, 9);
        sViewsWithIds.put(R.id.share, 10);
        sViewsWithIds.put(R.id.kudo_count, 11);
        sViewsWithIds.put(R.id.thumbnail, 12);
        sViewsWithIds.put(R.id.play, 13);
        sViewsWithIds.put(R.id.header, 14);
        sViewsWithIds.put(R.id.divider, 15);
        sViewsWithIds.put(R.id.description, 16);
        sViewsWithIds.put(R.id.tags, 17);
        sViewsWithIds.put(R.id.artist, 18);
        sViewsWithIds.put(R.id.album, 19);
        sViewsWithIds.put(R.id.date, 20);
        sViewsWithIds.put(R.id.time, 21);
    }

    public PostItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot, 21; a smaller count would leave no array slot for
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PostItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow ListScreenBinding's parameter order, which differs from slot
        // order. Each cast throws ClassCastException during construction if the view in that slot
        // has another type.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        this.dividerBottom.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with 0x1 and schedules the first bind.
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
            // Snapshot and clear under the lock. A concurrent invalidateAll either lands before
            // and is consumed here, or lands after and leaves 0x1 for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Passes null as the second and fifth arguments where the comment and playlist layouts
            // pass 16.0f and false. The colour is resolved through the RecyclerView's context.
            app.util.ViewBindingsKt.addSpacingDecoration(this.recyclerView, 1.0f, null, androidx.databinding.ViewDataBinding.getColorFromResource(this.recyclerView, R.color.always_dark_transparent_12), null
            );
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

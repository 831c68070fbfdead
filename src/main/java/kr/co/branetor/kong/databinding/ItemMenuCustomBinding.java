/*
 * Binds the custom menu row, whose whole layout is a single TextView. With an empty id map and one
 * slot, mapBindings finds only the root, through its layout tag. Nothing is bound, so the dirty
 * flag is only set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 * Callers reach the text view through getRoot, since the field holding it is private.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.branetor.kong.R;

/**
 * Binding of item_menu_custom: one text row of a custom menu. It has no variables.
 */
public class ItemMenuCustomBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/item_menu_custom_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final TextView rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemMenuCustomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the root is the only view held and the empty id map adds none.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemMenuCustomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Casting slot 0 requires the layout's top element to be a TextView.
        this.rootLayout = (TextView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // The super call registers 0 observable fields, so no change ever arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMenuCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // The component fetched above is not used; the null passed here goes on to
        // inflateInternal.
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static ItemMenuCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ItemMenuCustomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_menu_custom, parent, attachToParent, component);
    }
}

/*
 * Maps the views of item_home_small into final fields once, at construction, and then leaves them
 * for an adapter to fill by hand. The public constructor gathers the views into a six-slot array
 * through mapBindings, and the private one casts each slot into its field, tags the root and
 * requests a pass. Because nothing is bound, each later binding pass only resets the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.branetor.kong.R;

/**
 * Binding of item_home_small, the small home row (program image, channel or popup icon, bora
 * mark, title and subtitle). It has no variables; HomeAdapter sets the views.
 */
public class HomeSmallItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; these slot numbers must
     * match the indexes the private constructor casts, or a field receives the wrong view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/item_home_small_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.typeIcon, 2);
        sViewsWithIds.put(R.id.ivBora, 3);
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.subtitleView, 5);
    }

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final ImageView ivBora;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; invalidateAll narrows it to 1 and executeBindings sets it to 0,
     * and hasPendingBindings reports true for any non-zero value.
     */
    private long mDirtyFlags = -1L;

    public HomeSmallItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 given to mapBindings is the slot count: the root at index 0 plus the five ids
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeSmallItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
        this.typeIcon = (ImageView) bindings[2];
        this.ivBora = (ImageView) bindings[3];
        this.titleView = (TextView) bindings[4];
        this.subtitleView = (TextView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, which mapBindings used to find slot 0, and setRootTag then
        // stores this binding on the root view instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The flag is set under the lock before the rebind is requested, so the scheduled pass
        // sees pending work.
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
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeSmallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static HomeSmallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast succeeds only when item_home_small is registered to this class.
        return (HomeSmallItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_home_small, parent, attachToParent, component);
    }
}

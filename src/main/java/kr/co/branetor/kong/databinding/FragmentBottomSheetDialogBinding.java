/*
 * Holds one RecyclerView from fragment_bottom_sheet_dialog as a data binding with no variables or
 * expressions. The public constructor has mapBindings fill a two-slot array: the LinearLayout root
 * in slot 0 from its layout tag and the list in slot 1 by id. The private constructor then casts
 * both slots into fields. Unlike ActivityMainBinding, both inflate overloads take a parent and an
 * attach flag and pass them on to inflateInternal.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.branetor.kong.R;

/**
 * Binding of fragment_bottom_sheet_dialog: the option list of a bottom-sheet dialog. It has no variables.
 */
public class FragmentBottomSheetDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/fragment_bottom_sheet_dialog_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Non-zero from the start. invalidateAll sets it to 1, and only executeBindings brings it to
     * 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentBottomSheetDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots, the root and recyclerView; the count must grow with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentBottomSheetDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag was only needed for mapBindings to find slot 0. Clearing it lets
        // setRootTag store this binding on the root instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it here, so
        // hasPendingBindings stays true until that pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Rejects any variableId; returning false signals that the variable does not belong to this
     * layout.
     */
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
    public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The parent gives layout params, and with attachToParent true the root is also added to
        // it.
        return (FragmentBottomSheetDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog, parent, attachToParent, component);
    }
}

/*
 * Holds the views of the home screen layout for data binding. The public constructor has the
 * library walk the inflated tree once into a five-slot array: slot 0 is the root, and slots 1 to 4
 * hold the news bar, the two shortcut texts and the list, placed by sViewsWithIds. The layout
 * declares no variables, so all binding state is one dirty flag. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it. The inflate methods pass
 * fragment_home to ViewDataBinding.inflateInternal and cast what it returns.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.branetor.kong.R;

/**
 * Binding of fragment_home: the breaking-news bar, the two shortcuts and the channel/banner list.
 * It has no variables; HomeFragment sets the views.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    /**
     * With no included layouts, mapBindings fills the array only from the ids below and the root
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/fragment_home_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index the private constructor reads from the bindings
        // array; a mismatch casts the wrong view.
        sViewsWithIds.put(R.id.topNewsView, 1);
        sViewsWithIds.put(R.id.firstShortcutView, 2);
        sViewsWithIds.put(R.id.secondShortcutView, 3);
        sViewsWithIds.put(R.id.homeRecyclerView, 4);
    }

    @NonNull
    public final TextView topNewsView;
    @NonNull
    public final TextView firstShortcutView;
    @NonNull
    public final TextView secondShortcutView;
    @NonNull
    public final RecyclerView homeRecyclerView;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so a rebind is pending from the start; the constructor's
     * invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange never has
        // anything to handle.
        super(bindingComponent, root, 0);
        this.topNewsView = (TextView) bindings[1];
        this.firstShortcutView = (TextView) bindings[2];
        this.secondShortcutView = (TextView) bindings[3];
        this.homeRecyclerView = (RecyclerView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Slot 0 is already filled, so the root's layout tag is cleared; setRootTag then records
        // this binding on the root view.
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
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (FragmentHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, parent, attachToParent, component);
    }
}

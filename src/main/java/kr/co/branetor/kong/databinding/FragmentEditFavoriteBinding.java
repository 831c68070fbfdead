/*
 * Holds the views of fragment_edit_favorite as a data binding with no variables or expressions:
 * the root, a back button, a check box, three TextViews and a RecyclerView. mapBindings fills a
 * seven-slot array, slot 0 with the ConstraintLayout root via its layout tag and slots 1 to 6 via
 * the ids in sViewsWithIds. The private constructor casts each slot into its field. The dirty-flag
 * methods only track whether the empty binding pass has run.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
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
 * Binding of fragment_edit_favorite: back button, select-all check box and label, selected count,
 * delete button and the favourites list. It has no variables.
 */
public class FragmentEditFavoriteBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/fragment_edit_favorite_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here are the indexes the private constructor reads, from btnBack in
        // slot 1 to editFavoriteList in slot 6. Reordering one side without the other would cast
        // the wrong view or throw ClassCastException.
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.cbCheckall, 2);
        sViewsWithIds.put(R.id.checkAll, 3);
        sViewsWithIds.put(R.id.itemsCount, 4);
        sViewsWithIds.put(R.id.deleteBtn, 5);
        sViewsWithIds.put(R.id.editFavoriteList, 6);
    }

    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final CheckBox cbCheckall;
    @NonNull
    public final TextView checkAll;
    @NonNull
    public final TextView itemsCount;
    /**
     * Typed as TextView, not a Button.
     */
    @NonNull
    public final TextView deleteBtn;
    @NonNull
    public final RecyclerView editFavoriteList;
    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentEditFavoriteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentEditFavoriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.btnBack = (ImageButton) bindings[1];
        this.cbCheckall = (CheckBox) bindings[2];
        this.checkAll = (TextView) bindings[3];
        this.itemsCount = (TextView) bindings[4];
        this.deleteBtn = (TextView) bindings[5];
        this.editFavoriteList = (RecyclerView) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag served only to place it in slot 0. Clearing it frees the tag for
        // setRootTag, which links this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only bit used and marks that a pass is owed; executeBindings resets it to
            // 0.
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
    public static FragmentEditFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentEditFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The parent gives layout params, and attachToParent decides whether the root is added to
        // it; a null component is accepted.
        return (FragmentEditFavoriteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_favorite, parent, attachToParent, component);
    }
}

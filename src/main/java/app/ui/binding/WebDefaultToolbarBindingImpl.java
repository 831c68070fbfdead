/*
 * Binds a toolbar whose container visibility follows the visible variable and whose title text
 * follows the view model's title LiveData. Each setter stores a value, sets a dirty bit, notifies
 * its property id and requests a rebind; LiveData changes arrive through onFieldChange and set bit
 * 0x1. executeBindings snapshots the bits. It re-reads and re-registers the title LiveData only
 * when the view model, the LiveData or a full invalidation is dirty, and updates visibility only
 * when visible or a full invalidation is dirty.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

public class WebDefaultToolbarBindingImpl extends WebDefaultToolbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageButton_close, 2);
    }
    // views
    @NonNull
    private final android.widget.TextView titleText;

    public WebDefaultToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WebDefaultToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, which holds the registered title LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit. It is in both the title mask 0xb and the
                // visibility mask 0xc, so one pass refreshes everything.
                mDirtyFlags = 0x8L;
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
    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (3 == variableId) {
            // safeUnbox turns a null Boolean into false.
            setVisible(safeUnbox((Boolean) variable));
        } else if (5 == variableId) {
            setViewModel((app.viewmodel.TitleViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleLiveData((androidx.lifecycle.LiveData) variable, variableId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleLiveData(androidx.lifecycle.LiveData ViewModelTitleLiveData, int fieldId) {
        // Any fieldId other than 0 is ignored and returns false, so no rebind is requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.viewmodel.TitleViewModel viewModel = this.viewModel;
        boolean visible = this.visible;
        // 0xb = 0x1 | 0x2 | 0x8. Example: setVisible(true) alone sets 0x4, and 0x4 & 0xb is 0, so
        // the title is neither re-read nor re-set.
        long titleDirtyFlags = dirtyFlags & 0xbL;
        java.lang.String viewModelTitle = null;

        if (titleDirtyFlags != 0) {
            androidx.lifecycle.LiveData viewModelTitleLiveData;
            // A null view model yields a null LiveData, which unregisters slot 0 and leaves the
            // title null.
            if (viewModel != null) {
                viewModelTitleLiveData = viewModel.getTitleLiveData();
            } else {
                viewModelTitleLiveData = null;
            }
            // Registering keeps slot 0 observing the current LiveData, so a later value calls
            // onFieldChange(0, ...). The LiveData is only observed once a lifecycle owner is set.
            updateLiveDataRegistration(0, viewModelTitleLiveData);
            if (viewModelTitleLiveData != null) {
                viewModelTitle = (java.lang.String) viewModelTitleLiveData.getValue();
            }
        }

        // 0xc = 0x4 | 0x8: visibility is re-applied on setVisible or a full invalidation, but not
        // on title changes.
        if (((dirtyFlags & 0xcL) != 0)) {
            app.util.ViewBindingsKt.bindVisibility(this.container, visible);
        }
        if (titleDirtyFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): visible
        flag 3 (0x8L): null
    flag mapping end*/
}

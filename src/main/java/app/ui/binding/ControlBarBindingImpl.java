/*
 * Connects a toolbar layout to two inputs, a visibility flag and a title view model, and copies
 * their values into the views. Each setter records its input as one bit in mDirtyFlags and
 * requests a rebind. executeBindings later reads and clears those bits under the lock, then
 * updates only the views whose inputs changed. The title LiveData is registered in observer slot
 * 0, so later title changes come back through onFieldChange as bit 0x1. Bit 0x8 means "refresh
 * everything" and is set by invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.TitleViewModel;
import app.util.ViewBindingsKt;

public class ControlBarBindingImpl extends WebSettingToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Sends the view with this id to slot 2 of the bindings array. Slot 0 is the root, and
        // slot 1 is the text view, which mapBindings finds by its binding tag because it is not
        // listed here.
        sViewsWithIds.put(2131296553, 2);
    }
    
    @NonNull
    private final TextView textView;

    public ControlBarBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // mapBindings walks the view tree once and fills an array of 3 slots, which the private
        // constructor unpacks by index.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }
    private ControlBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks: only the title LiveData,
        // registered as slot 0 in executeBindings.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // At this point the field initializer has already set every bit. invalidateAll narrows
        // that to 0x8 and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is part of both masks in executeBindings (0xb and 0xc), so a full invalidation
            // reapplies both the title and the visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (3 == variableId) {
            // A null Boolean unboxes to false, so passing null hides the bar instead of throwing.
            setVisible(safeUnbox((Boolean) variable));
        } else if (5 == variableId) {
            setViewModel((TitleViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldID, Object object, int fieldID) {
        switch (localFieldID) {
        case 0 :
            // Slot 0 is the only registered observable, the title LiveData, so any other slot is
            // ignored.
            return onLiveDataChanged((LiveData) object, fieldID);
        }
        return false;
    }
    private boolean onLiveDataChanged(LiveData viewModelTitle, int fieldID) {
        switch (fieldID) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is inside mask 0xb, so a title change refreshes only the text.
                        // Returning true lets the base class schedule that rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisible(final boolean visible) {
        this.visible = visible;
        synchronized(this) {
            // 0x4 falls only in mask 0xc, so changing visibility alone never re-reads the title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable final TitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 falls in mask 0xb, so a new view model re-registers the title LiveData and
            // resets the text from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final TitleViewModel viewModel = this.viewModel;
        final boolean visible = this.visible;
        java.lang.String viewModelTitleGetValue = null;

        // 0xb = 0x8|0x2|0x1. For example, after only setVisible the flags are 0x4, and 0x4 & 0xb =
        // 0, so the title block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData viewModelTitle = null;
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitleLiveData();
            }
            // Registering null, which happens when there is no view model or no title, drops the
            // previous observer, so an old view model stops driving this view.
            updateLiveDataRegistration(0, viewModelTitle);

            if (viewModelTitle != null) {
                // read viewModel.title.getValue()
                viewModelTitleGetValue = (java.lang.String) viewModelTitle.getValue();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc = 0x8|0x4. For example, flags 0x4 give 0x4 & 0xc = 4, so visibility is applied.
            ViewBindingsKt.bindVisibility(this.container, visible);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The text receives null when no view model or title is available.
            TextViewBindingAdapter.setText(this.textView, viewModelTitleGetValue);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

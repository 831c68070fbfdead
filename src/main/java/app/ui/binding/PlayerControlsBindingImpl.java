/*
 * Concrete binding for the player screen. It binds one expression: the title text shows the view
 * model's inputText state flow. setViewModel sets bit 0x2 and requests a rebind. executeBindings
 * registers the flow in observer slot 0 and copies its current value into the title. Later
 * emissions come back through onFieldChange as bit 0x1. Bit 0x4, set by invalidateAll, forces a
 * full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.chat.ChatViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;

public class PlayerControlsBindingImpl extends PlayerControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296984, 2);
        sViewsWithIds.put(2131296652, 3);
        sViewsWithIds.put(2131297091, 4);
        sViewsWithIds.put(2131296562, 5);
        sViewsWithIds.put(2131296577, 6);
        sViewsWithIds.put(2131296564, 7);
        sViewsWithIds.put(2131296867, 8);
        sViewsWithIds.put(2131296651, 9);
        sViewsWithIds.put(2131296664, 10);
        sViewsWithIds.put(2131296566, 11);
        sViewsWithIds.put(2131296897, 12);
        sViewsWithIds.put(2131296574, 13);
        // These 13 id-carrying views fill slots 2 to 14. Slot 1, the title text, is not listed, so
        // mapBindings finds it by its binding tag.
        sViewsWithIds.put(2131296561, 14);
    }
    // views
    @NonNull
    private final RelativeLayout containerLayout;

    public PlayerControlsBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 15 slots: the root at 0, the tagged title at 1, and the 13 id-mapped views at 2 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PlayerControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, the inputText flow. The arguments after it must
        // follow the base constructor's parameter order, not the slot order.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[14]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[11]
            , (ImageButton) bindings[13]
            , (ImageButton) bindings[6]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[10]
            , (ProgressBar) bindings[8]
            , (RecyclerView) bindings[12]
            , (SurfaceView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
            this.containerLayout = (RelativeLayout) bindings[0];
            this.containerLayout.setTag(null);
            // The title's tag is cleared because it was tagged only so that mapBindings could find
            // it.
            this.titleView.setTag(null);
            setRootTag(root);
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
            // 0x4 falls inside mask 0x7, so a full invalidation re-reads the flow and resets the
            // title.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (1 == variableId) {
            setViewModel((ChatViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldID, Object object, int fieldID) {
        switch (localFieldID) {
        case 0 :
            // Slot 0 is the only registered observable, the inputText flow.
            return onTextChanged((MutableStateFlow) object, fieldID);
        }
        return false;
    }
    private boolean onTextChanged(MutableStateFlow viewModelInputText, int fieldID) {
        switch (fieldID) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is inside 0x7, so a new flow value refreshes the title.
                        // Returning true lets the base class schedule the rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable final ChatViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x2 is inside 0x7, so a new view model re-registers the flow and resets the title
            // from its current value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a value emitted during this pass
            // triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        final ChatViewModel viewModel = mViewModel;
        java.lang.String viewModelInputTextGetValue = null;

        // 0x7 = 0x4|0x2|0x1, which covers every bit this binding sets, so any pending change runs
        // this block.
        if ((dirtyFlags & 0x7L) != 0) {
            MutableStateFlow viewModelInputText = null;
            if (viewModel != null) {
                // read viewModel.inputText
                viewModelInputText = viewModel.getInputText();
            }
            // Registering null when there is no view model drops the previous flow's observer, so
            // an old model stops updating the title.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelInputText);

            if (viewModelInputText != null) {
                // read viewModel.inputText.getValue()
                viewModelInputTextGetValue = (java.lang.String) viewModelInputText.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The title receives null when no view model is set.
            TextViewBindingAdapter.setText(this.titleView, viewModelInputTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

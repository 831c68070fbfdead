/*
 * Binds a ChatViewModel to a chat or search input bar. setViewModel stores the model and sets bit
 * 0x10. executeBindings then registers four StateFlows from the model as local fields 0 to 3:
 * input text, selected tab, sending state and selected emoticon. Each emission sets that flow's
 * own bit through onFieldChange, and bit 0x20 marks a full invalidation. A group of views is
 * rewritten only when its flow's bit, the model bit or the full bit is set, and text typed into
 * etChat flows back into the model's input text through searchTextWatcher.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;
import app.deeplink.Emoticon;
import app.util.ViewBindingsKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchBarBinding2 extends SearchFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These five views have ids but no binding tags, so mapBindings places them in slots 10 to
        // 14 by id.
        sViewsWithIds.put(2131296629, 10);
        sViewsWithIds.put(2131296658, 11);
        sViewsWithIds.put(2131296647, 12);
        sViewsWithIds.put(2131297123, 13);
        sViewsWithIds.put(2131296898, 14);
    }

    // writes the edited search text back into the view model's query
    private InverseBindingListener searchTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(SearchBarBinding2.this.etChat);
            ChatViewModel viewModel = SearchBarBinding2.this.viewModel;
            // If the model or its input-text flow is null the edit is dropped, and the typed text
            // exists only in the view.
            if (viewModel != null) {
                MutableStateFlow query = viewModel.getInputText();
                if (query != null) {
                    query.setValue(text);
                }
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;

    public SearchBarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Flag bits: 0x1 input text, 0x2 selected tab, 0x4 sending, 0x8 emoticon, 0x10 view model and
     * 0x20 full invalidation; the initial -1 sets all of them. Each handler counts only variable
     * id 0 as a change and returns false for any other id.
     */
    private boolean onChangeQuery(MutableStateFlow query, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(StateFlow loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(StateFlow status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(StateFlow count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel viewModel) {
        // The model itself is not observed. Replacing it sets 0x10, which every flow mask
        // includes, so all four flows are read and registered again.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // 5 is the variable id that setVariable routes here.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step keeps bits set by a concurrent emission
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ChatViewModel viewModel = this.viewModel;
        String viewModelQueryGetValue;
        boolean viewModelCountNotNull;
        boolean countIsTwo;
        boolean countIsZero;
        boolean viewModelStatusNotNull;
        int statusDrawableResId;
        boolean statusTextEnabled;
        boolean countIsOne;
        // 0x3f covers every bit. The else branch only supplies defaults, and no guarded setter
        // below reads them.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 combines the input-text bit with the model and full bits. The same pattern
            // gives 0x32, 0x34 and 0x38 for the other three flows.
            if ((dirtyFlags & 0x31L) != 0) {
                MutableStateFlow viewModelQuery;
                if (viewModel != null) {
                    viewModelQuery = viewModel.getInputText();
                } else {
                    viewModelQuery = null;
                }
                // Registers this flow as local field 0, replacing whatever flow held that slot
                // before, so its emissions reach onFieldChange with id 0 and then onChangeQuery.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelQuery);
                if (viewModelQuery != null) {
                    viewModelQueryGetValue = (String) viewModelQuery.getValue();
                } else {
                    viewModelQueryGetValue = null;
                }
            } else {
                viewModelQueryGetValue = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                StateFlow viewModelCount;
                if (viewModel != null) {
                    viewModelCount = viewModel.getSelectedTabFlow();
                } else {
                    viewModelCount = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelCount);
                Integer viewModelCountGetValue;
                if (viewModelCount != null) {
                    viewModelCountGetValue = (Integer) viewModelCount.getValue();
                } else {
                    viewModelCountGetValue = null;
                }
                if (viewModelCountGetValue != null) {
                    viewModelCountNotNull = true;
                } else {
                    viewModelCountNotNull = false;
                }
                // safeUnbox turns a null value into 0, so a missing tab value compares like tab 0.
                int count = ViewDataBinding.safeUnbox(viewModelCountGetValue);
                countIsTwo = count == 2;
                if (count == 1) {
                    countIsOne = true;
                } else {
                    countIsOne = false;
                }
                // Worked cases: value 1 makes only clearButton's flag true, 2 only backButton's,
                // and 0 or null only micButton's. sendButton and filterLayout get true whenever a
                // value exists, so null gives them false while micButton's flag is true.
                countIsZero = count == 0;
            } else {
                countIsZero = false;
                viewModelCountNotNull = false;
                countIsTwo = false;
                countIsOne = false;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                StateFlow viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getSending();
                } else {
                    viewModelLoading = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelLoading);
                // The inner safeUnbox treats a null flow or value as false, so statusText is
                // enabled unless the sending flow holds true.
                statusTextEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelLoading != null ? (Boolean) viewModelLoading.getValue() : null));
            } else {
                statusTextEnabled = false;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                StateFlow viewModelStatus;
                if (viewModel != null) {
                    viewModelStatus = viewModel.getSelectedEmoticonFlow();
                } else {
                    viewModelStatus = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelStatus);
                Emoticon viewModelStatusGetValue;
                if (viewModelStatus != null) {
                    viewModelStatusGetValue = (Emoticon) viewModelStatus.getValue();
                } else {
                    viewModelStatusGetValue = null;
                }
                viewModelStatusNotNull = viewModelStatusGetValue != null;
                // With no emoticon the resource id falls back to 0 and emptyLayout's flag is
                // false.
                if (viewModelStatusGetValue != null) {
                    statusDrawableResId = viewModelStatusGetValue.getDrawableResId();
                } else {
                    statusDrawableResId = 0;
                }
            } else {
                viewModelStatusNotNull = false;
                statusDrawableResId = 0;
            }
        } else {
            viewModelQueryGetValue = null;
            statusTextEnabled = false;
            countIsOne = false;
            countIsZero = false;
            viewModelStatusNotNull = false;
            viewModelCountNotNull = false;
            statusDrawableResId = 0;
            countIsTwo = false;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what the view already shows, so
            // the watcher's write-back does not loop back into another setText.
            TextViewBindingAdapter.setText(this.etChat, viewModelQueryGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The watcher is installed only on a full invalidation because it never depends on the
            // model. The three null arguments leave the before, on and after callbacks unset.
            TextViewBindingAdapter.setTextWatcher(this.etChat, null, null, null, searchTextWatcher);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBindingsKt.bindVisibility(this.clearButton, countIsOne);
            ViewBindingsKt.bindVisibility(this.backButton, countIsTwo);
            ViewBindingsKt.bindVisibility(this.sendButton, viewModelCountNotNull);
            ViewBindingsKt.bindVisibility(this.micButton, countIsZero);
            ViewBindingsKt.bindVisibility(this.filterLayout, viewModelCountNotNull);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingsKt.setImageResourceOrSkip(this.leadingIcon, statusDrawableResId);
            ViewBindingsKt.bindVisibility(this.emptyLayout, viewModelStatusNotNull);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.statusText.setEnabled(statusTextEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x20 is enough because every mask includes it, so the pass reads all
            // flows again and reinstalls the watcher.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (5 == variableId) {
            setViewModel((ChatViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The local field ids match the slots used in updateStateFlowRegistration: 0 input text, 1
        // selected tab, 2 sending and 3 emoticon.
        switch (localFieldId) {
            case 0 :
                return onChangeQuery((MutableStateFlow) variable, variableId);
            case 1 :
                return onChangeCount((StateFlow) variable, variableId);
            case 2 :
                return onChangeLoading((StateFlow) variable, variableId);
            case 3 :
                return onChangeStatus((StateFlow) variable, variableId);
        }
        return false;
    }

    private SearchBarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Four local fields are reserved for the four registered StateFlows. Slot 0 is the root
        // LinearLayout, which the base class stores as footerLayout.
        super(bindingComponent, root, 4
            , (EditText) bindings[4]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[9]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[7]
            , (ImageView) bindings[2]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[6]
            , (ConstraintLayout) bindings[11]
            , (LinearLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[14]
            , (TextView) bindings[5]
            , (View) bindings[13]
            );
        // Slots 0 to 9 were found through binding tags, which are cleared once mapped. The
        // id-mapped slots 10 to 14 have no tags.
        this.etChat.setTag(null);
        this.clearButton.setTag(null);
        this.backButton.setTag(null);
        this.sendButton.setTag(null);
        this.micButton.setTag(null);
        this.leadingIcon.setTag(null);
        this.filterLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // The first pass registers all four flows and installs the watcher. With no model set yet,
        // every flow is null and each view gets its null-case value.
        invalidateAll();
    }
}

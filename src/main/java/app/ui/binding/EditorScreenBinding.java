/*
 * Binds a chat editor layout to a ChatViewModel, observing three StateFlows from it and writing
 * typed text back. setViewModel or a flow change sets a dirty bit and requests a rebind, and
 * onFieldChange maps each registered flow to its bit. executeBindings takes the bits under the
 * lock, reads the current values and updates only the views those bits touch. The search input is
 * two-way: the model's input text is written into it, and editTextListener copies user edits back
 * into the same flow. The bound values drive the input text, likeCountText's visibility and
 * enabled state, and infoBox's visibility.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;
import app.deeplink.Emoticon;
import app.util.ViewBindingsKt;
import kr.co.branetor.kong.R;

public class EditorScreenBinding extends PlayerScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the ids array given to the private constructor. Slots 7 to
     * 50 are listed here; slots 0 to 6 have no entry.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296682, 7);
        viewIdMap.put(2131296667, 8);
        viewIdMap.put(2131296631, 9);
        viewIdMap.put(2131296984, 10);
        viewIdMap.put(2131297045, 11);
        viewIdMap.put(2131296700, 12);
        viewIdMap.put(2131296569, 13);
        viewIdMap.put(2131296553, 14);
        viewIdMap.put(2131296554, 15);
        viewIdMap.put(2131296867, 16);
        viewIdMap.put(2131296645, 17);
        viewIdMap.put(2131296402, 18);
        viewIdMap.put(2131296471, 19);
        viewIdMap.put(2131296684, 20);
        viewIdMap.put(2131296583, 21);
        viewIdMap.put(2131296575, 22);
        viewIdMap.put(2131296570, 23);
        viewIdMap.put(2131297126, 24);
        viewIdMap.put(2131296673, 25);
        viewIdMap.put(2131296573, 26);
        viewIdMap.put(2131296691, 27);
        viewIdMap.put(2131297100, 28);
        viewIdMap.put(2131297080, 29);
        viewIdMap.put(2131297063, 30);
        viewIdMap.put(2131296650, 31);
        viewIdMap.put(2131296897, 32);
        viewIdMap.put(2131297071, 33);
        viewIdMap.put(2131296574, 34);
        viewIdMap.put(2131296644, 35);
        viewIdMap.put(2131296662, 36);
        viewIdMap.put(2131297127, 37);
        viewIdMap.put(2131296567, 38);
        viewIdMap.put(2131296507, 39);
        viewIdMap.put(2131296577, 40);
        viewIdMap.put(2131296584, 41);
        // Entries from here on use R.id constants, and the slots they fill are passed last in the
        // super call.
        viewIdMap.put(R.id.lProgramImg, 42);
        viewIdMap.put(R.id.sidePanel, 43);
        viewIdMap.put(R.id.queuePanel, 44);
        viewIdMap.put(R.id.emptyView, 45);
        viewIdMap.put(R.id.emoticonClearButton, 46);
        viewIdMap.put(R.id.fullBoraButton, 47);
        viewIdMap.put(R.id.scrollDownButton, 48);
        viewIdMap.put(R.id.songListButton, 49);
        viewIdMap.put(R.id.menuButton, 50);
    }

    /**
     * The root LinearLayout from slot 0, kept only to clear its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public EditorScreenBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // 51 is the array length and must stay above the highest slot in viewIdMap, which is 50.
        this(bindings, root, mapBindings(bindings, root, 51, includes, viewIdMap));
    }

    private EditorScreenBinding(@Nullable DataBindingComponent bindings, @NonNull View root, @NonNull Object[] ids) {
        // 3 is the count of local fields and matches the three flows registered under ids 0 to 2
        // in executeBindings; each null argument is a base field that no slot fills.
        super(bindings, root, 3, (CardView) ids[18], (View) ids[19], (EditText) ids[4], null, (View) ids[39], (ImageButton) ids[14], (ImageButton) ids[15], null, null, null, null, (ImageButton) ids[38], (ImageButton) ids[13], (ImageButton) ids[23], (ImageButton) ids[26], (ImageButton) ids[34], (ImageButton) ids[22], (ImageButton) ids[40], null, (ImageButton) ids[21], (ImageButton) ids[41], null, (ImageView) ids[9], (View) ids[35], (ConstraintLayout) ids[17], null, (RelativeLayout) ids[31], null, (RelativeLayout) ids[36], (LinearLayout) ids[5], (RelativeLayout) ids[8], null, (RelativeLayout) ids[25], null, (ConstraintLayout) ids[7], null, (RelativeLayout) ids[20], (RelativeLayout) ids[27], (RelativeLayout) ids[12], (ProgressBar) ids[16], (RecyclerView) ids[32], null, (SurfaceView) ids[10], (TextView) ids[11], (TextView) ids[1], (TextView) ids[30], (TextView) ids[33], (TextView) ids[29], (TextView) ids[2], (TextView) ids[6], (TextView) ids[3], (TextView) ids[28], null, null, (View) ids[24], (View) ids[37], (RelativeLayout) ids[42], (RelativeLayout) ids[43], (RelativeLayout) ids[44], (TextView) ids[45], (ImageButton) ids[46], (ImageButton) ids[47], (ImageButton) ids[48], (ImageButton) ids[49], (ImageButton) ids[50]);
        // Clears the tags of the views that executeBindings writes to, once mapBindings has
        // resolved them.
        this.searchInput.setTag(null);
        this.infoBox.setTag(null);
        this.mboundView0 = (LinearLayout) ids[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.viewCountText.setTag(null);
        this.likeCountText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, yet it lies in every section mask (0x1a, 0x1d, 0x1c), so the
                // next pass refreshes every bound view.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        // The new model is stored before 0x8 is flagged, so executeBindings, which reads
        // this.viewModel, sees it.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the ids given to updateStateFlowRegistration: 0 is the selected
        // emoticon, 1 the sending state and 2 the input text.
        switch (localFieldId) {
            case 0 :
                return onEventChanged((kotlinx.coroutines.flow.StateFlow) object, fieldId);
            case 1 :
                return onStateChanged((kotlinx.coroutines.flow.StateFlow) object, fieldId);
            case 2 :
                return onTextChanged((kotlinx.coroutines.flow.MutableStateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onEventChanged(kotlinx.coroutines.flow.StateFlow selectedEmoticon, int fieldId) {
        // fieldId 0 means the whole flow value changed; other ids are ignored and return false, as
        // they are in the two handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(kotlinx.coroutines.flow.StateFlow sending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Also fires after editTextListener writes a user edit, and the next pass then pushes that
     * same text back into searchInput.
     */
    private boolean onTextChanged(kotlinx.coroutines.flow.MutableStateFlow inputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // Dirty bits: 0x1 selected emoticon, 0x2 sending state, 0x4 input text, 0x8 view model, 0x10 initial binding.
    @Override
    protected void executeBindings() {
        // The derived bits 0x20 (text not empty) and 0x40 (text empty) are added to the local copy
        // only, never to the field.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so that every branch in this pass uses the same model.
        ChatViewModel viewModel = this.viewModel;
        boolean infoBoxVisible = true;
        boolean viewModelSendingGetValue2;
        String viewModelInputTextGetValue;
        boolean viewModelInputTextEmpty;
        boolean viewModelInputTextEmptyBoolean;

        // For example, after setViewModel with input "hi", bit 0x8 runs both the sending and text
        // branches. isEmpty is false, so 0x20 is added and likeCountText becomes visible. 0x40
        // stays clear, so infoBox is hidden, and searchInput shows "hi".
        if ((dirtyFlags & 0x1fL) != 0L) {
            if ((dirtyFlags & 0x1aL) != 0L) {
                kotlinx.coroutines.flow.StateFlow viewModelSending;
                // A null view model or a null sending value unboxes to false, so the negated
                // result is true and likeCountText is enabled; Boolean.TRUE gives false.
                if (viewModel != null) {
                    viewModelSending = viewModel.getSending();
                } else {
                    viewModelSending = null;
                }
                // Registering again on each pass moves the listener for field 1 to the current
                // model's flow; a null flow leaves nothing observed for that field.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelSending);
                // enabled while nothing is being sent
                viewModelSendingGetValue2 = safeUnbox(!safeUnbox(viewModelSending != null ? (Boolean) viewModelSending.getValue() : null));
            } else {
                viewModelSendingGetValue2 = false;
            }
            // 0x1 is included so a new emoticon recomputes infoBox, which depends on both the text
            // and the emoticon.
            long inputTextFlags = dirtyFlags & 0x1dL;
            if (inputTextFlags != 0L) {
                kotlinx.coroutines.flow.MutableStateFlow viewModelInputText;
                if (viewModel != null) {
                    viewModelInputText = viewModel.getInputText();
                } else {
                    viewModelInputText = null;
                }
                // Field 2 is registered here, so changes to the input text arrive through
                // onTextChanged as bit 0x4.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelInputText);
                if (viewModelInputText != null) {
                    viewModelInputTextGetValue = (String) viewModelInputText.getValue();
                } else {
                    viewModelInputTextGetValue = null;
                }
                if (viewModelInputTextGetValue != null) {
                    viewModelInputTextEmpty = viewModelInputTextGetValue.isEmpty();
                } else {
                    // Null text counts as not empty, so infoBox stays hidden and likeCountText is
                    // shown.
                    viewModelInputTextEmpty = false;
                }
                if (inputTextFlags != 0L) {
                    if (viewModelInputTextEmpty) {
                        // For example, text "" sets 0x40, so the emoticon flow is read below; text
                        // "a" sets 0x20, and the emoticon step is skipped.
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // 0x1c leaves out 0x1, so a change of emoticon alone does not touch searchInput or
                // likeCountText.
                viewModelInputTextEmptyBoolean = (dirtyFlags & 0x1cL) != 0L ? !viewModelInputTextEmpty : false;
            } else {
                // These defaults are never written to a view, since each view update below checks
                // a mask that lies inside 0x1d.
                viewModelInputTextEmpty = false;
                viewModelInputTextEmptyBoolean = false;
                viewModelInputTextGetValue = null;
            }
        } else {
            viewModelSendingGetValue2 = false;
            viewModelInputTextEmpty = false;
            viewModelInputTextEmptyBoolean = false;
            viewModelInputTextGetValue = null;
        }
        // the selected emoticon is only read while the input text is empty
        if ((0x40L & dirtyFlags) != 0L) {
            kotlinx.coroutines.flow.StateFlow viewModelSelectedEmoticonFlow;
            if (viewModel != null) {
                viewModelSelectedEmoticonFlow = viewModel.getSelectedEmoticonFlow();
            } else {
                viewModelSelectedEmoticonFlow = null;
            }
            // Field 0 is registered only on passes where the text is empty, so the emoticon
            // registration is updated only then.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelSelectedEmoticonFlow);
            // A selected emoticon hides infoBox; with none selected, infoBoxVisible keeps its
            // initial true.
            if ((viewModelSelectedEmoticonFlow != null ? (Emoticon) viewModelSelectedEmoticonFlow.getValue() : null) != null) {
                infoBoxVisible = false;
            }
        } else {
            infoBoxVisible = false;
        }
        long inputTextFlags = dirtyFlags & 0x1dL;
        // infoBox is shown only when the text is empty and no emoticon is selected: "" with a null
        // emoticon keeps true, while "" with an emoticon, or any non-empty text, gives false.
        if (inputTextFlags == 0L || !viewModelInputTextEmpty) {
            infoBoxVisible = false;
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // The binding adapter skips the write when the view already shows the same text, so
            // the write-back from editTextListener does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelInputTextGetValue);
            ViewBindingsKt.bindVisibility(this.likeCountText, viewModelInputTextEmptyBoolean);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // Runs once per invalidateAll; the text watcher with editTextListener is attached
            // here, not on every pass.
            this.searchInput.setEnabled(true);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, editTextListener);
            Boolean textFlag = Boolean.TRUE;
            ViewBindingsKt.bindSelected(this.subtitleText, textFlag);
            ViewBindingsKt.bindSelected(this.viewCountText, textFlag);
            ViewBindingsKt.bindSelected(this.dateText, textFlag);
        }
        if (inputTextFlags != 0L) {
            // Updated whenever the text branch ran, including after a change of emoticon alone.
            ViewBindingsKt.bindVisibility(this.infoBox, infoBoxVisible);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // For example, sending true gives false and disables likeCountText; bit 0x4 alone
            // never reaches here, because 0x1a leaves it out.
            this.likeCountText.setEnabled(viewModelSendingGetValue2);
        }
    }

    // writes edits of the search input back into the view model
    private InverseBindingListener editTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text as a String from searchInput each time the watcher reports a
            // change.
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            ChatViewModel viewModel = EditorScreenBinding.this.viewModel;
            // With no model or no input flow, the edit is dropped and stays only in the view.
            if (viewModel != null) {
                kotlinx.coroutines.flow.MutableStateFlow viewModelInputText = viewModel.getInputText();
                if (viewModelInputText != null) {
                    // A changed value makes the flow emit, which sets bit 0x4 through
                    // onTextChanged and schedules a pass that reads the text again.
                    viewModelInputText.setValue(callbackArg_0);
                }
            }
        }
    };

    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll replaces it with
     * 0x10; field initializers, including editTextListener, run before the constructor body.
     */
    private  long dirtyFlags = -1L;
}

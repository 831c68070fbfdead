/*
 * Turns changes in four ChatViewModel flows, and in the model itself, into view updates for the
 * screen. Each flow is registered as a numbered local field. When one changes, onFieldChange sets
 * its dirty bit and the base class schedules a rebind; setViewModel and invalidateAll set their
 * own bits. executeBindings takes and clears the dirty mask under the object's lock, re-reads only
 * the flows whose bits are set, derives booleans from them, and writes each view whose inputs
 * changed. The search field is two-way: a text listener pushes edits back into the model's input
 * flow.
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
import androidx.databinding.ViewDataBindingKtx;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;
import kr.co.branetor.kong.R;
import app.deeplink.Emoticon;
import app.util.ViewBindingsKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PlayerScreenBindingImpl extends PlayerScreenBinding {


  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to slots in the bindings array, for views found by id rather than by binding
   * tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * The root ConstraintLayout from slot 0, kept so its binding tag can be cleared in the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout containerLayout;

  /**
   * The two-way half of the search field binding. On each text change it copies the EditText's
   * text into the model's input flow, and drops the edit when no model or flow is present.
   */
  @NonNull
  private final InverseBindingListener searchInputListener = new InverseBindingListener() {

    @Override
    public void onChange() {
      String textValue = TextViewBindingAdapter.getTextString(searchInput);
      ChatViewModel vm = viewModel;
      if (vm != null) {
        MutableStateFlow input = vm.getInputText();
        if (input != null) {
          input.setValue(textValue);
        }
      }
    }
  };

  /**
   * Bit 0x1 marks the selected-emoticon flow, 0x2 the sending flow, 0x4 the input text, 0x8 the
   * selected tab, 0x10 a new view model and 0x20 a full rebind. Bits 0x40 to 0x200 are set only on
   * the local copy inside executeBindings. The constructor's invalidateAll call replaces the -1
   * start value.
   */
  private long dirtyFlags = -1L;

  public PlayerScreenBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 62 slots cover indices 0 to 61. Slots 0 to 13 are found by binding tags, and slots 14 to 61
    // by the ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
  }

  private PlayerScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Null goes to footerBar, shuffleButton, commentPanel and overlayPanel. The 4 is the number of
    // flows executeBindings registers as local fields.
    super(bindingComponent, root, 4, (CardView) bindings[25], (View) bindings[26], (EditText) bindings[5], (View) bindings[45], null,
      (ImageButton) bindings[21], (ImageButton) bindings[22], (ImageButton) bindings[10], (ImageButton) bindings[11], (ImageButton) bindings[52], (ImageButton) bindings[4], null,
      (ImageButton) bindings[20], (ImageButton) bindings[30], (ImageButton) bindings[33], (ImageButton) bindings[41], (ImageButton) bindings[29], (ImageButton) bindings[46],
      (ImageButton) bindings[9], (ImageButton) bindings[28], (ImageButton) bindings[47], (ImageView) bindings[13], (ImageView) bindings[16], (View) bindings[42], (ConstraintLayout) bindings[24], (RelativeLayout) bindings[49],
      (RelativeLayout) bindings[38], (RelativeLayout) bindings[8], (RelativeLayout) bindings[43], (LinearLayout) bindings[6], (RelativeLayout) bindings[15], (RelativeLayout) bindings[32], null,
      (RelativeLayout) bindings[12], (ConstraintLayout) bindings[14], (RelativeLayout) bindings[27], null, (RelativeLayout) bindings[34], (RelativeLayout) bindings[19], (ProgressBar) bindings[23], (RecyclerView) bindings[39],
      (RecyclerView) bindings[51], (SurfaceView) bindings[17], (TextView) bindings[18], (TextView) bindings[1], (TextView) bindings[37], (TextView) bindings[40], (TextView) bindings[36],
      (TextView) bindings[2], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[35], (View) bindings[50], (View) bindings[48], (View) bindings[31], (View) bindings[44],
      (RelativeLayout) bindings[53], (RelativeLayout) bindings[54], (RelativeLayout) bindings[55], (TextView) bindings[56], (ImageButton) bindings[57], (ImageButton) bindings[58], (ImageButton) bindings[59], (ImageButton) bindings[60], (ImageButton) bindings[61]);
    // Views found by binding tag, slots 0 to 13, have that tag cleared here. Slots 1 to 13 are
    // also exactly the views executeBindings writes to.
    searchInput.setTag((String) null);
    favoriteButton.setTag((String) null);
    shareButton.setTag((String) null);
    repeatButton.setTag((String) null);
    fullscreenButton.setTag((String) null);
    coverImage.setTag((String) null);
    volumePanel.setTag((String) null);
    infoBox.setTag((String) null);
    subtitlePanel.setTag((String) null);
    containerLayout = (ConstraintLayout) bindings[0];
    containerLayout.setTag((String) null);
    subtitleText.setTag((String) null);
    viewCountText.setTag((String) null);
    likeCountText.setTag((String) null);
    dateText.setTag((String) null);
    // setRootTag links the root view to this binding; invalidateAll then schedules the first pass
    // with only bit 0x20 set.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Variable ids are the ones the setters below pass to notifyPropertyChanged.
      if (1 == variableId) {
          setViewModel((ChatViewModel) variable);
      } else {
          // Any other id is unknown to this layout, and false reports that nothing was set.
          return false;
      }
      return true;
  }

  @Override
  @SuppressWarnings({"unchecked"})
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateStateFlowRegistration in executeBindings: 0
    // emoticon, 1 sending, 2 input text, 3 selected tab. A true result makes the base class
    // schedule a rebind, and an unknown slot returns false.
    switch (localFieldId) {
      case 0:
        return onChangeUiState((StateFlow)object, fieldId);
      case 1:
        return onChangeToggleState((StateFlow)object, fieldId);
      case 2:
        return onChangeTextState((MutableStateFlow)object, fieldId);
      case 3:
        return onChangeSelectedTabState((StateFlow)object, fieldId);
    }
    return false;
  }

  private boolean onChangeUiState(StateFlow liveData, int fieldId) {
    // Only fieldId 0 is acted on; any other id leaves the flags untouched and returns false. The
    // three handlers below follow the same rule for their own bits.
    if (fieldId != 0) {
      return false;
    }
    // Locks the same monitor executeBindings uses to read and clear dirtyFlags, so no bit set here
    // is lost between that read and the clear.
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    return true;
  }

  private boolean onChangeToggleState(StateFlow liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    return true;
  }

  private boolean onChangeTextState(MutableStateFlow liveData, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSelectedTabState(StateFlow liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    return true;
  }

  @Override
  public void setViewModel(@Nullable ChatViewModel viewModel) {
    // Bit 0x10 is in each flow's mask. A new model therefore makes executeBindings re-read all
    // four flows and move each registration to the new model's flows, and id 1 in
    // notifyPropertyChanged is the viewModel variable id.
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }


  @Override
  protected void executeBindings() {
    long dirty;
    // Copying and clearing under the lock means changes that arrive during this pass set fresh
    // bits and cause another pass.
    synchronized (this) {
      dirty = dirtyFlags;
      dirtyFlags = 0L;
    }
    ChatViewModel vm = this.viewModel;
    boolean likeCountVisible = true;
    boolean infoBoxVisible = false;
    StateFlow selectedEmoticon = null;
    Emoticon currentEmoticon = null;
    int coverIconRes = 0;
    boolean emoticonSelected = false;
    boolean shareEnabled = false;
    String inputText = null;
    boolean inputEmpty = false;
    boolean inputNotEmpty = false;
    boolean tabSelected = false;
    boolean tab0Selected = false;
    boolean tab1Selected = false;
    boolean tab2Selected = false;
    // 0x3f covers the six external bits. Each inner test selects one flow's bit plus 0x10 and
    // 0x20, and 0x35 also includes 0x1 because the visibilities below depend on the emoticon as
    // well.
    if ((dirty & 0x3fL) != 0L) {
      if ((dirty & 0x31L) != 0L) {
        if (vm != null) {
          selectedEmoticon = vm.getSelectedEmoticonFlow();
        }
        // Re-registering on each pass makes slot 0 follow whichever flow the current model
        // returns; with no model, null is passed.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, selectedEmoticon);
        currentEmoticon = selectedEmoticon != null ? (Emoticon) selectedEmoticon.getValue() : null;
        // With no emoticon the resource id is 0, and that is the value coverImage receives.
        coverIconRes = currentEmoticon != null ? currentEmoticon.getDrawableResId() : 0;
        emoticonSelected = currentEmoticon != null;
      }
      if ((dirty & 0x32L) != 0L) {
        StateFlow sending = null;
        if (vm != null) {
          sending = vm.getSending();
        }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, sending);
        // A null sending value unboxes to false, which makes shareEnabled true; only a true value
        // disables likeCountText.
        shareEnabled = ViewDataBinding.safeUnbox(
            !ViewDataBinding.safeUnbox(sending != null ? (Boolean) sending.getValue() : null));
      }
      long inputDirty = dirty & 0x35L;
      if (inputDirty != 0L) {
        MutableStateFlow textLiveData = null;
        if (vm != null) {
          textLiveData = vm.getInputText();
        }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 2, textLiveData);
        inputText = textLiveData != null ? (String) textLiveData.getValue() : null;
        // A null input text gives inputEmpty false, so null is treated like non-empty text and the
        // derived bits become 0x40 and 0x200.
        inputEmpty = inputText != null ? inputText.isEmpty() : false;
        // 0x80 and 0x100 mark an empty input, 0x40 and 0x200 a non-empty one
        if (inputDirty != 0L) {
          if (inputEmpty) {
            dirty |= 0x80L;
          } else {
            dirty |= 0x40L;
          }
        }
        inputNotEmpty = !inputEmpty;
        if ((dirty & 0x35L) != 0L) {
          if (!inputEmpty) {
            dirty |= 0x200L;
          } else {
            dirty |= 0x100L;
          }
        }
      }
      if ((dirty & 0x38L) != 0L) {
        StateFlow selectedTab = null;
        if (vm != null) {
          selectedTab = vm.getSelectedTabFlow();
        }
        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, selectedTab);
        Integer tabValue = selectedTab != null ? (Integer) selectedTab.getValue() : null;
        tabSelected = tabValue != null;
        int tab = ViewDataBinding.safeUnbox(tabValue);
        tab1Selected = tab == 1;
        tab2Selected = tab == 2;
        tab0Selected = tab == 0;
      }
    }
    boolean noEmoticonWhenEmpty = false;
    // Example: input "" with no emoticon sets 0x80 and 0x100, so infoBoxVisible becomes true and
    // likeCountVisible false; with an emoticon selected, the two flip. The emoticon flow is read
    // again because a change to the input text alone (bit 0x4) skips the 0x31 block and leaves
    // currentEmoticon unset.
    if ((dirty & 0x180L) != 0L) {
      if (vm != null) {
        selectedEmoticon = vm.getSelectedEmoticonFlow();
      }
      ViewDataBindingKtx.updateStateFlowRegistration(this, 0, selectedEmoticon);
      if (selectedEmoticon != null) {
        currentEmoticon = (Emoticon) selectedEmoticon.getValue();
      }
      noEmoticonWhenEmpty = (dirty & 0x80L) != 0L && currentEmoticon == null;
      if ((dirty & 0x100L) != 0L) {
        emoticonSelected = currentEmoticon != null;
      }
    }
    long inputBindingDirty = dirty & 0x35L;
    // With non-empty input, infoBoxVisible stays false and likeCountVisible keeps its initial
    // true.
    if (inputBindingDirty != 0L) {
      if (inputEmpty) {
        infoBoxVisible = noEmoticonWhenEmpty;
      }
      if (!inputNotEmpty) {
        likeCountVisible = emoticonSelected;
      }
    } else {
      likeCountVisible = false;
    }
    if ((dirty & 0x34L) != 0L) {
      // This mask covers the text, model and full-rebind bits but not 0x1, so an emoticon change
      // alone does not rewrite the field.
      TextViewBindingAdapter.setText(searchInput, inputText);
    }
    if ((dirty & 0x20L) != 0L) {
      // Only a full rebind (bit 0x20) installs the text watcher and the selected state. That
      // happens once after construction and again on each later invalidateAll.
      TextViewBindingAdapter.setTextWatcher(searchInput, null, null, null, searchInputListener);
      ViewBindingsKt.bindSelected(subtitleText, Boolean.valueOf(true));
      ViewBindingsKt.bindSelected(viewCountText, Boolean.valueOf(true));
      ViewBindingsKt.bindSelected(dateText, Boolean.valueOf(true));
    }
    // Worked case: tab value 2 selects shareButton and repeatButton and shows volumePanel. A null
    // tab value unboxes to 0, so fullscreenButton is selected while repeatButton and volumePanel
    // get false.
    if ((dirty & 0x38L) != 0L) {
      ViewBindingsKt.bindSelected(favoriteButton, Boolean.valueOf(tab1Selected));
      ViewBindingsKt.bindSelected(shareButton, Boolean.valueOf(tab2Selected));
      ViewBindingsKt.bindSelected(repeatButton, Boolean.valueOf(tabSelected));
      ViewBindingsKt.bindSelected(fullscreenButton, Boolean.valueOf(tab0Selected));
      ViewBindingsKt.bindVisibility(volumePanel, Boolean.valueOf(tabSelected));
    }
    if ((dirty & 0x31L) != 0L) {
      ViewBindingsKt.setImageResourceOrSkip(coverImage, coverIconRes);
      ViewBindingsKt.bindVisibility(subtitlePanel, Boolean.valueOf(emoticonSelected));
    }
    if (inputBindingDirty != 0L) {
      ViewBindingsKt.bindVisibility(infoBox, Boolean.valueOf(infoBoxVisible));
      ViewBindingsKt.bindVisibility(likeCountText, Boolean.valueOf(likeCountVisible));
    }
    if ((dirty & 0x32L) != 0L) {
      // The sending flow drives the enabled state, separately from the visibility set just above.
      likeCountText.setEnabled(shareEnabled);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only 0x20 and discards any pending bits. Because 0x20 lies in every mask tested on
      // the incoming flags, the next pass still recomputes every bound view.
      dirtyFlags = 32L;
    }
    requestRebind();
  }

  static {
    // There are no included layouts. Slots 14 to 61 are filled by looking up each listed view id
    // under the root.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296682, 14);
    sViewsWithIds.put(2131296667, 15);
    sViewsWithIds.put(2131296631, 16);
    sViewsWithIds.put(2131296984, 17);
    sViewsWithIds.put(2131297045, 18);
    sViewsWithIds.put(2131296700, 19);
    sViewsWithIds.put(2131296569, 20);
    sViewsWithIds.put(2131296553, 21);
    sViewsWithIds.put(2131296554, 22);
    sViewsWithIds.put(2131296867, 23);
    sViewsWithIds.put(2131296645, 24);
    sViewsWithIds.put(2131296402, 25);
    sViewsWithIds.put(2131296471, 26);
    sViewsWithIds.put(2131296683, 27);
    sViewsWithIds.put(2131296583, 28);
    sViewsWithIds.put(2131296575, 29);
    sViewsWithIds.put(2131296570, 30);
    sViewsWithIds.put(2131297126, 31);
    sViewsWithIds.put(2131296672, 32);
    sViewsWithIds.put(2131296573, 33);
    sViewsWithIds.put(2131296691, 34);
    sViewsWithIds.put(2131297100, 35);
    sViewsWithIds.put(2131297080, 36);
    sViewsWithIds.put(2131297063, 37);
    sViewsWithIds.put(2131296650, 38);
    sViewsWithIds.put(2131296897, 39);
    sViewsWithIds.put(2131297071, 40);
    sViewsWithIds.put(2131296574, 41);
    sViewsWithIds.put(2131296644, 42);
    sViewsWithIds.put(2131296662, 43);
    sViewsWithIds.put(2131297127, 44);
    sViewsWithIds.put(2131296506, 45);
    sViewsWithIds.put(2131296577, 46);
    sViewsWithIds.put(2131296584, 47);
    sViewsWithIds.put(2131297124, 48);
    sViewsWithIds.put(2131296647, 49);
    sViewsWithIds.put(2131297123, 50);
    sViewsWithIds.put(2131296898, 51);
    sViewsWithIds.put(2131296563, 52);
    // These named-id entries fill slots 53 to 61, the last nine constructor arguments.
    sViewsWithIds.put(R.id.lProgramImg, 53);
    sViewsWithIds.put(R.id.sidePanel, 54);
    sViewsWithIds.put(R.id.queuePanel, 55);
    sViewsWithIds.put(R.id.emptyView, 56);
    sViewsWithIds.put(R.id.emoticonClearButton, 57);
    sViewsWithIds.put(R.id.fullBoraButton, 58);
    sViewsWithIds.put(R.id.scrollDownButton, 59);
    sViewsWithIds.put(R.id.songListButton, 60);
    sViewsWithIds.put(R.id.menuButton, 61);
  }
}

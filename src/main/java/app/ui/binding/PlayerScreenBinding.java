/*
 * Declares the binding type for one screen's layout. It holds a final, typed reference to each
 * view the screen needs, the bindable ChatViewModel, and two static inflate entry points.
 * PlayerScreenBindingImpl fills the views through the protected constructor, using entries from
 * its mapped view array. The subclass also supplies setViewModel and the rebinding logic, and
 * getViewModel returns whatever that setter last stored. Four fields are marked @Nullable, and the
 * Impl passes null for each of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;

/**
 * Subclasses must implement setViewModel and the ViewDataBinding hooks. Every view field is final
 * and is set once in the constructor.
 */
public abstract class PlayerScreenBinding extends ViewDataBinding {

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final View topDivider;

  /**
   * Two-way bound in PlayerScreenBindingImpl: its text is written from the view model's input text
   * flow, and each edit is pushed back into that flow.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final View overlayView;

  /**
   * PlayerScreenBindingImpl passes null for this view, so read it only after a null check. The
   * same holds for shuffleButton, commentPanel and overlayPanel.
   */
  @Nullable
  public final View footerBar;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final ImageButton nextButton;

  /**
   * PlayerScreenBindingImpl marks this button selected only while the selected tab value is 1.
   */
  @NonNull
  public final ImageButton favoriteButton;

  /**
   * Selected only while the selected tab value is 2.
   */
  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton downloadButton;

  /**
   * Selected whenever the selected tab flow holds any non-null value, whatever the number.
   */
  @NonNull
  public final ImageButton repeatButton;

  @Nullable
  public final ImageButton shuffleButton;

  @NonNull
  public final ImageButton muteButton;

  @NonNull
  public final ImageButton castButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton playButton;

  /**
   * Selected while the tab value is 0. A null tab value also counts, because safeUnbox turns null
   * into 0.
   */
  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton likeButton;

  /**
   * Shows the drawable resource of the currently selected emoticon. With none selected, the Impl
   * passes resource id 0.
   */
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final View progressTrack;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout seekPanel;

  @NonNull
  public final RelativeLayout ageLimitSendOverlay;

  /**
   * Shown or hidden by the same non-null-tab test that drives repeatButton.
   */
  @NonNull
  public final RelativeLayout volumePanel;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Visible only when the input text is the empty string and no emoticon is selected. A null input
   * text counts as non-empty and hides it.
   */
  @NonNull
  public final LinearLayout infoBox;

  @NonNull
  public final RelativeLayout controlsPanel;

  @NonNull
  public final RelativeLayout menuPanel;

  @Nullable
  public final RelativeLayout commentPanel;

  /**
   * Visible while an emoticon is selected.
   */
  @NonNull
  public final RelativeLayout subtitlePanel;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RelativeLayout actionPanel;

  @Nullable
  public final RelativeLayout overlayPanel;

  @NonNull
  public final RelativeLayout errorPanel;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RecyclerView playlistView;

  @NonNull
  public final RecyclerView relatedView;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final TextView titleText;

  /**
   * subtitleText, viewCountText and dateText are set selected once, on the full rebind that
   * invalidateAll requests. The Impl never changes them afterwards.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView viewCountText;

  /**
   * Its visibility depends on the input text and the emoticon together. It is enabled only while
   * the view model's sending flow is not true.
   */
  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View topShadow;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final View leftEdge;

  @NonNull
  public final View rightEdge;

  // Views LiveFragment uses besides the ones above: the program image frame, the notice panels,
  // the empty-chat text and the chat/bora buttons.
  @NonNull
  public final RelativeLayout lProgramImg;

  @NonNull
  public final RelativeLayout sidePanel;

  @NonNull
  public final RelativeLayout queuePanel;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageButton emoticonClearButton;

  @NonNull
  public final ImageButton fullBoraButton;

  @NonNull
  public final ImageButton scrollDownButton;

  @NonNull
  public final ImageButton songListButton;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Stored by the subclass's setViewModel and read by its rebinding code and its two-way text
   * listener. Null is allowed; it makes every flow lookup in the Impl yield null.
   */
  @Bindable
  protected ChatViewModel viewModel;

  /**
   * Parameters are positional and many share a type, so their order must match
   * PlayerScreenBindingImpl's call exactly. A swap between two ImageButtons still compiles but
   * wires the wrong view. _localFieldCount sizes the base class's table of observed fields.
   */
  protected PlayerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardContainer, View topDivider, EditText searchInput, View overlayView,
      View footerBar, ImageButton prevButton, ImageButton nextButton,
      ImageButton favoriteButton, ImageButton shareButton, ImageButton downloadButton,
      ImageButton repeatButton, ImageButton shuffleButton, ImageButton muteButton,
      ImageButton castButton, ImageButton settingsButton, ImageButton closeButton,
      ImageButton moreButton, ImageButton playButton, ImageButton fullscreenButton,
      ImageButton forwardButton, ImageButton likeButton, ImageView coverImage,
      ImageView thumbnailImage, View progressTrack, ConstraintLayout contentLayout,
      RelativeLayout seekPanel, RelativeLayout ageLimitSendOverlay, RelativeLayout volumePanel,
      RelativeLayout topBar, LinearLayout infoBox, RelativeLayout controlsPanel,
      RelativeLayout menuPanel, RelativeLayout commentPanel, RelativeLayout subtitlePanel,
      ConstraintLayout rootContainer, RelativeLayout actionPanel, RelativeLayout overlayPanel,
      RelativeLayout errorPanel, RelativeLayout videoLayout, ProgressBar loadingSpinner,
      RecyclerView playlistView, RecyclerView relatedView, SurfaceView videoSurface,
      TextView titleText, TextView subtitleText, TextView timeText, TextView durationText,
      TextView authorText, TextView viewCountText, TextView likeCountText, TextView dateText,
      TextView statusText, View topShadow, View bottomShadow, View leftEdge, View rightEdge,
      RelativeLayout lProgramImg, RelativeLayout sidePanel, RelativeLayout queuePanel, TextView emptyView,
      ImageButton emoticonClearButton, ImageButton fullBoraButton, ImageButton scrollDownButton,
      ImageButton songListButton, ImageButton menuButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContainer = cardContainer;
    this.topDivider = topDivider;
    this.searchInput = searchInput;
    this.overlayView = overlayView;
    this.footerBar = footerBar;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.favoriteButton = favoriteButton;
    this.shareButton = shareButton;
    this.downloadButton = downloadButton;
    this.repeatButton = repeatButton;
    this.shuffleButton = shuffleButton;
    this.muteButton = muteButton;
    this.castButton = castButton;
    this.settingsButton = settingsButton;
    this.closeButton = closeButton;
    this.moreButton = moreButton;
    this.playButton = playButton;
    this.fullscreenButton = fullscreenButton;
    this.forwardButton = forwardButton;
    this.likeButton = likeButton;
    this.coverImage = coverImage;
    this.thumbnailImage = thumbnailImage;
    this.progressTrack = progressTrack;
    this.contentLayout = contentLayout;
    this.seekPanel = seekPanel;
    this.ageLimitSendOverlay = ageLimitSendOverlay;
    this.volumePanel = volumePanel;
    this.topBar = topBar;
    this.infoBox = infoBox;
    this.controlsPanel = controlsPanel;
    this.menuPanel = menuPanel;
    this.commentPanel = commentPanel;
    this.subtitlePanel = subtitlePanel;
    this.rootContainer = rootContainer;
    this.actionPanel = actionPanel;
    this.overlayPanel = overlayPanel;
    this.errorPanel = errorPanel;
    this.videoLayout = videoLayout;
    this.loadingSpinner = loadingSpinner;
    this.playlistView = playlistView;
    this.relatedView = relatedView;
    this.videoSurface = videoSurface;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.authorText = authorText;
    this.viewCountText = viewCountText;
    this.likeCountText = likeCountText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.topShadow = topShadow;
    this.bottomShadow = bottomShadow;
    this.leftEdge = leftEdge;
    this.rightEdge = rightEdge;
    this.lProgramImg = lProgramImg;
    this.sidePanel = sidePanel;
    this.queuePanel = queuePanel;
    this.emptyView = emptyView;
    this.emoticonClearButton = emoticonClearButton;
    this.fullBoraButton = fullBoraButton;
    this.scrollDownButton = scrollDownButton;
    this.songListButton = songListButton;
    this.menuButton = menuButton;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind, so the new values
   * reach the views on the next executeBindings pass.
   */
  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is fetched and its result discarded; the overload below is then called
    // with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and, through the data binding registry, returns the
    // binding class registered for it, which the caller receives as this type.
    return ViewDataBinding.inflateInternal(inflater, 2131492933, root, attachToRoot, component);
  }
}

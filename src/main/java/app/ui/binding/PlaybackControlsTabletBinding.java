/*
 * Keeps the views of this playback layout in step with a PlayerViewModel through a long bit set of
 * pending work. Four sources, the playing flow, the repeat-mode LiveData, the media-state flow and
 * the progress flow, are registered as local fields 0 to 3. When one emits, onFieldChange sets its
 * bit and requests a rebind. executeBindings takes and zeroes the bits under the lock, derives
 * extra bits for the repeat-mode and title branches, and writes only the view groups whose masks
 * match. The view-model bit 0x10 and the invalidate bit 0x20 appear in all four group masks.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppUtils;
import app.logging.PlayerState;
import app.logging.RepeatMode;
import app.tv.entity.AodEntity;
import kotlinx.coroutines.flow.StateFlow;
import app.util.CustomSharedPreferenceLiveData;
import app.util.ViewBindingsKt;
import kong.player.base.PlayerViewModel;

import java.util.Date;
import java.util.List;

/**
 * Holds the artwork image and repeat label itself; the other views and the viewModel it reads come
 * from PlaybackBaseBinding.
 */
public class PlaybackControlsTabletBinding extends PlaybackBaseBinding {
    /**
     * This layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Low bits: 0x1 playing, 0x2 repeat, 0x4 media, 0x8 progress, 0x10 view model, 0x20 invalidate
     * all. executeBindings adds 0x40 to 0x20000 only to its local copy. The -1 start is
     * overwritten by the 0x20 that invalidateAll writes during construction.
     */
    private long dirtyFlags = -1L;
    private final ImageView artworkView;
    private final TextView repeatLabel;

    // Maps view ids without bindings to their index in the bound views array
    static {
        // Untagged views go to slots 12 to 26, after the 0 to 11 range used by tagged views,
        // filling the 27 slots requested below.
        viewIds.put(2131296419, 12);
        viewIds.put(2131296686, 13);
        viewIds.put(2131296565, 14);
        viewIds.put(2131296676, 15);
        viewIds.put(2131296687, 16);
        viewIds.put(2131296682, 17);
        viewIds.put(2131296403, 18);
        viewIds.put(2131296685, 19);
        viewIds.put(2131296681, 20);
        viewIds.put(2131296578, 21);
        viewIds.put(2131296580, 22);
        viewIds.put(2131296568, 23);
        viewIds.put(2131296576, 24);
        viewIds.put(2131297058, 25);
        viewIds.put(2131296660, 26);
    }

    public PlaybackControlsTabletBinding(DataBindingComponent component, View view) {
        // 27 is the length of the array mapBindings returns, one slot for each view the private
        // constructor may read.
        this(component, view, ViewDataBinding.mapBindings(component, view, 27, includes, viewIds));
    }

    /**
     * Media-state flow at local id 2. A whole-value change (fieldId 0) sets bit 0x4 and returns
     * true so the runtime schedules a rebind; other field ids are ignored.
     */
    private boolean onChangeMediaState(StateFlow<?> mediaState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Repeat-mode LiveData at local id 1 sets bit 0x2, which covers the repeat label text, its
     * color and the artwork.
     */
    private boolean onChangeRepeatMode(CustomSharedPreferenceLiveData repeatMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Progress flow at local id 3 sets bit 0x8, which touches only the seek bar position and
     * played-time text.
     */
    private boolean onChangeProgress(StateFlow<?> progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Playing flow at local id 0 sets bit 0x1, which only updates the play button's selected
     * state.
     */
    private boolean onChangeSelected(StateFlow<?> selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PlayerViewModel viewModel) {
        // Storing the model and setting 0x10 makes the next pass re-read and re-register every
        // source, since 0x31, 0x32, 0x34 and 0x38 all include that bit.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the field in one locked step means a change raised during the view
        // writes below leaves its own bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlayerViewModel viewModel = this.viewModel;
        int repeatOnce;
        AodEntity aodEntity;
        int duration;
        String subtitle;
        boolean isHomeType;
        String durationText;
        String dateText;
        String playedText;
        int playedDuration;
        int repeatColor;
        int repeatAll;
        Boolean playing;
        List programImages;
        // Only bits 0x1 to 0x20 can start work. With none set, all locals keep their defaults, and
        // every write further down is skipped because its gate bit is never set.
        if ((0x3fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                StateFlow<?> flow;
                if (viewModel != null) {
                    flow = viewModel.isPlaying();
                } else {
                    flow = null;
                }
                // Registration at local id 0 makes later emissions of this flow call onFieldChange
                // with localFieldId 0; without a view model the flow and the playing value are
                // both null.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow);
                if (flow != null) {
                    playing = (Boolean) flow.getValue();
                } else {
                    playing = null;
                }
            } else {
                playing = null;
            }
            long repeatDirty = dirtyFlags & 0x32L;
            if (repeatDirty != 0L) {
                LiveData<?> repeatModeLiveData;
                if (viewModel != null) {
                    repeatModeLiveData = viewModel.getRepeatMode();
                } else {
                    repeatModeLiveData = null;
                }
                updateLiveDataRegistration(1, repeatModeLiveData);
                RepeatMode repeatMode;
                if (repeatModeLiveData != null) {
                    repeatMode = (RepeatMode) repeatModeLiveData.getValue();
                } else {
                    repeatMode = null;
                }
                // No LiveData or no value gives repeatOnce 0 and repeatAll 0, the same result as
                // any mode other than these two.
                if (repeatMode == RepeatMode.REPEAT_ONCE) {
                    repeatOnce = 1;
                } else {
                    repeatOnce = 0;
                }
                if (repeatMode == RepeatMode.REPEAT_ALL) {
                    repeatAll = 1;
                } else {
                    repeatAll = 0;
                }
                if (repeatDirty != 0L) {
                    // Example: REPEAT_ONCE gives repeatOnce 1, so 0x2800 is set. Neither 0x400 nor
                    // 0x1000 is on, so the two-way string and drawable lookups below are skipped
                    // and the once resources are loaded instead; any other mode sets 0x1400 and
                    // enables those lookups.
                    dirtyFlags |= repeatOnce != 0 ? 10240L : 5120L;
                }
                if ((dirtyFlags & 0x32L) != 0L) {
                    dirtyFlags |= repeatAll != 0 ? 128L : 64L;
                }
                if ((dirtyFlags & 0x400L) != 0L) {
                    dirtyFlags |= repeatAll != 0 ? 512L : 256L;
                }
                if ((dirtyFlags & 0x1000L) != 0L) {
                    dirtyFlags |= repeatAll != 0 ? 131072L : 65536L;
                }
                TextView colorView;
                int colorRes;
                // Only repeatAll picks the label color, so REPEAT_ONCE shares the second color
                // with all other modes.
                if (repeatAll != 0) {
                    colorView = this.repeatLabel;
                    colorRes = 2131100638;
                } else {
                    colorView = this.repeatLabel;
                    colorRes = 2131100670;
                }
                repeatColor = ViewDataBinding.getColorFromResource(colorView, colorRes);
            } else {
                repeatColor = 0;
                repeatAll = 0;
                repeatOnce = 0;
            }
            long mediaDirty = dirtyFlags & 0x34L;
            if (mediaDirty != 0L) {
                StateFlow<?> flow;
                if (viewModel != null) {
                    flow = viewModel.getAodState();
                } else {
                    flow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, flow);
                PlayerState.AodState aodState;
                if (flow != null) {
                    aodState = (PlayerState.AodState) flow.getValue();
                } else {
                    aodState = null;
                }
                if (aodState != null) {
                    aodEntity = aodState.getEntity();
                } else {
                    aodEntity = null;
                }
                String type;
                Date date;
                if (aodEntity != null) {
                    type = aodEntity.getType();
                    duration = aodEntity.getDuration();
                    programImages = aodEntity.getProgramImages();
                    date = aodEntity.getProgramDate();
                    subtitle = aodEntity.getProgramSubTitle();
                } else {
                    type = null;
                    duration = 0;
                    date = null;
                    subtitle = null;
                    programImages = null;
                }
                if (type != null) {
                    // Only a type equal to the fixed string switches the title to the trimmed
                    // subtitle; a missing entity or type keeps the program-title path.
                    isHomeType = type.equals("kbs_home");
                } else {
                    isHomeType = false;
                }
                // The title bit is set here so that only one of the two title getters runs further
                // down.
                if (mediaDirty != 0L) {
                    if (isHomeType) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // With no entity, duration 0 and a null date are still passed to the formatters.
                durationText = AppUtils.formatDuration(duration);
                dateText = AppUtils.formatDate(date, "yyyy.MM.dd (E)");
            } else {
                durationText = null;
                aodEntity = null;
                isHomeType = false;
                duration = 0;
                dateText = null;
                subtitle = null;
                programImages = null;
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                StateFlow<?> flow;
                if (viewModel != null) {
                    flow = viewModel.getProgress();
                } else {
                    flow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, flow);
                // A missing flow or null value unboxes to 0, so the seek bar goes to 0 and the
                // played text is formatted from 0.
                playedDuration = ViewDataBinding.safeUnbox(flow != null ? (Integer) flow.getValue() : null);
                playedText = AppUtils.formatDuration(playedDuration);
            } else {
                playedText = null;
                playedDuration = 0;
            }
        } else {
            repeatColor = 0;
            repeatAll = 0;
            programImages = null;
            playedDuration = 0;
            playing = null;
            repeatOnce = 0;
            durationText = null;
            aodEntity = null;
            isHomeType = false;
            duration = 0;
            dateText = null;
            subtitle = null;
            playedText = null;
        }
        // Read only when bit 0x4000 marks the non-matching type; a null entity leaves it null.
        String programTitle = (dirtyFlags & 0x4000L) != 0L && aodEntity != null ? aodEntity.getProgramTitle() : null;
        String repeatText;
        // Present only for modes other than REPEAT_ONCE; repeatAll picks one of two label strings.
        if ((dirtyFlags & 0x400L) != 0L) {
            repeatText = this.repeatLabel.getResources().getString(repeatAll != 0 ? 2131952147 : 2131952146);
        } else {
            repeatText = null;
        }
        String homeTitle;
        // For the matching type the title is the subtitle with surrounding whitespace trimmed; the
        // subtitle view still gets the raw value.
        if ((dirtyFlags & 0x8000L) != 0L) {
            String rawHomeTitle;
            if (aodEntity != null) {
                rawHomeTitle = aodEntity.getProgramSubTitle();
            } else {
                rawHomeTitle = null;
            }
            if (rawHomeTitle != null) {
                homeTitle = rawHomeTitle.trim();
            } else {
                homeTitle = null;
            }
        } else {
            homeTitle = null;
        }
        Drawable drawable;
        // Bit 0x1000 is present only for modes other than REPEAT_ONCE; repeatAll picks one of two
        // artwork drawables from the artwork view's context.
        if ((dirtyFlags & 0x1000L) != 0L) {
            Context context;
            int drawableRes;
            if (repeatAll != 0) {
                context = artworkView.getContext();
                drawableRes = 2131231004;
            } else {
                context = artworkView.getContext();
                drawableRes = 2131231003;
            }
            drawable = AppCompatResources.getDrawable(context, drawableRes);
        } else {
            drawable = null;
        }
        long repeatDirty = dirtyFlags & 0x32L;
        // A non-zero flag means the repeat group is dirty; in that case REPEAT_ONCE fills the text
        // and drawable with the once resources here, since they were skipped above.
        int repeatChanged = repeatDirty < 0L ? -1 : repeatDirty == 0L ? 0 : 1;
        if (repeatChanged != 0) {
            if (repeatOnce != 0) {
                repeatText = this.repeatLabel.getResources().getString(2131952148);
            }
            if (repeatOnce != 0) {
                drawable = AppCompatResources.getDrawable(artworkView.getContext(), 2131231005);
            }
        } else {
            // When the repeat group is clean, nothing is written to the repeat views.
            repeatText = null;
            drawable = null;
        }
        long mediaDirty = dirtyFlags & 0x34L;
        // The title is resolved only for a dirty media group, choosing between the trimmed
        // subtitle and the program title.
        String title = mediaDirty != 0L ? isHomeType ? homeTitle : programTitle : null;
        if ((dirtyFlags & 0x31L) != 0L) {
            ViewBindingsKt.bindSelected(btnPlay, playing);
        }
        if (mediaDirty != 0L) {
            ImageView imageView = programImage;
            // Both drawable arguments receive the same drawable resource.
            ViewBindingsKt.loadImageList(imageView, programImages, AppCompatResources.getDrawable(imageView.getContext(), 2131231117), AppCompatResources.getDrawable(programImage.getContext(), 2131231117));
            // Raising the max first matters when media and progress change together: SeekBar
            // clamps progress to its max, so the later setProgress sees the new duration.
            seekBar.setMax(duration);
            TextViewBindingAdapter.setText(durationTextView, durationText);
            TextViewBindingAdapter.setText(programDateText, dateText);
            TextViewBindingAdapter.setText(programSubtitleText, subtitle);
            TextViewBindingAdapter.setText(programTitleText, title);
        }
        if (repeatChanged != 0) {
            ImageViewBindingAdapter.setImageDrawable(artworkView, drawable);
            TextViewBindingAdapter.setText(this.repeatLabel, repeatText);
            this.repeatLabel.setTextColor(repeatColor);
        }
        // Only invalidateAll sets 0x20, so this list decoration and the selected state of the
        // title texts are applied at construction and on later invalidateAll calls, not on
        // view-model changes.
        if ((dirtyFlags & 0x20L) != 0L) {
            RecyclerView listView = rvPlayList;
            Float dividerHeight = 1.0F;
            Integer dividerColor = ViewDataBinding.getColorFromResource(rvPlayList, 2131099766);
            Boolean enabled = Boolean.TRUE;
            ViewBindingsKt.addSpacingDecoration(listView, dividerHeight, null, dividerColor, enabled);
            ViewBindingsKt.bindSelected(programSubtitleText, enabled);
            ViewBindingsKt.bindSelected(programTitleText, enabled);
        }
        // Runs on the progress, view-model or invalidate bits; the seek position and played text
        // stay in sync.
        if ((dirtyFlags & 0x38L) != 0L) {
            SeekBarBindingAdapter.setProgress(seekBar, playedDuration);
            TextViewBindingAdapter.setText(playedTimeText, playedText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero bit counts as pending; a bind pass resets the field to 0 before it does any
        // work.
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the field with 0x20, dropping other pending bits; every group mask
            // contains 0x20, so all groups are recomputed anyway.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (5 == variableId) {
            // A non-PlayerViewModel value throws ClassCastException; null is allowed and yields
            // empty values on the next bind.
            setViewModel((PlayerViewModel) variable);
        } else {
            // Unknown ids return false, meaning this layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the id each source was registered under: 0 playing, 1 repeat mode, 2 media
        // state, 3 progress; any other id returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    return onChangeProgress((StateFlow<?>) object, fieldId);
                }
                return onChangeMediaState((StateFlow<?>) object, fieldId);
            }
            return onChangeRepeatMode((CustomSharedPreferenceLiveData) object, fieldId);
        }
        return onChangeSelected((StateFlow<?>) object, fieldId);
    }

    private PlaybackControlsTabletBinding(DataBindingComponent component, View view, Object[] objectArr) {
        // 4 observed fields. null is passed for base fields this layout has no view for, so those
        // fields are null in this binding, including layoutRoot. The root here is tabletRootLayout
        // at slot 0.
        super(component, view, 4, (CardView) objectArr[18], (ConstraintLayout) objectArr[12], null, (ImageButton) objectArr[10],
                (ImageButton) objectArr[14], (ImageButton) objectArr[23], (ImageButton) objectArr[24], (ImageButton) objectArr[21],
                (ImageButton) objectArr[22], null, (ImageView) objectArr[5], (LinearLayout) objectArr[26], null, (LinearLayout) objectArr[15],
                (LinearLayout) objectArr[20], (ConstraintLayout) objectArr[17], (ConstraintLayout) objectArr[19], (ConstraintLayout) objectArr[13],
                (LinearLayout) objectArr[16], (LinearLayout) objectArr[0], (RecyclerView) objectArr[11], (SeekBar) objectArr[7], (TextView) objectArr[25],
                (TextView) objectArr[8], (TextView) objectArr[9], null, (TextView) objectArr[4], (TextView) objectArr[3], (TextView) objectArr[6], null);
        // These tags only served to find views during mapBindings and are cleared now; setRootTag
        // afterwards attaches this binding to the root view.
        btnPlay.setTag(null);
        programImage.setTag(null);
        tabletRootLayout.setTag(null);
        // Slots 1 and 2 hold the artwork image and repeat label, which this class keeps as its own
        // fields.
        artworkView = (ImageView) objectArr[1];
        artworkView.setTag(null);
        repeatLabel = (TextView) objectArr[2];
        repeatLabel.setTag(null);
        rvPlayList.setTag(null);
        seekBar.setTag(null);
        playedTimeText.setTag(null);
        durationTextView.setTag(null);
        programDateText.setTag(null);
        programSubtitleText.setTag(null);
        programTitleText.setTag(null);
        setRootTag(view);
        // The first bind runs with only 0x20 set, which is enough to compute every group and
        // register all four sources.
        invalidateAll();
    }
}

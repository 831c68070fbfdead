/*
 * Binds a PlayerViewModel to the playback controls through four observable sources: the playing
 * flow, the repeat-mode LiveData, the media-state flow and the progress flow. These are registered
 * as local fields 0 to 3, and each change lands in onFieldChange, which sets one dirty bit and
 * asks for a rebind. executeBindings then takes and clears the bits under the lock, recomputes
 * only the groups whose bits are set, adds derived bits for the repeat and title choices, and
 * writes the results to the views. setViewModel and invalidateAll set bits 0x10 and 0x20, which
 * every group mask includes, so either forces a full recompute.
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
 * Holds the artwork image and repeat label itself; btnPlay, the text views, the list, the seek bar
 * and the viewModel it reads are inherited from PlaybackBaseBinding.
 */
public class PlaybackControlsBinding extends PlaybackBaseBinding {
    /**
     * No included layouts are passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Pending-work bits: 0x1 playing, 0x2 repeat mode, 0x4 media state, 0x8 progress, 0x10 view
     * model, 0x20 full invalidate. The higher bits are only added to the local copy in
     * executeBindings. The -1 start is replaced by 0x20 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final ImageView artworkView;
    private final TextView repeatLabel;

    // Maps view ids without bindings to their index in the bound views array
    static {
        // Slots start at 12, after the 0 to 11 range used by tagged views, and the highest, 29,
        // fits the 30 slots requested in the public constructor.
        viewIds.put(2131296686, 12);
        viewIds.put(2131296565, 13);
        viewIds.put(2131296676, 14);
        viewIds.put(2131296687, 15);
        viewIds.put(2131296682, 16);
        viewIds.put(2131296403, 17);
        viewIds.put(2131296685, 18);
        viewIds.put(2131296681, 19);
        viewIds.put(2131296578, 20);
        viewIds.put(2131296580, 21);
        viewIds.put(2131296568, 22);
        viewIds.put(2131296576, 23);
        viewIds.put(2131297058, 24);
        viewIds.put(2131296660, 25);
        viewIds.put(2131296661, 26);
        viewIds.put(2131297073, 27);
        viewIds.put(2131296620, 28);
        viewIds.put(2131297125, 29);
    }

    public PlaybackControlsBinding(DataBindingComponent component, View view) {
        // mapBindings fills a 30-slot array from the inflated tree, placing tagged views by tag
        // index and untagged ones through viewIds; the private constructor then picks its views
        // out of that array.
        this(component, view, ViewDataBinding.mapBindings(component, view, 30, includes, viewIds));
    }

    /**
     * Local field 2, the media-state flow, maps to bit 0x4. Only fieldId 0, a change of the whole
     * value, marks it, and returning true tells the data-binding runtime that a rebind is needed.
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
     * Local field 1, the repeat-mode LiveData, maps to bit 0x2, which drives the repeat label
     * text, its color and the artwork drawable.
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
     * Local field 3, the progress flow, maps to bit 0x8, which updates only the seek bar position
     * and the played-time text.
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
     * Local field 0, the playing flow, maps to bit 0x1, which only rebinds the selected state of
     * the play button.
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
        // Bit 0x10 is in every group mask (0x31, 0x32, 0x34, 0x38), so a new view model re-reads
        // and re-registers all four sources; the id 5 sent to listeners is the same one
        // setVariable accepts.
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
        // Taking and zeroing the bits under the lock means a change that arrives while views are
        // being written sets a fresh bit for another pass instead of being lost.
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
        // 0x3f covers the six source bits. When none is set, every value keeps its default and no
        // view is written, because each write below is gated by a bit that can only be set inside
        // this block.
        if ((0x3fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                StateFlow<?> flow;
                if (viewModel != null) {
                    flow = viewModel.isPlaying();
                } else {
                    flow = null;
                }
                // Registering at local id 0 routes this flow's emissions to onFieldChange with
                // localFieldId 0. A null view model gives a null flow and a null playing value.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, flow);
                if (flow != null) {
                    playing = (Boolean) flow.getValue();
                } else {
                    playing = null;
                }
            } else {
                playing = null;
            }
            // Group mask 0x32 means repeat mode, view model or full invalidate.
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
                // A null LiveData or null value leaves both repeatOnce and repeatAll at 0, the
                // same as any mode other than the two tested here.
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
                    // The derived bits choose which repeat resources are looked up below.
                    // REPEAT_ONCE sets 0x2000|0x800; any other mode sets 0x1000|0x400. Example:
                    // REPEAT_ALL gives repeatOnce 0, so 0x1400 is set, and bits 0x400 and 0x1000
                    // then enable the string and drawable lookups.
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
                // The color depends only on repeatAll, so REPEAT_ONCE and a null mode get the same
                // second color.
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
                    // Only a type equal to the fixed string takes the trimmed-subtitle title. A
                    // null entity or type falls back to the program-title path, which yields null
                    // when the entity is null.
                    isHomeType = type.equals("kbs_home");
                } else {
                    isHomeType = false;
                }
                // Bit 0x8000 later trims the subtitle into the title and 0x4000 reads the program
                // title, so only the getter that is needed gets called.
                if (mediaDirty != 0L) {
                    if (isHomeType) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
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
                // safeUnbox turns a missing flow or a null value into 0, so the played text is
                // then formatted from 0.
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
        // The program title is fetched only when bit 0x4000 marks a non-matching type.
        String programTitle = (dirtyFlags & 0x4000L) != 0L && aodEntity != null ? aodEntity.getProgramTitle() : null;
        String repeatText;
        // Bit 0x400 is present only when the mode is not REPEAT_ONCE; repeatAll then chooses
        // between the two label strings.
        if ((dirtyFlags & 0x400L) != 0L) {
            repeatText = this.repeatLabel.getResources().getString(repeatAll != 0 ? 2131952147 : 2131952146);
        } else {
            repeatText = null;
        }
        String homeTitle;
        // For the matching type, the title is the program subtitle with surrounding whitespace
        // trimmed, while the subtitle view still receives the untrimmed value.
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
        // artwork drawables, loaded through the artwork view's context.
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
        // Turns the repeat group mask into a flag that gates the repeat writes. For REPEAT_ONCE
        // the once string and drawable are loaded here, because bits 0x400 and 0x1000 were not set
        // above.
        int repeatChanged = repeatDirty < 0L ? -1 : repeatDirty == 0L ? 0 : 1;
        if (repeatChanged != 0) {
            if (repeatOnce != 0) {
                repeatText = this.repeatLabel.getResources().getString(2131952148);
            }
            if (repeatOnce != 0) {
                drawable = AppCompatResources.getDrawable(artworkView.getContext(), 2131231005);
            }
        } else {
            // Outside the repeat group both values are cleared and the repeat views are left
            // untouched.
            repeatText = null;
            drawable = null;
        }
        long mediaDirty = dirtyFlags & 0x34L;
        // The title is chosen only when the media group is dirty: the trimmed subtitle for the
        // matching type, otherwise the program title.
        String title = mediaDirty != 0L ? isHomeType ? homeTitle : programTitle : null;
        if ((dirtyFlags & 0x31L) != 0L) {
            ViewBindingsKt.bindSelected(btnPlay, playing);
        }
        if (mediaDirty != 0L) {
            ImageView imageView = programImage;
            // The same drawable resource is passed for both drawable arguments.
            ViewBindingsKt.loadImageList(imageView, programImages, AppCompatResources.getDrawable(imageView.getContext(), 2131231117), AppCompatResources.getDrawable(programImage.getContext(), 2131231117));
            // The max is set before the progress write at the end. When media and progress change
            // in one pass, the new progress is therefore measured against the new duration, since
            // SeekBar clamps progress to its max.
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
        // Bit 0x20 comes only from invalidateAll, so the list decoration and the selected state of
        // the two title texts are applied at construction and on each later invalidateAll, not
        // when the view model changes.
        if ((dirtyFlags & 0x20L) != 0L) {
            RecyclerView listView = rvPlayList;
            Float dividerHeight = 1.0F;
            Integer dividerColor = ViewDataBinding.getColorFromResource(rvPlayList, 2131099766);
            Boolean enabled = Boolean.TRUE;
            ViewBindingsKt.addSpacingDecoration(listView, dividerHeight, null, dividerColor, enabled);
            ViewBindingsKt.bindSelected(programSubtitleText, enabled);
            ViewBindingsKt.bindSelected(programTitleText, enabled);
        }
        // Runs on the progress, view-model or invalidate bits; the seek bar position and
        // played-time text always change together.
        if ((dirtyFlags & 0x38L) != 0L) {
            SeekBarBindingAdapter.setProgress(seekBar, playedDuration);
            TextViewBindingAdapter.setText(playedTimeText, playedText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any bit is set; executeBindings zeroes the field at its
        // start.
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
            // Assigns 0x20 instead of OR-ing it in, which drops other pending bits. Because 0x20
            // is in every group mask, all groups are still recomputed, and the one-time list setup
            // runs as well.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (5 == variableId) {
            // A value of another type fails the cast with ClassCastException; null is accepted and
            // binds empty values on the next pass.
            setViewModel((PlayerViewModel) variable);
        } else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index each source was registered under in executeBindings: 0
        // playing, 1 repeat mode, 2 media state, 3 progress. Other ids are ignored.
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

    private PlaybackControlsBinding(DataBindingComponent component, View view, Object[] objectArr) {
        // The 4 is the count of observed local fields, ids 0 to 3. Slots are cast to the view
        // types the base constructor expects, and null goes where this layout has no matching
        // view.
        super(component, view, 4, (CardView) objectArr[17], null, (ConstraintLayout) objectArr[0], (ImageButton) objectArr[10],
                (ImageButton) objectArr[13], (ImageButton) objectArr[22], (ImageButton) objectArr[23], (ImageButton) objectArr[20],
                (ImageButton) objectArr[21], (ImageView) objectArr[28], (ImageView) objectArr[5], (LinearLayout) objectArr[25],
                (LinearLayout) objectArr[26], (LinearLayout) objectArr[14], (LinearLayout) objectArr[19], (ConstraintLayout) objectArr[16],
                (ConstraintLayout) objectArr[18], (ConstraintLayout) objectArr[12], (LinearLayout) objectArr[15], null,
                (RecyclerView) objectArr[11], (SeekBar) objectArr[7], (TextView) objectArr[24], (TextView) objectArr[8], (TextView) objectArr[9],
                (TextView) objectArr[27], (TextView) objectArr[4], (TextView) objectArr[3], (TextView) objectArr[6], (View) objectArr[29]);
        // The tags are only needed to locate views during mapBindings, so they are reset here;
        // setRootTag then links the root view to this binding.
        layoutRoot.setTag(null);
        btnPlay.setTag(null);
        programImage.setTag(null);
        // The artwork image and the repeat label come from slots 1 and 2 and are kept in this
        // class instead of the base.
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
        // Schedules the first bind with bit 0x20, so every group is computed and every source
        // registered.
        invalidateAll();
    }
}

/*
 * Binds one AodEntity to an article header: title, formatted date, image list, an optional trimmed
 * label, and a subtitle that can fall back to the story line. setEntity and invalidateAll only set
 * bits in mDirtyFlags under the object lock and request a rebind. The data binding runtime later
 * calls executeBindings, which takes and clears those bits, derives every display value and writes
 * it to the views. During a pass, extra bits are set on the local copy of the flags so the
 * subtitle and story line getters are called only on the branch that needs them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.logging.AppUtils;
import app.tv.entity.AodEntity;
import app.util.ViewBindingsKt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Date;
import java.util.List;

public class ArticleDetailHeaderBinding extends ArticleDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // This view has an id but no binding tag, so mapBindings finds it by id and stores it in
        // slot 6 of the bindings array.
        sViewsWithIds.put(2131296614, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView5;
    // State
    private long mDirtyFlags = -1L;

    public ArticleDetailHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setEntity(@Nullable AodEntity entity) {
        // The field is written before the flag is raised, so any pass started by this rebind reads
        // the new entity.
        this.entity = entity;
        synchronized (this) {
            // Bit 0x1 marks a new entity and invalidateAll uses 0x2. The field starts at -1, so
            // every bit is set, hasPendingBindings is true and the first pass binds everything.
            mDirtyFlags |= 0x1L;
        }
        // Id 4 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        AodEntity entity = this.entity;
        // The entity bit and the invalidation bit share the 0x3 mask, so any pending change
        // recomputes and rebinds every view.
        long entityDirty = dirtyFlags & 0x3L;
        boolean useDescription = true;
        boolean useDescriptionResolved = false;
        String subtitle = null;
        String entityTitle;
        List entityImages;
        String formattedDate;
        boolean sourceIsKbsHome;
        boolean labelVisible;
        String entityLabel;
        // With no pending bits the defaults in the else branch are never written, because each
        // view setter below is guarded by the same mask.
        if (entityDirty != 0) {
            Date entityDate;
            String entitySource;
            // A null entity gives null for every field, so the views are cleared rather than left
            // showing the previous entity.
            if (entity != null) {
                entityTitle = entity.getProgramTitle();
                entityImages = entity.getProgramImages();
                entityLabel = entity.getPeople();
                entityDate = entity.getProgramDate();
                entitySource = entity.getType();
            } else {
                entityDate = null;
                entitySource = null;
                entityTitle = null;
                entityImages = null;
                entityLabel = null;
            }
            // The pattern asks AppUtils.formatDate for year.month.day followed by the abbreviated
            // weekday in parentheses.
            formattedDate = AppUtils.formatDate(entityDate, "yyyy.MM.dd (E)");
            String entityLabelTrim;
            if (entityLabel != null) {
                entityLabelTrim = entityLabel.trim();
            } else {
                entityLabelTrim = null;
            }
            // The source matches only on an exact, case-sensitive equality of the type string; a
            // null type counts as no match.
            if (entitySource != null) {
                sourceIsKbsHome = entitySource.equals("kbs_home");
            } else {
                sourceIsKbsHome = false;
            }
            if (entityDirty != 0) {
                if (sourceIsKbsHome) {
                    // 0x80 and 0x40 are local bits that record the match result. Only the 0x40
                    // branch below reads the subtitle getter, so a matching source never calls it
                    // there.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The label is visible unless its trimmed text is empty. For example, "  Host " gives
            // true and "   " gives false. A null label also yields true here.
            labelVisible = !(entityLabelTrim != null ? entityLabelTrim.isEmpty() : false);
        } else {
            sourceIsKbsHome = false;
            labelVisible = false;
            formattedDate = null;
            entityLabel = null;
            entityTitle = null;
            entityImages = null;
        }

        // the summary is skipped when it is missing or the source is "kbs_home"
        String entitySummary;
        boolean skipSummary;
        if ((dirtyFlags & 0x40L) != 0) {
            if (entity != null) {
                entitySummary = entity.getProgramSubTitle();
            } else {
                entitySummary = null;
            }
            // For a non-matching source, a null subtitle already forces the story line.
            skipSummary = entitySummary == null;
        } else {
            skipSummary = false;
            entitySummary = null;
        }

        long skipDirty = dirtyFlags & 0x3L;
        if (skipDirty != 0) {
            // A matching source overrides the summary check, so skipSummary becomes true even when
            // a subtitle exists.
            if (sourceIsKbsHome) {
                skipSummary = true;
            }
            if (skipDirty != 0) {
                if (skipSummary) {
                    // 0x8 and 0x4 record the skip decision. Only the 0x4 path reads the subtitle
                    // again to test it for emptiness.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            skipSummary = false;
        }

        boolean summaryEmpty;
        if ((dirtyFlags & 0x4L) != 0) {
            if (entity != null) {
                entitySummary = entity.getProgramSubTitle();
            }
            if (entitySummary != null) {
                // Only a non-null empty subtitle counts as empty. A subtitle such as "Ep. 3" gives
                // false.
                summaryEmpty = entitySummary.isEmpty();
            } else {
                summaryEmpty = false;
            }
        } else {
            summaryEmpty = false;
        }

        long descriptionDirty = dirtyFlags & 0x3L;
        if (descriptionDirty != 0) {
            if (!skipSummary) {
                // useDescription starts true, so it stays true when the summary was skipped;
                // otherwise it equals summaryEmpty.
                useDescription = summaryEmpty;
            }
            if (descriptionDirty != 0) {
                if (useDescription) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            useDescriptionResolved = useDescription;
        }

        if ((dirtyFlags & 0x10L) != 0 && entity != null) {
            entitySummary = entity.getProgramSubTitle();
        }
        // The story line is fetched only when the 0x20 bit was chosen, so exactly one of the two
        // text getters feeds the subtitle.
        String entityDescription = (dirtyFlags & 0x20L) != 0 && entity != null ? entity.getStoryLine() : null;

        long bindDirty = dirtyFlags & 0x3L;
        if (bindDirty != 0) {
            // Worked cases: a non-matching source with subtitle "Ep. 3" shows "Ep. 3". A subtitle
            // of "" or null, or the matching source, shows the story line instead.
            subtitle = useDescriptionResolved ? entityDescription : entitySummary;
        }
        if (bindDirty != 0) {
            ImageView imageView = this.imageView;
            // The same drawable resource is loaded and passed for both drawable arguments of
            // loadImageList.
            ViewBindingsKt.loadImageList(imageView, entityImages, AppCompatResources.getDrawable(imageView.getContext(), 2131231117), AppCompatResources.getDrawable(this.imageView.getContext(), 2131231117));
            ViewBindingsKt.bindVisibility(this.mboundView5, labelVisible);
            TextViewBindingAdapter.setText(this.mboundView5, entityLabel);
            TextViewBindingAdapter.setText(this.rArticleDetailSubtitle, subtitle);
            TextViewBindingAdapter.setText(this.rArticleDetailTime, formattedDate);
            TextViewBindingAdapter.setText(this.rArticleDetailTitle, entityTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial -1, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces the flags instead of or-ing them in. Every path tests the
            // shared 0x3 mask, so the pass still rebinds all views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (4 == variableId) {
            setEntity((AodEntity) variable);
        } else {
            // Returning false tells the caller the variable id is not one this layout declares.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The layout registers no observable fields, so no field change ever marks this binding
        // dirty.
        return false;
    }

    /**
     * bindings is the array that mapBindings filled from the root. Slot 0 is the root, slots 1 to
     * 5 are the tagged views, and slot 6 is the view found by id.
     */
    private ArticleDetailHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Binding tags are cleared once the views are mapped, and setRootTag then records this
        // binding on the root view.
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rArticleDetailSubtitle.setTag(null);
        this.rArticleDetailTime.setTag(null);
        this.rArticleDetailTitle.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so the views are written right away; values stay null
        // until setEntity supplies an entity.
        invalidateAll();
    }
}

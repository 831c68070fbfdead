/*
 * Holds typed references to the play icon, image and three text views of one row layout, plus the
 * entity last handed to that row. A concrete subclass supplies setEntity and fills the views, and
 * the two inflate overloads create it from R.layout.item_play_list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tv.entity.AodEntity;
import kr.co.branetor.kong.R;

/**
 * Base binding of one play-list row (item_play_list); ArticleDetailHeaderBinding binds an
 * AodEntity into it.
 */
public abstract class ArticleDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView rArticleDetailSubtitle;
    @NonNull
    public final TextView rArticleDetailTime;
    @NonNull
    public final TextView rArticleDetailTitle;

    /**
     * Stays null until a subclass's setEntity stores a value; getEntity returns whatever the last
     * such call kept.
     */
    @Nullable
    protected AodEntity entity;

    protected ArticleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView playIcon, ImageView imageView, TextView rArticleDetailSubtitle
        , TextView rArticleDetailTime, TextView rArticleDetailTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playIcon = playIcon;
        this.imageView = imageView;
        this.rArticleDetailSubtitle = rArticleDetailSubtitle;
        this.rArticleDetailTime = rArticleDetailTime;
        this.rArticleDetailTitle = rArticleDetailTitle;
    }

    public abstract void setEntity(@Nullable AodEntity entity);

    @Nullable
    public AodEntity getEntity() {
        return entity;
    }

    /**
     * Forwards to the four-argument overload with a null component.
     */
    @NonNull
    public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal builds the binding registered for item_play_list; the cast only holds if
        // that layout maps to a subclass of this type.
        return (ArticleDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_play_list, root, attachToRoot, component);
    }
}

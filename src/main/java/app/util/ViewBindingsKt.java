/*
 * Static helpers that apply nullable values to views: selection and visibility flags, rounded
 * corners given in dp, RecyclerView spacing, and Glide image loading from a URL or a
 * relation-image list. Null Boolean and number arguments fall back to false or zero instead of
 * failing.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public abstract class ViewBindingsKt {
    public static final void bindSelected(View view, Boolean selected) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A null flag clears the selection.
        view.setSelected(selected != null ? selected.booleanValue() : false);
    }

    public static final void bindVisibility(View view, Boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // 0 is View.VISIBLE and 8 is View.GONE, so a null or false flag removes the view from
        // layout rather than just hiding it.
        view.setVisibility((visible != null ? visible.booleanValue() : false) ? 0 : 8);
    }

    public static final void applyCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Each corner radius is converted from dp to px through CommonUtilsKt.dpToPx using the
        // view's context.
        float topLeftPx = CommonUtilsKt.dpToPx(topLeft, context);
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float topRightPx = CommonUtilsKt.dpToPx(topRight, context2);
        Context context3 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float bottomRightPx = CommonUtilsKt.dpToPx(bottomRight, context3);
        Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float bottomLeftPx = CommonUtilsKt.dpToPx(bottomLeft, context4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Color 0 is fully transparent, so the drawable only supplies a rounded shape.
        gradientDrawable.setColor(ColorStateList.valueOf(0));
        // setCornerRadii takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Repeating each px radius makes every
        // corner circular.
        gradientDrawable.setCornerRadii(new float[]{topLeftPx, topLeftPx, topRightPx, topRightPx, bottomRightPx, bottomRightPx, bottomLeftPx, bottomLeftPx});
        view.setBackground(gradientDrawable);
        // Clipping to the outline from the rounded background is what crops the view's content to
        // those corners.
        view.setClipToOutline(true);
    }

    public static final void addSpacingDecoration(RecyclerView recyclerView, Float horizontalSpacing, Float verticalSpacing, Integer spanCount, Boolean includeEdge) {
        float horizontalPx;
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        float verticalPx = 0.0f;
        if (horizontalSpacing != null) {
            float spacing = horizontalSpacing.floatValue();
            Context context = recyclerView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            horizontalPx = CommonUtilsKt.dpToPx(spacing, context);
        } else {
            horizontalPx = 0.0f;
        }
        if (verticalSpacing != null) {
            float spacing = verticalSpacing.floatValue();
            Context context2 = recyclerView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            verticalPx = CommonUtilsKt.dpToPx(spacing, context2);
        }
        // A null span count and a null edge flag become 0 and false. Each call adds another
        // decoration instead of replacing an earlier one.
        int count = spanCount != null ? spanCount.intValue() : 0;
        boolean edge = includeEdge != null ? includeEdge.booleanValue() : false;
        recyclerView.addItemDecoration(new DividerDecoration(horizontalPx, verticalPx, count, edge));
    }

    public static final void loadImageList(ImageView view, List list, Drawable placeholder, Drawable error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");
        Intrinsics.checkNotNullParameter(error, "error");
        // A null list passes a null URL, which loadImageUrl treats as nothing to load.
        loadImageUrl(view, list != null ? RelationImageResolver.resolveImageUrl(list) : null, placeholder, error);
    }

    public static final void setImageResourceOrSkip(ImageView view, Integer resId) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A null id leaves the current image untouched.
        if (resId != null) {
            view.setImageResource(resId.intValue());
        }
    }

    public static final void loadImageUrl(ImageView view, String string, Drawable placeholder, Drawable error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");
        Intrinsics.checkNotNullParameter(error, "error");
        // Returning on null keeps whatever the view showed before, without applying the
        // placeholder or the error drawable.
        if (string == null) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(view).load(string).placeholder(placeholder)).error(error)).into(view);
    }
}

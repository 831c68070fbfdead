package app.util;

import Y4.t_2;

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
        t_2.e(view, "view");
        view.setSelected(selected != null ? selected.booleanValue() : false);
    }

    public static final void bindVisibility(View view, Boolean visible) {
        t_2.e(view, "<this>");
        view.setVisibility((visible != null ? visible.booleanValue() : false) ? 0 : 8);
    }

    public static final void applyCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        t_2.e(view, "view");
        Context context = view.getContext();
        t_2.d(context, "getContext(...)");
        float topLeftPx = CommonUtilsKt.dpToPx(topLeft, context);
        Context context2 = view.getContext();
        t_2.d(context2, "getContext(...)");
        float topRightPx = CommonUtilsKt.dpToPx(topRight, context2);
        Context context3 = view.getContext();
        t_2.d(context3, "getContext(...)");
        float bottomRightPx = CommonUtilsKt.dpToPx(bottomRight, context3);
        Context context4 = view.getContext();
        t_2.d(context4, "getContext(...)");
        float bottomLeftPx = CommonUtilsKt.dpToPx(bottomLeft, context4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(ColorStateList.valueOf(0));
        gradientDrawable.setCornerRadii(new float[]{topLeftPx, topLeftPx, topRightPx, topRightPx, bottomRightPx, bottomRightPx, bottomLeftPx, bottomLeftPx});
        view.setBackground(gradientDrawable);
        view.setClipToOutline(true);
    }

    public static final void addSpacingDecoration(RecyclerView recyclerView, Float horizontalSpacing, Float verticalSpacing, Integer spanCount, Boolean includeEdge) {
        float horizontalPx;
        t_2.e(recyclerView, "<this>");
        float verticalPx = 0.0f;
        if (horizontalSpacing != null) {
            float spacing = horizontalSpacing.floatValue();
            Context context = recyclerView.getContext();
            t_2.d(context, "getContext(...)");
            horizontalPx = CommonUtilsKt.dpToPx(spacing, context);
        } else {
            horizontalPx = 0.0f;
        }
        if (verticalSpacing != null) {
            float spacing = verticalSpacing.floatValue();
            Context context2 = recyclerView.getContext();
            t_2.d(context2, "getContext(...)");
            verticalPx = CommonUtilsKt.dpToPx(spacing, context2);
        }
        int count = spanCount != null ? spanCount.intValue() : 0;
        boolean edge = includeEdge != null ? includeEdge.booleanValue() : false;
        recyclerView.j(new DividerDecoration(horizontalPx, verticalPx, count, edge));
    }

    public static final void loadImageList(ImageView view, List list, Drawable placeholder, Drawable error) {
        t_2.e(view, "view");
        t_2.e(placeholder, "placeholder");
        t_2.e(error, "error");
        loadImageUrl(view, list != null ? RelationImageResolver.instance.resolveImageUrl(list) : null, placeholder, error);
    }

    public static final void setImageResourceOrSkip(ImageView view, Integer resId) {
        t_2.e(view, "view");
        if (resId != null) {
            view.setImageResource(resId.intValue());
        }
    }

    public static final void loadImageUrl(ImageView view, String string, Drawable placeholder, Drawable error) {
        t_2.e(view, "view");
        t_2.e(placeholder, "placeholder");
        t_2.e(error, "error");
        if (string == null) {
            return;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(view).load(string).c0(placeholder)).n(error)).into(view);
    }
}

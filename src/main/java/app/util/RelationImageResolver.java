package app.util;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import kr.co.branetor.kong.data.remote.response.RelationImage;

public final class RelationImageResolver {
    public static final RelationImageResolver instance;

    private RelationImageResolver() {
    }

    static {
        RelationImageResolver relationImageResolver = new RelationImageResolver();
        instance = relationImageResolver;
    }

    public static final String resolveImageUrl(List relationImages) {
        Intrinsics.checkNotNullParameter(relationImages, "relationImage");
        // With exactly one element its URL is returned unchecked, whatever its ktype.
        if (relationImages.size() == 1) {
            return ((RelationImage) relationImages.get(0)).getImageUrl();
        }
        // Otherwise use the first image of type "S".
        Iterator iterator = relationImages.iterator();
        Boolean startsWithHttp;
        Object object;
        // Ends with object null when no element has ktype "S", which includes an empty list.
        do {
            boolean hasNext = iterator.hasNext();
            startsWithHttp = null;
            if (!hasNext) {
                object = null;
                break;
            }
            object = iterator.next();
        } while (!Intrinsics.areEqual("S", ((RelationImage) object).getKtype()));
        RelationImage image = (RelationImage) object;
        if (image != null) {
            String imageUrl = image.getImageUrl();
            if (imageUrl != null) {
                startsWithHttp = StringsKt.startsWith(imageUrl, "http", false);
            }
        }
        if (Intrinsics.areEqual(startsWithHttp, Boolean.TRUE)) {
            return image.getImageUrl();
        }
        if (Intrinsics.areEqual(startsWithHttp, Boolean.FALSE)) {
            return "https://" + image.getImageUrl();
        }
        if (startsWithHttp != null) {
            throw new NoWhenBranchMatchedException();
        }
        // Reached when there is no "S" image or its URL is null.
        return "";
    }
}

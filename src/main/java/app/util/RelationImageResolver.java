package app.util;

import H4.q_2;

import Y4.t_2;

import h5.r_2;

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

    public final String resolveImageUrl(List relationImages) {
        t_2.e(relationImages, "relationImage");
        if (relationImages.size() == 1) {
            return ((RelationImage) relationImages.get(0)).getImageUrl();
        }
        // Otherwise use the first image of type "S".
        Iterator iterator = relationImages.iterator();
        Boolean startsWithHttp;
        Object object;
        do {
            boolean hasNext = iterator.hasNext();
            startsWithHttp = null;
            if (!hasNext) {
                object = null;
                break;
            }
            object = iterator.next();
        } while (!t_2.a("S", ((RelationImage) object).getKtype()));
        RelationImage image = (RelationImage) object;
        if (image != null) {
            String imageUrl = image.getImageUrl();
            if (imageUrl != null) {
                startsWithHttp = r_2.L(imageUrl, "http", false, 2, null);
            }
        }
        if (t_2.a(startsWithHttp, Boolean.TRUE)) {
            return image.getImageUrl();
        }
        if (t_2.a(startsWithHttp, Boolean.FALSE)) {
            return "https://" + image.getImageUrl();
        }
        if (startsWithHttp != null) {
            throw new q_2();
        }
        return "";
    }
}

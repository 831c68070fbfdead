package app.channel.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kr.co.branetor.kong.data.remote.response.RelationImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Room type converter for the program image column: the list of relation images (what the
 * entities hold in programImages) is stored as one JSON array text.
 */
public final class StringListConverter {
    private final Gson gson = new Gson();

    public String fromList(List<RelationImage> list) {
        return list == null ? null : gson.toJson(list);
    }

    public List<RelationImage> toList(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return gson.fromJson(value, new TypeToken<List<RelationImage>>() {}.getType());
    }
}

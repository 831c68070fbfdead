/*
 * Gson model that splits program search results into seven lists of SearchProgramItem, one per
 * fixed JSON key. There are no setters or defaults, so a key missing from the response leaves its
 * list null, and each getter returns the list Gson built.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchProgramList {
    /**
     * Field names match the JSON keys exactly; grouping results under a new key needs a new field
     * and getter.
     */
    @SerializedName("kong_1radio")
    private List<SearchProgramItem> kong_1radio;

    @SerializedName("kong_2radio")
    private List<SearchProgramItem> kong_2radio;

    @SerializedName("kong_3radio")
    private List<SearchProgramItem> kong_3radio;

    @SerializedName("kong_1fm")
    private List<SearchProgramItem> kong_1fm;

    @SerializedName("kong_2fm")
    private List<SearchProgramItem> kong_2fm;

    @SerializedName("kong_world")
    private List<SearchProgramItem> kong_world;

    @SerializedName("kong_scr")
    private List<SearchProgramItem> kong_scr;

    public final List<SearchProgramItem> getKong_1radio() {
        return kong_1radio;
    }

    public final List<SearchProgramItem> getKong_2radio() {
        return kong_2radio;
    }

    public final List<SearchProgramItem> getKong_3radio() {
        return kong_3radio;
    }

    public final List<SearchProgramItem> getKong_1fm() {
        return kong_1fm;
    }

    public final List<SearchProgramItem> getKong_2fm() {
        return kong_2fm;
    }

    public final List<SearchProgramItem> getKong_world() {
        return kong_world;
    }

    public final List<SearchProgramItem> getKong_scr() {
        return kong_scr;
    }
}

/*
 * Holds the data for one favorite program entry: channel, start and end times, on-air day code,
 * parent and program codes, title and image, all as strings, plus an int favoriteOrder. The eight
 * constructor strings define equals, hashCode and toString. favoriteOrder is a separate position
 * value set through setFavoriteOrder and ignored by all three, so reordering favorites never
 * changes equality or hashing.
 */
package app.tv.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * FavoriteProgramEntity.class
 * <pre>
 *     data class for favorite program
 * </pre>
 */
public final class FavoriteProgramEntity {

    private String channelCode;
    private String endTime;
    private String onAirDayCode;
    private String parentCode;
    private String programCode;
    private String programTitle;
    private String startTime;
    private String programImage;
    /**
     * Defaults to 0 until setFavoriteOrder is called. It is the only field with a setter and is
     * left out of equals, hashCode and toString.
     */
    private int favoriteOrder;

    /**
     * Arguments are stored in the same order as the fields. Because all eight are strings,
     * swapping two (for example startTime and endTime) still compiles but stores the values in the
     * wrong fields.
     */
    public FavoriteProgramEntity(String channelCode,
                                 String endTime,
                                 String onAirDayCode,
                                 String parentCode,
                                 String programCode,
                                 String programTitle,
                                 String startTime,
                                 String programImage) {
        this.channelCode = channelCode;
        this.endTime = endTime;
        this.onAirDayCode = onAirDayCode;
        this.parentCode = parentCode;
        this.programCode = programCode;
        this.programTitle = programTitle;
        this.startTime = startTime;
        this.programImage = programImage;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getOnAirDayCode() {
        return this.onAirDayCode;
    }

    public final String getParentCode() {
        return this.parentCode;
    }

    public final String getProgramCode() {
        return this.programCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FavoriteProgramEntity)) {
            return false;
        } else {
            FavoriteProgramEntity other2 = (FavoriteProgramEntity)other;
            // Compares the eight string fields in declaration order with the null-safe
            // Intrinsics.areEqual and stops at the first difference; favoriteOrder is not
            // compared.
            if (!Intrinsics.areEqual(this.channelCode, other2.channelCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.endTime, other2.endTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.onAirDayCode, other2.onAirDayCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.parentCode, other2.parentCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programCode, other2.programCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programTitle, other2.programTitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startTime, other2.startTime)) {
                return false;
            } else {
                // The ternary yields the same boolean that Intrinsics.areEqual returns.
                return Intrinsics.areEqual(this.programImage, other2.programImage) ? true : false;
            }
        }
    }

    public final String getProgramImage() {
        return this.programImage;
    }

    public final String getProgramTitle() {
        return this.programTitle;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on every field directly, so all eight strings must be non-null here even
        // though equals accepts nulls. For example, channelCode "a" (hash 97) gives 97, then
        // 97*31=3007 plus endTime's hash, and so on through programImage.
        int result = this.channelCode.hashCode();
        result = result * 31 + this.endTime.hashCode();
        result = result * 31 + this.onAirDayCode.hashCode();
        result = result * 31 + this.parentCode.hashCode();
        result = result * 31 + this.programCode.hashCode();
        result = result * 31 + this.programTitle.hashCode();
        result = result * 31 + this.startTime.hashCode();
        result = result * 31 + this.programImage.hashCode();
        return result;
    }

    public final int getFavoriteOrder() {
        return this.favoriteOrder;
    }

    /**
     * Changing the order leaves hashCode unchanged, so an entity can be reordered while it is
     * stored in a HashSet or used as a map key.
     */
    public final void setFavoriteOrder(int order) {
        this.favoriteOrder = order;
    }

    @Override
    public String toString() {
        String indicator = "FavoriteProgramEntity(";
        // Built with a StringBuilder; the last append closes the text with ')', and favoriteOrder
        // is not included.
        StringBuilder result = new StringBuilder();
        result.append(indicator).append("channelCode=").append(this.channelCode);
        result.append(", endTime=").append(this.endTime).append(", ");
        result.append("onAirDayCode=").append(this.onAirDayCode).append(", ");
        result.append("parentCode=").append(this.parentCode).append(", ");
        result.append("programCode=").append(this.programCode).append(", ");
        result.append("programTitle=").append(this.programTitle).append(", ");
        result.append("startTime=").append(this.startTime).append(", ");
        result.append("programImage=").append(this.programImage).append(')');
        return result.toString();
    }
}

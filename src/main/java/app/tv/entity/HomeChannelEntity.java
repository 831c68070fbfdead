/*
 * Holds one channel shown on the home page: a row id, channel code, name, rank string and a
 * mutable display order. Unlike the ordering fields of the other entities here, order takes part
 * in equals and hashCode, so setOrder changes both. An instance should therefore not be reordered
 * while it sits in a hash-based collection.
 */
package app.tv.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * HomeChannelEntity.class
 * Home page channel data
 */
public final class HomeChannelEntity {

    private final int rowId;
    private final String channelCode;
    private final String channelName;
    private final String rank;
    /**
     * The only non-final field; it is set by the constructor and by setOrder.
     */
    private int order;

    public HomeChannelEntity(int rowId,
                             String channelCode,
                             String channelName,
                             String rank,
                             int order) {
        this.rowId = rowId;
        this.channelCode = channelCode;
        this.channelName = channelName;
        this.rank = rank;
        this.order = order;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getRank() {
        return this.rank;
    }

    public final int getRowId() {
        return this.rowId;
    }

    public final int getOrder() {
        return this.order;
    }

    /**
     * Changes the results of equals and hashCode. Remove the entity from any HashSet or map keyed
     * on it before calling this, and re-add it afterwards.
     */
    public final void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HomeChannelEntity)) {
            return false;
        } else {
            HomeChannelEntity other2 = (HomeChannelEntity) other;
            if (this.rowId != other2.rowId) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelCode, other2.channelCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelName, other2.channelName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rank, other2.rank)) {
                return false;
            } else if (this.order != other2.order) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // rowId seeds the hash directly, then each field is folded in with 31: rowId=2 gives 2,
        // then 2*31=62 plus channelCode's hash, and so on. Integer.valueOf(order).hashCode()
        // equals order, so order=5 adds 5 at the end. channelCode, channelName and rank must be
        // non-null here.
        int result = this.rowId;
        result = result * 31 + this.channelCode.hashCode();
        result = result * 31 + this.channelName.hashCode();
        result = result * 31 + this.rank.hashCode();
        result = result * 31 + Integer.valueOf(order).hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints rowId under the label "_id".
        return "HomeChannelEntity(_id=" + this.rowId + ", channelCode=" + this.channelCode + ", channelName=" + this.channelName + ", rank=" + this.rank + ", order=" + this.order + ")";
    }
}

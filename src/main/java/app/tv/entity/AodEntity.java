/*
 * Carries one AOD item: program identity, titles, images, date, episode, type, channel, media URL,
 * people, story line, duration and replay range, all fixed by the constructor. Four further fields
 * (sequence, imageUrl, reservedDate, rank) are filled in later through setters. Equality, hashing
 * and toString cover only the fifteen constructor values, so setting those four never changes
 * whether two instances are equal or what their hash is. hashCode tolerates null only in
 * programSubTitle, replayFrom and replayTo; every other reference field must be non-null before it
 * is called.
 */
package app.tv.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

/**
 * AOD Entity
 */
public final class AodEntity {

    private final String essenceId;
    private final String programCode;
    private final String programTitle;
    private final String programSubTitle;
    private final List programImages;
    private final Date programDate;
    private final String episodeId;
    private final String type;
    private final String channelCode;
    /**
     * Not a constructor argument; starts at 0 and changes only through setSequence.
     */
    private int sequence;
    private final String mediaUrl;
    private final String people;
    private final String storyLine;
    private final int duration;
    private final String replayFrom;
    private final String replayTo;
    /**
     * imageUrl and reservedDate start as null and are filled only by their setters; neither is
     * part of equals or hashCode.
     */
    private String imageUrl;
    private Date reservedDate;
    /**
     * A boxed Integer, so it stays null until setRank assigns a value; callers of getRank must
     * handle null.
     */
    private Integer rank;

    public AodEntity(String essenceId,
                     String programCode,
                     String programTitle,
                     String programSubTitle,
                     List programImages,
                     Date programDate,
                     String episodeId,
                     String type,
                     String channelCode,
                     String mediaUrl,
                     String people,
                     String storyLine,
                     int duration,
                     String replayFrom,
                     String replayTo) {
        // References are stored as given. The List and the Date are kept, not copied, so later
        // changes the caller makes to them show up in this entity's equals and hashCode results.
        this.essenceId = essenceId;
        this.programCode = programCode;
        this.programTitle = programTitle;
        this.programSubTitle = programSubTitle;
        this.programImages = programImages;
        this.programDate = programDate;
        this.episodeId = episodeId;
        this.type = type;
        this.channelCode = channelCode;
        this.mediaUrl = mediaUrl;
        this.people = people;
        this.storyLine = storyLine;
        this.duration = duration;
        this.replayFrom = replayFrom;
        this.replayTo = replayTo;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getEpisodeId() {
        return this.episodeId;
    }

    public final String getEssenceId() {
        return this.essenceId;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AodEntity)) {
            return false;
        } else {
            AodEntity other2 = (AodEntity) other;
            // Compares the fifteen constructor fields in declaration order, returning false at the
            // first difference. Reference fields use the null-safe Intrinsics.areEqual and
            // duration uses !=. programImages equality relies on the List's own equals, and the
            // four setter-backed fields are not checked.
            if (!Intrinsics.areEqual(this.essenceId, other2.essenceId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programCode, other2.programCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programTitle, other2.programTitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programSubTitle, other2.programSubTitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programImages, other2.programImages)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programDate, other2.programDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.episodeId, other2.episodeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, other2.type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelCode, other2.channelCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mediaUrl, other2.mediaUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.people, other2.people)) {
                return false;
            } else if (!Intrinsics.areEqual(this.storyLine, other2.storyLine)) {
                return false;
            } else if (this.duration != other2.duration) {
                return false;
            } else if (!Intrinsics.areEqual(this.replayFrom, other2.replayFrom)) {
                return false;
            } else if (!Intrinsics.areEqual(this.replayTo, other2.replayTo)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns null when setRank was never called or was given null.
     */
    public final Integer getRank() {
        return this.rank;
    }

    public final String getPeople() {
        return this.people;
    }

    /**
     * Returns null until setReservedDate has been called.
     */
    public final Date getReservedDate() {
        return this.reservedDate;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold and the same field order as equals. Fields hashed
        // without a guard must be non-null or this throws NullPointerException; the guarded ones
        // add 0 when null.
        int result = this.essenceId.hashCode();
        result = result * 31 + this.programCode.hashCode();
        result = result * 31 + this.programTitle.hashCode();
        String sub = this.programSubTitle;
        // Merges two fold steps into one expression. The subtitle hash (0 when null) is added,
        // then the result is multiplied by 31 again and the image list's hash is added. With
        // result=2 and a null subtitle this gives (2*31+0)*31+images = 1922+images.
        int result1 = (result * 31 + (sub != null ? sub.hashCode() : 0)) * 31 + this.programImages.hashCode();
        // Folds programDate and then episodeId in the same way. The Date's hash follows its
        // current millisecond value, so mutating the stored Date changes this result.
        result = (result1 * 31 + this.programDate.hashCode()) * 31 + this.episodeId.hashCode();
        result = result * 31 + this.type.hashCode();
        result = result * 31 + this.channelCode.hashCode();
        result = result * 31 + this.mediaUrl.hashCode();
        result = result * 31 + this.people.hashCode();
        result = result * 31 + this.storyLine.hashCode();
        result = result * 31 + Integer.hashCode(this.duration);
        String replay = this.replayFrom;
        // replayFrom and replayTo are the last two nullable fields; each adds 0 when absent.
        result = result * 31 + (replay != null ? replay.hashCode() : 0);
        String replayTo = this.replayTo;
        result = result * 31 + (replayTo != null ? replayTo.hashCode() : 0);
        return result;
    }

    public final String getProgramCode() {
        return this.programCode;
    }

    public final Date getProgramDate() {
        return this.programDate;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so changes made through it alter
     * equals and hashCode results.
     */
    public final List getProgramImages() {
        return this.programImages;
    }

    public final String getProgramSubTitle() {
        return this.programSubTitle;
    }

    public final String getProgramTitle() {
        return this.programTitle;
    }

    public final String getReplayFrom() {
        return this.replayFrom;
    }

    public final String getReplayTo() {
        return this.replayTo;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getStoryLine() {
        return this.storyLine;
    }

    public final String getType() {
        return this.type;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final void setRank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Prints only the fifteen constructor fields; sequence, imageUrl, reservedDate and rank
        // are omitted.
        return "AODEntity(essenceId=" + this.essenceId + ", programCode=" + this.programCode + ", programTitle=" + this.programTitle + ", programSubTitle=" + this.programSubTitle + ", programImages=" + this.programImages + ", programDate=" + this.programDate + ", episodeId=" + this.episodeId + ", type=" + this.type + ", channelCode=" + this.channelCode + ", mediaUrl=" + this.mediaUrl + ", people=" + this.people + ", storyLine=" + this.storyLine + ", duration=" + this.duration + ", replayFrom=" + this.replayFrom + ", replayTo=" + this.replayTo + ")";
    }

    public final void setReservedDate(Date reservedDate) {
        this.reservedDate = reservedDate;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }
}

/*
 * Mutable record for one entry in the user's play list, joining program, episode, segment and
 * download fields with an id and a rank. Setters store values as given, null included. Most String
 * getters pass the field through DateTimeUtils.Companion.safeString on each read, so null handling
 * happens when a field is read, not when it is stored. The two int fields and the relation_image
 * list are returned directly. domestic_yn and foreign_yn are declared here but have no accessor in
 * this class.
 */
package kr.co.branetor.kong.model;

import java.util.List;

import l9.DateTimeUtils;

/**
 *<pre>
 * kr.co.branetor.kong.model
 * MyPlayListInfo.java
 *</pre>
 */
public final class MyPlayListInfo {

	/**
	 * Primitive int, so an entry that was never given an id reads as 0 rather than null.
	 */
	private int id;
	private String channelCode;
	private String checked;
	private String description;
	/**
	 * Has no getter or setter in this class.
	 */
	private String domestic_yn;
	private String downloadId;
	private String episodeId;
	private String essenceId;
	private String fileName;
	/**
	 * Like domestic_yn, declared with no accessor here.
	 */
	private String foreign_yn;
	/**
	 * Its accessors are named getgUid and setgUid, with a lowercase g after get and set.
	 */
	private String gUid;
	private String groupCode;
	private String nid;
	private String people_mapping;
	private String programCode;
	private String programImgUrl;
	private String programPlannedDate;
	private String programTitle;
	/**
	 * Also a primitive that defaults to 0; nothing in this class checks its range or keeps it
	 * unique among entries.
	 */
	private int rank;
	private List<RelationImage> relation_image;
	private String segmentCode;
	private String segmentId;
	private String status;
	private String storylineShort;
	private String subtitle;
	private String title;
	private String type;

	public final String getChannelCode() {
		// Each String getter of this form returns safeString's result rather than the raw field,
		// so a null stored by the setter is filtered at this point on every read.
		return DateTimeUtils.Companion.safeString(this.channelCode);
	}

	public final String getChecked() {
		return DateTimeUtils.Companion.safeString(this.checked);
	}

	public final String getDescription() {
		return DateTimeUtils.Companion.safeString(this.description);
	}

	public final String getDownloadId() {
		return DateTimeUtils.Companion.safeString(this.downloadId);
	}

	public final String getEpisodeId() {
		return DateTimeUtils.Companion.safeString(this.episodeId);
	}

	public final String getEssenceId() {
		return DateTimeUtils.Companion.safeString(this.essenceId);
	}

	public final String getFileName() {
		return DateTimeUtils.Companion.safeString(this.fileName);
	}

	public final String getGroupCode() {
		return DateTimeUtils.Companion.safeString(this.groupCode);
	}

	/**
	 * Returned as stored, with no safeString step, since an int can't be null.
	 */
	public final int getId() {
		return this.id;
	}

	public final String getNid() {
		return DateTimeUtils.Companion.safeString(this.nid);
	}

	public final String getPeople_mapping() {
		return DateTimeUtils.Companion.safeString(this.people_mapping);
	}

	public final String getProgramCode() {
		return DateTimeUtils.Companion.safeString(this.programCode);
	}

	public final String getProgramImgUrl() {
		return DateTimeUtils.Companion.safeString(this.programImgUrl);
	}

	public final String getProgramPlannedDate() {
		return DateTimeUtils.Companion.safeString(this.programPlannedDate);
	}

	public final String getProgramTitle() {
		return DateTimeUtils.Companion.safeString(this.programTitle);
	}

	public final int getRank() {
		return this.rank;
	}

	/**
	 * Returns the field when it is non-null and null otherwise, so the result is exactly the
	 * stored reference; unlike the String getters, callers must handle null themselves.
	 */
	public final List<RelationImage> getRelation_image() {
		List<RelationImage> list = this.relation_image;
		if (list != null) {
			return list;
		}
		return null;
	}

	public final String getSegmentCode() {
		return DateTimeUtils.Companion.safeString(this.segmentCode);
	}

	public final String getSegmentId() {
		return DateTimeUtils.Companion.safeString(this.segmentId);
	}

	public final String getStatus() {
		return DateTimeUtils.Companion.safeString(this.status);
	}

	public final String getStorylineShort() {
		return DateTimeUtils.Companion.safeString(this.storylineShort);
	}

	public final String getSubtitle() {
		return DateTimeUtils.Companion.safeString(this.subtitle);
	}

	public final String getTitle() {
		return DateTimeUtils.Companion.safeString(this.title);
	}

	public final String getType() {
		return DateTimeUtils.Companion.safeString(this.type);
	}

	/**
	 * Lowercase g after get, matching the field name; code that looks up accessors by name must
	 * use this spelling.
	 */
	public final String getgUid() {
		return DateTimeUtils.Companion.safeString(this.gUid);
	}

	/**
	 * Setters store their argument unchanged, so null goes straight into the field and is only
	 * dealt with by the matching getter.
	 */
	public final void setChannelCode(String str) {
		this.channelCode = str;
	}

	public final void setChecked(String str) {
		this.checked = str;
	}

	public final void setDescription(String str) {
		this.description = str;
	}

	public final void setDownloadId(String str) {
		this.downloadId = str;
	}

	public final void setEpisodeId(String str) {
		this.episodeId = str;
	}

	public final void setEssenceId(String str) {
		this.essenceId = str;
	}

	public final void setFileName(String str) {
		this.fileName = str;
	}

	public final void setGroupCode(String str) {
		this.groupCode = str;
	}

	public final void setId(int i) {
		this.id = i;
	}

	public final void setNid(String str) {
		this.nid = str;
	}

	public final void setPeople_mapping(String str) {
		this.people_mapping = str;
	}

	public final void setProgramCode(String str) {
		this.programCode = str;
	}

	public final void setProgramImgUrl(String str) {
		this.programImgUrl = str;
	}

	public final void setProgramPlannedDate(String str) {
		this.programPlannedDate = str;
	}

	public final void setProgramTitle(String str) {
		this.programTitle = str;
	}

	public final void setRank(int i) {
		this.rank = i;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getRelation_image.
	 */
	public final void setRelation_image(List<RelationImage> list) {
		this.relation_image = list;
	}

	public final void setSegmentCode(String str) {
		this.segmentCode = str;
	}

	public final void setSegmentId(String str) {
		this.segmentId = str;
	}

	public final void setStatus(String str) {
		this.status = str;
	}

	public final void setStorylineShort(String str) {
		this.storylineShort = str;
	}

	public final void setSubtitle(String str) {
		this.subtitle = str;
	}

	public final void setTitle(String str) {
		this.title = str;
	}

	public final void setType(String str) {
		this.type = str;
	}

	public final void setgUid(String str) {
		this.gUid = str;
	}
}

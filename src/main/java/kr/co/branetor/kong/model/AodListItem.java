/*
 * Plain holder for one audio-on-demand list entry, with every field a String except a list of
 * RelationImage. Each field carries a c_2 annotation whose string is a snake_case key such as
 * "program_title", kept apart from the camelCase Java field name. Each of the 18 fields has a
 * getter that returns it raw, null included. Only five fields have setters, so the rest can be
 * read here but not assigned through this class.
 */
package kr.co.branetor.kong.model;

import java.util.List;

import x7.c_2;

/**
 *<pre>
 * kr.co.branetor.kong.model
 * AodListItem.java
 *</pre>
 */
public final class AodListItem {

	@c_2("channel_code")
	private String channelCode;

	@c_2("checked")
	private String checked;

	@c_2("duration")
	private String duration;

	@c_2("episode_id")
	private String episodeId;

	@c_2("essence_id")
	private String essenceId;

	/**
	 * Holds the "domestic_v_a_right_yn" value as a String, not a boolean; isDomestic() hands back
	 * that same String.
	 */
	@c_2("domestic_v_a_right_yn")
	private String isDomestic;

	/**
	 * Same shape as isDomestic, keyed by "foreign_v_a_right_yn".
	 */
	@c_2("foreign_v_a_right_yn")
	private String isForeign;

	@c_2("media_url")
	private String mediaUrl;

	@c_2("people_mapping")
	private String peopleMapping;

	@c_2("program_code")
	private String programCode;

	@c_2("program_planned_date")
	private String programPlannedDate;

	@c_2("program_planned_duration_minute")
	private String programPlannedDurationMinute;

	@c_2("program_title")
	private String programTitle;

	/**
	 * Set through setRelationImages, which stores the caller's list reference itself.
	 */
	@c_2("relation_image")
	private List<RelationImage> relationImages;

	@c_2("replay_from")
	private String replayFrom;

	@c_2("replay_to")
	private String replayTo;

	@c_2("service_alias")
	private String serviceAlias;

	@c_2("storyline_short")
	private String storylineShort;

	public final String getChannelCode() {
		return channelCode;
	}

	public final String getChecked() {
		return checked;
	}

	public final String getDuration() {
		return duration;
	}

	public final String getEpisodeId() {
		return episodeId;
	}

	public final String getEssenceId() {
		return essenceId;
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}

	public final String getPeopleMapping() {
		return peopleMapping;
	}

	public final String getProgramCode() {
		return programCode;
	}

	public final String getProgramPlannedDate() {
		return programPlannedDate;
	}

	public final String getProgramPlannedDurationMinute() {
		return programPlannedDurationMinute;
	}

	public final String getProgramTitle() {
		return programTitle;
	}

	public final List<RelationImage> getRelationImages() {
		return relationImages;
	}

	public final String getReplayFrom() {
		return replayFrom;
	}

	public final String getReplayTo() {
		return replayTo;
	}

	public final String getServiceAlias() {
		return serviceAlias;
	}

	public final String getStorylineShort() {
		return storylineShort;
	}

	/**
	 * Returns the String field despite the is-prefix, so callers compare its text rather than test
	 * a boolean.
	 */
	public final String isDomestic() {
		return isDomestic;
	}

	public final String isForeign() {
		return isForeign;
	}

	public final void setChannelCode(String str) {
		this.channelCode = str;
	}

	public final void setChecked(String str) {
		this.checked = str;
	}

	public final void setDomestic(String str) {
		this.isDomestic = str;
	}

	public final void setForeign(String str) {
		this.isForeign = str;
	}

	public final void setRelationImages(List<RelationImage> list) {
		this.relationImages = list;
	}
}

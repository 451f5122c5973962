/*
 * Analytics event sent under the name "app_lang_update" through the CommonEvent constructor. Gson
 * serializes its duration, name, type and version fields under the keys given by the annotations,
 * and callers fill them through the setters.
 */
package com.videogo.skinview.event;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

public class LangUpdateEvent extends CommonEvent {

	@SerializedName("duration")
	private long duration;

	@SerializedName("name")
	private String name;

	@SerializedName("type")
	private int type;

	/**
	 * Serialized under the key "ver", not "version".
	 */
	@SerializedName("ver")
	private String version;

	public LangUpdateEvent() {
		super("app_lang_update");
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final long getDuration() {
		return this.duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}
}

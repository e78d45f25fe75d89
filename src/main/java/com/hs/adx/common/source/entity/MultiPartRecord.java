/*
 * Records one byte range of a multi-part transfer as its start, its end and the count completed so
 * far, and converts to and from JSON.
 */
package com.hs.adx.common.source.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPartRecord {

	private long start;
	private long end;
	private long completed;

	public MultiPartRecord(long start, long end, long completed) {
		this.start = start;
		this.end = end;
		this.completed = completed;
	}

	/**
	 * Missing keys default to 0; the completed count is read from the key "complete", the same key
	 * toJSON writes.
	 */
	public MultiPartRecord(JSONObject json) {
		this.start = json.optLong("start", 0);
		this.end = json.optLong("end", 0);
		this.completed = json.optLong("complete", 0);
	}

	public long getCompleted() {
		return completed;
	}

	public long getEnd() {
		return end;
	}

	public long getStart() {
		return start;
	}

	public void setCompleted(long completed) {
		this.completed = completed;
	}

	/**
	 * Only completed can change after construction, so the JSON reflects any update made through
	 * setCompleted.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("start", start);
		json.put("end", end);
		json.put("complete", completed);
		return json;
	}
}

/*
 * Lists the source kinds by their lowercase string value and maps strings back to constants.
 */
package com.hs.adx.common.source.entity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public enum SourceType {
	PIC("pic"),
	VIDEO("video")
	;

	private String mValue;

	SourceType(String value) {
		this.mValue = value;
	}

	@SuppressLint("DefaultLocale")
	public static SourceType fromString(String value) {
		// Matching lowercases the input, so "VIDEO" yields VIDEO; null, empty or unknown values
		// yield null.
		if (!TextUtils.isEmpty(value)) {
			for(SourceType type: values()) {
				if (type.mValue.equals(value.toLowerCase())) {
					return type;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return mValue;
	}
}

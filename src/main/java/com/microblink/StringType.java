/*
 * Holds a string value with an optional float confidence that stays -1 when only the value is
 * given. Both fields go through a Parcel, and the reading constructor must read them in the same
 * order writeToParcel writes them. Equality and hash code use the value alone.
 */
package com.microblink;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.internal.Utility;

public final class StringType implements Parcelable {

	public static final Creator<StringType> CREATOR = new Creator<StringType>() {
		@Override
		public StringType createFromParcel(Parcel in) {
			return new StringType(in);
		}

		@Override
		public StringType[] newArray(int size) {
			return new StringType[size];
		}
	};
	/**
	 * -1 remains whenever the single-argument constructor or a null value is used; the
	 * two-argument constructor overwrites it.
	 */
	private float confidence = -1;
	private String value;

	protected StringType(Parcel in) {
		// Reads the float and then the string, the same order writeToParcel writes them; changing
		// one order without the other corrupts the value.
		confidence = in.readFloat();
		value      = in.readString();
	}

	public StringType(String value) {
		this.value = value;
	}

	@SuppressWarnings("unused")
	public StringType(String value, float confidence) {
		this.confidence = confidence;
		this.value      = value;
	}

	@SuppressWarnings("unused")
	public float confidence() {
		return confidence;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if ( this == o ) {
			return true;
		}
		// Exact class comparison, so a subclass instance never equals a StringType.
		if ( o == null || StringType.class != o.getClass() ) {
			return false;
		}
		StringType that = (StringType) o;

		// Confidence is ignored, so ("10", 0.2) equals ("10", 0.9). Two null values are equal.
		return value != null ? value.equals(that.value) : that.value == null;
	}

	@SuppressWarnings("unused")
	public boolean has() {
		// False for both a null value and an empty string.
		return !Utility.isNullOrEmpty(value);
	}

	@Override
	public int hashCode() {
		// Built from the value only, which keeps it consistent with equals; a null value hashes to
		// 0.
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "StringType{" +
			"confidence=" + confidence +
			", value='" + value + '\'' +
			'}';
	}

	public String value() {
		return value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(confidence);
		dest.writeString(value);
	}
}

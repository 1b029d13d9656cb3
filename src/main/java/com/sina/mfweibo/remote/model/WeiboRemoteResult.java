/*
 * Parcelable result of a remote call, made of an int error code, an error message and an optional
 * RemoteAccessCode. writeToParcel and readFromParcel must keep the same order (int, string,
 * value), because a Parcel is read back by position. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.sina.mfweibo.remote.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiboRemoteResult implements Parcelable {

	private int errcode;
	private String errMsg;
	private RemoteAccessCode accessCode;

	public WeiboRemoteResult(Parcel in) {
		readFromParcel(in);
	}

	public WeiboRemoteResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(errcode);
		out.writeString(errMsg);
		// Because RemoteAccessCode is Serializable, writeValue stores it by serialization; a null
		// access code is written as a null marker.
		out.writeValue(accessCode);
	}

	public void readFromParcel(Parcel in) {
		errcode = in.readInt();
		errMsg = in.readString();
		// The RemoteAccessCode class loader resolves the serialized object, and the cast yields
		// null when null was written.
		accessCode = (RemoteAccessCode) in.readValue(RemoteAccessCode.class
				.getClassLoader());
	}

	public static final Parcelable.Creator<WeiboRemoteResult> CREATOR = new Creator<WeiboRemoteResult>() {
		@Override
		public WeiboRemoteResult createFromParcel(Parcel in) {
			return new WeiboRemoteResult(in);
		}

		@Override
		public WeiboRemoteResult[] newArray(int size) {
			return new WeiboRemoteResult[size];
		}
	};

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public RemoteAccessCode getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(RemoteAccessCode accessCode) {
		this.accessCode = accessCode;
	}

}

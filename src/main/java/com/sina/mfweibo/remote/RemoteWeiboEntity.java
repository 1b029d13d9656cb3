/*
 * Wraps one arbitrary object so it can cross process boundaries as a Parcelable. writeToParcel
 * stores the object with Parcel.writeValue, and CREATOR rebuilds it through the private Parcel
 * constructor, which calls readFromParcel. The wrapped value must be a type that writeValue
 * supports.
 */
package com.sina.mfweibo.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteWeiboEntity implements Parcelable {
	private Object entity;

	public RemoteWeiboEntity(Object weiboEntity) {
		this.entity = weiboEntity;
	}

	public RemoteWeiboEntity() {

	}

	private RemoteWeiboEntity(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(entity);
	}

	public void readFromParcel(Parcel in) {
		// The class loader lets readValue resolve app-defined Parcelable or Serializable types
		// that were written by writeValue.
		entity = in.readValue(getClass().getClassLoader());
	}

	public Object getEntity() {
		return entity;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public static final Parcelable.Creator<RemoteWeiboEntity> CREATOR = new Creator<RemoteWeiboEntity>() {

		@Override
		public RemoteWeiboEntity createFromParcel(Parcel source) {
			return new RemoteWeiboEntity(source);
		}

		@Override
		public RemoteWeiboEntity[] newArray(int size) {
			return new RemoteWeiboEntity[size];
		}

	};

}

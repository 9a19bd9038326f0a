package com.rennonex.android.shell;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's tracking info handed to a game in the extra "userinfo"; the game only checks
 * whether it is there.
 */
public class UserInfo implements Parcelable {

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo();
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

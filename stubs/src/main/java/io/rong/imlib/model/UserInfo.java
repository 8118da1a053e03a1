// Stand-in for RongCloud IM's io.rong.imlib.model.UserInfo (the real SDK is not served here): the
// sender or group name that a message content carries.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel in) {
            String portrait = in.readString();
            return new UserInfo(in.readString(), in.readString(), portrait != null ? Uri.parse(portrait) : null);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(portraitUri != null ? portraitUri.toString() : null);
        dest.writeString(userId);
        dest.writeString(name);
    }
}

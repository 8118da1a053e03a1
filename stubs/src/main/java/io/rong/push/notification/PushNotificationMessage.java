// Stand-in for RongCloud push's io.rong.push.notification.PushNotificationMessage (the real SDK is
// not served here): what a push notification says about the message that arrived while the client
// was disconnected.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation.ConversationType;

public class PushNotificationMessage implements Parcelable {

    public static final Parcelable.Creator<PushNotificationMessage> CREATOR = new Parcelable.Creator<PushNotificationMessage>() {
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(ConversationType.valueOf(in.readString()), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    private final ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final String objectName;
    private final String pushContent;

    public PushNotificationMessage(ConversationType conversationType, String targetId, String senderId, String objectName,
                                   String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.objectName = objectName;
        this.pushContent = pushContent;
    }

    /**
     * This is the stub's only getter. RongCloud's PushNotificationMessage also exposes the
     * conversation type, sender id, object name and push content, which this stub keeps only for
     * the parcel.
     */
    public String getTargetId() {
        return targetId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeString(senderId);
        dest.writeString(objectName);
        dest.writeString(pushContent);
    }
}

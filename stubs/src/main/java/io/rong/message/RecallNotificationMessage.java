// Stand-in for RongCloud IM's io.rong.message.RecallNotificationMessage (the real SDK is not served
// here): what a recalled message's content becomes, for the sender and every receiver, "RC:RcNtf"
// on the wire as {"operatorId", "recallTime", "originalObjectName"}.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {

    public static final Parcelable.Creator<RecallNotificationMessage> CREATOR = new Parcelable.Creator<RecallNotificationMessage>() {
        public RecallNotificationMessage createFromParcel(Parcel in) {
            return new RecallNotificationMessage(in.createByteArray());
        }

        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };

    /**
     * Unlike RongCloud's RecallNotificationMessage, which offers getOperatorId, getRecallTime and
     * getOriginalObjectName, this stub has no getters, so these values leave the object only
     * through encode.
     */
    private String mOperatorId;
    private long mRecallTime;
    private String mOriginalObjectName;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        mOperatorId = operatorId;
        mRecallTime = recallTime;
        mOriginalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        JSONObject json = parse(data);
        mOperatorId = json.optString("operatorId", null);
        mRecallTime = json.optLong("recallTime");
        mOriginalObjectName = json.optString("originalObjectName", null);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorId", mOperatorId);
            json.put("recallTime", mRecallTime);
            json.putOpt("originalObjectName", mOriginalObjectName);
        } catch (JSONException e) {
            return null;
        }
        return bytes(json);
    }
}

// Stand-in for RongCloud IM's io.rong.message.GroupNotificationMessage (the real SDK is not served
// here): a notice about a group ("Add", "Kicked", ...) that the app's server publishes into the
// group, "RC:GrpNtf" on the wire as {"operatorUserId", "operation", "data", "message"}. The server
// stand-in publishes it with RongIMClient.publish.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {

    public static final Parcelable.Creator<GroupNotificationMessage> CREATOR = new Parcelable.Creator<GroupNotificationMessage>() {
        public GroupNotificationMessage createFromParcel(Parcel in) {
            return new GroupNotificationMessage(in.createByteArray());
        }

        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };

    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    private GroupNotificationMessage() {
    }

    /**
     * This stub neither writes nor reads "user" or "mentionedInfo" (no putCommon or readCommon),
     * so getUserInfo stays null on a rebuilt notice, unlike the SDK class, which carries the
     * sender's "user" JSON.
     */
    public GroupNotificationMessage(byte[] bytes) {
        JSONObject json = parse(bytes);
        operatorUserId = json.optString("operatorUserId", null);
        operation = json.optString("operation", null);
        data = json.optString("data", null);
        message = json.optString("message", null);
    }

    public static GroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        GroupNotificationMessage content = new GroupNotificationMessage();
        content.operatorUserId = operatorUserId;
        content.operation = operation;
        content.data = data;
        content.message = message;
        return content;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
        } catch (JSONException e) {
            return null;
        }
        return bytes(json);
    }
}

/*
 * Defines a custom Rong IM message that carries invite data: inviter name, UID, enterprise ID,
 * account name and invite time, plus optional user info inherited from MessageContent. The content
 * moves in two forms. encode and the byte[] constructor convert it to and from UTF-8 JSON, while
 * writeToParcel and the Parcel constructor, reached through CREATOR, convert it to and from an
 * Android Parcel. Each reading side must use the same keys, or the same order, that its writing
 * partner uses.
 */
package qz.cn.com.oa.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云自定义邀请消息
 * 格式
 * {
 * "InviteUserName": "邀请人员名字",
 * "UID": "邀请人员UID",
 * "EnterpriseID": "邀请人员企业ID",
 * "UserName": "邀请人员账号",
 * "InviteTime": "邀请时间",
 * "user": {
 * "id": "被邀请人ID",
 * "name": "被邀请人姓名"
 * }
 * }
 * value 为消息类型标识
 */
@MessageTag(value = "CUSTOM:INVITE", flag = 3)
public class InviteMessage extends MessageContent {
    private String InviteUserName;
    private String UID;
    private String EnterpriseID;
    private String UserName;
    private String InviteTime;

    /**
     * Builds an outgoing message. User info is not set here, so encode leaves out the user key
     * unless setUserInfo is called first.
     */
    public InviteMessage(String inviteUserName, String uid, String enterpriseID, String userName, String inviteTime) {
        this.InviteUserName = inviteUserName;
        this.UID = uid;
        this.EnterpriseID = enterpriseID;
        this.UserName = userName;
        this.InviteTime = inviteTime;
    }

    /**
     * Rebuilds a message from encoded bytes; any key missing from the JSON leaves its field null.
     */
    public InviteMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        // A JSONException, from malformed text or from a user value that is not an object, is
        // swallowed. Fields parsed before the failure keep their values and the rest stay null.
        // For example, if user is a string, the five string fields are set but getJSONObject
        // throws, so no user info is attached.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("InviteUserName"))
                InviteUserName = jsonObj.optString("InviteUserName");

            if (jsonObj.has("UID"))
                UID = jsonObj.optString("UID");

            if (jsonObj.has("EnterpriseID"))
                EnterpriseID = jsonObj.optString("EnterpriseID");

            if (jsonObj.has("UserName"))
                UserName = jsonObj.optString("UserName");

            if (jsonObj.has("InviteTime"))
                InviteTime = jsonObj.optString("InviteTime");

            if (jsonObj.has("user")) {
                // parseJsonToUserInfo is inherited from MessageContent and turns the nested user
                // object into user info.
                this.setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Writes the same five keys that the byte[] constructor reads. org.json's put removes a key
     * whose value is null, so null fields are simply absent and decode back to null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("InviteUserName", InviteUserName);
            jsonObj.put("UID", UID);
            jsonObj.put("EnterpriseID", EnterpriseID);
            jsonObj.put("UserName", UserName);
            jsonObj.put("InviteTime", InviteTime);

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 encoding throws, after the stack trace is printed.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InviteMessage> CREATOR = new Parcelable.Creator<InviteMessage>() {

        @Override
        public InviteMessage createFromParcel(Parcel source) {
            return new InviteMessage(source);
        }

        @Override
        public InviteMessage[] newArray(int size) {
            return new InviteMessage[size];
        }
    };

    /**
     * Reads the five strings and then the user info in exactly the order writeToParcel writes
     * them; reordering either side shifts every later value.
     */
    public InviteMessage(Parcel in) {

        InviteUserName = ParcelUtils.readFromParcel(in);
        UID = ParcelUtils.readFromParcel(in);
        EnterpriseID = ParcelUtils.readFromParcel(in);
        UserName = ParcelUtils.readFromParcel(in);
        InviteTime = ParcelUtils.readFromParcel(in);

        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }


    /**
     * Returns 0 because this content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, InviteUserName);
        ParcelUtils.writeToParcel(dest, UID);
        ParcelUtils.writeToParcel(dest, EnterpriseID);
        ParcelUtils.writeToParcel(dest, UserName);
        ParcelUtils.writeToParcel(dest, InviteTime);

        // User info goes last and may be null; the Parcel constructor reads it back as a UserInfo.
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public String getInviteUserName() {
        return InviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        InviteUserName = inviteUserName;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getInviteTime() {
        return InviteTime;
    }

    public void setInviteTime(String inviteTime) {
        InviteTime = inviteTime;
    }

}

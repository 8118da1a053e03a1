/*
 * Carries an invite outcome as a custom chat message tagged "CUSTOM:INVITE_RESULT". It holds a
 * Status code, a UID string, an invite user name, and optional user info kept by the
 * MessageContent base class. encode writes these as UTF-8 JSON, and the byte[] constructor reads
 * them back by key name. writeToParcel and the Parcel constructor copy the same values through an
 * Android Parcel by position, so each pair must stay in step.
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
 * 子类注解 @MessageTag 这里的 value 指消息类型名。
 * 消息名的格式用"命名空间:类型名"来区分。
 * flag 指存储策略。
 **/
@MessageTag(value = "CUSTOM:INVITE_RESULT", flag = 3)
public class InviteResultMessage extends MessageContent {

    private int Status; //-1不通过，1通过
    private String UID; //数据编号
    private String InviteUserName; //邀请用户名称

    public InviteResultMessage(int Status, String UID, String InviteUserName) {
        this.Status = Status;
        this.UID = UID;
        this.InviteUserName = InviteUserName;
    }

    /**
     * 反序列化，byte[]数组 -> Json数据 -> 消息属性
     *
     * @param data
     */
    public InviteResultMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A missing key leaves its field at 0 or null: {"Status":1,"UID":"7"} gives Status 1,
            // UID "7" and InviteUserName null. A JSON error is swallowed, and fields set before it
            // keep their values.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("Status"))
                Status = jsonObj.optInt("Status");
            if (jsonObj.has("UID"))
                UID = jsonObj.optString("UID");
            if (jsonObj.has("InviteUserName"))
                InviteUserName = jsonObj.optString("InviteUserName");
            if (jsonObj.has("user")) {
                // This reads the same "user" key that encode writes, so user info survives the
                // JSON round trip.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {

        }

    }

    /**
     * 消息序列化 ,消息属性 -> Json数据 -> json.getBytes -> byte[]数组
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Key names here must match the has/opt checks in the byte[] constructor.
            json.put("Status", Status);
            json.put("UID", UID);
            json.put("InviteUserName", InviteUserName);


            // User info is added only when the base class has some, so it is optional in the
            // payload.
            if (getJSONUserInfo() != null)
                json.putOpt("user", getJSONUserInfo());

        } catch (JSONException e) {
            // A failed put is only logged; encoding goes on with the keys already added.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws, in which case the caller gets null.
        return null;
    }

    /**
     * Creator 是必须要有得，不然会报错
     */
    public static final Parcelable.Creator<InviteResultMessage> CREATOR = new Parcelable.Creator<InviteResultMessage>() {
        @Override
        public InviteResultMessage createFromParcel(Parcel source) {
            // Android finds this field by the name CREATOR to rebuild a parceled message, and it
            // delegates to the Parcel constructor.
            return new InviteResultMessage(source);
        }

        @Override
        public InviteResultMessage[] newArray(int size) {
            return new InviteResultMessage[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in
     */
    public InviteResultMessage(Parcel in) {
        //这里可继续增加你消息的属性
        Status = ParcelUtils.readIntFromParcel(in);
        // Parcel values have no names, so reads must follow writeToParcel's order exactly: Status,
        // UID, InviteUserName, then user info.
        UID = ParcelUtils.readFromParcel(in);
        InviteUserName = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型
     *
     * @return
     */
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中
     *
     * @param dest  对象被写入的 Parcel
     * @param flags 对象如何被写入的额外的标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //这里可继续增加你消息的属性
        ParcelUtils.writeToParcel(dest, Status);
        // This write order defines the read order in the Parcel constructor; changing one side
        // alone shifts every later value.
        ParcelUtils.writeToParcel(dest, UID);
        ParcelUtils.writeToParcel(dest, InviteUserName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getInviteUserName() {
        return InviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        InviteUserName = inviteUserName;
    }

}

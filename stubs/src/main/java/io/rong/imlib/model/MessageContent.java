// Stand-in for RongCloud IM's io.rong.imlib.model.MessageContent (the real SDK is not served here):
// the base of every message content, built-in and the app's own (registered with
// RongIMClient.registerMessageType). A content travels as the JSON bytes of encode(); the receiving
// side rebuilds it through the type's byte[] constructor. The sender's user info and mentions ride
// along in that JSON under "user" and "mentionedInfo".
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public abstract byte[] encode();

    public int describeContents() {
        return 0;
    }

    /** A built-in content goes into a parcel as its encoded bytes (its CREATOR reads them back). */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        return new UserInfo(id, json.optString("name", null), portrait != null ? Uri.parse(portrait) : null);
    }

    /** Adds "user" and "mentionedInfo" to the JSON of a built-in content. */
    protected void putCommon(JSONObject json) throws JSONException {
        json.putOpt("user", getJSONUserInfo());
        if (mentionedInfo != null) {
            JSONObject mention = new JSONObject();
            mention.put("type", mentionedInfo.getType() == MentionedInfo.MentionedType.ALL ? 1 : 2);
            mention.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            json.put("mentionedInfo", mention);
        }
    }

    /** Reads back what putCommon wrote. */
    protected void readCommon(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            setUserInfo(parseJsonToUserInfo(user));
        }
        JSONObject mention = json.optJSONObject("mentionedInfo");
        if (mention != null) {
            ArrayList<String> ids = new ArrayList<String>();
            JSONArray array = mention.optJSONArray("userIdList");
            for (int i = 0; array != null && i < array.length(); i++) {
                ids.add(array.optString(i));
            }
            setMentionedInfo(new MentionedInfo(mention.optInt("type") == 1 ? MentionedInfo.MentionedType.ALL
                    : MentionedInfo.MentionedType.PART, ids));
        }
    }

    /** The JSON object of encoded bytes, empty when they are not JSON. */
    protected static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The UTF-8 bytes of a JSON object. */
    protected static byte[] bytes(JSONObject json) {
        try {
            return json.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}

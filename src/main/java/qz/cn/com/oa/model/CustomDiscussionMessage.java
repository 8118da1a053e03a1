/*
 * Defines a custom IM message type that carries a group name, text content, recipient ids, a
 * target discussion and a super name, plus optional sender user info. It converts itself two ways.
 * encode and the byte[] constructor use UTF-8 JSON, while writeToParcel and the Parcel constructor
 * move the same fields through an Android Parcel.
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
 * The tag value names this type, and the flag combines the library's counted and persisted bits.
 */
@MessageTag(value = "CUSTOM:DISCUSSION", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class CustomDiscussionMessage extends MessageContent{

	/**
	 * Android requires this static CREATOR to rebuild instances from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CustomDiscussionMessage> CREATOR = new Parcelable.Creator<CustomDiscussionMessage>() {
		public CustomDiscussionMessage createFromParcel(Parcel source) {
			return new CustomDiscussionMessage(source);
		}

		public CustomDiscussionMessage[] newArray(int size) {
			return new CustomDiscussionMessage[size];
		}
	};
	
	private String gname;
	private String content;
	private String toids;
	private String targetDiscussion;
	private String superName;
	
	public CustomDiscussionMessage(String gname, String content, String toids, String targetDiscussion, String superName){
		this.gname = gname;
		this.content = content;
		this.toids = toids;
		this.targetDiscussion = targetDiscussion;
		this.superName = superName;
	}
	
	public String getSuperName() {
		return superName;
	}
	
	public String getTargetDiscussion() {
		return targetDiscussion;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getGname() {
		return gname;
	}
	
	public void setToids(String toids) {
		this.toids = toids;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getToids() {
		return toids;
	}
	
	public CustomDiscussionMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}

		// Only keys present in the JSON are copied, so missing keys leave fields null. A
		// JSONException is swallowed. If user is present but not an object, the five text fields
		// read before it stay set and the user info stays unset.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("gname")) {
				gname = jsonObject.optString("gname");
			}

			if (jsonObject.has("content")) {
				content = jsonObject.optString("content");
			}

			if (jsonObject.has("toids")) {
				toids = jsonObject.optString("toids");
			}
			
			if (jsonObject.has("targetDiscussion")) {
				targetDiscussion = jsonObject.optString("targetDiscussion");
			}
			
			if (jsonObject.has("superName")) {
				superName = jsonObject.optString("superName");
			}
			
			if (jsonObject.has("user")) {
				setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
			}
		} catch (JSONException e) {
		}
	}
	
	@Override
	public byte[] encode() {
		// JSONObject.put with a null value stores no key, so null fields are omitted and decode
		// back to null through the has checks in the byte[] constructor.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("gname", gname);
			jsonObj.put("content", content);
			jsonObj.put("toids", toids);
			jsonObj.put("targetDiscussion", targetDiscussion);
			jsonObj.put("superName", superName);
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}

		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
		
		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 encoding is reported as unsupported.
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: gname, content, toids, targetDiscussion,
	 * superName, then user info. Changing one order without the other shifts every later field.
	 */
	public CustomDiscussionMessage(Parcel in) {
		gname = ParcelUtils.readFromParcel(in);
		content = ParcelUtils.readFromParcel(in);
		toids = ParcelUtils.readFromParcel(in);
		targetDiscussion = ParcelUtils.readFromParcel(in);
		superName = ParcelUtils.readFromParcel(in);
		setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, gname);
		ParcelUtils.writeToParcel(dest, content);
		ParcelUtils.writeToParcel(dest, toids);
		ParcelUtils.writeToParcel(dest, targetDiscussion);
		ParcelUtils.writeToParcel(dest, superName);
		ParcelUtils.writeToParcel(dest, getUserInfo());
	}
}

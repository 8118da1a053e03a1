/*
 * Rong IM location message content carrying latitude, longitude, two text fields, a base64
 * screenshot and optional sender user info. encode and the byte[] constructor convert it to and
 * from UTF-8 JSON. writeToParcel and the Parcel constructor, reached through CREATOR, copy it
 * field by field, so the parcel pair must keep the same order.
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

@MessageTag(flag = 3, value = "CUSTOM:LOCATION")
public class MyLocationMessage extends MessageContent{
	double mLat;
	double mLng;
	String extra; //可以存储地理位置对应的名称
	String currentName;
	String imgBase64;//截图
	
	public String getImgBase64() {
		return imgBase64;
	}

	public double getmLat() {
		return mLat;
	}

	public double getmLng() {
		return mLng;
	}

	public String getExtra() {
		return extra;
	}
	
	public String getCurrentName() {
		return currentName;
	}
	
	public MyLocationMessage(double mLat, double mLng, String extra,String currentName,String imgBase64) {
		this.mLat = mLat;
		this.mLng = mLng;
		this.extra = extra;
		this.currentName=currentName;
		this.imgBase64 = imgBase64;
	}

	/**
	 * Decodes the JSON that encode writes. Each key is read only if present, so an absent key
	 * leaves its field at the default (0.0 or null). A JSONException is swallowed: fields read
	 * before it keep their values and the rest stay at defaults.
	 */
	public MyLocationMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("mLat")) {
                mLat = jsonObject.optDouble("mLat");
            }
            if (jsonObject.has("mLng")) {
            	mLng = jsonObject.optDouble("mLng");
            }
            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra");
            }
            if (jsonObject.has("currentName")) {
                currentName = jsonObject.optString("currentName");
            }
            if (jsonObject.has("imgBase64")) {
                imgBase64 = jsonObject.optString("imgBase64");
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // put(String, double) throws JSONException for NaN or infinity; the catch only logs,
            // so mLat = NaN throws here and the bytes of {} are returned.
            jsonObj.put("mLat", mLat);
            jsonObj.put("mLng", mLng);
            jsonObj.put("extra", extra);
            jsonObj.put("currentName",currentName);
            jsonObj.put("imgBase64",imgBase64);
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
        return null;
    }

    /**
     * Reads in the order writeToParcel writes (lat, lng, extra, currentName, imgBase64, user
     * info); reordering either side assigns values to the wrong fields.
     */
    public MyLocationMessage(Parcel in) {
    	mLat = ParcelUtils.readDoubleFromParcel(in);
    	mLng = ParcelUtils.readDoubleFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        currentName = ParcelUtils.readFromParcel(in);
        imgBase64 = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Boxing to Double picks the Double overload, matching readDoubleFromParcel on the read
    	// side.
    	ParcelUtils.writeToParcel(dest,Double.valueOf(mLat));
    	ParcelUtils.writeToParcel(dest,Double.valueOf(mLng));
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, currentName);
        ParcelUtils.writeToParcel(dest, imgBase64);
        ParcelUtils.writeToParcel(dest, getUserInfo());

    }

    /**
     * Android calls this creator to rebuild instances from a Parcel, delegating to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MyLocationMessage> CREATOR = new Parcelable.Creator<MyLocationMessage>() {

        @Override
        public MyLocationMessage createFromParcel(Parcel source) {
            return new MyLocationMessage(source);
        }

        @Override
        public MyLocationMessage[] newArray(int size) {
            return new MyLocationMessage[size];
        }
    };
	
}

// Stand-in for RongCloud IM's io.rong.message.ImageMessage (the real SDK is not served here): an
// image, "RC:ImgMsg" on the wire as {"content": base64 thumbnail, "imageUri": uploaded address}.
// The local image and its thumbnail stay with the sender.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage(in.createByteArray());
            message.setLocalPath(uri(in.readString()));
            message.mThumUri = uri(in.readString());
            return message;
        }

        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    private Uri mThumUri;
    private String mBase64;
    private boolean mIsFull;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = parse(data);
        mBase64 = json.optString("content", null);
        setMediaUrl(uri(json.optString("imageUri", null)));
        mIsFull = json.optBoolean("isFull");
        setExtra(json.optString("extra", null));
        readCommon(json);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.mThumUri = thumUri;
        message.setLocalPath(localUri);
        message.mIsFull = isFull;
        return message;
    }

    public Uri getThumUri() {
        return mThumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    /**
     * Stores the uploaded address as the media URL. Unlike RongCloud's ImageMessage, this stub has
     * no getRemoteUri, so the address is read back with getMediaUrl.
     */
    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    public String getBase64() {
        return mBase64;
    }

    public void setBase64(String base64) {
        mBase64 = base64;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", mBase64);
            json.putOpt("imageUri", text(getMediaUrl()));
            json.put("isFull", mIsFull);
            json.putOpt("extra", getExtra());
            putCommon(json);
        } catch (JSONException e) {
            return null;
        }
        return bytes(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text(getLocalPath()));
        dest.writeString(text(mThumUri));
    }
}

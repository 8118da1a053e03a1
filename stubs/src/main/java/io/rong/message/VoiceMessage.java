// Stand-in for RongCloud IM's io.rong.message.VoiceMessage (the real SDK is not served here): a
// voice clip, "RC:VcMsg" on the wire as {"content": base64 of the recording, "duration": seconds}.
// The sender's recording is read when the message is encoded; the receiving client writes the
// clip to a local file and gives it as getUri().
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        public VoiceMessage createFromParcel(Parcel in) {
            VoiceMessage message = new VoiceMessage(in.createByteArray());
            message.mUri = MediaMessageContent.uri(in.readString());
            return message;
        }

        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private Uri mUri;
    private int mDuration;
    private String mBase64;

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        JSONObject json = parse(data);
        mBase64 = json.optString("content", null);
        mDuration = json.optInt("duration");
        readCommon(json);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.mUri = uri;
        message.mDuration = duration;
        return message;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getBase64() {
        return mBase64;
    }

    public void setBase64(String base64) {
        mBase64 = base64;
    }

    @Override
    public byte[] encode() {
        if (mBase64 == null && mUri != null && mUri.getPath() != null) {
            try {
                mBase64 = Base64.encodeToString(Files.readAllBytes(new File(mUri.getPath()).toPath()), Base64.NO_WRAP);
            } catch (IOException e) {
                // no recording to read: the clip goes out without sound
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", mBase64);
            json.put("duration", mDuration);
            putCommon(json);
        } catch (JSONException e) {
            return null;
        }
        return bytes(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MediaMessageContent.text(mUri));
    }
}

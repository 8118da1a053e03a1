// Stand-in for RongCloud IM's io.rong.message.TextMessage (the real SDK is not served here): a
// text message, "RC:TxtMsg" on the wire as {"content": text, "user": ..., "mentionedInfo": ...}.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    /**
     * This stub has no setContent, unlike RongCloud's TextMessage, so the text is set only by
     * obtain or by decoding.
     */
    private String content;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject json = parse(data);
        content = json.optString("content", null);
        readCommon(json);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            putCommon(json);
        } catch (JSONException e) {
            return null;
        }
        return bytes(json);
    }
}

// Stand-in for RongCloud IM's io.rong.message.FileMessage (the real SDK is not served here): a
// file, "RC:FileMsg" on the wire as {"name", "size", "type", "fileUrl": uploaded address, "extra"}.
// The local file stays with the sender.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        public FileMessage createFromParcel(Parcel in) {
            FileMessage message = new FileMessage(in.createByteArray());
            message.setLocalPath(uri(in.readString()));
            return message;
        }

        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };

    private String mName;
    private long mSize;
    private String mType;

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = parse(data);
        mName = json.optString("name", null);
        mSize = json.optLong("size");
        mType = json.optString("type", null);
        setMediaUrl(uri(json.optString("fileUrl", null)));
        setExtra(json.optString("extra", null));
        readCommon(json);
    }

    /** A file message for a local file, or null when there is no such file. */
    public static FileMessage obtain(Uri localUri) {
        File file = localUri != null && localUri.getPath() != null ? new File(localUri.getPath()) : null;
        if (file == null || !file.isFile()) {
            return null;
        }
        FileMessage message = new FileMessage();
        message.setLocalPath(localUri);
        message.mName = file.getName();
        message.mSize = file.length();
        int dot = message.mName.lastIndexOf('.');
        message.mType = dot >= 0 ? message.mName.substring(dot + 1) : "";
        return message;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public void setFileUrl(Uri fileUrl) {
        setMediaUrl(fileUrl);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", mName);
            json.put("size", mSize);
            json.putOpt("type", mType);
            json.putOpt("fileUrl", text(getMediaUrl()));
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
    }
}

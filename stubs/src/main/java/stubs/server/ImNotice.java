// Part of the server stand-in (see StubServer): the notices that the backend sends over the IM from
// its system account "xsoa_system_manager" about external-contact invitations: CUSTOM:INVITE to the
// invited person, CUSTOM:INVITE_RESULT to the inviter once the invitation is answered. The receiving
// app rebuilds them from their JSON with its own registered message types.
package stubs.server;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

abstract class ImNotice extends MessageContent {

    static final String SYSTEM = "xsoa_system_manager";

    private final JSONObject json;

    ImNotice(JSONObject json) {
        this.json = json;
    }

    @Override
    public byte[] encode() {
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toJSONString());
    }

    /** The invitation: who invites (name, UID, account), for which enterprise, and when. */
    static void invite(JSONObject inviter, JSONObject ent, JSONObject invitee, String time) {
        RongIMClient.publish(SYSTEM, Conversation.ConversationType.PRIVATE, invitee.getString("UID"),
                new Invite(Api.o("InviteUserName", inviter.getString("RealName"), "UID", inviter.getString("UID"),
                        "EnterpriseID", ent.getString("Code"), "UserName", inviter.getString("Phone"), "InviteTime", time)));
    }

    /** The answer, with the status that SureApply took (2 agreed, 1 refused) and the invitee's name. */
    static void result(JSONObject inviter, JSONObject invitee, JSONObject inv, int status) {
        RongIMClient.publish(SYSTEM, Conversation.ConversationType.PRIVATE, inviter.getString("UID"),
                new Result(Api.o("Status", status, "UID", inv.getString("ID"), "InviteUserName", invitee.getString("RealName"))));
    }

    @MessageTag(value = "CUSTOM:INVITE", flag = MessageTag.ISCOUNTED)
    static final class Invite extends ImNotice {
        Invite(JSONObject json) {
            super(json);
        }
    }

    @MessageTag(value = "CUSTOM:INVITE_RESULT", flag = MessageTag.ISCOUNTED)
    static final class Result extends ImNotice {
        Result(JSONObject json) {
            super(json);
        }
    }
}

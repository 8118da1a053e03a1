// Part of the server stand-in (see StubServer): MobileService/Resource — upload tokens (also for the
// other controllers' GetToken paths), the files uploaded with them, and the cloud files of the
// groups and conversations (by type, searched by name).
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Resource extends Api {

    /**
     * The requested type (the file history's fragment keys: 1 images, 2 videos, 3 audio, 4 documents,
     * 5 other; 0 all) as the app's type codes (0 documents, 1 images, 2 audio, 3 videos, 4 other).
     */
    private static final int[] TAB_TYPES = {-1, 1, 3, 2, 0, 4};
    private static final String[][] SUFFIXES = {
            {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"},
            {"bmp", "gif", "jpeg", "jpg", "png"},
            {"mp3", "wav", "amr", "aac"},
            {"avi", "mp4", "mpg", "wmv", "3gp"}};

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Resource/GetToken", r -> {
            if (r.str("objID").isEmpty() || !inConversation(r, r.str("objID"))) {
                return fail("请在会话中上传文件");
            }
            return token(r, "res", r.str("objID"));
        });
        route(routes, "Resource/GetFiles", r -> {
            String objId = conversation(r, r.str("objID"));
            if (!inConversation(r, objId)) {
                return fail("您不在该会话中");
            }
            return files(r, objId);
        });
        route(routes, "Resource/GetAllFiles", r -> files(r, null));
    }

    /**
     * QiNiuReturn: a token for one upload of the file named Key (Expires carries its size) under a new
     * key NewFileName + Ext. The token has Qiniu's form "<access key>:<sign>:<policy>", the policy
     * (URL-safe base64 JSON) naming the key and a deadline an hour ahead; only this server's tokens
     * are taken at /qiniu/upload.
     */
    static StubServer.Result token(Req r, String scope, String objId) {
        String oldName = r.str("Key");
        int dot = oldName.lastIndexOf('.');
        String ext = dot >= 0 ? oldName.substring(dot).toLowerCase() : "";
        String newName = scope + "_" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_"
                + UUID.randomUUID().toString().substring(0, 8);
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = o("scope", "oa:" + newName + ext, "deadline", deadline).toJSONString();
        // The middle part of the token is a random hex string, not the URL-safe base64 HMAC-SHA1
        // of the encoded policy under a secret key that Qiniu's upload tokens carry, so it signs
        // nothing.
        String token = "oa-stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        db().t("UploadToken").add(o("Token", token, "Key", newName + ext, "NewName", newName, "Extension", ext,
                "Scope", scope, "AccountID", r.accountId(), "EnterpriseID", r.entId(), "ObjID", objId,
                "OldName", oldName, "Size", r.d("Expires"), "Deadline", deadline));
        return ok(o("Token", token, "OldFileName", oldName, "NewFileName", newName, "Ext", ext));
    }

    /** A file came in with a token: it is recorded (under its group or conversation for the cloud files). */
    static void uploaded(JSONObject token, long size) {
        JSONObject old = db().one("ResourceFile", "Key", token.getString("Key"));
        if (old != null) {
            db().t("ResourceFile").remove(old);
        }
        db().insert("ResourceFile", "ID", o("Key", token.getString("Key"), "NewName", token.getString("NewName"),
                "Extension", token.getString("Extension"), "OldName", token.getString("OldName"), "Size", size,
                "Scope", token.getString("Scope"), "GroupID", token.getString("ObjID"), "AccountID", token.getIntValue("AccountID"),
                "EnterpriseID", token.getIntValue("EnterpriseID"), "AddTime", time(), "DeleteTime", ""));
    }

    /** Deletes an attachment that I uploaded (approval or to-do), by its key. */
    static StubServer.Result deleteOwn(Req r, String key) {
        JSONObject f = db().one("ResourceFile", "Key", key);
        if (f == null || f.getIntValue("AccountID") != r.accountId()) {
            return fail("文件不存在");
        }
        db().t("ResourceFile").remove(f);
        db().files.remove(key);
        return ok("已删除", null);
    }

    static int typeOf(String ext) {
        String suffix = ext.startsWith(".") ? ext.substring(1) : ext;
        for (int type = 0; type < SUFFIXES.length; type++) {
            for (String s : SUFFIXES[type]) {
                if (s.equals(suffix)) {
                    return type;
                }
            }
        }
        return 4;
    }

    /** A group I am in, or a private conversation "uid,uid" with my own id in it. */
    private static boolean inConversation(Req r, String objId) {
        JSONObject g = db().one("Group", "GroupID", objId);
        if (g != null) {
            return g.getJSONArray("Members").contains(r.accountId());
        }
        for (String uid : objId.split(",")) {
            if (uid.equals(r.uid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A private conversation as its screens name it, by the other person's UID alone, becomes
     * "<my uid>,<his uid>" as its uploads name it; other ids stay.
     */
    private static String conversation(Req r, String objId) {
        return db().one("Group", "GroupID", objId) == null && !objId.contains(",") && accountByUid(objId) != null
                ? r.uid() + "," + objId : objId;
    }

    /** The same conversation: a group's id, or the same two people of a private one in either order. */
    private static boolean sameConversation(String a, String b) {
        if (a.equals(b)) {
            return true;
        }
        List<String> x = new ArrayList<>(List.of(a.split(",")));
        List<String> y = new ArrayList<>(List.of(b.split(",")));
        Collections.sort(x);
        Collections.sort(y);
        return x.size() == 2 && x.equals(y);
    }

    private static StubServer.Result files(Req r, String objId) {
        int tab = r.i("type");
        int wanted = tab > 0 && tab < TAB_TYPES.length ? TAB_TYPES[tab] : -1;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : db().all("ResourceFile", "Scope", "res")) {
            String group = f.getString("GroupID");
            int type = typeOf(f.getString("Extension"));
            if ((objId != null ? sameConversation(group, objId) : inConversation(r, group)) && (wanted < 0 || type == wanted)
                    && f.getString("OldName").contains(r.str("key"))) {
                JSONObject g = db().one("Group", "GroupID", group);
                list.add(o("ID", f.getIntValue("ID"), "NewName", f.getString("NewName"), "OldName", f.getString("OldName"),
                        "Extension", f.getString("Extension"), "AddTime", f.getString("AddTime"), "DeleteTime", f.getString("DeleteTime"),
                        "Size", f.getLongValue("Size"), "FileType", type, "Thumb", type == 1 ? f.getString("Key") : "",
                        "Author", name(f.get("AccountID")), "IsPower", f.getIntValue("AccountID") == r.accountId(),
                        "GroupID", group, "GroupName", g != null ? g.getString("GroupName") : ""));
            }
        }
        Collections.reverse(list);
        return ok(pageRows(list, r));
    }
}

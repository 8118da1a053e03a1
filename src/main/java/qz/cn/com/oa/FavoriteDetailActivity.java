/*
 * Shows one saved favorite passed in through the intent extra "item": a header with the sender's
 * avatar, a name built from the item's quarry type, the saved time, a row of tags, and a content
 * area whose child view depends on the content type. onCreate binds the views, then initReceiver
 * reads the item and chains into registerOffsiteReceiver and unregisterOffsiteReceiver, which fill
 * the header, the tags and the content in that order. Tapping the content plays audio (downloading
 * it first if no local file exists), opens a group chat or opens an image viewer. The header menu
 * forwards or deletes the item, and tag edits come back through onActivityResult. On back, the
 * item is returned to the caller, or null after a delete.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;

import listener.PositionCallback;
import qz.cn.com.oa.component.FlowLayout;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.TextSpanHelper;
import qz.cn.com.oa.util.AudioPlayer;
import qz.cn.com.oa.dialog.BottomShowStringListDialog;
import qz.cn.com.oa.model.FavoriteItem;
import qz.cn.com.oa.model.GidGname;
import qz.cn.com.oa.model.MsgUidWithTime;
import qz.cn.com.oa.model.enums.FavoriteType;
import qz.cn.com.oa.model.enums.RongIMObjectName;
import qz.cn.com.oa.model.params.DeleteCollectParam;
import qz.cn.com.oa.model.params.GetRecordsParam;

public class FavoriteDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.fLayoutTag)
    FlowLayout fLayoutTag;
    @Bind(R.id.llLayoutContent)
    LinearLayout llLayoutContent;
    @Bind(R.id.llayoutEdit)
    LinearLayout llayoutEdit;
    @Bind(R.id.hv_head)
    HeadView hv_head;

    /**
     * Set once from the intent in initReceiver and read by the setup chain and every click
     * handler. Set to null after a successful delete, so onBackPressed then returns null.
     */
    private FavoriteItem favoriteItem;
    /**
     * Starts empty and receives the item's tags once during setup; showTags draws the first chips
     * from it.
     */
    private ArrayList<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because the listeners and the header fill use the bound
        // fields.
        initReceiver();
    }

    private void initReceiver() {
        hv_head.getIv_goto().setOnClickListener(this);
        llayoutEdit.setOnClickListener(this);
        // Read here, before registerOffsiteReceiver runs, because that method dereferences the
        // item immediately.
        favoriteItem = (FavoriteItem) getIntent().getSerializableExtra("item");
        llLayoutContent.setOnClickListener(this);
        registerOffsiteReceiver();
    }

    private void registerOffsiteReceiver() {
        AppUtils2.loadUserAvatar(iv_icon, favoriteItem.getSendAccountID());
        String name = "";
        int type = favoriteItem.getQuarryType();
        // Type 1 joins the sender's real name and the quarry name with a dash. Type 2 uses the
        // sender account name. Type 3 joins the real name with the conversation-room string. Any
        // other type leaves the name empty.
        if (type == 1) {
            name = AppUtils2.getUserRealName(favoriteItem.getSendAccountID()) + "-" + favoriteItem.getQuarryName();
        } else if (type == 2) {
            name = favoriteItem.getSendAccountName();
        } else if (type == 3) {
            name = AppUtils2.getUserRealName(favoriteItem.getSendAccountID()) + "-" + AppUtils.getString3(this, R.string.public_convers_room);
        }
        tv_name.setText(name);
        tv_time.setText("收藏于   " + AppUtils.formatDateShort(favoriteItem.getTime()));

        ArrayList<String> items = favoriteItem.getTags();
        // A null tag list is treated as no tags, which makes showTags show the add-tag
        // placeholder.
        if (items != null) {
            tags.addAll(items);
        }
        showTags(tags);
        unregisterOffsiteReceiver();
    }

    /**
     * Both branches clear the flow layout first, so calling this again after a tag edit replaces
     * the old chips instead of appending to them. An empty list shows a single add-tag view in
     * place of chips.
     */
    private void showTags(ArrayList<String> items) {
        if (items.size() > 0) {
            fLayoutTag.removeAllViews();
            for (String item : items) {
                TextView textTag = (TextView) AppUtils.inflateChild(fLayoutTag, R.layout.item_tag_orange);
                textTag.setText(item);
                fLayoutTag.addView(textTag);
            }
        } else {
            fLayoutTag.removeAllViews();
            TextView textTag = (TextView) AppUtils.inflateChild(fLayoutTag, R.layout.layout_add_tag);
            fLayoutTag.addView(textTag);
        }
    }

    /**
     * Adds exactly one child to the content area for text, image, audio or topic items; other
     * content types add nothing. It is called once during setup, so the content area is not
     * cleared first.
     */
    private void unregisterOffsiteReceiver() {
        int contentType = favoriteItem.getContentType();
        if (contentType == FavoriteType.TEXT.getValue()) {
            TextView tv_text = new TextView(this);
            tv_text.setTextColor(AppUtils.getColor2(this, R.color.light_gray_bg1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llLayoutContent.addView(tv_text, layoutParams);
            // Emoji markers in the saved text are turned into image spans using png assets.
            tv_text.setText(TextSpanHelper.addEmojiSpans(FavoriteDetailActivity.this, new SpannableString(favoriteItem.getContent()), "png"));
        } else if (contentType == FavoriteType.IMG.getValue()) {
            ImageView img = new ImageView(this);
            // The image gets a fixed 150dp square whatever its real size.
            int width = AppUtils.dpToPx(this, 150.0F);
            int height = AppUtils.dpToPx(this, 150.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            llLayoutContent.addView(img, layoutParams);
            // The stored content is a resource name, which is turned into a URL before loading.
            OAApplication.getInstance().loadImage(img, AppUtils2.toResUrl(favoriteItem.getContent()), false);
        } else if (contentType == FavoriteType.AUDIO.getValue()) {
            View item = AppUtils.inflateChild(llLayoutContent, R.layout.layout_audio_play);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llLayoutContent.addView(item, layoutParams);
            TextView tv_voice_time = (TextView) item.findViewById(R.id.tv_voice_time);
            TextView tv_voice = (TextView) item.findViewById(R.id.tv_voice);
            // Audio content is JSON holding the message uid and the clip length in seconds.
            MsgUidWithTime msgUidWithTime = (MsgUidWithTime) AppUtils.fromJson(favoriteItem.getContent(), MsgUidWithTime.class);
            int voice_time = msgUidWithTime.getSecond();
            StringBuffer sb = new StringBuffer();
            // Bubble width follows the duration, clamped to 5..15 seconds
            if (voice_time > 15)
                voice_time = 15;
            else if (voice_time < 5)
                voice_time = 5;
            // Two spaces per clamped second pad the bubble. A 3-second clip is raised to 5 and
            // gets 10 spaces, and a 40-second clip is cut to 15 and gets 30, while the label still
            // shows the real length, for example 3''.
            voice_time = 2 * voice_time;
            for (int i = 0; i < voice_time; i++) {
                sb.append(" ");
            }
            tv_voice_time.setText(msgUidWithTime.getSecond() + "''");
            tv_voice.setText(sb.toString());
        } else if (contentType == FavoriteType.TOPIC.getValue()) {
            View item = AppUtils.inflateChild(llLayoutContent, R.layout.item_con_detail_list_other_discussion);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llLayoutContent.addView(item, layoutParams);
            TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
            // Topic content is JSON with the group id and group name; only the name is shown here.
            GidGname gidGname = (GidGname) AppUtils.fromJson(favoriteItem.getContent(), GidGname.class);
            tv_title.setText(gidGname.getGname());
        }
        refreshContentState();
    }

    private void refreshContentState() {
        int contentType = favoriteItem.getContentType();
        if (contentType == FavoriteType.AUDIO.getValue()) {
        } else if (contentType == FavoriteType.TOPIC.getValue()) {
        } else if (contentType == FavoriteType.IMG.getValue()) {
        }
    }

    /**
     * Created on the first playback and reused for later clips; stopped in onDestroy.
     */
    private AudioPlayer audioPlayer = null;

    /**
     * Only shows a toast if the file is missing; otherwise it starts playback through the shared
     * player.
     */
    private void playAudio(String path) {
        File file = new File(path);
        if (!file.exists()) {
            AppUtils.showToast((Context) this, "文件不存在");
        } else {
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(new AudioPlayer.PlaybackListener() {

                    @Override
                    public void onPrepared2() {
                        // The sound icon comes from the inflated audio layout, so these callbacks
                        // rely on audio content being displayed.
                        ImageView mVoiceIconView = (ImageView) findViewById(R.id.iv_sound_icon);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceIconView
                                .getDrawable();
                        voiceAnimation.start();
                    }

                    @Override
                    public void onCompleted() {
                        ImageView mVoiceIconView = (ImageView) findViewById(R.id.iv_sound_icon);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceIconView
                                .getDrawable();
                        voiceAnimation.stop();
                        // Reset to the first frame so the icon looks idle after playback ends.
                        voiceAnimation.selectDrawable(0);
                    }

                });
            }
            audioPlayer.play(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            // Stops playback that would otherwise keep running after the screen is gone.
            audioPlayer.stop();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayoutEdit) {
            Intent intent = new Intent(this, EditFavoriteTagsActivity.class);
            intent.putExtra("item", favoriteItem);
            // Request code 11 is matched in onActivityResult to pick up the edited tags.
            startActivityForResult(intent, 11);
        } else if (id == R.id.iv_goto) {
            BottomShowStringListDialog bottomShowStringListDialog = new BottomShowStringListDialog(this);
            // The order of the two strings fixes the callback positions: 0 forwards and 1 deletes.
            bottomShowStringListDialog.addStringItems(new String[]{AndroidUtil.getString2(activity, R.string.forward_message), AndroidUtil.getString2(activity, R.string.delete)});
            bottomShowStringListDialog.setItemClickListener(new PositionCallback() {
                @Override
                public void onPositionChanged(int position) {
                    if (position == 0) {
                        forwardMessage();
                    } else if (position == 1) {
                        deleteFavorite();
                    }
                }
            });
            bottomShowStringListDialog.show();
        } else if (id == R.id.llLayoutContent) {
            int contentType = favoriteItem.getContentType();
            if (contentType == FavoriteType.AUDIO.getValue()) {
                MsgUidWithTime msgUidWithTime = (MsgUidWithTime) AppUtils.fromJson(favoriteItem.getContent(), MsgUidWithTime.class);
                String msgUid = msgUidWithTime.getMsguid();
                // Without a message uid the clip can be neither found on disk nor requested from
                // the server, so only a toast is shown.
                if (TextUtils.isEmpty(msgUid)) {
                    AppUtils.showToast((Context) this, "消息id为空");
                } else {
                    // The local voice file is keyed by message uid, so a clip downloaded once is
                    // played from disk on later taps.
                    String savePath = AppUtils2.getVoicePath(activity, msgUid);
                    File file = new File(savePath);
                    if (file.exists()) {
                        playAudio(savePath);
                    } else {
                        downloadAudio(msgUid);
                    }
                }
            } else if (contentType == FavoriteType.TOPIC.getValue()) {
                GidGname gidGname = (GidGname) AppUtils.fromJson(favoriteItem.getContent(), GidGname.class);
                if (gidGname != null) {
                    AppUtils2.startGroupChatFromActivity(activity, gidGname.getGid(), gidGname.getGname(), new Bundle(), -1);
                }
            } else if (contentType == FavoriteType.IMG.getValue()) {
                Intent intent = new Intent(this, ShowImageActivity.class);
                // Only the server name identifies the image; the local path is passed as an empty
                // string.
                intent.putExtra("localPath", "");
                intent.putExtra("serverName", favoriteItem.getContent());
                intent.putExtra("targetId", AppUtils2.getCurrentUserId2());
                startActivity(intent);
            }
        }
    }

    private void forwardMessage() {
        Intent intent = new Intent(activity, ForwardMessageActivity.class);
        // Passes the favorite, rebuilt by buildFavoriteMessage, to the forward screen under the
        // content extra.
        intent.putExtra("content", AppUtils2.buildFavoriteMessage(activity, favoriteItem));
        startActivity(intent);
    }


    private void downloadAudio(final String msgUid) {
        // Shows a loading indicator, which both callbacks dismiss whatever the outcome.
        showLoading();
        GetRecordsParam getRecordsParam = new GetRecordsParam(msgUid);
        AppUtils2.sendRequest(activity, getRecordsParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel jYLibBaseBean) {
                if (jYLibBaseBean != null && jYLibBaseBean.getFlag() > 0) {
                    // The server rows hold a voice message. Its base64 audio is written to the
                    // same uid-keyed path the click handler checks, then played.
                    VoiceMessage voiceMessage = (VoiceMessage) AppUtils.parseMessageContent(jYLibBaseBean.getRows().toString(), RongIMObjectName.VOICE.getType());
                    String localPath = AppUtils2.getVoicePath(activity, msgUid);
                    try {
                        AppUtils.writeBase64ToFile(voiceMessage.getBase64(), localPath);
                        playAudio(localPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast((Context) FavoriteDetailActivity.this, "获取语音文件失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast((Context) FavoriteDetailActivity.this, "获取语音文件失败");
                dismissLoading();
            }


        });
    }

    private void deleteFavorite() {
        showLoading();
        // Deletes the favorite on the server by its ID.
        DeleteCollectParam deleteCollectParam = new DeleteCollectParam(favoriteItem.getID());
        AppUtils2.sendRequest(activity, deleteCollectParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel jYLibBaseBean) {
                if (jYLibBaseBean != null && jYLibBaseBean.getFlag() > 0) {
                    // Clearing the item before leaving makes the result sent back by onBackPressed
                    // carry null instead of the deleted item.
                    favoriteItem = null;
                    onBackPressed();
                }
                // The server message is shown both on success and when the flag is zero or less;
                // only a null response uses the local failure text.
                AppUtils.showToast((Context) FavoriteDetailActivity.this, jYLibBaseBean != null ? jYLibBaseBean.getMsg() : "删除失败");
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast((Context) FavoriteDetailActivity.this, "删除失败");
                dismissLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every exit through back returns RESULT_OK with the current item, including edited tags,
        // or null after a delete.
        Intent intent = new Intent();
        intent.putExtra("item", favoriteItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // The edited list replaces the item's tags, so the result from onBackPressed
                // carries them, and the chips are redrawn from the same list.
                ArrayList<String> tags = data.getStringArrayListExtra("tags");
                favoriteItem.setTags(tags);
                showTags(tags);
            }
        }
    }
}

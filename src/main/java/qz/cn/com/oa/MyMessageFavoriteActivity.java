/*
 * Shows the user's saved message favorites in a pull-to-refresh list, loading pages of 15 from the
 * server and optionally keeping only certain content types. onCreate reads the intent extras
 * first, because the type, tag, search flag and type filter all feed the list setup and the first
 * request at its end. Pull-down reloads from offset zero, pull-up continues at loadedCount, and
 * the search box restarts loading with its text as the tag. Item clicks forward the item, open a
 * detail screen whose result edits or removes the row, or act on the content: play audio
 * (downloading it first if no local file exists), open a group chat or view an image.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.adapter.MyFavoriteAdapter;
import listener.RangeCallback;
import listener.ValueCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.AudioPlayer;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.model.FavoriteItem;
import qz.cn.com.oa.model.GidGname;
import qz.cn.com.oa.model.MsgUidWithTime;
import qz.cn.com.oa.model.enums.ClickType;
import qz.cn.com.oa.model.enums.FavoriteType;
import qz.cn.com.oa.model.enums.RongIMObjectName;
import qz.cn.com.oa.model.params.GetCollectListParam;
import qz.cn.com.oa.model.params.GetRecordsParam;

public class MyMessageFavoriteActivity extends BaseActivity implements View.OnClickListener, RangeCallback, ValueCallback {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.searchView)
    SearchView searchView;

    /**
     * Created in setupRecyclerView and updated after each load; shows a no-data or a load-failure
     * alert when the list is empty.
     */
    private MyEmptyView emptyView = null;

    /**
     * Holds the rows shown; loads, deletions and tag edits change this list and then notify the
     * adapter.
     */
    private ArrayList<FavoriteItem> favoriteItems = new ArrayList<FavoriteItem>();
    private MyFavoriteAdapter adapter = null;
    private AudioPlayer voicePlayer = null;//audio player
    /**
     * Also indexes favoriteItems in onActivityResult, so it must still point at the same row when
     * the detail screen returns.
     */
    private int clickedPosition;//item 的点击的position(click the position of the item)

    /**
     * Collect-list type sent with every request; taken from the "type" extra, 0 when absent.
     */
    private int type = 0;
    /**
     * Tag or keyword sent as the request's second parameter; null if the intent has no "tag"
     * extra, and replaced by the search text in onValueSet.
     */
    private String tag = "";
    private boolean searchWithKeyword = false;
    /**
     * Counts rows the server returned before type filtering, so rows hidden by the filter do not
     * throw off the paging offset.
     */
    private int loadedCount = 0;//number of items loaded so far, used as the paging offset
    /**
     * Null means no filtering; otherwise only items whose content type matches one of these values
     * are kept.
     */
    private ArrayList<FavoriteType> showTypes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_favorite);
        ButterKnife.bind(this);

        readIntentExtras();
        updateSearchVisibility();
        setupListeners();

        setupRecyclerView();
    }

    /**
     * The search box shows only when the caller asked for keyword search; otherwise it is gone and
     * takes no space.
     */
    private void updateSearchVisibility() {
        if (searchWithKeyword) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        tag = intent.getStringExtra("tag");
        searchWithKeyword = intent.getBooleanExtra("isSearchWithKeyword", false);
        //favorite types to show; null shows all
        showTypes = (ArrayList<FavoriteType>) intent.getSerializableExtra("showType");
    }

    private void setupListeners() {
        // The search box reports its submitted text through onValueSet, and the header's right
        // button reports through onClick.
        searchView.setSureListener(this);
        hv_head.setRightOnClickListener(this);
    }

    /**
     * 设置消息收藏列表
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        AppUtils.disableItemAnimation(recyclerView);//关闭条目刷新动画
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Adds 5 dp of space under each row, converted to pixels for the device's density.
        recyclerView.addItemDecoration(new BottomSpaceDecoration(this, AppUtils.dpToPx(this, 5.0F)));

        // setup empty view
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);

        // setup adapter
        adapter = new MyFavoriteAdapter(this, favoriteItems);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

        // setup pull refresh and load more
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down discards the current rows and starts again from offset 0.
                loadFavorites(true, tag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up appends the next page, starting after loadedCount server rows.
                loadFavorites(false, tag);
            }
        });

        // Initial load, using the tag from the intent.
        loadFavorites(true, tag);
    }

    /**
     * 查询收藏列表
     *
     * @param isNew true为加载最新的收藏列表，false为加载更多的收藏列表
     * @param vol tag or keyword
     */
    private void loadFavorites(final boolean isNew, String vol) {
        // Asks for 15 rows, starting at offset 0 for a fresh load or at loadedCount for more; for
        // example, after two full pages loadedCount is 30 and the next request starts at 30.
        GetCollectListParam param = new GetCollectListParam(type, vol, isNew ? 0 : loadedCount, 15);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // A null model or a flag of 0 or below counts as failure; the server
                        // message is shown when there is one, and the existing rows stay as they
                        // were.
                        if (model == null || model.getFlag() <= 0) {
                            AppUtils.showToast(MyMessageFavoriteActivity.this,
                                    model != null ? model.getMsg() : "获取失败");
                        } else {
                            ArrayList<FavoriteItem> newFavoriteItems = (ArrayList<FavoriteItem>) model.getRows();
                            // A fresh load resets the offset and rows only here, after the reply
                            // succeeded, so a failed refresh keeps the old list.
                            if (isNew) {
                                loadedCount = 0;
                                favoriteItems.clear();
                            }
                            // The offset grows by the unfiltered row count: 15 rows with 5
                            // filtered out add 15 to loadedCount but only 10 to the list.
                            loadedCount += newFavoriteItems.size();
                            favoriteItems.addAll(filterByType(newFavoriteItems));
                        }
                        // Runs on success and failure alike; a non-null model, even one with a
                        // failing flag, counts as a successful load for the empty alert.
                        adapter.notifyDataSetChanged();

                        updateEmptyView(model != null);
                    }

                    @Override
                    public void onError(int code, String ex) {
                        AppUtils.showToast(MyMessageFavoriteActivity.this, "获取失败");
                        // Stops the refresh indicator and, if no rows are shown, shows the
                        // load-failure alert.
                        updateEmptyView(false);
                    }
                }
        );
    }

    /**
     * Removes the items whose content type is not in showTypes (in place).
     */
    private ArrayList<FavoriteItem> filterByType(ArrayList<FavoriteItem> list) {
        // With showTypes null the list comes back unchanged; the loop walks backwards so that
        // removing index i does not shift the items still to be checked.
        if (showTypes != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!matchesType(list.get(i))) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Whether the item's content type is one of showTypes.
     */
    boolean matchesType(FavoriteItem item) {
        // Compares each allowed type's value with the item's content type; returns false when
        // showTypes is null, a case filterByType avoids by checking first.
        if (showTypes != null) {
            for (int i = 0; i < showTypes.size(); i++) {
                if (showTypes.get(i).getValue() == item.getContentType()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 播放本地语音
     *
     * @param path     local voice path
     * @param msgid    voice message id
     * @param position item position
     */
    private void playLocalVoice(String path, String msgid, int position) {
        // Shows a toast and plays nothing when the file is missing.
        if (!new File(path).exists()) {
            AppUtils.showToast(this, "文件不存在");
        } else {
            // initialize voicePlayer
            if (voicePlayer == null) {
                // The player is created once and reused for later plays; its listener works on
                // this activity's adapter and list.
                voicePlayer = new AudioPlayer(new AudioPlayer.PlaybackListener() {
                    @Override
                    public void onPrepared2() {
                    }

                    @Override
                    public void onCompleted() {
                        // reset the playing state of the item that was playing
                        String playingMsgId = adapter.getPlayingMsgId();
                        if (playingMsgId != null) {
                            for (int i = 0; i < favoriteItems.size(); i++) {
                                FavoriteItem item = favoriteItems.get(i);
                                MsgUidWithTime msgUidWithTime = getMsgUidWithTime(item);
                                // Clears the playing mark on the first row whose audio message id
                                // matches, then redraws just that row.
                                if (msgUidWithTime != null && playingMsgId.equals(msgUidWithTime.getMsguid())) {
                                    adapter.setPlayingMsgId(null);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                });
            }

            // Records which message is playing and redraws every row, since a row that was playing
            // before may also need to change.
            adapter.setPlayingMsgId(msgid);
            adapter.notifyDataSetChanged();
            voicePlayer.play(path);
        }
    }

    /**
     * 从FavoriteItem中获取MsgUidWithTime
     *
     * @param item FavoriteItem
     */
    public MsgUidWithTime getMsgUidWithTime(FavoriteItem item) {
        // Only audio favorites are parsed as JSON holding a message id; every other content type
        // yields null.
        MsgUidWithTime msgUidWithTime = null;
        if (item.getContentType() == FavoriteType.AUDIO.getValue()) {//语音类型
            msgUidWithTime = (MsgUidWithTime) AppUtils.fromJson(item.getContent(), MsgUidWithTime.class);
        }
        return msgUidWithTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            // Stops playback when the screen closes; the player exists only if something was
            // played.
            voicePlayer.stop();
        }
    }

    private void updateEmptyView(boolean isSuccess) {
        // Ends the pull-to-refresh animation before deciding on the empty view.
        refreshRecyclerView.onRefreshComplete();
        // The alert shows only when no rows remain; any rows hide it, whatever the load result.
        if (favoriteItems.size() == 0) {
            if (isSuccess) {
                emptyView.setAlert(AppUtils.getString3(this, R.string.no_data_alert));
            } else {
                emptyView.setAlert(AppUtils.getString3(this, R.string.get_data_fail));
            }
        } else {
            emptyView.hide();
        }
    }

    /**
     * 下载语音文件到磁盘上
     */
    private void downloadVoice(final String msgid, final int position) {
        // The loading indicator is dismissed on every path below, including a failed write.
        showLoading();
        GetRecordsParam param = new GetRecordsParam(msgid);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        if (model == null || model.getFlag() <= 0) {
                            AppUtils.showToast(MyMessageFavoriteActivity.this, "获取语音文件失败");
                        } else {
                            // The reply rows are parsed as a voice message, and its base64 audio
                            // is written to the same path the click handler checks, so a later
                            // click plays the file without downloading it.
                            VoiceMessage mes = (VoiceMessage) AppUtils.parseMessageContent(model.getRows().toString(), RongIMObjectName.VOICE.getType());
                            String voicePath = AppUtils2.getVoicePath(activity, msgid);
                            try {
                                AppUtils.writeBase64ToFile(mes.getBase64(), voicePath);
                                playLocalVoice(voicePath, msgid, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String ex) {
                        AppUtils.showToast(MyMessageFavoriteActivity.this, "获取语音文件失败");
                        dismissLoading();
                    }
                }
        );
    }

    @Override
    public void onRangeChanged(int what, int position) {
        //cache the clicked position, used in onActivityResult
        clickedPosition = position;

        // Looked up before the click kind is checked, so the position must be inside the list for
        // every click.
        FavoriteItem item = favoriteItems.get(position);
        if (what == ClickType.CLICK_ITEM.getValue()) {//点击收藏列表的条目(click an item of the favorites list)
            Intent filter = getIntent();
            // Forward mode comes from the extras this screen was opened with; the target
            // conversation type, id and name come from the same intent.
            boolean isForward = filter.getBooleanExtra("isForward", false);
            if (isForward) {// 如果是转发状态，弹出转发对话框
                Conversation.ConversationType ct = (Conversation.ConversationType) filter.getSerializableExtra("ct");
                String targetId = filter.getStringExtra("targetId");
                String name = filter.getStringExtra("name");
                MessageContent content = AppUtils2.buildFavoriteMessage(activity, item);
                // A null message means this favorite's content cannot be forwarded.
                if (content != null) {
                    new ForwardMessageDialog(activity, ct, targetId, name, content).show();
                } else {
                    AppUtils.showToastRes(activity, R.string.forward_message_not_support);
                }
            } else {
                Intent intent = new Intent(MyMessageFavoriteActivity.this, FavoriteDetailActivity.class);
                intent.putExtra("item", item);
                // Request code 11 is what onActivityResult matches to handle an edit or a
                // deletion.
                startActivityForResult(intent, 11);
            }
        } else if (what == ClickType.CLICK_CONTENT.getValue()) {//点击收藏列表的内容(click the specific item content of the favorites list)
            int content_type = item.getContentType();
            if (content_type == FavoriteType.AUDIO.getValue()) {//语音类型
                // check the storage permission before playing the audio
                if (hasStoragePermission()) {
                    // The content is JSON holding the message id; an empty id stops here with a
                    // toast.
                    String msgid = ((MsgUidWithTime) AppUtils.fromJson(item.getContent(), MsgUidWithTime.class)).getMsguid();
                    if (TextUtils.isEmpty(msgid)) {
                        AppUtils.showToast(this, "消息id为空");
                    } else {
                        // check if the audio file exists
                        String voicePath = AppUtils2.getVoicePath(activity, msgid);
                        if (!new File(voicePath).exists()) {// 如果不存在，则下载后播放
                            downloadVoice(msgid, position);
                        } else {// 存在则直接播放
                            playLocalVoice(voicePath, msgid, position);
                        }
                    }
                }
            } else if (content_type == FavoriteType.TOPIC.getValue()) {// topic

                GidGname gidGname = (GidGname) AppUtils.fromJson(item.getContent(), GidGname.class);
                // Content that does not parse to a group id and name leaves the click without
                // effect.
                if (gidGname != null) {
                    AppUtils2.startGroupChatFromActivity(activity, gidGname.getGid(), gidGname.getGname(),
                            new Bundle(), -1);
                }

            } else if (content_type == FavoriteType.IMG.getValue()) {// image
                Intent intent = new Intent(this, ShowImageActivity.class);

                // Passes no local path, the stored content as the server name, and the current
                // user id as the target.
                intent.putExtra("localPath", "");
                intent.putExtra("serverName", item.getContent());
                intent.putExtra("targetId", AppUtils2.getCurrentUserId2());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out, leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {// 从详情页返回
                FavoriteItem favoriteItem = (FavoriteItem) data.getSerializableExtra("item");//能取到为修改标签，否则为删除
                if (favoriteItem == null) {// 如果被删除，则需要刷新列表(if having been deleted, the list needs to be refreshed)
                    // clickedPosition still holds the row the detail screen was opened for.
                    favoriteItems.remove(clickedPosition);
                    adapter.notifyItemRemoved(clickedPosition);
                    // Rebinds the rows from the removed position onward so that their positions
                    // are current.
                    adapter.notifyItemRangeChanged(clickedPosition, favoriteItems.size());
                } else {// 如果是更新标签，则只需要更新相应的条目("update tag" only needs to update the corresponding item)
                    // Only the tags are copied back onto the existing row; other fields of the
                    // returned item are not used.
                    favoriteItems.get(clickedPosition).setTags(favoriteItem.getTags());
                    adapter.notifyItemChanged(clickedPosition);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a click on the view with id iv_goto is handled; it opens the favorites search.
            case R.id.iv_goto:
                Intent intent = new Intent(this, SearchMyFavoriteActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onValueSet(Object obj) {
        // The search box passes its text here; it becomes the tag for this load and later ones,
        // and the list restarts from offset 0.
        tag = (String) obj;
        loadFavorites(true, tag);
    }
}

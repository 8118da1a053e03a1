/*
 * Shows one conversation's message history ten records per page, fetched from the server and
 * converted into Rong IM Message objects for a ConversationDetailListAdapter that shares the
 * messages list. onCreate binds the views and calls registerOffsiteReceiver, which wires the list,
 * the four paging buttons and pull-to-refresh, then loads a page through
 * unregisterOffsiteReceiver; each successful load calls initReceiver to switch the paging button
 * images. pageOffset and pageCount are shared by loading, the page label and onClick, with offset
 * 0 meaning the newest page. Item taps come back through onRangeChanged, which opens images,
 * locations and discussions, plays voice clips through one reused MediaPlayer, and downloads,
 * opens or cancels files, with progress held in the adapter by local message id.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import qz.cn.com.oa.adapter.ConversationDetailListAdapter;
import listener.RangeCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.GetMsgRecordsRes;
import qz.cn.com.oa.model.HistoryMessage;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.model.enums.RongIMObjectName;
import qz.cn.com.oa.model.params.GetMsgRecordsParam;
import qz.cn.com.oa.model.params.GetRecordsParam;

/**
 * 历史消息页面
 */
public class HistoryMessageActivity extends BaseActivity implements View.OnClickListener, RangeCallback {
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;

    @Bind(R.id.iv_step_first)
    ImageView iv_step_first;
    @Bind(R.id.iv_step_previous)
    ImageView iv_step_previous;
    @Bind(R.id.iv_step_next)
    ImageView iv_step_next;
    @Bind(R.id.iv_step_last)
    ImageView iv_step_last;
    @Bind(R.id.tv_curpage)
    TextView tv_curpage;

    @Bind(R.id.hv_head)
    HeadView hv_head;

    /**
     * Placeholder for the pull-to-refresh list: it shows loading while a page is fetched, an alert
     * when a page is empty or the fetch fails, and is hidden once messages arrive.
     */
    private MyEmptyView emptyView;

    /**
     * Local ids for converted messages, starting at 1 and increasing across every page load, so
     * ids stay unique within this activity; the adapter's playing state, download progress and
     * refreshMessageItem all key on them.
     */
    private int nextMessageId = 1;

    // 对方Id
    private String targetId = null;

    // 列表数据源
    private ArrayList<Message> messages = new ArrayList<>();
    // 列表所用到的Adapter
    private ConversationDetailListAdapter adapter = null;

    /**
     * Created on the first playVoice call and reused for every clip after that.
     */
    private MediaPlayer mediaPlayer = null;

    // 相对最新一页的偏移，0 为最新一页，负数为更早的页
    int pageOffset = 0;
    // 总页数，-1 表示尚未获取
    int pageCount = -1;

    /**
     * Last message whose clip was prepared, kept so its row's playing state can be cleared when
     * another clip starts.
     */
    private Message playingMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any setup because the adapter and every request are built with targetId.
        targetId = getIntent().getStringExtra("targetId");

        setContentView(R.layout.activity_history_messages);

        // Must precede registerOffsiteReceiver, which dereferences the bound views.
        ButterKnife.bind(this);

        registerOffsiteReceiver();
    }

    /**
     * Prepares the list, empty view, adapter and paging buttons, then loads the page at the
     * current pageOffset, which is the newest page on first entry. The adapter gets the same
     * messages list that loading fills, so it must be notified after each change to that list.
     */
    private void registerOffsiteReceiver() {
        RecyclerView listView = refreshRecyclerView.getRefreshableView();
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)listView.getItemAnimator();
        // With change animations off, the frequent notifyItemChanged calls from progress and
        // playback updates redraw rows without animating them.
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new ConversationDetailListAdapter(listView, messages, targetId, true);
        adapter.setItemEventListener(this);
        listView.setAdapter(adapter);

        iv_step_first.setOnClickListener(this);
        iv_step_previous.setOnClickListener(this);
        iv_step_next.setOnClickListener(this);
        iv_step_last.setOnClickListener(this);

        hv_head.getIv_goto().setVisibility(View.GONE);

        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling reloads the current page without changing pageOffset or pageCount.
                unregisterOffsiteReceiver();
            }
        });

        unregisterOffsiteReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
        // Stopping before release ends any clip still playing.
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Loads the page at pageOffset: the list is emptied and shows loading, then ten records are
     * requested starting at abs(pageOffset) × 10. For example, pageOffset -2 asks for records 20
     * to 29. On success the parsed page fills the list; on failure the list stays empty and shows
     * an alert.
     */
    private void unregisterOffsiteReceiver() {
        messages.clear();
        adapter.notifyDataSetChanged();
        emptyView.showLoading();

        int offset = Math.abs(pageOffset) * 10;
        GetMsgRecordsParam getMsgRecordsParam = new GetMsgRecordsParam(offset, 10, targetId);
        AppUtils2.sendRequest(activity, getMsgRecordsParam, new HttpCallback(){
            @Override
            public void onSuccess(BaseModel model) {
                // A positive flag marks success; anything else, including a null model, goes to
                // the failure branch with the server's message or a generic one.
                if(model != null && model.getFlag() > 0) {
                    GetMsgRecordsRes res = (GetMsgRecordsRes) model.getRows();

                    ArrayList<HistoryMessage> historyMessages = res.getRecords();
                    ArrayList<Message> messages_new = new ArrayList<>();
                    for(HistoryMessage historyMessage : historyMessages) {
                        // A record whose content cannot be parsed for its object name gives null
                        // and is skipped, consuming no local id.
                        MessageContent messageContent = AppUtils.parseMessageContent(historyMessage.getContent(), historyMessage.getObjectName());
                        if(messageContent != null) {
                            Message message = new Message();
                            message.setSenderUserId(historyMessage.getFromUserId());
                            message.setTargetId(historyMessage.getToUserId());
                            Conversation.ConversationType conversationType = null;
                            // Channel "GROUP" maps to a group conversation and "PERSON" to a
                            // private one; any other value leaves the type null.
                            if("GROUP".equals(historyMessage.getChannelType())) {
                                conversationType = Conversation.ConversationType.GROUP;
                            } else if("PERSON".equals(historyMessage.getChannelType())) {
                                conversationType = Conversation.ConversationType.PRIVATE;
                            }
                            message.setConversationType(conversationType);
                            // Slashes in the send time are turned into dashes before it is parsed
                            // into a timestamp.
                            message.setSentTime(DateUtils.parseTimestamp(historyMessage.getSendTime().replace("/", "-")));
                            message.setSentStatus(Message.SentStatus.SENT);
                            message.setReceivedStatus(new Message.ReceivedStatus(4));
                            message.setContent(messageContent);
                            message.setMessageId(nextMessageId++);
                            message.setUId(historyMessage.getMsgUID());
                            messages_new.add(message);
                        }
                    }
                    // The parsed records are reversed, so the list shows them in the opposite
                    // order to the server response.
                    Collections.reverse(messages_new);

                    HistoryMessageActivity.this.messages.addAll(messages_new);

                    adapter.release();

                    adapter.notifyDataSetChanged();
                    RecyclerView listView = refreshRecyclerView.getRefreshableView();
                    listView.scrollToPosition(0);

                    // pageCount is computed only on the first successful load, while it is still
                    // -1, and pageOffset is reset to 0 at that point; later totals are ignored.
                    // With 35 records, pageCount becomes ceil(3.5) = 4.
                    int total = res.getTotal();
                    if(pageCount < 0) {
                        pageCount = (int)Math.ceil(((double) total) / 10);
                        pageOffset = 0;
                    }

                    // The label shows a 1-based page number, pageOffset + pageCount: with four
                    // pages, offset 0 shows "4/4" and offset -3 shows "1/4". Nothing is written
                    // when there are no pages.
                    if(pageCount > 0) {
                        tv_curpage.setText(pageOffset + pageCount + "/" + pageCount);
                    }

                    // 当前有消息
                    if(HistoryMessageActivity.this.messages.size() > 0) {
                        // 隐藏空试图
                        emptyView.hide();
                    } else {
                        emptyView.setAlert(getString(R.string.no_data_alert));
                    }

                    // Updates the paging button images for the new pageOffset.
                    initReceiver();
                } else {
                    // The alert appears only when the list has nothing else to show.
                    if(messages.size() == 0) {
                        emptyView.setAlert("获取失败，下拉刷新试试");
                    }
                    AppUtils.showToast(HistoryMessageActivity.this, model != null ? model.getMsg() : "获取历史消息失败");
                }
                // Ends the pull-to-refresh indicator whether the load succeeded or failed.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast(HistoryMessageActivity.this, "获取历史消息失败");

                if(messages.size() == 0) {
                    emptyView.setAlert("获取失败，下拉刷新试试");
                }
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
        final Message message = messages.get(itemCount);
        if(message.getContent() instanceof CustomDiscussionMessage) {
            CustomDiscussionMessage discMsg = (CustomDiscussionMessage)(message.getContent());

            final String targetDiscussion = discMsg.getTargetDiscussion();
            String toids = discMsg.getToids();
            // The discussion opens only if the current Rong user id appears as a substring of the
            // recipient list.
            if(toids != null && toids.contains(RongIMClient.getInstance().getCurrentUserId())) {
                AppUtils2.startPrivateChatFromActivity(activity, targetDiscussion, discMsg.getGname(), new Bundle(), -1);
            }
        } else if(message.getContent() instanceof ImageMessage) {
            if(hasStoragePermission()) {
                Intent intent = new Intent(this, ShowImageActivity.class);
                intent.putExtra("targetId", targetId);
                // The image viewer receives the conversation id and the URL from
                // getMediaUrlWithHost.
                intent.putExtra("serverName", AppUtils2.getMediaUrlWithHost((MediaMessageContent) ((ImageMessage) (message.getContent()))));
                startActivity(intent);
            }
        } else if(message.getContent() instanceof MyLocationMessage) {
            if(hasPhonePermission() && hasStoragePermission()) {
                Intent intent = new Intent(this, ShowLocationActivity.class);
                intent.putExtra("lm", message.getContent());
                startActivity(intent);
            }
        } else if(message.getContent() instanceof VoiceMessage) {
            if(hasStoragePermission()) {
                // Voice clips are cached at a path built from the message UId: a cached file plays
                // at once, and otherwise the clip is fetched from the server first.
                String path = AppUtils2.getVoicePath(activity, message.getUId());

                File voiceFile = new File(path);
                if (voiceFile.exists()) {
                    playVoice(path, message);
                } else {
                    downloadVoice(message.getUId(), message);
                }
            }
        } else if(message.getContent() instanceof FileMessage) {
            if(hasStoragePermission()) {
                AppUtils.doNothing("HistoryMessageActivity", "download start:" + message.getMessageId());
                final FileMessage fileMsg = (FileMessage) (message.getContent());
                // 是否在下载中
                boolean isDownloading = !TextUtils.isEmpty(adapter.getProgress(message.getMessageId()));
                if(isDownloading)  {
                    // 取消下载
                    cancelDownload(message.getMessageId(), AppUtils2.getMediaUrlWithHost((MediaMessageContent) fileMsg));
                } else {
                    // Checks the path from getLocalPathNoPrefix first, then the save path built
                    // with targetId, and downloads into the save path only when neither file
                    // exists.
                    String fileUrl = AppUtils2.getLocalPathNoPrefix(fileMsg);
                    File file = new File(fileUrl);
                    if (file.exists()) {
                        AppUtils.openFile(this, fileUrl);
                    } else {
                        String savePath = AppUtils2.getMediaSavePath(activity, fileMsg, targetId);
                        File saveFile = new File(savePath);
                        // 该文件已经被下载
                        if(saveFile.exists()) {
                            AppUtils.openFile(this, savePath);
                        } else {
                            // 开始下载
                            String downloadUrl = AppUtils2.getMediaUrlWithHost((MediaMessageContent) fileMsg);
                            // The download URL doubles as the request tag that cancelDownload uses
                            // to find the request.
                            downloadFile(downloadUrl, savePath, downloadUrl, message.getMessageId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search for the first row whose local message id matches, redrawing only that row; an
     * unknown id changes nothing.
     */
    public void refreshMessageItem(int messageId) {
        int sum = messages.size();
        for(int i = 0; i < sum; ++i) {
            Message _msg = messages.get(i);
            if(_msg.getMessageId() == messageId) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Fetches a voice clip by UId, writes its Base64 payload to the cache path and plays it. The
     * loading dialog is dismissed on every outcome, and an exception while casting, decoding or
     * writing is only printed, so nothing plays.
     */
    private void downloadVoice(final String uId, final Message message) {
        showLoading();
        GetRecordsParam getMsgRecordsParam = new GetRecordsParam(uId);
        AppUtils2.sendRequest(activity, getMsgRecordsParam, new HttpCallback(){
            @Override
            public void onSuccess(BaseModel model) {
                if(model != null && model.getFlag() > 0) {
                    // The response rows, taken as a string, are parsed as voice content.
                    String voiceJson = model.getRows().toString();
                    MessageContent messageContent = AppUtils.parseMessageContent(voiceJson, RongIMObjectName.VOICE.getType());

                    VoiceMessage voiceMessage = (VoiceMessage)messageContent;

                    String voicePath = AppUtils2.getVoicePath(activity, uId);
                    try {
                        AppUtils.writeBase64ToFile(voiceMessage.getBase64(), voicePath);
                        playVoice(voicePath, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(HistoryMessageActivity.this, "获取语音文件失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast(HistoryMessageActivity.this, "获取语音文件失败");
                dismissLoading();
            }
        });

    }


    /**
     * Plays the file at path through the single shared MediaPlayer and does nothing if storage
     * permission is missing or the file does not exist. An IOException while loading the source is
     * printed and swallowed.
     */
    public void playVoice(final String path, final Message message) {
        try {
            if(hasStoragePermission()) {
                File voiceFile = new File(path);
                if(voiceFile.exists()) {
                    if(mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }

                    // reset returns a reused player to its idle state, which setDataSource
                    // requires after an earlier clip.
                    mediaPlayer.reset();

                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setOnPreparedListener(
                            new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    int size = messages.size();
                                    // Clears the previous clip's playing state before marking the
                                    // new one, so only one row shows as playing.
                                    if(playingMessage != null) {
                                        // 当前消息id
                                        int messageId = playingMessage.getMessageId();
                                        adapter.setPlayingMessageId(-1);
                                        refreshMessageItem(messageId);
                                    }

                                    adapter.setPlayingMessageId(message.getMessageId());
                                    refreshMessageItem(message.getMessageId());
                                    playingMessage = message;
                                }
                            }
                    );
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Clears the playing id so the row returns to its idle look;
                            // playingMessage keeps its value.
                            adapter.setPlayingMessageId(-1);
                            refreshMessageItem(message.getMessageId());
                        }
                    });
                    // prepare is synchronous, so start runs only after the source has loaded.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears a message's download progress after a delay. The weak reference lets the activity be
     * collected if it is destroyed before the message arrives, and in that case nothing happens.
     * position holds a local message id, not a list index.
     */
    private static class DelayedRefreshHandler extends Handler {
        private WeakReference<HistoryMessageActivity> activityRef;
        private int position = 0;

        public DelayedRefreshHandler(HistoryMessageActivity activity, int position) {
            activityRef = new WeakReference<>(activity);
            this.position = position;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if(activityRef == null || activityRef.get() == null) return;

            HistoryMessageActivity activity = activityRef.get();
            activity.adapter.setProgress(position, "");
            activity.refreshMessageItem(position);
        }
    }

    /**
     * Cancels the requests tagged with the file's download URL, then clears that row's progress
     * 300 ms later; if cancelling throws, only a toast is shown.
     */
    private void cancelDownload(int position, String tagDownloadUrl) {
        try {
            OAApplication.getInstance().createHttpClient().cancelRequestsByTAG(tagDownloadUrl, true);
            DelayedRefreshHandler delayedRefreshHandler = new DelayedRefreshHandler(this, position);
            delayedRefreshHandler.sendEmptyMessageDelayed(0, 300);
        } catch (Exception e) {
            AppUtils.showToast(HistoryMessageActivity.this, "取消下载失败");
        }

    }

    /**
     * Starts a binary GET tagged with tagDownloadUrl; the ".*" pattern lets the handler accept any
     * content type, and position is the local message id used for progress.
     */
    private void downloadFile(String downloadUrl, String savePath, String tagDownloadUrl, int position) {
        AsyncHttpClient httpClient = OAApplication.getInstance().createHttpClient();
        String[] allowedTypes = new String[] { ".*" };
        httpClient.get(this,
                downloadUrl,
                new MediaDownloadHandler(allowedTypes, savePath, this, position))
                .setTag(tagDownloadUrl);
    }

    /**
     * Receives the download for one message: it saves the bytes, reports progress to the adapter
     * as a percentage string, and clears that string when the download ends or fails, which ends
     * the downloading state that onRangeChanged checks. It holds the activity weakly and skips all
     * UI work once the activity is gone.
     */
    private static class MediaDownloadHandler extends BinaryHttpResponseHandler {
        private String filePath = "";
        private int position = -1;
        private WeakReference<HistoryMessageActivity> activityRef;

        public MediaDownloadHandler(String[] allowedContentTypes, String filePath, HistoryMessageActivity activity, int position) {
            super(allowedContentTypes);
            this.filePath = filePath;
            this.position = position;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final byte[] binaryData) {
            // The file is written on a background thread and the result is handled back on the
            // main thread.
            AsyncTask<byte[], String, Boolean> asyncTask = new AsyncTask<byte[], String, Boolean>() {
                @Override
                protected Boolean doInBackground(byte[]... params) {
                    return writeFile(params);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    handleResult(result);
                }

                protected Boolean writeFile(byte[]... params) {
                    FileOutputStream localFileOutputStream = null;
                    boolean flag = false;
                    try {
                        // Append is false, so any existing file at the path is overwritten.
                        localFileOutputStream = new FileOutputStream(filePath, false);
                        localFileOutputStream.write(params[0]);
                        flag = true;
                    } catch (FileNotFoundException localFileNotFoundException) {
                        localFileNotFoundException.printStackTrace();
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    } finally {
                        // Flush and close are tried separately, so close still runs when flush
                        // throws.
                        if (localFileOutputStream != null) {
                            try {
                                localFileOutputStream.flush();
                            } catch (IOException localIOException6) {
                                localIOException6.printStackTrace();
                            }
                            try {
                                localFileOutputStream.close();
                            } catch (IOException localIOException7) {
                                localIOException7.printStackTrace();
                            }
                        }
                    }
                    return flag;
                }

                protected void handleResult(Boolean result) {
                    super.onPostExecute(result);

                    if(activityRef.get() != null) {
                        HistoryMessageActivity activity = activityRef.get();
                        activity.dismissLoading();
                        // Only a successful write is passed to the media scanner; progress is
                        // cleared either way.
                        if(result != null && result == true) {
                            AppUtils.scanMediaFile(activity, filePath);
                        }
                        activity.adapter.setProgress(position, "");
                        activity.refreshMessageItem(position);
                    }
                }
            };
            asyncTask.execute(binaryData);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            if(activityRef.get() != null) {
                HistoryMessageActivity activity = activityRef.get();
                AppUtils.showToast(activity, "下载失败！(" + error + ")");

                activity.adapter.setProgress(position, "");
                activity.refreshMessageItem(position);
            }
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            if(activityRef.get() != null) {
                HistoryMessageActivity activity = activityRef.get();
                // Truncated percentage as text: 512 of 2048 bytes gives 25, so the string is "25".
                activity.adapter.setProgress(position, (int)(((double)bytesWritten) / totalSize * 100.0) + "");
                activity.refreshMessageItem(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Offsets run from -pageCount + 1 for the earliest page to 0 for the newest. With four
        // pages the range is -3 to 0: previous at -3 and next at 0 return without reloading, and
        // so do first and last when already on that page. Any other view id falls through to a
        // reload at the unchanged offset.
        switch (v.getId()) {
            case R.id.iv_step_first:
                if(pageOffset == -pageCount + 1) {
                    return;
                }
                pageOffset = -pageCount + 1;
                break;
            case R.id.iv_step_previous:
                if(pageOffset <= -pageCount + 1) {
                    return;
                }
                pageOffset--;
                break;
            case R.id.iv_step_next:
                if(pageOffset >= 0) {
                    return;
                }
                pageOffset++;
                break;
            case R.id.iv_step_last:
                if(pageOffset == 0) {
                    return;
                }
                pageOffset = 0;
                break;
            default:
                break;
        }
        // The label is updated before the request, so it shows the target page while loading.
        if(pageCount > 0) {
            tv_curpage.setText(pageOffset + pageCount + "/" + pageCount);
        }

        unregisterOffsiteReceiver();
    }

    /**
     * Uses the "down" images for first and previous on the earliest page and for last and next on
     * the newest page, and the "up" images otherwise; with a single page all four use "down".
     */
    public void initReceiver() {
        if(pageOffset == -pageCount + 1) {
            iv_step_first.setImageResource(R.drawable.step_to_first_down);
            iv_step_previous.setImageResource(R.drawable.step_previous_down);
        } else {
            iv_step_first.setImageResource(R.drawable.step_to_first_up);
            iv_step_previous.setImageResource(R.drawable.step_previous_up);
        }
        if(pageOffset == 0) {
            iv_step_last.setImageResource(R.drawable.step_to_last_down);
            iv_step_next.setImageResource(R.drawable.step_next_down);
        } else {
            iv_step_last.setImageResource(R.drawable.step_to_last_up);
            iv_step_next.setImageResource(R.drawable.step_next_up);
        }
    }
}

/*
 * Runs one chat screen for a private or group conversation through RongIMClient. Loaded history
 * and live messages go into the synchronized messageList, which ConversationDetailListAdapter
 * renders, and every change to that list is followed by the matching adapter notify call. Text,
 * emoji, mention, voice, location and topic messages are sent directly. Images and files are first
 * uploaded to Qiniu, with tokens requested from the server and cached per message, before the IM
 * uploader is told the resulting URL. Read-receipt work and finished uploads pass through
 * sendQueue, which MessageSenderThread drains one item every 400 ms onto a main-thread handler.
 * Static nested handlers and callbacks hold the activity only through a WeakReference.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AnimUtil;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.AudioPlayer;
import com.pelvevik.util.AudioRecorder;
import com.pelvevik.util.CameraHelper;
import com.pelvevik.util.FileUtils;
import com.pelvevik.util.ImageUtil;
import com.pelvevik.util.NumberUtil;
import com.pelvevik.util.ProximityController;
import com.pelvevik.util.ProximityController.ProximityListener;
import com.pelvevik.util.StorageUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.enums.PickImageType;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.ProgressListener;
import com.pelvevik.util.views.recyclerview.GestureItemTouchListener;
import com.imnjh.imagepicker.SImagePicker;
import com.imnjh.imagepicker.SingleFileLimitInterceptor;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.IRongCallback.ISendMediaMessageCallbackWithUploader;
import io.rong.imlib.IRongCallback.ISendMessageCallback;
import io.rong.imlib.IRongCallback.MediaMessageUploader;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.RongIMClient.ReadReceiptListener;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.RongIMClient.SendImageMessageWithUploadListenerCallback;
import io.rong.imlib.RongIMClient.TypingStatusListener;
import io.rong.imlib.RongIMClient.UploadImageStatusListener;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.ReceivedStatus;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import qz.cn.com.oa.adapter.ConversationDetailListAdapter;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.ImageViewWithText;
import qz.cn.com.oa.component.RecordVoiceView;
import qz.cn.com.oa.component.ResizeRecyclerView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshResizeRecyclerView;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.dialog.SimpleSelectDialog;
import qz.cn.com.oa.fragments.CreateChildTopicFragment;
import qz.cn.com.oa.fragments.ShowItemTopicTreeFragment;
import listener.BooleanCallback;
import listener.ConversationMessageCallback;
import listener.MessageCallback;
import listener.PositionCallback;
import listener.RangeCallback;
import listener.RecallCallback;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.GidGname;
import qz.cn.com.oa.model.GroupDetail;
import qz.cn.com.oa.model.MsgUidWithTime;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.model.ObjectModel;
import qz.cn.com.oa.model.QiNiuKey;
import qz.cn.com.oa.model.QiNiuReturn;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.bean.SendMessageWithType;
import qz.cn.com.oa.model.enums.ClickType;
import qz.cn.com.oa.model.enums.ConversationOperateType;
import qz.cn.com.oa.model.enums.FavoriteType;
import qz.cn.com.oa.model.enums.RongIMObjectName;
import qz.cn.com.oa.model.params.CollecAddParam;
import qz.cn.com.oa.model.params.GetQiNiuTokenParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.EmojiMap;
import qz.cn.com.oa.util.FileScanner;
import qz.cn.com.oa.util.GroupNameHelper;
import qz.cn.com.oa.util.TextSpanHelper;

/**
 * Implements the listener interfaces so OAApplication can dispatch incoming messages, recalls,
 * typing status and read receipts to it. registerListeners adds it and unregisterListeners removes
 * it in onDestroy. The message, recall and typing callbacks first check conversationType and
 * targetId, so events for other conversations never reach the list.
 */
public class ConversationDetailActivity extends BaseActivity implements TextWatcher, OnClickListener, ProximityListener,
        ReadReceiptListener, TypingStatusListener, ConversationMessageCallback, RangeCallback, MessageCallback, RecallCallback,
        PullToRefreshBase.OnRefreshListener
{

    /**
     * Conversation id read from the "targetId" extra. It is the IM target for every send and query
     * and is compared with equals in isCurrentConversation. Its "H_" prefix decides whether the
     * left button is shown, and its "L_" prefix changes the favorite type code.
     */
    private String targetId = null;

    private String groupName = null;

    /**
     * Read from the serializable "ct" extra. Enum values are compared by identity, and PRIVATE
     * versus GROUP decides typing status, read receipts, the mention button and which detail
     * screen the title button opens.
     */
    private ConversationType conversationType = null;

    private ConversationDetailListAdapter messageAdapter = null;

    /**
     * Backing list shared by reference with messageAdapter, ordered from the oldest message at
     * index 0 to the newest at the end. Indexes here are adapter positions, so every add or remove
     * must be followed by the matching notify call or the RecyclerView falls out of step with the
     * data.
     */
    private List<Message> messageList = Collections.synchronizedList(new ArrayList<Message>());

    /**
     * Count of messages that arrived while the list was not scrolled to the bottom. onMessage
     * raises it, scrollListener lowers it as those rows come into view, and updateUnreadBadge
     * shows it only while it is above zero.
     */
    private int unreadCount = 0;

    private LinearLayoutManager layoutManager;

    private AudioRecorder voiceRecorder = null;

    /**
     * Per-upload cancel flags keyed by IM message id. The send callbacks put false when the
     * message is attached, a tap on one's own file during upload puts true, and UploadCancelSignal
     * reads the flag while Qiniu uploads.
     */
    private SparseArray<Boolean> cancelFlags = new SparseArray<Boolean>();

    private TextView titleView;

    @Bind(R.id.tv_start_speak)
    TextView tv_start_speak;

    @Bind(R.id.tv_current_voice_alert)
    TextView tv_current_voice_alert;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.iv_emoji)
    ImageView iv_emoji;

    @Bind(R.id.iv_send_plus)
    ImageView iv_send_plus;

    @Bind(R.id.iv_send_voice)
    ImageView iv_send_voice;

    @Bind(R.id.btn_send)
    TextView btn_send;

    @Bind(R.id.ptr_container)
    PullToRefreshResizeRecyclerView ptr_container;

    @Bind(R.id.view_pager)
    ViewPager view_pager;

    @Bind(R.id.view_pagerplus)
    ViewPager view_pagerplus;

    /**
     * Seconds left in the current recording. It is reset to 60 on every start and counted down
     * once a second by RecordTimerHandler until it reaches zero and forces a send.
     */
    private int recordSeconds = 60;

    /**
     * Voice message that is currently playing. It is set only once the player is prepared and
     * cleared on completion, and a non-null value is what lets proximity changes and the speaker
     * or earpiece menu choices replay it.
     */
    private Message playingMessage = null;

    /**
     * 上次发送消息的时间，用来做为之后 和 现在的时间做为 获取历史消息的 最后 时间
     */
    private long lastSentTime = -1;

    @Bind(R.id.recordVoiceView)
    RecordVoiceView recordVoiceView;

    /**
     * Created during construction on the main thread, so its what 0 (volume level) and what 1
     * (countdown) messages run on the UI looper. onDestroy removes all of its pending messages.
     */
    private final RecordTimerHandler recordHandler = new RecordTimerHandler(this);

    @Bind(R.id.llayout_bottom)
    LinearLayout llayout_bottom_indicator;

    @Bind(R.id.tv_unread_count)
    TextView tv_unread_count;

    /**
     * Turns read-receipt request and response callbacks into main-thread messages, what 0 and what
     * 1, before the list and the adapter are changed.
     */
    private ReceiptHandler receiptHandler = null;

    private String title = "";

    private AudioPlayer mediaPlayerHelper = null;

    /**
     * Topic message returned by the topic-creation screens. sendDiscussionMessage sends and clears
     * it, and afterTextChanged drops it as soon as the input no longer contains "#" plus its name
     * plus "#".
     */
    private CustomDiscussionMessage discussionMessage = null;

    /**
     * Unbounded queue shared with MessageSenderThread. It carries SendMessageWithType items for
     * read receipts and UploadResult items for finished uploads, so both kinds are delivered at
     * the thread's 400 ms pace and in the order they were queued.
     */
    private LinkedBlockingQueue<Object> sendQueue = new LinkedBlockingQueue<Object>();

    /**
     * 是否@所有人
     */
    private boolean mentionAll = false;

    /**
     * 被@提到的id集合
     */
    private ArrayList<String> mentionedIds = new ArrayList<String>();

    /**
     * Last list returned by getUnreadMentionedMessages; hide() marks its final element and then
     * asks again.
     */
    private ArrayList<Message> unreadMentionMessages = null;

    /**
     * Switches the title between the typing text, the speaking text and the stored title, on the
     * main thread.
     */
    private TypingStatusHandler typingHandler = null;

    @Bind(R.id.hv_head)
    HeadView hv_head;

    @Bind(R.id.tv_atta)
    TextView tv_atta;

    private CameraHelper cameraHelper = null;

    /**
     * Background consumer of sendQueue, started in initState and interrupted in onDestroy.
     */
    private MessageSenderThread messageThread;

    /**
     * Proximity sensor controller. Listening is started only while the speaker preference is on,
     * and readings come back through onProximityChanged.
     */
    private ProximityController audioManager = null;

    private ImageView distribIcon;

    private ImageView earpieceIcon;

    /**
     * Loop condition of MessageSenderThread. It is written on the UI thread in onDestroy and read
     * on the sender thread, so volatile makes the change visible there.
     */
    private volatile boolean running = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before setContentView so the window resizes when the keyboard opens.
        // ResizeRecyclerView relies on that resize to report keyboard state, which in turn scrolls
        // the list to its end.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conver_detail_copy);
        ButterKnife.bind(this);
        // Order matters here. initState reads the intent extras and builds the handlers, initViews
        // then creates messageAdapter from targetId, and initTitleBar needs conversationType. Only
        // after that do the history and draft loads start, because their callbacks use the adapter
        // and the input field.
        initState();
        initViews();
        initTitleBar();
        loadHistoryMessages();
        loadInitialData();
    }

    @Override
    public void onProximityChanged(int distance)
    {
        // Acts only while the speaker preference is on and a voice message is playing; any other
        // sensor change is ignored.
        if (!AppUtils2.isUseSpeaker(activity) || playingMessage == null)
        {
            return;
        }
        // 距离值为2时使用扬声器
        boolean useSpeaker = distance == 2;
        // A reading of 2 passes true to setScreenOn and routes sound to the speaker, and any other
        // reading routes it to the earpiece. The route alert is shown and the message replays from
        // the start, because playVoice resets the player.
        audioManager.setScreenOn(useSpeaker);
        updateAudioRouteAlert(useSpeaker);
        String textspeaker = useSpeaker ? "扬声器" : "听筒";
        AndroidUtil.noOp(textspeaker);
        playCurrentVoice(useSpeaker);
    }

    private void playCurrentVoice(boolean useSpeaker)
    {
        // Replays the remembered message through playVoice. An IOException from the player is only
        // logged, which leaves playback stopped.
        if (playingMessage != null)
        {
            try
            {
                playVoice(playingMessage, useSpeaker);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void applyAudioRoute(boolean useSpeaker)
    {
        // Routes the helper's MediaPlayer output. playVoice calls it after reset and before play,
        // so the chosen route holds for the whole clip.
        MediaPlayer player = mediaPlayerHelper.getMediaPlayer();
        audioManager.routeAudioOutput(player, useSpeaker);
    }

    /** 更新播放语音的提示 */
    public void updateAudioRouteAlert(boolean useSpeaker)
    {
        // Sets the text and icon for the chosen route and makes the alert fully visible. AnimUtil
        // then drives its alpha through the progress callback, so the alert fades out on its own.
        if (useSpeaker)
        {
            tv_current_voice_alert.setText("当前为扬声器播放");
            ViewUtils.setCompoundDrawableIcons(tv_current_voice_alert, R.drawable.speaker_icon, -1);
        }
        else
        {
            tv_current_voice_alert.setText("当前为听筒播放");
            ViewUtils.setCompoundDrawableIcons(tv_current_voice_alert, R.drawable.earpiece_icon, -1);
        }
        tv_current_voice_alert.setAlpha(1);
        AnimUtil.startAnimation(new ProgressListener()
        {
            @Override
            public void onProgress(float progress)
            {
                tv_current_voice_alert.setAlpha(progress);
            }

            @Override
            public void onFinish()
            {

            }
        }, 1F, 1F, 0F);
    }

    /**
     * Runs after the views exist: it restores the saved draft, then fetches the group details
     * shown in the title.
     */
    private void loadInitialData()
    {
        // 加载草稿
        loadTextDraft();
        loadGroupDetail();
    }

    private void loadTextDraft()
    {
        // Only a non-empty draft is written back. setText fires afterTextChanged, which swaps in
        // the send button and, in private chats, sends a typing status.
        RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId, new ResultCallback<String>()
        {
            @Override
            public void onSuccess(String draft)
            {
                if (!TextUtils.isEmpty(draft))
                {
                    et_content.setText(draft);
                }
            }

            @Override
            public void onError(ErrorCode errorCode)
            {
            }
        });
    }

    /**
     * Every Handler made here is constructed on the main thread during onCreate, so its messages
     * run on the UI looper. The sender thread is started last, after its handler exists, and then
     * blocks on sendQueue until work arrives.
     */
    private void initState()
    {
        receiptHandler = new ReceiptHandler(this);
        // 接收消息发送者正在输入的状态
        typingHandler = new TypingStatusHandler(this);
        mediaPlayerHelper = new AudioPlayer();
        // 开启对手机的距离传感器监听
        audioManager = new ProximityController(activity);
        audioManager.setListener(this);
        voiceRecorder = new AudioRecorder();
        cameraHelper = new CameraHelper();
        // lastSentTime defaults to -1, which selects the emoji preload path in loadHistoryMessages
        // instead of the timed history query.
        groupName = getIntent().getStringExtra("groupName");
        targetId = getIntent().getStringExtra("targetId");
        lastSentTime = getIntent().getLongExtra("lastSentTime", -1);
        conversationType = (ConversationType) getIntent().getSerializableExtra("ct");
        messageThread = new MessageSenderThread(this);
        messageThread.start();
    }

    private void loadHistoryMessages()
    {
        // 没有上次发送时间时，先预加载表情图片，再加载历史消息
        if (lastSentTime == -1)
        {
            // With no lastSentTime the task preloads the emoji bitmaps off the UI thread and then
            // calls onRefresh. With the list still empty that loads the latest 15 messages.
            new EmojiPreloadTask().execute();
        }
        else
        {
            // 获取历史消息
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, lastSentTime, 0, 300, new ResultCallback<List<Message>>()
            {
                @Override
                public void onSuccess(List<Message> data)
                {
                    // The query is anchored at lastSentTime with counts 0 and 300. The result is
                    // reversed before going in at index 0, which keeps the oldest message first.
                    Collections.reverse(data);
                    messageList.addAll(0, data);
                    messageAdapter.notifyItemRangeInserted(0, data.size());
                    ptr_container.onRefreshComplete();
                }

                @Override
                public void onError(ErrorCode errorCode)
                {
                    ptr_container.onRefreshComplete();
                    showError(errorCode);
                }
            });
        }
        // Queries unread mentions at once, without waiting for either history path to finish.
        refreshMentionInfo();
    }

    private void initViews()
    {
        // The bottom indicator starts hidden.
        llayout_bottom_indicator.setVisibility(View.GONE);
        ResizeRecyclerView refreshableView = (ResizeRecyclerView) ptr_container.getRefreshableView();
        // When the keyboard appears, the list scrolls to position messageList.size(), its end, so
        // the newest message stays visible above the input.
        refreshableView.setKeyboardStateListener(new ResizeRecyclerView.KeyboardStateListener()
        {

            @Override
            public void onKeyboardShown()
            {
                ResizeRecyclerView rv = (ResizeRecyclerView) ptr_container.getRefreshableView();
                rv.smoothScrollToPosition(messageList.size());
            }

            @Override
            public void onKeyboardHidden()
            {

            }
        });
        refreshableView.addOnItemTouchListener(new GestureItemTouchListener(refreshableView, new GestureItemTouchListener.OnRecyclerItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Only a -1 position closes the emoji and plus panels. Real rows report their
                // clicks through the adapter's item listener instead.
                if (position == -1)
                {
                    hidePagers();
                }
            }

            @Override
            public void onItemLongClick(int position)
            {

            }
        }));
        refreshableView.addOnScrollListener(scrollListener);
        // 去掉闪烁的动画
        ((SimpleItemAnimator) ((ResizeRecyclerView) ptr_container.getRefreshableView()).getItemAnimator()).setSupportsChangeAnimations(false);
        tv_start_speak = (TextView) findViewById(R.id.tv_start_speak);
        tv_start_speak.setOnTouchListener(new OnTouchListener()
        {
            private long downTime = 0L;

            private int downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Recording needs camera and storage permission. Returning false on ACTION_DOWN
                // means no further events of this gesture reach the listener, so no stop is
                // attempted for a recording that never started.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (!hasCameraPermission() || !hasStoragePermission())
                    {
                        return false;
                    }
                    downY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                    startVoiceRecording();
                    sendTypingStatus2(RongIMObjectName.VOICE.getType());
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    // Held time in whole seconds by integer division. For example, 1800 ms gives 1
                    // and is sent, while 900 ms gives 0 and is refused.
                    int duration = (int) ((System.currentTimeMillis() - downTime) / 1000L);
                    int curState = recordVoiceView.getCurState();
                    // State 1 is the normal hold state. A release in state 2 (slid up) discards
                    // the recording without the too-short toast.
                    if (curState == 1)
                    {
                        if (duration < 1)
                        {
                            AppUtils.showToast(ConversationDetailActivity.this, "录音太短，无法发送");
                        }
                    }
                    // stopVoiceRecording always runs, so the recorder and both timers stop; the
                    // first argument only decides whether the file is sent.
                    stopVoiceRecording(curState == 1 && duration >= 1, duration);
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Raw Y grows downward, so downY minus the current Y is how far the finger
                    // moved up. From a down at 900 px, a move to 780 px (120 px up) shows state 2,
                    // and moving back below 800 px restores state 1.
                    int curDowNy = (int) event.getRawY();
                    AppUtils.doNothing("ConversationDetailActivity", "downY " + downY + " currentDownY " + curDowNy);
                    // 上滑超过100像素为取消状态
                    if (downY - curDowNy > 100)
                    {
                        recordVoiceView.setState(2);
                    }
                    else
                    {
                        recordVoiceView.setState(1);
                    }
                }
                AppUtils.doNothing("ConversationDetailActivity", "event.getAction " + event.getAction());
                // Consumes every event so the gesture stays with this view from down to up.
                return true;
            }
        });
        layoutManager = new LinearLayoutManager(this);
        ((ResizeRecyclerView) ptr_container.getRefreshableView()).setLayoutManager(layoutManager);
        // The adapter receives messageList itself, not a copy, which is why every later list
        // change here notifies it directly.
        messageAdapter = new ConversationDetailListAdapter((RecyclerView) ptr_container.getRefreshableView(), messageList, targetId, false);
        messageAdapter.setItemEventListener(this);
        ((ResizeRecyclerView) ptr_container.getRefreshableView()).setAdapter(messageAdapter);
        ptr_container.setOnRefreshListener(this);
        // 绑定输入区域的事件
        et_content.addTextChangedListener(this);
        this.updateLeftButton();
        iv_emoji.setOnClickListener(this);
        iv_send_plus.setOnClickListener(this);
        iv_send_voice.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        updateUnreadBadge();
        // Listeners are registered last, after messageAdapter exists, because the message
        // callbacks insert into it.
        registerListeners();
    }

    @Override
    public void onMessageReceived(ConversationType type, String id, Message message)
    {
        // Appends without the duplicate check that onMessage performs and always scrolls to the
        // end.
        if (type == this.conversationType && id.equals(this.targetId))
        {
            addMessageToList(message);
        }
    }

    /**
     * Shared append path: adds at the end, notifies that one position and scrolls down to it.
     */
    public void addMessageToList(Message message)
    {
        messageList.add(message);
        messageAdapter.notifyItemInserted(messageList.size() - 1);
        ((ResizeRecyclerView) ptr_container.getRefreshableView()).smoothScrollToPosition(messageList.size());
    }

    private void registerListeners()
    {
        // Each add here has a matching remove in unregisterListeners.
        OAApplication.getInstance().addMessageListener(this);
        OAApplication.getInstance().addRecallListener(this);
        OAApplication.getInstance().addConversationListener(this);
        OAApplication.getInstance().addTypingStatusListener(this);
        OAApplication.getInstance().addReadReceiptListener(this);
    }

    private void unregisterListeners()
    {
        OAApplication.getInstance().removeMessageListener(this);
        OAApplication.getInstance().removeRecallListener(this);
        OAApplication.getInstance().removeConversationListener(this);
        OAApplication.getInstance().removeTypingStatusListener(this);
        OAApplication.getInstance().removeReadReceiptListener(this);
        // Also releases the proximity controller, so the sensor is no longer used after destroy.
        audioManager.release();
    }

    /** 更新返回按钮 */
    public void updateLeftButton()
    {
        // The left button is shown only for group targets whose id starts with "H_"; its click is
        // handled by the ivLeft branch of onClick.
        if (this.conversationType == ConversationType.GROUP && targetId.startsWith("H_"))
        {
            hv_head.getIvLeft().setOnClickListener(this);
            hv_head.getIvLeft().setVisibility(View.VISIBLE);
        }
        else
        {
            hv_head.getIvLeft().setVisibility(View.GONE);
        }
    }

    /** 给未读消息 赋值 */
    public void updateUnreadBadge()
    {
        // Zero or a negative count hides the badge; otherwise the count is shown as text.
        if (unreadCount <= 0)
        {
            tv_unread_count.setVisibility(View.GONE);
        }
        else
        {
            tv_unread_count.setText(unreadCount + "");
            tv_unread_count.setVisibility(View.VISIBLE);
        }
    }

    public void startVoiceRecording()
    {
        recordVoiceView.setState(1);
        recordVoiceView.setVisibility(View.VISIBLE);
        // Every recording writes to the same fixed file, which is deleted first so audio from an
        // earlier recording is not reused.
        String userVoicePath = AppUtils.getUserDir(activity, "voiceAMR") + "myvoice.amr";
        if (new File(userVoicePath).exists())
        {
            new File(userVoicePath).delete();
        }
        try
        {
            voiceRecorder.startRecording(userVoicePath);
            // Old timer messages are removed before new ones are posted, so a restarted recording
            // never runs two level loops or two countdowns. what 0 refreshes the level now and
            // then every 200 ms, and what 1 ticks the countdown after one second.
            recordHandler.removeMessages(0);
            recordHandler.sendEmptyMessage(0);
            recordSeconds = 60;
            recordHandler.removeMessages(1);
            recordHandler.sendEmptyMessageDelayed(1, 1000);
        }
        catch (IOException e)
        {
            // If the recorder fails to start, no timers are posted, but the record view stays
            // visible until the finger is released.
            e.printStackTrace();
        }
    }

    private void stopVoiceRecording(boolean send, int duration)
    {
        // The view is hidden and the recorder stopped before sending, so the file is complete when
        // VoiceMessage wraps it.
        recordVoiceView.setVisibility(View.GONE);
        recordVoiceView.setState(-1);
        voiceRecorder.stopRecording();
        if (send)
        {
            String userVoicePath = AppUtils.getUserDir(activity, "voiceAMR") + "myvoice.amr";
            File voiceFile = new File(userVoicePath);
            Uri localUri = Uri.fromFile(voiceFile);
            // The message carries the local file URI and the held seconds, which the countdown's
            // forced send caps at 60.
            VoiceMessage content = VoiceMessage.obtain(localUri, duration);
            sendMessage2(conversationType, targetId, content, true);
        }
        // Removing both what codes ends the self-rescheduling level loop and the countdown.
        recordHandler.removeMessages(0);
        recordHandler.removeMessages(1);
    }

    private String getConversationTitle()
    {
        // The result is stored in title, which TypingStatusHandler restores after typing ends and
        // getHeadTitle returns.
        this.title = getString(R.string.conversation);
        this.title = AppUtils2.getConversationTitle(conversationType, targetId, groupName);
        return title;
    }

    public void initTitleBar()
    {
        View conversationTitle = ViewUtils.inflateFromContext(activity, R.layout.layout_conv_title);
        hv_head.setCenterView(conversationTitle);
        titleView = (TextView) conversationTitle.findViewById(R.id.tv_center_title);
        distribIcon = (ImageView) conversationTitle.findViewById(R.id.iv_distrub);
        earpieceIcon = (ImageView) conversationTitle.findViewById(R.id.iv_earpiece);
        // The earpiece icon and the sensor state follow the saved speaker preference from the
        // start.
        updateEarpieceIcon();
        if (conversationType == ConversationType.GROUP)
        {
            hv_head.getIv_goto().setImageResource(R.drawable.menu_group);
        }
        else
        {
            hv_head.getIv_goto().setImageResource(R.drawable.personal_detail_icon);
        }
        setTitleText(getConversationTitle());
        // Groups open the member screen for result 8889, whose returned data makes
        // onActivityResult leave this screen; private chats open the user detail screen.
        hv_head.setRightOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (conversationType == ConversationType.GROUP)
                {
                    Intent intent = new Intent(ConversationDetailActivity.this, TopicGroupAllUserActivity.class);
                    intent.putExtra("topic_id", targetId);
                    startActivityForResult(intent, 8889);
                }
                else
                {
                    Intent intent = new Intent(ConversationDetailActivity.this, ConversationUserDetailActivity.class);
                    intent.putExtra("uid", targetId);
                    startActivity(intent);
                }
            }
        });
    }

    public void loadGroupDetail()
    {
        // On success the stored title becomes the bare group name and the shown text adds the
        // member count. For example, name "Sales" with count 5 shows "Sales(5)", and after typing
        // ends the title reverts to "Sales" without the count.
        GroupNameHelper.fetchGroupDetail(activity, targetId, new GroupNameHelper.GroupDetailCallback()
        {
            @Override
            public void onGroupLoaded(GroupDetail group)
            {
                if (group != null)
                {
                    title = group.getGroupName();
                    setTitleText(title + "(" + group.getCount() + ")");
                }
            }
        });
    }

    public void setTitleText(String text)
    {
        titleView.setText(text);
    }

    public void insertEmoji(String emotionKey)
    {
        voiceMode = false;
        updateVoiceInputMode();
        et_content.requestFocus();
        int selectionEnd = et_content.getSelectionEnd();
        int length = et_content.length();
        // A missing selection (-1) counts as 0, so the text goes in at the start.
        selectionEnd = selectionEnd == -1 ? 0 : selectionEnd;
        int last = length - selectionEnd;
        String text = et_content.getText() + "";
        String before = selectionEnd > 0 ? text.substring(0, selectionEnd) : "";
        String after = emotionKey + (selectionEnd < length ? text.substring(selectionEnd, length) : "");
        text = (before + after);
        selectionEnd = text.length() - last;
        // Spans are rebuilt over the whole text on each insert, then the cursor is restored from
        // its distance to the end.
        et_content.setText(TextSpanHelper.applySpans(this, et_content, text, "png"));
        et_content.setSelection(selectionEnd);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The flag is cleared before the interrupt, so the sender loop ends both when it is
        // blocked in take() and when it is between items.
        this.running = false;
        messageThread.interrupt();
        // Drops pending volume and countdown messages so none of them run against a destroyed
        // activity.
        recordHandler.removeCallbacksAndMessages(null);
        // Clears the temp directory that camera photos are compressed into before sending.
        StorageUtil.clearTempDir();
        ((ResizeRecyclerView) ptr_container.getRefreshableView()).removeOnScrollListener(scrollListener);
        messageAdapter.release();
        OAApplication.getInstance().removeMessageListener(this);
        // The player helper is released and nulled; togglePlayback checks for null before using
        // it.
        mediaPlayerHelper.release();
        mediaPlayerHelper = null;
        // 清除融云内部工作线程中待处理的消息
        Handler field = (Handler) AppUtils.getFieldValue(RongIMClient.getInstance(), "mWorkHandler");
        if (field != null)
        {
            field.removeCallbacksAndMessages(null);
        }
        unregisterListeners();
    }

    private boolean isCurrentConversation(ConversationType type, String id)
    {
        // Enum identity for the type and equals for the id.
        return type == this.conversationType && id.equals(this.targetId);
    }

    @Override
    public void onMessage(Message message)
    {
        if (!isCurrentConversation(message.getConversationType(), message.getTargetId()))
        {
            return;
        }
        // Deduplicated by IM message id with a linear scan, so an id already in the list is not
        // added again.
        boolean contained = false;
        for (Message msg : messageList)
        {
            if (msg.getMessageId() == message.getMessageId())
            {
                contained = true;
                break;
            }
        }
        if (!contained)
        {
            int itemCount = messageList.size();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // isBottom is measured before the insert. It holds when findLastVisibleItemPosition() equals the index of the
            // current last item, and only then does the list move to the new message; otherwise
            // the unread badge grows.
            boolean isBottom = itemCount - 1 == lastVisibleItem;
            messageList.add(itemCount, message);
            messageAdapter.notifyItemInserted(messageList.size() - 1);
            if (isBottom)
            {
                ((RecyclerView) ptr_container.getRefreshableView()).smoothScrollToPosition(messageList.size());
            }
            else
            {
                // Example: with 20 rows and row 15 the last visible one, the new row goes to index
                // 20 and the badge rises by one instead of the list scrolling.
                unreadCount++;
                updateUnreadBadge();
            }
        }
        // Mention info is queried again for every message of this conversation, duplicates
        // included.
        refreshMentionInfo();
        // A group notification can change membership, so the title and member count are fetched
        // again.
        if (message.getContent() instanceof GroupNotificationMessage)
        {
            loadGroupDetail();
        }
    }

    @Override
    public void onReadReceiptReceived(Message message)
    {
    }

    @Override
    public void onMessageReceiptRequest(ConversationType type, String id, String msgUId)
    {
        // Receipt callbacks go through receiptHandler so the list lookups and notify calls run on
        // its main looper; what 0 carries the message UId.
        android.os.Message obtainMessage = receiptHandler.obtainMessage(0);
        obtainMessage.obj = msgUId;
        receiptHandler.sendMessage(obtainMessage);
    }

    @Override
    public void onMessageReceiptResponse(ConversationType type, String id, String msgUId, HashMap<String, Long> objHashMap)
    {
        // Packs the UId and the responder map into ObjectModel; ReceiptHandler reads them back as
        // objList[0] and objList[1].
        ObjectModel objectModel = new ObjectModel(msgUId, objHashMap);
        android.os.Message obtainMessage = receiptHandler.obtainMessage(1);
        obtainMessage.obj = objectModel;
        receiptHandler.sendMessage(obtainMessage);
    }

    @Override
    public void onMessageRecalled(Message message, RecallNotificationMessage recallMessage)
    {
        if (!isCurrentConversation(message.getConversationType(), message.getTargetId()))
        {
            return;
        }
        // Matches by UId, so only messages the server has given a UId can be replaced in place by
        // the recall notice.
        int indexOfMessageByUId = indexOfMessageByUId(message.getUId());
        if (indexOfMessageByUId != -1)
        {
            messageList.get(indexOfMessageByUId).setContent(recallMessage);
            messageAdapter.notifyItemChanged(indexOfMessageByUId);
        }
    }

    /** 单聊时通知对方，自己正在输入中 */
    private void sendTypingStatus2(String contentType)
    {
        // Sent only in private chats. It is called on every non-empty text change and on each
        // press of the record button.
        if (conversationType == ConversationType.PRIVATE)
        {
            RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, contentType);
        }
    }

    @Override
    public void onTypingStatusChanged(ConversationType type, String id, Collection<TypingStatus> typingStatusSet)
    {
        if (!isCurrentConversation(type, id))
        {
            return;
        }
        // Only the first status is read. Its content type is compared with the MessageTag values
        // on TextMessage and VoiceMessage, and any other type leaves the title as it is. An empty
        // set restores the stored title.
        if (typingStatusSet.size() > 0)
        {
            String typingContentType = typingStatusSet.iterator().next().getTypingContentType();
            MessageTag ttag = TextMessage.class.getAnnotation(MessageTag.class);
            MessageTag vtag = VoiceMessage.class.getAnnotation(MessageTag.class);
            if (typingContentType.equals(ttag.value()))
            {
                typingHandler.sendEmptyMessage(0);
            }
            else if (typingContentType.equals(vtag.value()))
            {
                typingHandler.sendEmptyMessage(1);
            }
        }
        else
        {
            typingHandler.sendEmptyMessage(2);
        }
    }

    private void loadMoreHistory(final int lastMessageId)
    {
        // Asks for 15 messages older than lastMessageId; -1 is passed when the list is empty, for
        // the first screen.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, 15, new ResultCallback<List<Message>>()
        {
            @Override
            public void onSuccess(final List<Message> data)
            {
                if (data != null && data.size() > 0)
                {
                    // Fresh load: the list is replaced, the view jumps to the last row, and
                    // ScrollHandler repeats the jump 50 ms later, once layout has run.
                    if (lastMessageId == -1)
                    {
                        messageList.clear();
                        Collections.reverse(data);
                        messageList.addAll(0, data);
                        messageAdapter.notifyDataSetChanged();
                        ((ResizeRecyclerView) ptr_container.getRefreshableView()).scrollToPosition(messageList.size() - 1);
                        new ScrollHandler(ConversationDetailActivity.this).sendEmptyMessageDelayed(0, 50);
                    }
                    else
                    {
                        // Paging: the older batch is reversed and put in front. For example, with
                        // the oldest shown id 120, the next 15 older messages appear above it and
                        // the rows already shown keep their content.
                        Collections.reverse(data);
                        messageList.addAll(0, data);
                        messageAdapter.notifyItemRangeInserted(0, data.size());
                    }
                }
                // The pull indicator is completed on every path, including an empty result.
                ptr_container.onRefreshComplete();
            }

            @Override
            public void onError(ErrorCode errorCode)
            {
                ptr_container.onRefreshComplete();
                showError(errorCode);
            }
        });
    }

    private boolean voiceMode = false;

    @OnClick(R.id.tv_atta)
    public void hide()
    {
        // Marks the newest unread mention with ReceivedStatus(1) and queries again; the banner
        // hides once the query returns nothing.
        if (unreadMentionMessages != null && unreadMentionMessages.size() > 0)
        {
            RongIMClient.getInstance().setMessageReceivedStatus(unreadMentionMessages.get(unreadMentionMessages.size() - 1).getMessageId(),
                    new ReceivedStatus(1));
            refreshMentionInfo();
        }
    }

    private void sendTextMessage(String content)
    {
        TextMessage textMessage = TextMessage.obtain(content);
        // Mention info comes from mentionAll and mentionedIds. When the send clears the input,
        // afterTextChanged empties both.
        RongCloudUtil.getInstance().setMentionInfo(textMessage, mentionAll, mentionedIds);
        sendMessage2(conversationType, targetId, textMessage, true);
    }

    private void sendMessage2(ConversationType type, String id, MessageContent cont, boolean clearInput)
    {

        // Topic messages go only to the comma-separated toids; for example, "u1,u2" becomes two
        // recipients. With null toids nothing is sent.
        if (cont instanceof CustomDiscussionMessage)
        {
            String toids = ((CustomDiscussionMessage) cont).getToids();
            if (toids != null)
            {
                String[] toIds = toids.split(",");
                RongIMClient.getInstance().sendDirectionalMessage(type, id, cont, toIds, "话题", "", new SendMessageCallback(this));
            }
        }
        else
        {
            // Push text is the text itself for text messages, a fixed voice label for voice, and a
            // generic label for everything else.
            String pushText = "新消息";
            if (cont instanceof TextMessage)
            {
                pushText = ((TextMessage) cont).getContent();
            }
            else if (cont instanceof VoiceMessage)
            {
                pushText = "语音消息";
            }
            RongIMClient.getInstance().sendMessage(type, id, cont, pushText, "", new SendMessageCallback(this, clearInput));
        }
    }

    public void updateMessageUId(int messageId, String uId)
    {
        // Sets the server UId on the first list entry with this id, so later UId lookups for
        // receipts and recall can find it.
        for (Message m : messageList)
        {
            if (messageId == m.getMessageId())
            {
                m.setUId(uId);
                break;
            }
        }
    }

    /**
     * 更新消息的发送状态，用于通知界面改变状态
     * 
     * @param messageId 消息在 融云 数据库的ID
     * @param sentStatus
     */
    public void updateSentStatus(int messageId, SentStatus sentStatus)
    {
        // A non-null status is also saved in the IM database; the list copy and its row are then
        // updated if the message is present.
        if (sentStatus != null)
        {
            RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus);
        }
        int indexOfMessage = indexOfMessage(messageId);
        if (indexOfMessage >= 0)
        {
            messageList.get(indexOfMessage).setSentStatus(sentStatus);
            messageAdapter.notifyItemChanged(indexOfMessage);
        }
    }

    public void updateReceivedStatus(int messageId, ReceivedStatus receivedStatus)
    {
        // Same pattern as updateSentStatus, for the received status.
        if (receivedStatus != null)
        {
            RongIMClient.getInstance().setMessageReceivedStatus(messageId, receivedStatus);
        }
        int indexOfMessage = indexOfMessage(messageId);
        if (indexOfMessage >= 0)
        {
            messageList.get(indexOfMessage).setReceivedStatus(receivedStatus);
            messageAdapter.notifyItemChanged(indexOfMessage);
        }
    }

    public void refreshMessageItem(int messageId)
    {
        int indexOfMessage = indexOfMessage(messageId);
        if (indexOfMessage >= 0)
        {
            messageAdapter.notifyItemChanged(indexOfMessage);
        }
    }

    public void showError(ErrorCode errorCode)
    {
        // Network errors, not-in-group and send failures get fixed texts, and both send-failure
        // codes share one text. Any other code shows its enum name.
        if (errorCode == ErrorCode.RC_NET_CHANNEL_INVALID || errorCode == ErrorCode.RC_NET_UNAVAILABLE)
        {
            AppUtils.showToast(this, "网络未连接，请检查网络");
        }
        else if (errorCode == ErrorCode.NOT_IN_GROUP)
        {
            AppUtils.showToast(this, "不在话题组内，无法发送消息");
        }
        else if (errorCode == ErrorCode.RC_MSG_SEND_FAIL)
        {
            AppUtils.showToast(this, "发送失败");
        }
        else if (errorCode == ErrorCode.MSG_SEND_OVERFREQUENCY)
        {
            AppUtils.showToast(this, "发送失败");
        }
        else
        {
            AppUtils.showToast(this, errorCode.toString());
        }
    }

    /**
     * Carries a finished upload through sendQueue, so its success reaches the IM uploader on
     * SendResultHandler.
     */
    static class UploadResult
    {
        UploadCallback callback;

        Uri uri;

        int messageId;

        public UploadResult(UploadCallback uploadCallback, Uri avatarUrl, int messageId2)
        {
            this.callback = uploadCallback;
            this.uri = avatarUrl;
            this.messageId = messageId2;
        }
    }

    /**
     * Common face over the IM library's image and media upload listeners, so one Qiniu upload path
     * serves both images and files.
     */
    interface UploadCallback
    {
        void onFailed();

        void onProgress(int progress);

        void onSuccess(Uri url);
    }

    /**
     * Forwards Qiniu outcomes to the image-message upload listener.
     */
    static class UploadImageListenerAdapter implements UploadCallback
    {
        private UploadImageStatusListener upload;

        public UploadImageListenerAdapter(UploadImageStatusListener up)
        {
            this.upload = up;
        }

        @Override
        public void onFailed()
        {
            upload.error();
        }

        @Override
        public void onSuccess(Uri url)
        {
            upload.success(url);
        }

        @Override
        public void onProgress(int progress)
        {
            upload.update(progress);
        }
    }

    /**
     * Forwards Qiniu outcomes to the media-message uploader used for files.
     */
    static class MediaUploaderAdapter implements UploadCallback
    {
        private MediaMessageUploader upload;

        public MediaUploaderAdapter(MediaMessageUploader up)
        {
            this.upload = up;
        }

        @Override
        public void onFailed()
        {
            upload.error();
        }

        @Override
        public void onSuccess(Uri url)
        {
            upload.success(url);
        }

        @Override
        public void onProgress(int progress)
        {
            upload.update(progress);
        }
    }

    public void uploadFile(final FileInfo fileInfo, final UploadCallback uploadCallback, final int messageId)
    {
        // Token scope is the group id for groups and "currentUser,target" for private chats, for
        // example "u1,u2".
        String conversationId = conversationType == ConversationType.GROUP ? targetId : RongIMClient.getInstance().getCurrentUserId() + ","
                + targetId;
        GetQiNiuTokenParam getQiniuTokenParam = new GetQiNiuTokenParam(fileInfo.getFileName(), fileInfo.getFileSize(), conversationId);
        AppUtils2.sendRequest(activity, getQiniuTokenParam, new HttpCallback()
        {
            @Override
            public void onSuccess(BaseModel baseModel)
            {
                // A positive flag means a token came back.
                if (baseModel != null && baseModel.getFlag() > 0)
                {
                    QiNiuReturn rows = (QiNiuReturn) baseModel.getRows();
                    Message message = findMessageById(messageId);
                    if (message != null)
                    {
                        // 一般这个内容是Media格式的
                        MediaMessageContent content = (MediaMessageContent) message.getContent();
                        // The in-memory message's media URL becomes newFileName + ext before the
                        // upload starts. The token and names are saved keyed by target and message
                        // id, so a resend of the same message can skip this request.
                        content.setMediaUrl(Uri.parse(rows.getNewFileName() + rows.getExt()));
                        QiNiuKey qiNiuKey = new QiNiuKey();
                        qiNiuKey.setRongCloudMessageId(messageId);
                        qiNiuKey.setExt(rows.getExt());
                        qiNiuKey.setNewFileName(rows.getNewFileName());
                        qiNiuKey.setTargetId(targetId);
                        qiNiuKey.setOldFileName(rows.getOldFileName());
                        qiNiuKey.setToken(rows.getToken());
                        OAApplication.getInstance().getDbHelper().getQiNiuKeyDao().saveOrReplace(qiNiuKey);
                    }
                    // The upload starts even when the message is no longer in the list.
                    uploadToQiniu(new File(fileInfo.getFilePath()), rows.getNewFileName(), rows.getExt(), rows.getToken(), uploadCallback,
                            messageId);
                }
                else
                {
                    AppUtils.showToast(ConversationDetailActivity.this, baseModel.getMsg());
                    onUploadFailed(uploadCallback, messageId);
                }
            }

            @Override
            public void onError(int statusCode, String msg)
            {
                onUploadFailed(uploadCallback, messageId);
            }
        });
    }

    /**
     * Tells the IM uploader about the failure, clears the progress text (an empty progress means
     * no transfer is running) and marks the message FAILED in both the database and the list.
     */
    public void onUploadFailed(UploadCallback uploadCallback, int messageId)
    {
        uploadCallback.onFailed();
        messageAdapter.setProgress(messageId, "");
        updateSentStatus(messageId, SentStatus.FAILED);
    }

    public void uploadToQiniu(File file, String newFileName, String ext, String token, UploadCallback uploadCallback, int messageId)
    {
        try
        {
            // 设置断点续传文件进度保存记录文件夹
            String storagePath = OAApplication.getInstance().getStoragePath();
            // Finished chunks are recorded under the app storage path so an interrupted upload can
            // resume. Files above 512 KiB go in 256 KiB chunks, so a 1 MiB file is sent as 4
            // chunks. The connect timeout is 10 s and the response timeout 600 s.
            FileRecorder fileRecorder = new FileRecorder(storagePath);
            // 自定义的唯一文件标识
            KeyGenerator keyGen = new KeyGenerator()
            {
                // The record key is the upload key, then "_._", then the reversed absolute path.
                // For example, key "k1.jpg" and path "/s/a.jpg" give "k1.jpg_._gpj.a/s/", so the
                // same file and key resume from the same record.
                @Override
                public String gen(String key, File file)
                {
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                }
            };
            // 创建 Configuration 对象
            Configuration config = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时，每片的大小
                    .putThreshhold(512 * 1024) // 启用分片上传阀值
                    .connectTimeout(10)// 链接超时，单位秒
                    .responseTimeout(60 * 10)// 服务器响应超时，单位秒
                    .recorder(fileRecorder)// recorder 分片上传时，已上传片记录器
                    .recorder(fileRecorder, keyGen)// keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .zone(Zone.zone0)// 设置七牛上传区域
                    .build();
            // 创建 UploadManager 对象
            UploadManager uploadManager = new UploadManager(config);
            // Progress, completion and cancel checks go to the three handler classes, each tied to
            // this messageId.
            uploadManager.put(file, newFileName + ext, token, new UploadCompletionHandler(this, uploadCallback, messageId),
                    new UploadOptions(null, null, false, new UploadProgressHandler(this, uploadCallback, messageId), new UploadCancelSignal(
                            this, messageId)));
        }
        catch (IOException e)
        {
            // An IOException, such as one from creating the FileRecorder, fails the upload the
            // same way a token error does.
            onUploadFailed(uploadCallback, messageId);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void sendImageMessage2(String path, String targetId2)
    {
        File file = new File(path);
        Uri localPath = Uri.fromFile(file);
        // 第一个参数为图片的缩略图Uri，第二个参数为图片的原图Uri
        ImageMessage imageContent = ImageMessage.obtain(Uri.fromFile(file), localPath, false);
        Message obtainMessage = Message.obtain(targetId2, conversationType, imageContent);
        // ImageSendCallback.onAttached appends the message and starts the Qiniu upload; the IM
        // library then waits for the upload listener's success or error before finishing the send.
        RongIMClient.getInstance().sendImageMessage(obtainMessage, "图片", "", new ImageSendCallback(this, FileScanner.toFileInfo(file)));
    }

    private void sendFileMessage(ConversationType type, String id, final int messageId, FileInfo fileInfo, String extra)
    {
        // FileMessage is built from the local path. A null result is reported as a missing file
        // and nothing is sent.
        FileMessage content = FileMessage.obtain(Uri.parse("file://" + fileInfo.getFilePath()));
        if (content == null)
        {
            AppUtils.showToast(ConversationDetailActivity.this, "文件不存在");
        }
        else
        {
            content.setExtra(extra);
            content.setName(fileInfo.getFileName());
            content.setSize(fileInfo.getFileSize());
            content.setType(fileInfo.getSuffix());
            Message message = Message.obtain(id, type, content);
            // The messageId parameter only reaches FileSendCallback's constructor; its onAttached
            // uses the attached message's own id.
            RongIMClient.getInstance().sendMediaMessage(message, "文件", null, new FileSendCallback(this, messageId, fileInfo));
        }
    }

    /**
     * Linear search by IM id; -1 when absent.
     */
    public int indexOfMessage(int msgId)
    {
        for (int i = 0; i < messageList.size(); i++)
        {
            if (messageList.get(i).getMessageId() == msgId)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the list's own object, so changes made to it show on the next bind.
     */
    public Message findMessageById(int messageId)
    {
        Message temp = null;
        for (int i = 0; i < messageList.size(); i++)
        {
            temp = messageList.get(i);
            if (temp.getMessageId() == messageId)
            {
                return temp;
            }
        }
        return null;
    }

    /**
     * Skips entries whose UId is still null.
     */
    public int indexOfMessageByUId(String uId)
    {
        for (int i = 0; i < messageList.size(); i++)
        {
            String otherUId = messageList.get(i).getUId();
            if (otherUId != null && otherUId.equals(uId))
            {
                return i;
            }
        }
        return -1;
    }

    public Message findMessageByUId(String uId)
    {
        Message temp = null;
        for (int i = 0; i < messageList.size(); i++)
        {
            temp = messageList.get(i);
            String otherUId = temp.getUId();
            if (otherUId != null && otherUId.equals(uId))
            {
                return temp;
            }
        }
        return null;
    }

    /** 更新音量状态 */
    private void updateRecordLevel()
    {
        // Called every 200 ms by RecordTimerHandler while recording.
        int dispValue = voiceRecorder.getVolumeDb();
        if (recordVoiceView != null)
        {
            recordVoiceView.setLevel(dispValue);
        }
    }

    public void toggleEmojiPager()
    {
        // Showing one panel hides the other. The adapter is created on the first show only.
        if (view_pager.getVisibility() == View.GONE)
        {
            view_pager.setVisibility(View.VISIBLE);
            view_pagerplus.setVisibility(View.GONE);
            if (view_pager.getAdapter() == null)
            {
                EmojiPagerAdapter adapter = new EmojiPagerAdapter();
                view_pager.setAdapter(adapter);
            }
        }
        else
        {
            view_pager.setVisibility(View.GONE);
        }
    }

    public void togglePlusPager()
    {
        // The plus panel is a single page built lazily on first open. Each button checks its
        // permissions first and starts a screen whose request code matches a branch of
        // onActivityResult.
        if (view_pagerplus.getVisibility() == View.GONE)
        {
            view_pagerplus.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.GONE);
            if (view_pagerplus.getAdapter() == null)
            {
                PagerAdapter adapter = new PagerAdapter()
                {
                    @Override
                    public boolean isViewFromObject(View view, Object object)
                    {
                        return view == object;
                    }

                    @Override
                    public int getCount()
                    {
                        return 1;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position)
                    {
                        View layout_conver_send_plus = AppUtils.inflateChild(container, R.layout.layout_orther_type_message);
                        // 图片
                        View iv_img = layout_conver_send_plus.findViewById(R.id.iv_img);
                        // 相机
                        View iv_camera = layout_conver_send_plus.findViewById(R.id.ivTakePhoto);
                        // 位置
                        View iv_location = layout_conver_send_plus.findViewById(R.id.iv_locate);
                        // @
                        final ImageViewWithText iv_atta = (ImageViewWithText) layout_conver_send_plus.findViewById(R.id.iv_atta);
                        // 文件
                        View iv_file = layout_conver_send_plus.findViewById(R.id.iv_file);
                        // 创建话题
                        final ImageViewWithText iv_create_group = (ImageViewWithText) layout_conver_send_plus
                                .findViewById(R.id.iv_create_group);
                        // 发送收藏
                        View ivSendFavorite = layout_conver_send_plus.findViewById(R.id.ivSendFavorite);
                        iv_img.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (!hasStoragePermission())
                                {
                                    return;
                                }
                                // Up to 9 images, shown 3 per row, returned under request 3333.
                                SImagePicker.from(activity).maxCount(9).rowCount(3).pickMode(1)
                                        .fileInterceptor(new SingleFileLimitInterceptor()).forResult(3333);
                            }
                        });
                        iv_camera.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The camera needs storage and location permission; its result is
                                // handled under PickImageType.Camera's value.
                                if (!hasStoragePermission() || !hasLocationPermission())
                                {
                                    return;
                                }
                                cameraHelper.startCamera(ConversationDetailActivity.this);
                            }
                        });
                        iv_location.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The location picker needs storage and phone permission; its
                                // result is 5555.
                                if (!hasStoragePermission() || !hasPhonePermission())
                                {
                                    return;
                                }
                                Intent intent = new Intent(ConversationDetailActivity.this, SelectLocationActivity.class);
                                startActivityForResult(intent, 5555);
                            }
                        });
                        iv_atta.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                openMentionSelector();
                            }
                        });
                        // The mention button is shown only in group chats.
                        if (conversationType == ConversationType.GROUP)
                        {
                            iv_atta.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            iv_atta.setVisibility(View.GONE);
                        }
                        iv_file.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (!hasStoragePermission())
                                {
                                    return;
                                }
                                // Up to 10 files, returned under request 6666.
                                Intent intent = new Intent(ConversationDetailActivity.this, SelectFileActivity.class);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("selectFileMaxCount", 10);
                                startActivityForResult(intent, 6666);
                            }
                        });
                        // Helper targets create a child topic (result 7777), the current group
                        // creates a topic (result 8888), and other targets hide the button. Both
                        // paths pass the current user as the first selected member.
                        if (AppUtils2.isHelperTarget(conversationType, targetId))
                        {
                            iv_create_group.setVisibility(View.VISIBLE);
                            iv_create_group.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    ArrayList<String> selectIds = new ArrayList<String>();
                                    selectIds.add(AppUtils2.getCurrentUid());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("groupid", targetId);
                                    bundle.putString("groupName", groupName);
                                    bundle.putStringArrayList("selectids", selectIds);
                                    bundle.putBoolean("isFromConver", true);
                                    AppUtils2.startFragmentActivityWithBundleForResult(activity, CreateChildTopicFragment.class, bundle,
                                            R.string.create_child_group, 7777);
                                }
                            });
                        }
                        else if (AppUtils2.isCurrentGroup(targetId))
                        {
                            iv_create_group.setTextContent("创建话题");
                            iv_create_group.setVisibility(View.VISIBLE);
                            iv_create_group.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent intent = new Intent(ConversationDetailActivity.this, CreateTopicActivity.class);
                                    intent.putExtra("doType", "create");
                                    ArrayList<String> selectIds = new ArrayList<String>();
                                    selectIds.add(AppUtils2.getCurrentUid());
                                    intent.putExtra("selectids", selectIds);
                                    intent.putExtra("isFromConver", true);
                                    startActivityForResult(intent, 8888);
                                }
                            });
                        }
                        else
                        {
                            iv_create_group.setVisibility(View.GONE);
                        }
                        // 发送收藏
                        ivSendFavorite.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Opens favorites in forward mode for this conversation, listing
                                // only text and image favorites. The name shown is the group name
                                // or the other user's real name.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ct", conversationType);
                                bundle.putString("targetId", targetId);
                                bundle.putString("name",
                                        (conversationType == ConversationType.GROUP ? groupName : AppUtils2.getUserRealName(targetId)));
                                bundle.putBoolean("isForward", true);
                                ArrayList<FavoriteType> showType = new ArrayList<FavoriteType>();
                                showType.add(FavoriteType.TEXT);
                                showType.add(FavoriteType.IMG);
                                bundle.putSerializable("showType", showType);
                                AppUtils.startActivityWithExtras(activity, MyMessageFavoriteActivity.class, bundle);
                            }
                        });
                        container.addView(layout_conver_send_plus);
                        return layout_conver_send_plus;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object)
                    {
                        container.removeView((View) object);
                    }

                    @Override
                    public int getItemPosition(Object object)
                    {
                        return super.getItemPosition(object);
                    }
                };
                view_pagerplus.setAdapter(adapter);
            }
        }
        else
        {
            view_pagerplus.setVisibility(View.GONE);
        }
    }

    public void refreshMentionInfo()
    {
        // The answer arrives in UnreadMentionCallback, which shows or hides the banner.
        RongIMClient.getInstance().getUnreadMentionedMessages(conversationType, targetId, new UnreadMentionCallback(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String text = editable.toString();
        // Empty input shows the plus button; otherwise the send button appears and a typing status
        // is sent.
        if (TextUtils.isEmpty(text))
        {
            iv_send_plus.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.GONE);
        }
        else
        {
            sendTypingStatus2(RongIMObjectName.TEXT.getType());
            iv_send_plus.setVisibility(View.GONE);
            btn_send.setVisibility(View.VISIBLE);
        }
        // 判断当前 已输入的内容 是否还@了
        for (int i = mentionedIds.size() - 1; i >= 0; i--)
        {
            // Walked from the end so removing an entry does not skip the next one. An id is
            // dropped once "@" plus its looked-up name is gone; with ids [a, b] and "@B" deleted,
            // only index 1 is removed.
            String id = mentionedIds.get(i);
            if (!text.contains("@" + OAApplication.getInstance().queryConfigValue(id)))
            {
                mentionedIds.remove(i);
            }
        }
        // Deleting the "@所有人" marker turns off the mention-all flag.
        if (!text.contains("@所有人"))
        {
            mentionAll = false;
        }
        // The topic message is dropped once its "#name#" marker is no longer in the text.
        if (discussionMessage != null && !text.contains("#" + discussionMessage.getGname() + "#"))
        {
            discussionMessage = null;
        }
        // A trailing '@' opens the mention picker only for local group or helper ids.
        boolean support = AppUtils2.isLocalGroupId(targetId) || AppUtils2.isHelperId(targetId);
        // 输入以@结尾时打开选择提到的人
        if (support && text.length() > 0 && text.charAt(text.length() - 1) == '@')
        {
            openMentionSelector();
        }
    }

    public void openMentionSelector()
    {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", targetId);
        // Result 1111 inserts the chosen names into the input.
        ActivityLauncher.startActivityForResult(this, TopicGroupAllUserAttaActivity.class, bundle, 1111);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebinds every row on return, since other screens may have changed message state.
        if (messageAdapter != null)
        {
            messageAdapter.notifyDataSetChanged();
        }
        // The answer goes to SpeakerStateCallback, which shows distribIcon when the result is
        // false.
        OAApplication.getInstance().getNotificationStatus(conversationType, targetId, new SpeakerStateCallback(this));
    }

    /**
     * Holds the activity weakly. A cleared reference throws inside the try and is only logged.
     */
    private static class SpeakerStateCallback implements BooleanCallback
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        public SpeakerStateCallback(ConversationDetailActivity activity)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void onResult(boolean result)
        {
            try
            {
                ConversationDetailActivity activity = activityRef.get();
                activity.updateEarpieceIcon_internal(!result);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void updateEarpieceIcon_internal(boolean open)
    {
        // Shows distribIcon when open is true and hides it otherwise.
        distribIcon.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    private void updateEarpieceIcon()
    {
        // With the speaker preferred, the earpiece icon is hidden and the proximity sensor
        // started. Otherwise the icon is shown and the sensor stopped, so onProximityChanged only
        // fires while the speaker is preferred.
        if (AppUtils2.isUseSpeaker(activity))
        {
            earpieceIcon.setVisibility(View.GONE);
            if (audioManager != null)
            {
                audioManager.startListening();
            }
        }
        else
        {
            earpieceIcon.setVisibility(View.VISIBLE);
            if (audioManager != null)
            {
                audioManager.stopListening();
            }
        }
    }

    private void updateAudioRouteState()
    {
        updateSpeakerState(AppUtils2.isUseSpeaker(activity));
    }

    /**
     * Sensor on when open is true, off otherwise; a null controller is skipped.
     */
    private void updateSpeakerState(boolean open)
    {
        if (open)
        {
            if (audioManager != null)
            {
                audioManager.startListening();
            }
        }
        else
        {
            if (audioManager != null)
            {
                audioManager.stopListening();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; each request code matches a screen started from this
        // activity.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 1111)
            {
                // The '@' that opened the picker is removed first. The inserted names end in a
                // space, so the watcher does not open the picker again.
                String text = et_content.getText().toString();
                if (text.endsWith("@"))
                {
                    text = text.substring(0, text.length() - 1);
                    et_content.setText(text);
                }
                boolean checkBox = data.getBooleanExtra("is_atta_all", false);
                if (!checkBox)
                {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("ids");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String id : ids)
                    {
                        // Each id is stored and its name looked up with the same queryConfigValue
                        // call that afterTextChanged uses, so the id survives only while that
                        // exact "@name" stays in the text.
                        mentionedIds.add(id);
                        stringBuffer.append("@" + OAApplication.getInstance().queryConfigValue(id) + " ");
                    }
                    insertEmoji(stringBuffer.toString());
                }
                else
                {
                    mentionAll = true;
                    insertEmoji("@所有人 ");
                }
            }
            // 选择图片
            else if (requestCode == 3333)
            {
                if (data != null)
                {
                    // Each existing path is sent as its own image message; missing paths are
                    // skipped.
                    ArrayList<String> files = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                    for (String path : files)
                    {
                        if (new File(path).exists())
                        {
                            sendImageMessage2(path, targetId);
                        }
                    }
                }
            }
            // 拍照上传
            else if (requestCode == PickImageType.Camera.getValue())
            {
                File photoFile = cameraHelper.getPhotoFile();
                if (photoFile != null)
                {
                    // The photo is compressed into cameraTemp.<ext> in the temp directory and that
                    // copy is sent, while the existence check is made on the original file.
                    String uploadPath = photoFile.getAbsolutePath();
                    String saveUrl = StorageUtil.getTempDir().getAbsolutePath() + File.separator + "cameraTemp."
                            + FileUtils.getFileExtension(uploadPath);
                    ImageUtil.compressImage(activity, uploadPath, saveUrl);
                    File file = new File(uploadPath);
                    if (!FileUtils.fileExists(file))
                    {
                        AndroidUtil.showToastRes(activity, R.string.conversation_detail_img_not_exits);
                    }
                    else
                    {
                        sendImageMessage2(saveUrl, targetId);
                    }
                }
                else
                {
                    AndroidUtil.showToastRes(activity, R.string.conversation_detail_img_not_exits);
                }
            }
            // 发送地址
            else if (requestCode == 5555)
            {
                if (data != null)
                {
                    // Coordinates default to 0 when missing; the picker's base64 image goes into
                    // the location message as its last argument.
                    double lantitude = data.getDoubleExtra("lantitude", 0);
                    double longtitude = data.getDoubleExtra("longtitude", 0);
                    String address = data.getStringExtra("addressname");
                    String content = data.getStringExtra("imgBase64");
                    MyLocationMessage locMsg = new MyLocationMessage(lantitude, longtitude, address, groupName, content);
                    sendMessage2(conversationType, targetId, locMsg, true);
                }
            }
            // 选择文件发送
            else if (requestCode == 6666)
            {
                if (data != null)
                {
                    @SuppressWarnings("unchecked")
                    ArrayList<FileInfo> files = (ArrayList<FileInfo>) data.getSerializableExtra("list");
                    for (FileInfo file : files)
                    {
                        // Each chosen file is sent separately, with -1 as messageId.
                        sendFileMessage(conversationType, targetId, -1, file, "");
                    }
                }
            }
            else if (requestCode == 7777)
            {
                if (data != null)
                {
                    // 话题 相关信息
                    discussionMessage = (CustomDiscussionMessage) data.getParcelableExtra("cdm");
                    // Both topic screens return the message under "cdm", and it is sent at once.
                    sendDiscussionMessage();
                }
            }
            else if (requestCode == 8888)
            {
                if (data != null)
                {
                    // 话题 相关信息
                    discussionMessage = (CustomDiscussionMessage) data.getParcelableExtra("cdm");
                    sendDiscussionMessage();
                }
            }
            else if (requestCode == 8889)
            {
                if (data != null)
                {
                    // Leaves through onBackPressed, so panel closing, the transfer check and draft
                    // saving still apply.
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // 先关闭打开的面板
        if (view_pager.getVisibility() == View.VISIBLE)
        {
            // Back first closes an open emoji or plus panel and stays on the screen.
            view_pager.setVisibility(View.GONE);
            return;
        }
        else if (view_pagerplus.getVisibility() == View.VISIBLE)
        {
            view_pagerplus.setVisibility(View.GONE);
            return;
        }
        // 是否有下载或上传的
        boolean hasProcess = false;
        for (Message message : messageList)
        {
            int messageId = message.getMessageId();
            // A non-empty progress string in the adapter means a download or upload is running for
            // that row; the loop stops at the first one found.
            hasProcess = !TextUtils.isEmpty(messageAdapter.getProgress(messageId));
            if (hasProcess)
            {
                break;
            }
        }
        if (hasProcess)
        {
            ButtonDialog bDialog = new ButtonDialog(this);
            bDialog.setContent("您当前有下载或上传的操作，是否继续返回？");
            bDialog.getSureButton().setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Confirming leaves directly, without saving the draft.
                    exitActivity();
                }
            });
            bDialog.show();
        }
        else
        {
            saveDraftAndExit();
        }
    }

    /** 保存草稿并退出 */
    private void saveDraftAndExit()
    {
        String content = et_content.getText().toString().trim();
        // The trimmed text is saved as the draft, and the screen closes whether or not saving
        // succeeds.
        RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, content, new ResultCallback<Boolean>()
        {
            @Override
            public void onSuccess(Boolean obj)
            {
                exitActivity();
            }

            @Override
            public void onError(ErrorCode code)
            {
                exitActivity();
            }
        });
    }

    private void exitActivity()
    {
        // Calls the superclass, so the override's checks are not run again.
        super.onBackPressed();
    }

    /**
     * Loads emoji keys and bitmaps off the UI thread into the parallel lists paths and bs, then
     * fills a 7-column grid on the UI thread. Row i shows the bitmap at index i of bs and carries
     * the key at index i of paths as its tag.
     */
    private static class EmojiLoadTask extends AsyncTask<String, Void, String>
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private RecyclerView recyclerView = null;

        private ArrayList<String> paths = new ArrayList<String>();

        private ArrayList<Bitmap> bs = new ArrayList<Bitmap>();

        private int padding;

        @Override
        protected String doInBackground(String... params)
        {
            return loadEmojis(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            showEmojiGrid(result);
        }

        public EmojiLoadTask(ConversationDetailActivity activity, RecyclerView rv)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.recyclerView = rv;
        }

        protected String loadEmojis(String... params)
        {
            // If the activity is gone, nothing is loaded and the grid is never filled.
            if (activityRef == null || activityRef.get() == null)
            {
                return null;
            }
            ConversationDetailActivity activity = activityRef.get();
            // The 10 dp padding is computed here because the activity is reachable only through
            // the weak reference.
            padding = AppUtils.dpToPx(activity, 10F);
            String[] keys = EmojiMap.getInstance(activity).getValues();
            int end = keys.length - 1;
            for (int i = 0; i <= end; i++)
            {
                String key = keys[i];
                paths.add(key);
                String facePathByText = EmojiMap.getInstance(activity).getFacePathByText(key);
                Bitmap loadAssetBitmap = OAApplication.getInstance().loadAssetBitmap(facePathByText);
                bs.add(loadAssetBitmap);
            }
            return null;
        }

        protected void showEmojiGrid(String result)
        {
            super.onPostExecute(result);
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            // Seven keys per row, each cell 45 dp high.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>()
            {
                @Override
                public int getItemCount()
                {
                    return paths.size();
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
                {
                    ImageView imageView = new ImageView(activity);
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setScaleType(ScaleType.FIT_CENTER);
                    imageView.setBackgroundResource(R.drawable.bg_white_click);
                    int itemHeight = AppUtils.dpToPx(activity, 45F);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
                    return new RecyclerView.ViewHolder(imageView)
                    {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
                {
                    ImageView imageView = (ImageView) holder.itemView;
                    imageView.setImageBitmap(bs.get(position));
                    imageView.setTag(paths.get(position));
                    // The shared click listener inserts the row's tag key.
                    imageView.setOnClickListener(activity.tagClickListener);
                }
            });
        }
    }

    /**
     * Reads the emoji key set as the view's tag and inserts it at the cursor.
     */
    private OnClickListener tagClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String tag = (String) v.getTag();
            if (tag != null)
            {
                ConversationDetailActivity.this.insertEmoji(tag + "");
            }
        }
    };

    /**
     * One-page pager for the emoji grid; every instantiateItem starts a fresh EmojiLoadTask for
     * its new RecyclerView.
     */
    class EmojiPagerAdapter extends PagerAdapter
    {
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            RecyclerView rv = (RecyclerView) AppUtils.inflateChild(container, R.layout.layout_linearlayout_mw);
            EmojiLoadTask task = new EmojiLoadTask(ConversationDetailActivity.this, rv);
            task.execute();
            container.addView(rv);
            return rv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onRangeChanged(int actionType, int position)
    {
        // The position comes from the adapter and indexes messageList directly. Every action below
        // requires storage permission.
        final Message message = messageList.get(position);
        MessageContent cont = message.getContent();
        if (hasStoragePermission())
        {
            // 点击失败
            if (actionType == ClickType.CLICK_FAIL.getValue())
            {
                // 删除已发送的消息
                final int messageId = message.getMessageId();
                // The index is captured before the async delete so the success callback removes
                // that row. The resend happens whether or not the delete succeeds.
                final int index = indexOfMessage(messageId);
                RongIMClient.getInstance().deleteMessages(new int[] { messageId }, new ResultCallback<Boolean>()
                {
                    @Override
                    public void onSuccess(Boolean obj)
                    {
                        if (index >= 0)
                        {
                            messageList.remove(index);
                            messageAdapter.notifyItemRemoved(index);
                            // Rows after the removed one are rebound because their positions
                            // shifted.
                            messageAdapter.notifyItemRangeChanged(index, messageList.size());
                        }
                        resendMessage(message);
                    }

                    @Override
                    public void onError(ErrorCode code)
                    {
                        resendMessage(message);
                    }
                });
            }
            // 点击头像
            else if (actionType == ClickType.CLICK_ICON.getValue())
            {
                // Opens the sender's profile in an enterprise context: the current enterprise for
                // private chats, the group's enterprise otherwise.
                UserModel user = AppUtils2.getUserByAccount(message.getSenderUserId());
                if (user != null)
                {
                    // 单聊
                    if (this.conversationType == ConversationType.PRIVATE)
                    {
                        String companyUid = AppUtils2.getCurrentEnterpriseId();
                        AppUtils2.startBelongEnterpriseFromActivity(activity, companyUid, user.getUID());
                    }
                    // 群聊
                    else
                    {
                        // 获得群组所属的企业ID
                        String parentId = AppUtils2.getEnterpriseIdFromGroupId(ConversationType.GROUP, targetId);
                        AppUtils2.startBelongEnterpriseFromActivity(activity, parentId, user.getUID());
                    }
                }
            }
            // 长按消息
            else if (actionType == ClickType.CLICK_LONG_CLICK.getValue())
            {
                showMessageMenu(message);
            }
            // 长按头像
            else if (actionType == ClickType.CLICK_ICON_LONG_CLICK.getValue())
            {
                // 群聊
                if (this.conversationType == ConversationType.GROUP)
                {
                    // Long-pressing an avatar in a group inserts " @Name " and records the
                    // sender's id as mentioned.
                    UserModel user = AppUtils2.getUserByAccount(message.getSenderUserId());
                    if (user != null)
                    {
                        mentionedIds.add(message.getSenderUserId());
                        insertEmoji(" @" + user.getRealName() + " ");
                    }
                }
            }
            // 撤销
            else if (actionType == ClickType.CLICK_CANCLE.getValue())
            {

            }
            // 双击
            else if (actionType == ClickType.CLICK_DOUBLE_TAP.getValue())
            {
                // Double tap opens only text messages in the full-text screen.
                if (cont instanceof TextMessage)
                {
                    String content = ((TextMessage) cont).getContent();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    ActivityLauncher.startActivity(this, ShowTextMessageActivity.class, bundle);
                }
            }
            // 阅读回执
            else if (actionType == ClickType.CLICK_READ_RECEIPT.getValue())
            {
                ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
                if (readReceiptInfo != null)
                {
                    // 查看话题列表
                    String topicId = targetId;
                    // For a topic message, the reader list is shown against its target topic when
                    // the current user's id appears in toids; the check is a substring test on the
                    // comma list.
                    if (cont instanceof CustomDiscussionMessage)
                    {
                        CustomDiscussionMessage cdMsg = (CustomDiscussionMessage) message.getContent();
                        String targetDiscussion = cdMsg.getTargetDiscussion();
                        String toids = cdMsg.getToids();
                        if (toids != null && toids.contains(RongIMClient.getInstance().getCurrentUserId()))
                        {
                            topicId = targetDiscussion;
                        }
                    }
                    // Responder ids are the keys of the receipt's map.
                    Set<String> respondUserIdList = readReceiptInfo.getRespondUserIdList().keySet();
                    ArrayList<String> readUsers = new ArrayList<String>();
                    readUsers.addAll(respondUserIdList);
                    // 跳转到列表
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("readUsers", readUsers);
                    bundle.putString("topicId", topicId);
                    ActivityLauncher.startActivity(this, MessageReadUserActivity.class, bundle);
                }
            }
            // 点击消息
            else if (actionType == ClickType.CLICK_ITEM.getValue())
            {
                // 打开话题
                if (cont instanceof CustomDiscussionMessage)
                {
                    CustomDiscussionMessage cdMsg = (CustomDiscussionMessage) message.getContent();
                    String targetDiscussion = cdMsg.getTargetDiscussion();
                    String toids = cdMsg.getToids();
                    // Opens the topic only when it has a target, toids are present, and toids
                    // contain the current user's id.
                    if (targetDiscussion != null && toids != null && toids.contains(AppUtils2.getCurrentUid() + ""))
                    {
                        AppUtils2.startGroupChatFromActivity(activity, targetDiscussion, cdMsg.getGname(), new Bundle(), -1);
                    }
                }
                // 打开位置
                else if (cont instanceof MyLocationMessage)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("lm", message.getContent());
                    ActivityLauncher.startActivity(this, ShowLocationActivity.class, bundle);
                }
                // 处理 语音内容
                else if (cont instanceof VoiceMessage)
                {
                    if (!hasStoragePermission())
                    {
                        return;
                    }
                    try
                    {
                        // Tapping the playing message pauses or resumes it. Tapping another one
                        // clears the paused state, plays it with the saved route and sets its
                        // received status to ReceivedStatus(4).
                        if (playingMessage == message)
                        {
                            togglePlayback();
                            return;
                        }
                        else
                        {
                            messageAdapter.setVoicePaused(false);
                            playVoice(message, AppUtils2.isUseSpeaker(activity));
                            ReceivedStatus readReceivedStatus = new ReceivedStatus(4);
                            updateReceivedStatus(message.getMessageId(), readReceivedStatus);
                        }
                    }
                    catch (IOException e)
                    {
                    }
                }
                // 处理文件内容
                else if (cont instanceof FileMessage)
                {
                    if (!hasStoragePermission())
                    {
                        return;
                    }
                    // Receiver side: an active progress cancels the download, a missing local copy
                    // starts one, otherwise the file opens. Sender side: an active progress sets
                    // the cancel flag that UploadCancelSignal reports, otherwise the local file
                    // opens.
                    FileMessage fileContent = (FileMessage) message.getContent();
                    // 不是发送人才有资格下载
                    if (!message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId()))
                    {
                        // 要下载到本地的路径
                        String localPath = AppUtils2.getMediaSavePath(activity, fileContent, targetId);
                        // UI回调进行刷新的消息位置
                        final int messageId = message.getMessageId();
                        // 如果下载进度不为空，则当前消息为下载行为
                        if (!TextUtils.isEmpty(messageAdapter.getProgress(messageId)))
                        {
                            cancelDownload(message.getMessageId(), fileContent.getFileUrl().toString());
                        }
                        else if (!new File(localPath).exists())
                        {
                            String url = AppUtils2.getMediaUrlWithHost(fileContent);
                            // Download and cancel share the file URL as the request tag.
                            downloadFile(url, localPath, fileContent.getFileUrl().toString(), message.getMessageId());
                        }
                        else
                        {
                            AppUtils.openFile(this, localPath);
                        }
                    }
                    else
                    {
                        // UI回调进行刷新的消息位置
                        final int messageId = message.getMessageId();
                        // 如果进度不为空，则当前消息正在上传，标记为取消
                        if (!TextUtils.isEmpty(messageAdapter.getProgress(messageId)))
                        {
                            this.cancelFlags.put(messageId, true);
                        }
                        else
                        {
                            AppUtils.openFile(this, AppUtils2.getLocalPathNoPrefix(fileContent));
                        }
                    }
                }
                // 打开图片
                else if (cont instanceof ImageMessage)
                {
                    ImageMessage imageContent = (ImageMessage) cont;
                    // 要打开的连接图片
                    String openContent = AppUtils2.getMediaUrlWithHost(imageContent);
                    // 要设置打开的图片的位置
                    ArrayList<String> urls = collectImageUrls();
                    // Every image in the list is passed in list order, starting at the tapped one,
                    // or at 0 if its URL is not found.
                    Intent intent = new Intent(this, ShowImageListActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("imgUrls", urls);
                    int indexOf = AndroidUtil.indexOf(urls, openContent);
                    indexOf = indexOf < 0 ? 0 : indexOf;
                    intent.putExtra("initPosition", indexOf);
                    startActivity(intent);
                }
            }
            else if (actionType == ClickType.CLICK_ROW.getValue())
            {
                // A row click closes both panels.
                hidePagers();
            }
            if (cont != null)
            {
                AppUtils.doNothing("ConversationDetailActivity", actionType + " " + position + " " + cont.getClass().getSimpleName());
            }
        }
    }

    private ArrayList<String> collectImageUrls()
    {
        // Host-qualified URLs in list order, oldest first, for the image viewer.
        ArrayList<String> urls = new ArrayList<String>();
        for (Message message : messageList)
        {
            MessageContent content = message.getContent();
            if (content instanceof ImageMessage)
            {
                ImageMessage imageContent = (ImageMessage) content;
                String openContent = AppUtils2.getMediaUrlWithHost(imageContent);
                urls.add(openContent);
            }
        }
        return urls;
    }

    private void togglePlayback()
    {
        if (playingMessage != null)
        {
            if (mediaPlayerHelper != null)
            {
                // The paused flag lives in the adapter so the row can draw it; it is flipped after
                // start or pause.
                boolean isPaused = messageAdapter.isVoicePaused();
                if (isPaused)
                {
                    mediaPlayerHelper.start();
                }
                else
                {
                    mediaPlayerHelper.pause();
                }
                messageAdapter.setVoicePaused(!isPaused);
            }
            refreshMessageItem(playingMessage.getMessageId());
        }
    }

    private void playVoice(final Message message, boolean useSpeaker) throws IOException
    {
        // Reset, route and sensor state must come before play, so the route is applied to the
        // player that is about to load the clip.
        mediaPlayerHelper.reset();
        applyAudioRoute(useSpeaker);
        updateAudioRouteState();
        VoiceMessage content = (VoiceMessage) message.getContent();
        // 开始播放声音
        mediaPlayerHelper.play(content.getUri().toString(), new OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Once prepared, the previous row loses its playing mark and the new row gains it.
                // playingMessage changes only here, so until then the old value stays in effect.
                if (playingMessage != null)
                {
                    messageAdapter.setPlayingMessageId(-1);
                    int messageId = playingMessage.getMessageId();
                    refreshMessageItem(messageId);
                }
                messageAdapter.setPlayingMessageId(message.getMessageId());
                refreshMessageItem(message.getMessageId());
                playingMessage = message;
            }
        }, new OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // On completion the sensor stops, and the row's playing mark and playingMessage
                // are cleared.
                audioManager.stopListening();
                updateSpeakerState(false);
                messageAdapter.setPlayingMessageId(-1);
                refreshMessageItem(message.getMessageId());
                playingMessage = null;
            }
        });
    }

    /**
     * 重新发送消息
     * 
     * @param message
     */
    private void resendMessage(Message message)
    {
        // File messages are rebuilt into FileInfo from their stored size, type, local path and
        // name and sent as new file messages. Images resend from their local URI path, and
        // anything else resends the same content object.
        MessageContent cont = message.getContent();
        if (cont instanceof FileMessage)
        {
            FileMessage fileMessage = (FileMessage) cont;
            FileInfo fileInfo = new FileInfo();
            // 文件大小
            long size = fileMessage.getSize();
            // 后缀名
            String suffix = fileMessage.getType();
            // 本地完整路径
            String path = AppUtils2.getLocalPathNoPrefix(fileMessage);
            // 文件名称
            String name = fileMessage.getName();
            fileInfo.setFileSize(size);
            fileInfo.setSuffix(suffix);
            fileInfo.setFilePath(path);
            fileInfo.setFileName(name);
            String extra = fileMessage.getExtra();
            sendFileMessage(conversationType, targetId, message.getMessageId(), fileInfo, extra);
        }
        else if (cont instanceof ImageMessage)
        {
            ImageMessage ic = (ImageMessage) cont;
            String path = ic.getLocalUri().getPath();
            sendImageMessage2(path, targetId);
        }
        else
        {
            sendMessage2(conversationType, targetId, cont, true);
        }
    }

    private void hidePagers()
    {
        view_pager.setVisibility(View.GONE);
        view_pagerplus.setVisibility(View.GONE);
    }

    private void showMessageMenu(final Message message)
    {
        // Captured before the dialog opens, so the choice acts on this message even if the list
        // changes meanwhile.
        final MessageContent mm = message.getContent();
        final String messageUId = message.getUId();
        final String targetId2 = message.getSenderUserId();
        final SimpleSelectDialog selectDialog = new SimpleSelectDialog(this);
        // 消息类型枚举出的菜单
        final ArrayList<ConversationOperateType> ops = buildOperateTypes(message);
        // 消息类型枚举出的菜单的名称
        ArrayList<String> opStrings = toOperateLabels(ops);
        // Labels come from ops in the same order, so the chosen position indexes ops directly.
        selectDialog.setItems(opStrings);
        selectDialog.show();
        selectDialog.setListener(new PositionCallback()
        {
            @Override
            public void onPositionChanged(int position)
            {
                selectDialog.dismiss();
                ConversationOperateType operateType = ops.get(position);
                // 长按文字 复制 操作
                if (operateType == ConversationOperateType.COPY)
                {
                    // 将该text内容设置到 剪贴板
                    String text = ((TextMessage) mm).getContent();
                    // The cast holds because COPY is only offered for TextMessage.
                    AppUtils.copyToClipboard(ConversationDetailActivity.this, text);
                    AppUtils.showToast(ConversationDetailActivity.this, "复制成功");
                }
                // 收藏 操作
                else if (operateType == ConversationOperateType.FAVORITE)
                {
                    favoriteMessage(messageUId, targetId2, mm);
                }
                // 转发 操作
                else if (operateType == ConversationOperateType.FORWARD)
                {
                    Intent intent = new Intent(ConversationDetailActivity.this, ForwardMessageActivity.class);
                    intent.putExtra("content", mm);
                    startActivity(intent);
                }
                // 撤回 操作，在两分钟内属于可操作状态哦
                else if (operateType == ConversationOperateType.REVOKE)
                {
                    // Two minutes is 120000 ms; a message sent 100 s ago can be recalled, one sent
                    // 130 s ago cannot.
                    long sentTime = message.getSentTime();
                    if (System.currentTimeMillis() - sentTime > 1000 * 60 * 2)
                    {
                        AppUtils.showToast(ConversationDetailActivity.this, "只能撤回2分钟以内的消息");
                    }
                    else
                    {
                        recallMessage2(message);
                    }
                }
                // 删除 操作
                else if (operateType == ConversationOperateType.DELETE)
                {
                    final int messageId = message.getMessageId();
                    // The row is removed only after the IM delete succeeds.
                    RongCloudUtil.getInstance().deleteMessage(messageId, new ResultCallback<Boolean>()
                    {
                        @Override
                        public void onSuccess(Boolean obj)
                        {
                            removeMessageById(messageId);
                        }

                        @Override
                        public void onError(ErrorCode code)
                        {
                            AppUtils.showToastRes(ConversationDetailActivity.this, R.string.delete_fail);
                        }
                    });
                }
                // 使用听筒 操作
                else if (operateType == ConversationOperateType.PLAY_USE_EARPIECE)
                {
                    // 设置默认播放声音，是从扬声器还是听筒
                    AppUtils2.setUseSpeaker(activity, false);
                    // The preference is saved first, so updateEarpieceIcon and later plays use the
                    // new route; the current message then restarts on it.
                    updateEarpieceIcon();
                    updateAudioRouteAlert(false);
                    playCurrentVoice(false);
                }
                // 使用扬声器 操作
                else if (operateType == ConversationOperateType.PLAY_USE_SPEAKER)
                {
                    // 设置默认播放声音，是从扬声器还是听筒
                    AppUtils2.setUseSpeaker(activity, true);
                    updateEarpieceIcon();
                    updateAudioRouteAlert(true);
                    playCurrentVoice(true);
                }
                // other 操作
                else
                {
                    AppUtils.showToastRes(ConversationDetailActivity.this, R.string.alert_still_coding);
                }
            }
        });
    }

    /** 根据消息ID 删除消息 */
    public void removeMessageById(int messageId)
    {
        // Rows after the removed index are rebound for their new positions.
        int indexOfMessage = indexOfMessage(messageId);
        if (indexOfMessage >= 0)
        {
            messageList.remove(indexOfMessage);
            messageAdapter.notifyItemRemoved(indexOfMessage);
            messageAdapter.notifyItemRangeChanged(indexOfMessage, messageList.size());
        }
    }

    /** 撤回消息 操作 */
    public void recallMessage2(Message message)
    {
        // Each recall gets a new RecallHandler, created on the main thread, to receive the
        // outcome.
        RecallHandler recallHandler = new RecallHandler(this);
        RongIMClient.getInstance().recallMessage(message, "撤回消息", new RecallCallbackAdapter(recallHandler, message, this));
    }

    public ArrayList<String> toOperateLabels(ArrayList<ConversationOperateType> ops)
    {
        ArrayList<String> labels = new ArrayList<String>();
        for (ConversationOperateType con : ops)
        {
            labels.add(con.getStr());
        }
        return labels;
    }

    /**
     * Builds the long-press menu from the content type and the sender. Your own text gives COPY,
     * FAVORITE, FORWARD, REVOKE, DELETE, while someone else's voice with the speaker preferred
     * gives PLAY_USE_EARPIECE, FAVORITE, DELETE. DELETE is always last.
     */
    public ArrayList<ConversationOperateType> buildOperateTypes(Message message)
    {
        MessageContent content = message.getContent();
        ArrayList<ConversationOperateType> ops = new ArrayList<ConversationOperateType>();
        if (content instanceof VoiceMessage)
        {
            // 当前使用扬声器播放时，提供切换到听筒的选项
            if (AppUtils2.isUseSpeaker(activity))
            {
                ops.add(ConversationOperateType.PLAY_USE_EARPIECE);
            }
            else
            {
                ops.add(ConversationOperateType.PLAY_USE_SPEAKER);
            }
        }
        if (content instanceof TextMessage)
        {
            ops.add(ConversationOperateType.COPY);
        }
        // 是否显示收藏
        if (content instanceof TextMessage || content instanceof CustomDiscussionMessage || content instanceof VoiceMessage
                || content instanceof ImageMessage)
        {
            ops.add(ConversationOperateType.FAVORITE);
        }
        // 是否显示转发
        if (content instanceof TextMessage || content instanceof ImageMessage
                || content instanceof MyLocationMessage)
        {
            ops.add(ConversationOperateType.FORWARD);
        }
        // 自己发的消息可撤回
        if (message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId()))
        {
            ops.add(ConversationOperateType.REVOKE);
        }
        ops.add(ConversationOperateType.DELETE);
        return ops;
    }

    /** 存为收藏 操作 */
    private void favoriteMessage(String messageUId, String targetId2, MessageContent cont)
    {
        // 要收藏的内容
        String content = extractMessageText(messageUId, cont);
        // An empty result, from a content type extractMessageText does not handle, stops with a
        // toast.
        if (TextUtils.isEmpty(content))
        {
            AppUtils.showToast(ConversationDetailActivity.this, "消息为空");
        }
        else
        {
            int contentType = getMessageTypeCode(cont);
            int type = getConversationTypeCode();
            String target = getFavoriteTarget();
            CollecAddParam collecAddParam = new CollecAddParam(content, contentType, type, target, targetId2);
            // The server's message is shown on success, and a null model shows the failure text.
            AppUtils2.sendRequest(activity, collecAddParam, new HttpCallback()
            {
                @Override
                public void onSuccess(BaseModel model)
                {
                    AppUtils.showToast(ConversationDetailActivity.this, model != null ? model.getMsg() : "收藏失败");
                }

                @Override
                public void onError(int statusCode, String msg)
                {
                    AppUtils.showToast(ConversationDetailActivity.this, "收藏失败");
                }
            });
        }
    }

    private String getFavoriteTarget()
    {
        // Private chats use "currentUid,targetId", for example "u1,u2"; groups use the id alone.
        String target = conversationType == ConversationType.PRIVATE ? AppUtils2.getCurrentUid() + "," + targetId : targetId;
        return target;
    }

    private int getConversationTypeCode()
    {
        // Codes: GROUP gives 1, a GROUP id starting with "L_" gives 3, PRIVATE gives 2, and
        // anything else gives 0.
        int type = 0;
        if (conversationType == ConversationType.GROUP)
        {
            type = 1;
            if (this.targetId.startsWith("L_"))
            {
                type = 3;
            }
        }
        else if (conversationType == ConversationType.PRIVATE)
        {
            type = 2;
        }
        return type;
    }

    private String extractMessageText(String messageUId, MessageContent cont)
    {
        // The first matching branch wins. Voice becomes JSON holding the message UId and duration,
        // a topic message becomes JSON holding its target id and name, and other types stay "".
        String content = "";
        if (cont instanceof TextMessage)
        {
            content = ((TextMessage) cont).getContent();
        }
        else if (cont instanceof MediaMessageContent)
        {
            content = AppUtils2.getMediaUrlWithHost((MediaMessageContent) cont);
        }
        else if (cont instanceof VoiceMessage)
        {
            VoiceMessage voice = (VoiceMessage) cont;
            // 语音包括消息ID 和 时长
            content = AppUtils.toJson(new MsgUidWithTime(messageUId, voice.getDuration()));
        }
        else if (cont instanceof CustomDiscussionMessage)
        {
            CustomDiscussionMessage cdm = (CustomDiscussionMessage) cont;
            content = AppUtils.toJson(new GidGname(cdm.getTargetDiscussion(), cdm.getGname()));
        }
        return content;
    }

    private int getMessageTypeCode(MessageContent cont)
    {
        // Codes: text 1, image 2, voice 3, topic 4, anything else 0.
        int staticType = 0;
        if (cont instanceof TextMessage)
        {
            staticType = 1;
        }
        else if (cont instanceof ImageMessage)
        {
            staticType = 2;
        }
        else if (cont instanceof VoiceMessage)
        {
            staticType = 3;
        }
        else if (cont instanceof CustomDiscussionMessage)
        {
            staticType = 4;
        }
        return staticType;
    }

    private void cancelDownload(final int messageId, String fileUrl)
    {
        try
        {
            final DownloadRefreshHandler handler = new DownloadRefreshHandler(this, messageId);
            AsyncHttpClient createHttpClient = OAApplication.getInstance().createHttpClient();
            // Cancels requests tagged with the file URL, the tag downloadFile sets. 300 ms later
            // DownloadRefreshHandler clears the row's progress.
            createHttpClient.cancelRequestsByTAG(fileUrl, true);
            handler.sendEmptyMessageDelayed(0, 300);
        }
        catch (Exception ex)
        {
            AppUtils.showToast(ConversationDetailActivity.this, "取消下载失败");
        }
    }

    private void downloadFile(String download, String local, String tag, int messageId)
    {
        AsyncHttpClient httpClient = OAApplication.getInstance().createHttpClient();
        // ".*" accepts any content type, since BinaryHttpResponseHandler filters responses by
        // these patterns.
        String[] allowedTypes = new String[]
        { ".*" };
        ImageDownloadHandler handler = new ImageDownloadHandler(this, allowedTypes, messageId, local);
        RequestHandle h = httpClient.get(this, download, handler);
        // The tag is the file URL, so cancelDownload can find this request.
        h.setTag(tag);
    }

    /** 显示当前消息正在刷新位置 */
    private static class DownloadRefreshHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private int messageId;

        public DownloadRefreshHandler(ConversationDetailActivity activity, int messageId)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.messageId = messageId;
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            // Clears one row's progress and redraws it, if the activity still exists.
            activity.messageAdapter.setProgress(messageId, "");
            activity.refreshMessageItem(messageId);
        }
    }

    /**
     * Receives a file download. Progress updates the row, success writes the bytes on a background
     * task, and failure shows the error and clears the progress.
     */
    private static class ImageDownloadHandler extends BinaryHttpResponseHandler
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        private int messageId;

        private String savePath;

        private static class ImageSaveTask extends AsyncTask<byte[], Void, Boolean>
        {
            private WeakReference<ConversationDetailActivity> activityRef;

            private String savePath;

            private int messageId;

            protected Boolean writeFile(byte[]... params)
            {
                boolean res = false;
                FileOutputStream outputStream = null;
                try
                {
                    // Opened without append, so an earlier copy is overwritten; res becomes true
                    // only after the write returns.
                    outputStream = new FileOutputStream(savePath, false);
                    outputStream.write(params[0]);
                    res = true;
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Flush and close each have their own try, so a failing flush still closes the
                    // stream.
                    if (outputStream != null)
                    {
                        try
                        {
                            outputStream.flush();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            outputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return res;
            }

            @Override
            protected Boolean doInBackground(byte[]... params)
            {
                return writeFile(params);
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                onFileSaved(result);
            }

            public ImageSaveTask(WeakReference<ConversationDetailActivity> mActivityRef, int messageId, String savePath)
            {
                this.activityRef = mActivityRef;
                this.messageId = messageId;
                this.savePath = savePath;
            }

            protected void onFileSaved(Boolean result)
            {
                super.onPostExecute(result);
                if (activityRef.get() == null)
                {
                    return;
                }
                final ConversationDetailActivity activity = activityRef.get();
                activity.dismissLoading();
                // The saved file is scanned for the media store only on success; the progress is
                // cleared in both cases.
                if (result)
                {
                    AppUtils.scanMediaFile(activity, savePath);
                }
                activity.messageAdapter.setProgress(messageId, "");
                activity.refreshMessageItem(messageId);
            }
        };

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
        {
            // The body is written on an AsyncTask so disk I/O stays off the main thread; the task
            // shares this handler's weak reference.
            new ImageSaveTask(activityRef, messageId, savePath).execute(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
        {
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            AppUtils.showToast(activity, "下载失败！(" + error + ")");
            activity.messageAdapter.setProgress(messageId, "");
            activity.refreshMessageItem(messageId);
        }

        public ImageDownloadHandler(ConversationDetailActivity activity, String[] allowedTypes, int messageId, String savePath)
        {
            super(allowedTypes);
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.messageId = messageId;
            this.savePath = savePath;
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize)
        {
            super.onProgress(bytesWritten, totalSize);
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            // Fraction written, shown as an integer percent: 512000 of 2048000 bytes gives 0.25
            // and the text "25".
            double percent = (double) bytesWritten / (double) totalSize;
            activity.messageAdapter.setProgress(messageId, (int) (percent * 100) + "");
            activity.refreshMessageItem(messageId);
        }
    };

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.iv_emoji)
        {
            toggleEmojiPager();
        }
        else if (id == R.id.iv_send_plus)
        {
            togglePlusPager();
        }
        else if (id == R.id.iv_send_voice)
        {
            voiceMode = !voiceMode;
            updateVoiceInputMode();
        }
        else if (id == R.id.btn_send)
        {
            String content = et_content.getText() + "";
            // Only the exact empty string is refused; whitespace-only text is sent.
            if (content.equals(""))
            {
                AppUtils.showToast(this, getString(R.string.please_input_content));
            }
            else
            {
                sendTextMessage(content);
            }
        }
        else if (id == R.id.ivLeft)
        {
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            // CLEAR_TOP brings an existing host screen forward, clearing the screens above it, to
            // show the topic tree.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("groupid", targetId);
            bundle.putString("groupName", groupName);
            bundle.putInt("title", R.string.detail);
            bundle.putSerializable("fragmentClass", ShowItemTopicTreeFragment.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /** 发送话题 消息，有固定格式的 */
    private void sendDiscussionMessage()
    {
        // 将当前组ID和组名 拼接成一个 CustomDiscussionMessage 发送过去
        discussionMessage.setUserInfo(new UserInfo(targetId, groupName, null));
        // Requires discussionMessage to be set, as onActivityResult does just before the call. Its
        // user info carries this group's id and name, its content is emptied, and it is always
        // sent as GROUP and then cleared.
        discussionMessage.setContent("");
        sendMessage2(ConversationType.GROUP, targetId, discussionMessage, true);
        discussionMessage = null;
    }

    public void updateVoiceInputMode()
    {
        // Voice mode shows the hold-to-speak button and hides the text field, the emoji button and
        // the emoji panel. Leaving it restores the field and the button but not the panel.
        if (voiceMode)
        {
            iv_send_voice.setImageResource(R.drawable.send_content_keyboard);
            tv_start_speak.setVisibility(View.VISIBLE);
            et_content.setVisibility(View.GONE);
            iv_emoji.setVisibility(View.GONE);
            view_pager.setVisibility(View.GONE);
        }
        else
        {
            iv_send_voice.setImageResource(R.drawable.send_content_voice);
            tv_start_speak.setVisibility(View.GONE);
            et_content.setVisibility(View.VISIBLE);
            iv_emoji.setVisibility(View.VISIBLE);
        }
    }

    /** 下拉加载更早的历史消息 */
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        // Anchors on the oldest loaded message; -1 for an empty list selects the fresh-load path.
        loadMoreHistory(messageList.size() > 0 ? messageList.get(0).getMessageId() : -1);
    }

    /**
     * Non-static, so it reads the activity field directly. It walks emojiMap.size() keys built
     * from "emoji_" and padNumber(i, 3), loads each bitmap through loadAssetBitmap and keeps none
     * of them.
     */
    private class EmojiPreloadTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            return preloadEmojis(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            onPreloaded(result);
        }

        protected String preloadEmojis(String... params)
        {
            EmojiMap emojiMap = EmojiMap.getInstance(activity);
            int end = emojiMap.size();
            for (int i = 0; i < end; i++)
            {
                String key = "emoji_" + NumberUtil.padNumber(i, 3);
                String facePath = EmojiMap.getFacePath(key);
                Bitmap b = OAApplication.getInstance().loadAssetBitmap(facePath);
                AndroidUtil.noOp(key + " - " + b);
            }
            return null;
        }

        protected void onPreloaded(String result)
        {
            super.onPostExecute(result);
            // After the loop, onRefresh(null) starts the first history load.
            onRefresh(null);
        }
    }

    /**
     * 滚动到最底部 消息处理器
     */
    private static class ScrollHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        public ScrollHandler(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            ResizeRecyclerView recyclerView = ((ResizeRecyclerView) activity.ptr_container.getRefreshableView());
            int end = activity.messageList.size() - 1;
            // Scrolls to the last index, repeating the jump made right after a fresh load once
            // layout has run.
            recyclerView.scrollToPosition(end);
        }
    }

    /** 录音音量刷新和倒计时 消息处理器 */
    private static class RecordTimerHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        public RecordTimerHandler(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            ConversationDetailActivity activity = activityRef.get();
            // what 0 refreshes the level and posts itself again every 200 ms until removed.
            if (msg.what == 0)
            {
                activity.updateRecordLevel();
                sendEmptyMessageDelayed(0, 200);
            }
            else if (msg.what == 1)
            {
                // Countdown: from 60 the first tick gives 59. From 10 downward the remaining
                // seconds are shown, and the tick that reaches 0 stops the recording and sends it
                // with duration 60.
                activity.recordSeconds--;
                if (activity.recordSeconds > 0)
                {
                    if (activity.recordSeconds <= 10)
                    {
                        activity.recordVoiceView.setText("剩余时间：" + activity.recordSeconds + "秒");
                    }
                    sendEmptyMessageDelayed(1, 1000);
                }
                else
                {
                    // 时间用完，自动发送
                    activity.stopVoiceRecording(true, 60);
                }
            }
        }
    }

    /***
     * 更新UI 的 消息处理器
     */
    private static class ReceiptHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        public ReceiptHandler(ConversationDetailActivity activity)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            ConversationDetailActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }
            // what 0 turns the message into a read-receipt message, and what 1 replaces its
            // responder map; either way its row is redrawn.
            if (msg.what == 0)
            {
                int index = activity.indexOfMessageByUId((String) msg.obj);
                if (index >= 0)
                {
                    Message message = activity.messageList.get(index);
                    if (message != null && message.getReadReceiptInfo() != null)
                    {
                        message.getReadReceiptInfo().setIsReadReceiptMessage(true);
                    }
                    activity.messageAdapter.notifyItemChanged(index);
                }
            }
            else if (msg.what == 1)
            {
                ObjectModel obj = (ObjectModel) msg.obj;
                // 获得 消息的 融云ID
                int index = activity.indexOfMessageByUId((String) obj.objList[0]);
                if (index >= 0)
                {
                    Message message = activity.messageList.get(index);
                    if (message != null && message.getReadReceiptInfo() != null)
                    {
                        // 获得 当前消息的 阅读回执列表
                        @SuppressWarnings("unchecked")
                        HashMap<String, Long> tempMap = (HashMap<String, Long>) obj.objList[1];
                        message.getReadReceiptInfo().setRespondUserIdList(tempMap);
                    }
                    activity.messageAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    private static class TypingStatusHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        public TypingStatusHandler(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;
            try
            {
                // 0 shows the typing text, 1 the speaking text, 2 the stored title. A cleared
                // reference throws and is only logged.
                if (what == 0)
                {
                    activityRef.get().setTitleText("对方正在输入...");
                }
                else if (what == 1)
                {
                    activityRef.get().setTitleText("对方正在讲话...");
                }
                else if (what == 2)
                {
                    activityRef.get().setTitleText(activityRef.get().title);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * 滚动时更新未读消息数
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        // Rows below the last visible one cap the badge. With 50 rows and row 45 last visible, 4
        // rows remain, so a count of 6 drops to 4; scrolling never raises it.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // 底部距离
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // 记录的未读消息数
            int temp = unreadCount;
            // 算一下现在距离最后一个元素有多少差距
            int canSeeMsgCount = messageList.size() - lastVisibleItemPosition - 1;
            // 滑动之后发现 可查看的元素 比未读消息数要小，那么就要减影响后的消息数
            if (canSeeMsgCount < temp)
            {
                unreadCount = canSeeMsgCount;
                updateUnreadBadge();
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    
    /**
     * On success it marks the message as responded in memory, so enqueueReadRequest will not queue
     * it again; the row is not redrawn.
     */
    private static class ReadReceiptUpdateCallback extends OperationCallback
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        private String messageUId;

        public ReadReceiptUpdateCallback(ConversationDetailActivity activity, String messageUId)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.messageUId = messageUId;
        }

        @Override
        public void onSuccess()
        {
            if (activityRef.get() != null)
            {
                Message message = activityRef.get().findMessageByUId(messageUId);
                if (message != null && message.getReadReceiptInfo() != null)
                {
                    message.getReadReceiptInfo().setHasRespond(true);
                }
            }
        }

        @Override
        public void onError(ErrorCode errorCode)
        {
            if (activityRef.get() != null)
            {
                activityRef.get().showError(errorCode);
            }
        }
    }

    /**
     * On success it re-initializes the list copy's receipt info and redraws its row; errors are
     * shown as toasts.
     */
    private static class ReadReceiptCallback extends OperationCallback
    {
        private Message message = null;

        private WeakReference<ConversationDetailActivity> activityRef = null;

        public ReadReceiptCallback(Message message, ConversationDetailActivity activity)
        {
            this.message = message;
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void onSuccess()
        {
            final ConversationDetailActivity activity = activityRef.get();
            if (message == null || activity == null)
            {
                return;
            }
            int indexOfMessage = activity.indexOfMessage(message.getMessageId());
            if (indexOfMessage >= 0)
            {
                Message tempMessage = activity.messageList.get(indexOfMessage);
                RongCloudUtil.initReadReciptInfo(tempMessage);
                activity.messageAdapter.notifyItemChanged(indexOfMessage);
            }
        }

        @Override
        public void onError(ErrorCode e)
        {
            final ConversationDetailActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.showError(e);
            }
        }
    }

    private static class UploadProgressHandler implements UpProgressHandler
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private UploadCallback callback;

        private int messageId;

        public UploadProgressHandler(ConversationDetailActivity activity, UploadCallback callback2, int messageId2)
        {
            this.callback = callback2;
            this.messageId = messageId2;
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void progress(String key, double percent)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                final ConversationDetailActivity activity = activityRef.get();
                // Qiniu reports a fraction; 0.437 becomes 43, which is passed to the IM uploader
                // and shown as the row's progress.
                int pp = (int) (percent * 100);
                callback.onProgress(pp);
                activity.messageAdapter.setProgress(messageId, pp + "");
                activity.refreshMessageItem(messageId);
            }
            else
            {
                AppUtils.ignore("ref == null");
            }
        }
    }

    private static class UploadCompletionHandler implements UpCompletionHandler
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private UploadCallback callback;

        private int messageId;

        public UploadCompletionHandler(ConversationDetailActivity activity, UploadCallback callback2, int messageId2)
        {
            this.callback = callback2;
            this.messageId = messageId2;
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData)
        {
            if (activityRef == null || activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            // A good response becomes a resource URL queued through sendQueue, so the IM uploader
            // learns of the success on SendResultHandler at the 400 ms pace.
            if (respInfo.isOK())
            {
                String avatarUrl = AppUtils2.toResUrl(key);
                activity.enqueueUploadResult(callback, Uri.parse(avatarUrl), messageId);
            }
            else
            {
                // Status -5 shows the expired-token toast and deletes the cached token for this
                // message, so the next resend requests a new one through uploadFile.
                if (respInfo.statusCode == -5)
                {
                    AppUtils.showToast(activity, "上传token已过期，请重试");
                    QiNiuKey qiNiuKey = new QiNiuKey();
                    qiNiuKey.setTargetId(activity.targetId);
                    qiNiuKey.setRongCloudMessageId(messageId);
                    OAApplication.getInstance().getDbHelper().getQiNiuKeyDao().delete(qiNiuKey);
                }
                callback.onFailed();
                activity.messageAdapter.setProgress(messageId, "");
                activity.updateSentStatus(messageId, SentStatus.FAILED);
            }
        }
    }

    private static class UploadCancelSignal implements UpCancellationSignal
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        private int messageId;

        public UploadCancelSignal(ConversationDetailActivity activity, int messageId2)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.messageId = messageId2;
        }

        @Override
        public boolean isCancelled()
        {
            // A gone activity cancels the upload; otherwise the message's flag is returned. When
            // no flag exists, the unboxing throws and the catch answers false.
            if (activityRef == null || activityRef.get() == null)
            {
                return true;
            }
            ConversationDetailActivity activity = activityRef.get();
            try
            {
                boolean flag = activity.cancelFlags.get(messageId);
                return flag;
            }
            catch (Exception ex)
            {
                return false;
            }
        }
    }

    /**
     * Drives image sends: onAttached shows the message and starts the upload, onSuccess marks it
     * SENT and copies its UId, and onError shows a toast.
     */
    private static class ImageSendCallback extends SendImageMessageWithUploadListenerCallback
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        private FileInfo fileInfo;

        public ImageSendCallback(ConversationDetailActivity activity, FileInfo fileInfo2)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.fileInfo = fileInfo2;
        }

        @Override
        public void onAttached(Message message, UploadImageStatusListener uploadListener)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                UploadImageListenerAdapter callback = new UploadImageListenerAdapter(uploadListener);
                ConversationDetailActivity activity = activityRef.get();
                // The flag starts false, and the message is appended, marked SENDING in memory and
                // in the database, and given progress "0".
                activity.cancelFlags.put(message.getMessageId(), false);
                activity.messageList.add(message);
                message.setSentStatus(SentStatus.SENDING);
                RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), SentStatus.SENDING);
                activity.messageAdapter.setProgress(message.getMessageId(), "0");
                activity.messageAdapter.notifyItemInserted(activity.messageList.size() - 1);
                ((ResizeRecyclerView) activity.ptr_container.getRefreshableView()).smoothScrollToPosition(activity.messageList.size());
                // 获得数据库 ID
                int messageId = message.getMessageId();
                QiNiuKey qiNiuKey = new QiNiuKey();
                qiNiuKey.setTargetId(activity.targetId);
                qiNiuKey.setRongCloudMessageId(messageId);
                // A cached token for this target and message id means a resend, so the upload uses
                // the stored name and token; otherwise a new token is requested.
                qiNiuKey = OAApplication.getInstance().getDbHelper().getQiNiuKeyDao().findByKey(qiNiuKey);
                if (qiNiuKey != null)
                {
                    activity.uploadToQiniu(new File(fileInfo.getFilePath()), qiNiuKey.getNewFileName(), qiNiuKey.getExt(), qiNiuKey.getToken(),
                            callback, messageId);
                }
                else
                {
                    activity.uploadFile(fileInfo, callback, messageId);
                }
            }
        }

        @Override
        public void onProgress(Message message, int progress)
        {
        }

        @Override
        public void onSuccess(Message message)
        {
            if (activityRef.get() != null)
            {
                int messageId = message.getMessageId();
                ConversationDetailActivity activity = activityRef.get();
                activity.updateSentStatus(messageId, SentStatus.SENT);
                // Copies the server UId onto the list's object, which receipt and recall lookups
                // match by.
                Message m = activity.findMessageById(messageId);
                m.setUId(message.getUId());
                activity.onMessageSent(m);
            }
        }

        @Override
        public void onError(Message message, ErrorCode e)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                ConversationDetailActivity activity = activityRef.get();
                activity.showError(e);
            }
        }
    }

    /**
     * File-message counterpart of ImageSendCallback, driving the media uploader the same way;
     * onCanceled does nothing.
     */
    private static class FileSendCallback implements ISendMediaMessageCallbackWithUploader
    {
        private WeakReference<ConversationDetailActivity> activityRef;

        private int messageId;

        private FileInfo fileInfo;

        public FileSendCallback(ConversationDetailActivity activity, int messageId2, FileInfo fileInfo2)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
            this.messageId = messageId2;
            this.fileInfo = fileInfo2;
        }

        @Override
        public void onAttached(Message message, MediaMessageUploader uploader)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                MediaUploaderAdapter callback = new MediaUploaderAdapter(uploader);
                ConversationDetailActivity activity = activityRef.get();
                activity.cancelFlags.put(message.getMessageId(), false);
                activity.messageList.add(message);
                message.setSentStatus(SentStatus.SENDING);
                RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), SentStatus.SENDING);
                activity.messageAdapter.setProgress(message.getMessageId(), "0");
                activity.messageAdapter.notifyItemInserted(activity.messageList.size() - 1);
                ((ResizeRecyclerView) activity.ptr_container.getRefreshableView()).smoothScrollToPosition(activity.messageList.size());
                // 获得数据库 ID
                int messageId = message.getMessageId();
                QiNiuKey qiNiuKey = new QiNiuKey();
                qiNiuKey.setTargetId(activity.targetId);
                qiNiuKey.setRongCloudMessageId(messageId);
                qiNiuKey = OAApplication.getInstance().getDbHelper().getQiNiuKeyDao().findByKey(qiNiuKey);
                if (qiNiuKey != null)
                {
                    activity.uploadToQiniu(new File(fileInfo.getFilePath()), qiNiuKey.getNewFileName(), qiNiuKey.getExt(), qiNiuKey.getToken(),
                            callback, messageId);
                }
                else
                {
                    activity.uploadFile(fileInfo, callback, messageId);
                }
            }
        }

        @Override
        public void onProgress(Message message, int progress)
        {
        }

        @Override
        public void onSuccess(Message message)
        {
            if (activityRef.get() != null)
            {
                int messageId = message.getMessageId();
                ConversationDetailActivity activity = activityRef.get();
                activity.updateSentStatus(messageId, SentStatus.SENT);
                Message m = activity.findMessageById(messageId);
                m.setUId(message.getUId());
                activity.onMessageSent(m);
            }
        }

        @Override
        public void onError(Message message, ErrorCode e)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                ConversationDetailActivity activity = activityRef.get();
                activity.showError(e);
            }
        }

        @Override
        public void onCanceled(Message message)
        {

        }
    }

    /**
     * Hook called after each successful send; its body is empty.
     */
    public void onMessageSent(Message message)
    {
    }

    /**
     * Recall outcome: success replaces the message's content with the recall notice and posts what
     * 1 with its id, and an error posts what 2 for a toast.
     */
    private static class RecallCallbackAdapter extends ResultCallback<RecallNotificationMessage>
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private Message message;

        private RecallHandler handler;

        @Override
        public void onSuccess(RecallNotificationMessage result)
        {
            this.onRecallSuccess(result);
        }

        public RecallCallbackAdapter(RecallHandler handler, Message message, ConversationDetailActivity activity)
        {
            this.message = message;
            this.handler = handler;
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        public void onRecallSuccess(RecallNotificationMessage recallNotificationMessage)
        {
            try
            {
                // The Message here is the list's own object from the long-press menu, so redrawing
                // its row shows the notice.
                message.setContent(recallNotificationMessage);
                android.os.Message msg = handler.obtainMessage();
                msg.arg1 = message.getMessageId();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void onError(ErrorCode code)
        {
            handler.obtainMessage();
            handler.sendEmptyMessage(2);
        }
    }

    static class RecallHandler extends Handler
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        public RecallHandler(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if (activityRef.get() == null)
            {
                return;
            }
            final ConversationDetailActivity activity = activityRef.get();
            if (msg.what == 1)
            {
                // Redraws the recalled row, found by its id.
                int index = activity.indexOfMessage(msg.arg1);
                if (index >= 0)
                {
                    activity.messageAdapter.notifyItemChanged(index);
                }
            }
            else if (msg.what == 2)
            {
                AppUtils.showToast(activity, "消息撤回失败");
            }
        }
    }

    private static class SendMessageCallback implements ISendMessageCallback
    {
        private WeakReference<ConversationDetailActivity> activityRef = null;

        private boolean clearInput = true;

        public SendMessageCallback(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        public SendMessageCallback(ConversationDetailActivity activity, boolean clearInput2)
        {
            this(activity);
            this.clearInput = clearInput2;
        }

        @Override
        public void onAttached(Message message)
        {
            // Only with clearInput is the input cleared and the attached message appended.
            // Clearing fires afterTextChanged, which also resets the mention and topic state.
            if (!clearInput || activityRef == null || activityRef.get() == null)
            {
                return;
            }
            ConversationDetailActivity activity = activityRef.get();
            activity.et_content.setText("");
            activity.messageList.add(message);
            activity.messageAdapter.notifyItemInserted(activity.messageList.size() - 1);
            ((ResizeRecyclerView) activity.ptr_container.getRefreshableView()).smoothScrollToPosition(activity.messageList.size());
        }

        @Override
        public void onError(Message message, ErrorCode e)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                ConversationDetailActivity activity = activityRef.get();
                // Errors show a toast and mark the message FAILED in the database and the list.
                activity.showError(e);
                activity.updateSentStatus(message.getMessageId(), SentStatus.FAILED);
            }
        }

        @Override
        public void onSuccess(Message message)
        {
            if (activityRef != null && activityRef.get() != null)
            {
                ConversationDetailActivity activity = activityRef.get();
                // Success copies the UId first, then marks the message SENT.
                activity.updateMessageUId(message.getMessageId(), message.getUId());
                activity.updateSentStatus(message.getMessageId(), SentStatus.SENT);
                activity.onMessageSent(message);
            }
        }
    };

    private static class UnreadMentionCallback extends ResultCallback<List<Message>>
    {

        private WeakReference<ConversationDetailActivity> activityRef = null;

        @Override
        public void onSuccess(List<Message> obj)
        {
            onUnreadMentions(obj);
        }

        public UnreadMentionCallback(ConversationDetailActivity activity)
        {
            activityRef = new WeakReference<ConversationDetailActivity>(activity);
        }

        public void onUnreadMentions(List<Message> messageList)
        {
            final ConversationDetailActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }
            // A non-empty list shows the banner for its last message: the sender name, "@了你:", and
            // the text when it is a text message. An empty list or an error hides the banner.
            if (messageList != null && messageList.size() > 0)
            {
                activity.unreadMentionMessages = (ArrayList<Message>) messageList;
                ((View) activity.tv_atta.getParent()).setVisibility(View.VISIBLE);
                Message m = messageList.get(messageList.size() - 1);
                String name = OAApplication.getInstance().queryConfigValue(m.getSenderUserId());
                MessageContent content = m.getContent();
                String mentionedInfo = name + "@了你:";
                if (content != null && content instanceof TextMessage)
                {
                    mentionedInfo += ((TextMessage) content).getContent();
                }
                activity.tv_atta.setText(mentionedInfo);
            }
            else
            {
                ((View) activity.tv_atta.getParent()).setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(ErrorCode e)
        {
            final ConversationDetailActivity activity = activityRef.get();
            if (activity != null)
            {
                ((View) activity.tv_atta.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startActivity(Intent intent)
    {
        // 500毫秒内只允许启动一次
        long now = System.currentTimeMillis();
        // Starts pass only 500 ms or more after the last one. Calls at 1000 and 1300 ms drop the
        // second, and a third at 1600 ms passes. lastStartTime starts at 0, so the first call
        // always passes.
        if (now - lastStartTime >= 500)
        {
            lastStartTime = now;
            super.startActivity(intent);
        }
    }

    /** 加入队列，每0.4秒处理一条，请求消息的阅读回执 */
    public void enqueueReceiptRequest(Message message)
    {
        // Queues a type 1 item for sent group messages that are not yet read-receipt messages.
        if (conversationType == ConversationType.GROUP)
        {
            SentStatus sentStatus = message.getSentStatus();
            if (sentStatus == SentStatus.SENT)
            {
                ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
                if (readReceiptInfo == null || !readReceiptInfo.isReadReceiptMessage())
                {
                    try
                    {
                        sendQueue.put(new SendMessageWithType(1, message));
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private long lastStartTime = 0L;

    /** 加入队列，每0.4秒处理一条，回应未读消息的阅读回执 */
    public void enqueueReadRequest(Message message)
    {
        // Queues a type 2 item for group read-receipt messages not yet answered.
        if (conversationType == ConversationType.GROUP)
        {
            ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
            if (readReceiptInfo != null && readReceiptInfo.isReadReceiptMessage())
            {
                if (!readReceiptInfo.hasRespond())
                {
                    try
                    {
                        sendQueue.put(new SendMessageWithType(2, message));
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Background consumer: take() blocks until an item exists, the item is posted to
     * SendResultHandler, and the thread sleeps 400 ms, so at most about 2.5 items are handled per
     * second.
     */
    private static class MessageSenderThread extends Thread
    {
        private SendResultHandler handler = null;

        private WeakReference<ConversationDetailActivity> activityRef;

        private static class SendResultHandler extends Handler
        {
            private WeakReference<ConversationDetailActivity> activityRef;

            public SendResultHandler(WeakReference<ConversationDetailActivity> activityRef)
            {
                this.activityRef = activityRef;
            }

            @Override
            public void handleMessage(android.os.Message msg)
            {
                super.handleMessage(msg);
                // Type 1 requests read receipts, type 2 answers them, and UploadResult finishes an
                // upload. A cleared activity reference throws and is only logged.
                Object obj = msg.obj;
                try
                {
                    // 处理阅读回执
                    if (obj instanceof SendMessageWithType)
                    {
                        SendMessageWithType sMsg = (SendMessageWithType) obj;
                        int type = sMsg.getType();
                        Message message = sMsg.getMsg();
                        if (type == 1)
                        {
                            activityRef.get().sendReadReceiptRequest(message);
                        }
                        else if (type == 2)
                        {
                            activityRef.get().submitReadStatus(message);
                        }
                    }
                    // 处理图片 上传结果
                    else if (obj instanceof UploadResult)
                    {
                        UploadResult ur = (UploadResult) obj;
                        activityRef.get().handleUploadResult(ur);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        public MessageSenderThread(ConversationDetailActivity activity)
        {
            this.activityRef = new WeakReference<ConversationDetailActivity>(activity);
            // Made in the constructor, which runs in initState on the main thread, so the handler
            // uses the main looper.
            handler = new SendResultHandler(activityRef);
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                // An interrupt from onDestroy, or a null activity reference, ends the loop through
                // the catches.
                while (activityRef.get().running)
                {
                    Object take = activityRef.get().sendQueue.take();
                    android.os.Message msg = handler.obtainMessage();
                    msg.obj = take;
                    handler.sendMessage(msg);
                    Thread.sleep(400);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void sendReadReceiptRequest(Message message)
    {
        if (conversationType == ConversationType.GROUP)
        {
            // Group only; the callback redraws the row once the request is set.
            RongCloudUtil.setMessageRequestReadStatus(message, new ReadReceiptCallback(message, this));
        }
    }

    private void submitReadStatus(Message message)
    {
        if (conversationType == ConversationType.GROUP)
        {
            // Group only; the callback marks the message as responded.
            RongCloudUtil.submitReadMessage(conversationType, targetId, message, new ReadReceiptUpdateCallback(this, message.getUId()));
        }
    }

    public void enqueueUploadResult(UploadCallback uploadCallback, Uri avatarUrl, int messageId)
    {
        UploadResult result = new UploadResult(uploadCallback, avatarUrl, messageId);
        try
        {
            // The queue was built without a capacity, so put does not wait for space here.
            sendQueue.put(result);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private void handleUploadResult(UploadResult result)
    {
        // Success lets the IM library finish sending with the uploaded URL, and the empty progress
        // marks the transfer done.
        result.callback.onSuccess(result.uri);
        messageAdapter.setProgress(result.messageId, "");
    }

    @Override
    public String getHeadTitle()
    {
        // The stored title, without any member count.
        return title;
    }
}

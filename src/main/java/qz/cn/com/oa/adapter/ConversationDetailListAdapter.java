/*
 * Shows a chat conversation's messages in a RecyclerView, one row per io.rong Message.
 * getItemViewType sorts each message into a numeric code by its content class and by whether the
 * current user sent it; onCreateViewHolder uses that code to inflate a "mine" or "other" frame and
 * put the matching content layout inside it, and onBindViewHolder fills the time header, send and
 * read status, avatar and the content for that code. State shared with the outside comes in
 * through setters: per-message progress strings, the id of the voice message being played and its
 * paused flag. Every click is handled by shared listeners that read the row position from a view
 * tag and pass a ClickType value plus that position to one RangeCallback. The constructor adds a
 * scroll listener that pauses image loading while scrolling, and release() removes it and recycles
 * the cached GIF drawables.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.ConversationDetailActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.gif.GifDrawable;
import qz.cn.com.oa.component.gif.GifSpan;
import listener.RangeCallback;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.enums.ClickType;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.BitmapCache;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageLoadTask;
import qz.cn.com.oa.util.ImageOptions;
import qz.cn.com.oa.util.TextSpanHelper;

public class ConversationDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used when binding received file rows to build the save path checked for an
     * already-downloaded file.
     */
    private String conversationId;
    /**
     * Last scroll state seen by scrollListener. It starts at 0, the idle state, so the first move
     * away from idle pauses the image loader.
     */
    private int scrollState = 0;
    /**
     * Held by reference, not copied. Its indexes are the positions used for binding, for the
     * previous-message time check and for the click tags, so callers that change it must also
     * notify the adapter.
     */
    private List<Message> messages = null;
    private RecyclerView recyclerView = null;
    private Context context = null;
    /**
     * Progress text keyed by message id, written through setProgress and read when image and file
     * rows are bound. File rows parse it with Integer.parseInt, so it must hold a whole number
     * such as "42".
     */
    private Hashtable<Integer, String> progressMap = new Hashtable<>();
    /**
     * Single receiver for every row event, called as onRangeChanged(clickTypeValue, position).
     * While it is null, all clicks are ignored.
     */
    private RangeCallback listener = null;
    private DisplayImageOptions loadingOptions;

    private String targetName = "";
    /**
     * Looked up by message id before emoji spans are built for text rows. release() recycles the
     * GIF drawables found in every entry.
     */
    private Hashtable<Integer, SpannableString> spanCache = new Hashtable<>();
    private FileTypes fileTypeHelper = null;
    private DisplayImageOptions fileIconOptions;
    private boolean showSenderName;

    /**
     * Id of the voice message whose row shows the play/pause icon. Every voice row compares its
     * own message id with this value when bound.
     */
    private int playingMessageId = -1;
    /**
     * Used with playingMessageId: it picks the play or the pause icon for the playing row and
     * decides whether that row's sound animation runs.
     */
    private boolean voicePaused = false;

    /**
     * Only stores the value, so the row changes only after the caller rebinds it. Hashtable
     * rejects null values, so passing a null progress throws NullPointerException.
     */
    public void setProgress(int messageId, String progress) {
        progressMap.put(messageId, progress);
    }

    /**
     * Returns null when no progress was stored for the id.
     */
    public String getProgress(int messageId) {
        return progressMap.get(messageId);
    }

    /**
     * Only stores the id. The icons and animations change only after the caller rebinds the voice
     * rows, for example with notifyDataSetChanged.
     */
    public void setPlayingMessageId(int messageId) {
        this.playingMessageId = messageId;
    }

    public void setItemEventListener(RangeCallback listener) {
        this.listener = listener;
    }

    /**
     * The context comes from the RecyclerView, so the ConversationDetailActivity checks in
     * notifyMessageClick and notifyMessageLongClick depend on which context hosts the list. The
     * two display options are built once here, one per placeholder drawable.
     */
    public ConversationDetailListAdapter(RecyclerView recyclerView, List<Message> messages, String conversationId, boolean showSenderName) {
        this.messages = messages;
        this.recyclerView = recyclerView;
        this.conversationId = conversationId;
        this.showSenderName = showSenderName;
        context = recyclerView.getContext();
        fileTypeHelper = FileTypes.getInstance(OAApplication.getInstance());
        targetName = AppUtils2.getMediaDir(context, conversationId, false);

        loadingOptions = ImageOptions.createOptions(R.drawable.image_loading_empty);
        fileIconOptions = ImageOptions.createOptions(R.drawable.file_icon_img);

        // Paired with removeOnScrollListener in release(). Without that call the RecyclerView
        // keeps this adapter's listener and keeps pausing and resuming the image loader.
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The codes come from getItemViewType. Codes up to 20 use the "mine" frame, codes 21 to 30 use
     * the "other" frame, and higher codes use a standalone layout with no avatar. For the framed
     * kinds the content layout is added into the frame's llayout_content, so the time, avatar and
     * status views of the frame are shared by every message kind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseMessageHolder holder = null;
        if (viewType <= 20) {                                                        // mine
            ViewGroup viewGroup1 = (ViewGroup) AppUtils.inflateChild(viewGroup, R.layout.item_con_detail_list_mine);
            LinearLayout contentLayout = (LinearLayout) viewGroup1.findViewById(R.id.llayout_content);

            if (viewType == 11) {                                                   // mine_text
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_text));
                holder = new MineTextHolder(viewGroup1);

            } else if (viewType == 12) {                                            // mine_img
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_img));
                holder = new MineImageHolder(viewGroup1);

            } else if (viewType == 13) {                                            // mine_location
                View viewGroup3 = AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_location_1);
                // Location rows make the content background transparent once here. Image, file and
                // discussion rows do the same for their container at bind time.
                contentLayout.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
                contentLayout.addView(viewGroup3);
                holder = new MineLocationHolder(viewGroup1);

            } else if (viewType == 14) {                                            // mine_discussion
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_discussion));
                holder = new MineDiscussionHolder(viewGroup1);

            } else if (viewType == 15) {                                            // mine_voice

                View viewGroup2 = AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_voice);
                holder = new MineVoiceHolder(viewGroup2);

            } else if (viewType == 16) {                                            // mine_file
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_file));
                holder = new MineFileHolder(viewGroup1);

            } else {                                                                // mine_view
                holder = new MineMessageHolder(viewGroup1);
            }


        } else if (viewType <= 30) {                                                 // others
            ViewGroup viewGroup1 = (ViewGroup) AppUtils.inflateChild(viewGroup, R.layout.item_con_detail_list_other);
            LinearLayout contentLayout = (LinearLayout) viewGroup1.findViewById(R.id.llayout_content);

            if (viewType == 21) {                                                   // other_text
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_mine_text));
                holder = new OtherTextHolder(viewGroup1);

            } else if (viewType == 22) {                                            // other_img
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_other_img));
                holder = new OtherImageHolder(viewGroup1);

            } else if (viewType == 23) {                                            // other_location
                View viewGroup3 = AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_other_location_1);
                contentLayout.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
                contentLayout.addView(viewGroup3);
                holder = new OtherLocationHolder(viewGroup1);

            } else if (viewType == 24) {                                            // other_discussion
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_other_discussion));
                holder = new OtherDiscussionHolder(viewGroup1);

            } else if (viewType == 25) {                                            // other_voice

                View viewGroup2 = AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_other_voice);
                holder = new OtherVoiceHolder(viewGroup2);

            } else if (viewType == 26) {                                            // other_file
                contentLayout.addView(AppUtils.inflateChild(viewGroup1, R.layout.item_con_detail_list_other_file));
                holder = new OtherFileHolder(viewGroup1);

            } else {                                                                // other_view
                holder = new OtherMessageHolder(viewGroup1);
            }

        } else {
            if (viewType == 31) {                                                   // recall
                View viewGroup3 = AppUtils.inflateChild(viewGroup, R.layout.item_con_detail_list_recall);
                holder = new RecallHolder(viewGroup3);

            } else if (viewType == 32) {                                            // group_notification
                View viewGroup3 = AppUtils.inflateChild(viewGroup, R.layout.item_con_detail_list_group_notif);
                holder = new GroupNotificationHolder(viewGroup3);

            } else if (viewType == 41) {                                            // unknown
                View viewGroup3 = AppUtils.inflateChild(viewGroup, R.layout.item_con_detail_list_message_unkown);
                holder = new UnknownMessageHolder(viewGroup3);
            }
        }

        return holder;
    }

    /**
     * Holders are recycled, so each branch below sets visibility, text and listeners for both
     * outcomes. Otherwise a row would keep state left over from the message it showed before. The
     * steps run in order: time header, click wiring, sender-specific status and avatar, then
     * content chosen by view type code.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        Message msg = messages.get(position);
        int viewType = getItemViewType(position);
        BaseMessageHolder baseHolder = (BaseMessageHolder) _holder;
        MessageContent content = msg.getContent();

        // The time header appears only when more than 60 seconds passed since the previous
        // message. The first row always shows it.
        if (position > 0) {
            Message beforeMsg = messages.get(position - 1);
            long currentMsgTime = msg.getSentTime();
            long previousMsgTime = beforeMsg.getSentTime();
            // Integer seconds between the two send times. Example: previous at 1,000,000 ms and
            // current at 1,090,000 ms gives 90, which is over 60, so the time shows. A gap of
            // exactly 60 s hides it.
            long distance = (currentMsgTime - previousMsgTime) / 1000;
            if (distance > 60) {
                String timeText = DateUtils.formatChineseTime(currentMsgTime);
                baseHolder.timeText.setText(timeText);
                baseHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                baseHolder.timeText.setVisibility(View.GONE);
            }
        } else {
            String timeText = DateUtils.formatChineseTime(msg.getSentTime());
            baseHolder.timeText.setText(timeText);
            baseHolder.timeText.setVisibility(View.VISIBLE);
        }

        // The position is stored as a tag so the shared listeners can tell which row fired. The
        // tag holds the position at the last bind, so later list changes need a rebind before the
        // tag is correct again.
        if (baseHolder instanceof AvatarMessageHolder) {
            AvatarMessageHolder avHolder = (AvatarMessageHolder) _holder;
            avHolder.avatarView.setTag(position);
            avHolder.avatarView.setOnClickListener(iconClickListener);
            avHolder.avatarView.setOnLongClickListener(iconLongClickListener);
            avHolder.contentLayout.setTag(position);
            avHolder.contentLayout.setOnClickListener(itemTapListener);
            avHolder.contentLayout.setOnLongClickListener(longClickListener);
        }

        _holder.itemView.setTag(position);

        _holder.itemView.setOnClickListener(rowClickListener);

        if (_holder instanceof MineMessageHolder) {                         // 由我发出
            MineMessageHolder holder = (MineMessageHolder) _holder;
            Message.SentStatus sentStatus = msg.getSentStatus();

            // File rows show their sending state in their own operation text, so the spinner icon
            // is skipped for them.
            boolean notFileView = !(content instanceof FileMessage);

            // SENDING shows the spinner with no click. FAILED shows the expired icon, and tapping
            // it reports CLICK_FAIL for this position. Any other status hides the icon. Clearing
            // the listener in the non-failed cases matters because a recycled holder may still
            // carry the retry listener of a failed message.
            if (sentStatus == Message.SentStatus.SENDING) {
                if (notFileView) {
                    holder.failIcon.setImageResource(R.drawable.tips_daisy);
                    holder.failIcon.setVisibility(View.VISIBLE);
                    holder.failIcon.setOnClickListener(null);
                } else {
                    holder.failIcon.setVisibility(View.INVISIBLE);
                    holder.failIcon.setOnClickListener(null);
                }

            } else if (sentStatus == Message.SentStatus.FAILED) {
                holder.failIcon.setImageResource(R.drawable.locate_ico_expired);
                holder.failIcon.setVisibility(View.VISIBLE);
                holder.failIcon.setTag(position);
                holder.failIcon.setOnClickListener(retryClickListener);

            } else {
                holder.failIcon.setVisibility(View.INVISIBLE);
                holder.failIcon.setOnClickListener(null);
            }


            // The read count shows only for group messages whose receipt info is marked as a
            // read-receipt message. The number is the size of the responder id list, so three
            // responders put 3 into the string resource's format.
            if (msg.getConversationType() == Conversation.ConversationType.GROUP
                    && msg.getReadReceiptInfo() != null
                    && msg.getReadReceiptInfo().isReadReceiptMessage()) {
                ReadReceiptInfo receiptInfo = msg.getReadReceiptInfo();
                String desc = AppUtils.getString3(context, R.string.conv_msg_already_readcount);
                holder.readCountText.setVisibility(View.VISIBLE);
                holder.readCountText.setText(String.format(desc, receiptInfo.getRespondUserIdList().size()));
                holder.readCountText.setTag(position);
                holder.readCountText.setOnClickListener(readReceiptClickListener);
            } else {
                holder.readCountText.setVisibility(View.GONE);
            }

            // If there is no current user, the avatar loads with an empty URL and sex 0.
            String avatarUrl = "";
            int sex = 0;
            UserModel me = OAApplication.getInstance().getCurrentUser();
            if (me != null) {
                avatarUrl = me.getHeaderPictrue();
                sex = me.getSex();
            }
            AppUtils2.loadAvatarWithSize(holder.avatarView, avatarUrl, sex);
            // Runs on every bind of one of my messages, so a rebind asks the activity to queue the
            // same receipt request again.
            notifyMessageClick(msg);
        } else if (_holder instanceof OtherMessageHolder) {                 // 由别人发来
            OtherMessageHolder holder = (OtherMessageHolder) _holder;
            // Sender names show in every conversation type except private chats.
            if (msg.getConversationType() == Conversation.ConversationType.PRIVATE) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
            }
            // Runs on every bind of a message from someone else and asks the activity to queue a
            // read request for it.
            notifyMessageLongClick(msg);
            String senderId = msg.getSenderUserId();
            AppUtils2.refreshUserInfo(holder.avatarView, holder.nameText, senderId, false);
        }

        // Codes 15 and 25 are voice. The holder is cast to the mine or other voice type, and its
        // views are collected into shared locals so the sizing and playback code below runs once
        // for both.
        if (viewType == 15 || viewType == 25) {     // 语音
            VoiceMessage voiceMessage = (VoiceMessage) content;
            int MORE_THAN_15 = 15;
            int LESS_THAN_5 = 5;
            TextView voiceText;
            ImageView soundIcon;
            ImageView playIcon;
            boolean mine = true;
            if (viewType == 15) {                                                                                   // 发出的
                MineVoiceHolder holder = (MineVoiceHolder) _holder;
                holder.durationText.setText(voiceMessage.getDuration() + "\u3003");
                voiceText = holder.voiceText;
                soundIcon = holder.soundIcon;
                playIcon = holder.playIcon;
            } else {                                                                                                // 接收到的
                OtherVoiceHolder holder = (OtherVoiceHolder) _holder;
                holder.durationText.setText(voiceMessage.getDuration() + "\u3003");
                voiceText = holder.voiceText;
                soundIcon = holder.soundIcon;
                playIcon = holder.playIcon;
                mine = false;
                // The unread dot stays visible until the message's received status reports it as
                // downloaded.
                boolean hasDownloaded = msg.getReceivedStatus().isDownload();
                holder.unreadDot.setVisibility(hasDownloaded ? View.GONE : View.VISIBLE);
            }

            // The bubble width comes from spaces: the duration is clamped to 5..15 and doubled.
            // Example: 3 s becomes 5, giving 10 spaces; 8 s gives 16; 20 s becomes 15, giving 30.
            int duration = voiceMessage.getDuration();
            StringBuffer sb = new StringBuffer();
            if (duration > MORE_THAN_15) {
                duration = MORE_THAN_15;
            } else if (duration < LESS_THAN_5) {
                duration = LESS_THAN_5;
            }
            int MULTIPLE = 2;
            int spaceCount = duration * MULTIPLE;
            for (int i = 0; i < spaceCount; ++i) {
                sb.append(" ");
            }
            voiceText.setText(sb.toString());
            // The sound icon's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) soundIcon.getDrawable();

            // Only the row whose id equals playingMessageId shows the play/pause icon. When
            // stopped, selectDrawable(0) puts the animation back on its first frame, so a stopped
            // row doesn't freeze on a middle frame.
            if (playingMessageId == msg.getMessageId()) {

                playIcon.setVisibility(View.VISIBLE);

                if (voicePaused) {
                    playIcon.setImageResource(mine ? R.drawable.play_icon_white : R.drawable.play_icon_gray);
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                } else {
                    playIcon.setImageResource(mine ? R.drawable.pause_icon_white : R.drawable.pause_icon_gray);
                    animationDrawable.start();
                }

            } else {
                playIcon.setVisibility(View.INVISIBLE);
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } else if (viewType == 11 || viewType == 21) {  // 文本

            TextView textView;
            if (viewType == 11) {
                MineTextHolder holder = (MineTextHolder) _holder;
                textView = holder.countText;
            } else {
                OtherTextHolder holder = (OtherTextHolder) _holder;
                textView = holder.countText;
            }

            // A cached span is used as it is. Otherwise the text is wrapped in a new
            // SpannableString and TextSpanHelper adds emoji spans ("png" is passed as its last
            // argument). A null text body is shown as an empty string.
            SpannableString spannable = spanCache.get(msg.getMessageId());
            if (spannable != null) {
                textView.setText(spannable);
            } else {
                String _msg = ((TextMessage) msg.getContent()).getContent();
                if (_msg == null) {
                    _msg = "";
                }
                SpannableString spannableMsg = new SpannableString(_msg);

                textView.setText(TextSpanHelper.addEmojiSpans(context, spannableMsg, "png"));
            }

        } else if (viewType == 12 || viewType == 22) {  // 图片，可为本地路径、网络路径、Base64串
            // Sources are tried in order: an existing local thumbnail file, then the Base64
            // string, then a thumbnail URL from the network. Each branch hides the progress bar
            // and shows the image view.
            ImageMessage mm = (ImageMessage) msg.getContent();

            RelativeLayout llayoutImg;
            ImageView ivSource;
            ProgressBar progressBar;
            if (viewType == 12) {                       // 我发出的
                MineImageHolder holder = (MineImageHolder) _holder;
                holder.contentLayout2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                llayoutImg = holder.imageLayout;
                ivSource = holder.imageView;
                progressBar = holder.loadingBar;

                // Stored progress "42" shows as "42%". With no stored value, the text is cleared.
                String ret = progressMap.get(msg.getMessageId());
                if (!TextUtils.isEmpty(ret)) {
                    ret += "%";
                    holder.progressText.setText(ret);
                } else {
                    holder.progressText.setText("");
                }

            } else {                                    // 别人发来的
                OtherImageHolder holder = (OtherImageHolder) _holder;
                holder.contentLayout3.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                llayoutImg = holder.imageLayout;
                ivSource = holder.imageView;
                progressBar = holder.loadingBar;
            }

            // The image view is hidden first and shown again by whichever source branch supplies
            // the picture.
            ivSource.setVisibility(View.GONE);

            // -2 is LayoutParams.WRAP_CONTENT for both width and height, so the container sizes
            // itself to the image.
            llayoutImg.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

            // The local branch is taken only when the thumbnail URI is non-null and a file exists
            // at its path.
            if (!(mm.getThumUri() == null || !new File(mm.getThumUri().getPath()).exists())) {  // 本地路径
                progressBar.setVisibility(View.GONE);
                ivSource.setVisibility(View.VISIBLE);

                Bitmap bmpThumb = BitmapCache.loadFileBitmap(mm.getThumUri().getPath());
                if (bmpThumb != null) {
                    ivSource.setImageBitmap(bmpThumb);
                }

            } else if (mm.getBase64() != null) {                                                  // Base64串
                Bitmap bmpBase64 = BitmapCache.loadBase64Bitmap(mm.getBase64());

                if (bmpBase64 != null) {
                    ivSource.setImageBitmap(bmpBase64);
                }

                progressBar.setVisibility(View.GONE);
                ivSource.setVisibility(View.VISIBLE);

            } else {                                                                                        // 网络路径
                // 100 dp is converted to pixels by ViewUtils.dpToPx and passed as the requested
                // thumbnail size for the URL.
                float defaultSize = 100.0F;
                int size = ViewUtils.dpToPx(context, defaultSize);
                OAApplication.getInstance().loadImage(ivSource, AppUtils2.getImageThumbUrl(mm, size), false);
                progressBar.setVisibility(View.GONE);
                ivSource.setVisibility(View.VISIBLE);
            }

        } else if (viewType == 14 || viewType == 24) {  // 讨论组邀请

            TextView titleText;
            if (viewType == 14) {
                MineDiscussionHolder holder = (MineDiscussionHolder) _holder;
                titleText = holder.titleText;
                holder.contentLayout2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                OtherDiscussionHolder holder = (OtherDiscussionHolder) _holder;
                titleText = holder.titleText;
                holder.contentLayout3.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // The discussion title comes from the custom message's getGname value.
            CustomDiscussionMessage mm = (CustomDiscussionMessage) msg.getContent();
            titleText.setText(mm.getGname());

        } else if (viewType == 13 || viewType == 23) {  // 位置

            TextView locationText;
            ImageView addressIcon;
            if (viewType == 13) {
                MineLocationHolder holder = (MineLocationHolder) _holder;
                locationText = holder.locationText;
                addressIcon = holder.addressIcon;
            } else {
                OtherLocationHolder holder = (OtherLocationHolder) _holder;
                locationText = holder.locationText;
                addressIcon = holder.addressIcon;
            }

            MyLocationMessage mm = (MyLocationMessage) content;
            // The extra field is shown as the address. The map image is decoded from the message's
            // Base64 string, and the icon is hidden when decoding returns null.
            String address = mm.getExtra();

            Bitmap bmp = BitmapCache.loadBase64Bitmap(mm.getImgBase64());

            if (bmp == null) {
                addressIcon.setVisibility(View.GONE);
            } else {
                addressIcon.setVisibility(View.VISIBLE);
                addressIcon.setImageBitmap(bmp);
            }

            locationText.setText(address);

        } else if (viewType == 16 || viewType == 26) {  // 文件

            FileMessage mm = (FileMessage) msg.getContent();

            TextView titleText;
            TextView sizeText;
            ProgressBar progressBar;
            ImageView iconView;

            if (viewType == 16) {
                MineFileHolder holder = (MineFileHolder) _holder;
                holder.contentLayout2.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
                progressBar = holder.progressBar;
                titleText = holder.titleText;
                iconView = holder.iconView;
                sizeText = holder.sizeText;

                // The operation text follows the send status. SENT gets its label and no click.
                // SENDING reports CLICK_CANCLE for this position. FAILED reports CLICK_FAIL. Any
                // other status is blank.
                Message.SentStatus sentStatus = msg.getSentStatus();

                if (sentStatus == Message.SentStatus.SENT) {
                    holder.operationText.setText("已发送");
                    holder.operationText.setOnClickListener(null);

                } else if (sentStatus == Message.SentStatus.SENDING) {
                    holder.operationText.setText("取消");
                    holder.operationText.setTag(position);
                    holder.operationText.setOnClickListener(cancelClickListener);

                } else if (sentStatus == Message.SentStatus.FAILED) {
                    holder.operationText.setText("重新发送");
                    holder.operationText.setTag(position);
                    holder.operationText.setOnClickListener(retryClickListener);

                } else {
                    holder.operationText.setText("");
                    holder.operationText.setOnClickListener(null);
                }

            } else {
                OtherFileHolder holder = (OtherFileHolder) _holder;
                holder.contentLayout3.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
                progressBar = holder.progressBar;
                titleText = holder.titleText;
                iconView = holder.iconView;
                sizeText = holder.sizeText;

                msg.getReceivedStatus();

                String ret = progressMap.get(msg.getMessageId());

                // A received file offers "view" once a file exists at its save path. Otherwise it
                // offers "cancel download" while a progress value is stored, and "download" when
                // none is.
                String mediaSavePath = AppUtils2.getMediaSavePath(context, mm, conversationId);
                if (new File(mediaSavePath).exists()) {
                    holder.operationText.setText("查看");
                } else {
                    if (!TextUtils.isEmpty(ret)) {
                        holder.operationText.setText("取消下载");
                    } else {
                        holder.operationText.setText("下载");
                    }
                }
            }

            // The lookup key is the type with a dot in front, so a type "jpg" is looked up as
            // ".jpg".
            int typeIndex = fileTypeHelper.getTypeIndex("." + mm.getType());
            if (typeIndex == 1) {
                AppUtils2.setFileIcon(iconView, typeIndex, mm.getType());
                String localPath = AppUtils2.getLocalPathNoPrefix(mm);
                if (AndroidUtil.fileExists(localPath)) {
                    String filePath = "file://" + localPath;
                    OAApplication.getInstance().loadImageWithDisplayOptions(iconView, filePath, false, fileIconOptions);
                } else {
                    String thumbUrl = AppUtils2.getMediaThumbUrl(mm);
                    OAApplication.getInstance().loadImageWithDisplayOptions(iconView, thumbUrl, false, fileIconOptions);
                }

                iconView.setTag(null);
            } else if (typeIndex == 3) {
                // Type index 3 keeps the last URL in the view's tag and resets the icon only when
                // the URL changes. Then a 50x50 ImageLoadTask runs on the application's thread
                // pool.
                String thumbUrl = AppUtils2.getMediaUrlWithHost((MediaMessageContent) mm);

                // 同一地址已显示时不重置图标，避免闪烁
                Object tag = iconView.getTag();
                if (!thumbUrl.equals(tag)) {
                    AppUtils2.setFileIcon(iconView, typeIndex, mm.getType());
                }

                iconView.setTag(thumbUrl);
                new ImageLoadTask(iconView, thumbUrl, 50, 50).executeOnExecutor(OAApplication.getInstance().getThreadPool(), new String[0]);
            } else {
                AppUtils2.setFileIcon(iconView, typeIndex, mm.getType());
                iconView.setTag(null);
            }

            titleText.setText(mm.getName());
            sizeText.setText(FileTypes.formatSize(mm.getSize()));

            // The progress bar gets the parsed value, so "42" sets it to 42 and an empty or
            // missing value resets it to 0. A non-numeric string throws NumberFormatException
            // here.
            String strProgress = progressMap.get(msg.getMessageId());
            if (!TextUtils.isEmpty(strProgress)) {
                progressBar.setProgress(Integer.parseInt(strProgress));
            } else {
                progressBar.setProgress(0);
            }
        } else if (viewType == 31) {
            RecallHolder holder = (RecallHolder) _holder;
            // The recall text is built only from the sender id, not from the recalled content.
            String text = AppUtils2.getRecallText(msg.getSenderUserId());
            holder.messageText.setText(text);

        } else if (viewType == 32) {
            GroupNotificationHolder holder = (GroupNotificationHolder) _holder;
            String text = AppUtils2.getGroupNotificationText((GroupNotificationMessage) content);
            holder.messageText.setText(text);

        } else if (viewType == 41) {
            UnknownMessageHolder holder = (UnknownMessageHolder) _holder;
        }
    }

    /**
     * Does something only when the list's context is a ConversationDetailActivity, and then queues
     * a read request for the message. Any other context makes it a no-op.
     */
    private void notifyMessageLongClick(Message message) {
        if (context instanceof ConversationDetailActivity) {
            ((ConversationDetailActivity) context).enqueueReadRequest(message);
        }
    }

    /**
     * Same context check as above, but queues a receipt request. onBindViewHolder calls it for the
     * current user's messages.
     */
    public void notifyMessageClick(Message message) {
        if (context instanceof ConversationDetailActivity) {
            ((ConversationDetailActivity) context).enqueueReceiptRequest(message);
        }
    }

    /**
     * Recall and group notifications are checked before the sender, so they get their standalone
     * layouts whoever sent them. After that, the sender id is compared with the current user id,
     * so it must not be null. Mine maps text 11, image 12, location 13, discussion 14, voice 15,
     * file 16; other users' messages use the same order plus 10. Any other content falls through
     * to 41.
     */
    @Override
    public int getItemViewType(int position) {
        Message msg = messages.get(position);
        String senderId = msg.getSenderUserId();

        MessageContent content = msg.getContent();
        if (content instanceof RecallNotificationMessage) {                                         // recall
            return 31;
        }
        if (content instanceof GroupNotificationMessage) {                                          // notification
            return 32;
        }
        if (senderId.equals(RongIMClient.getInstance().getCurrentUserId())) {               // MINE
            if (content instanceof TextMessage) {
                return 11;
            }
            if (content instanceof MyLocationMessage) {
                return 13;
            }
            if (content instanceof CustomDiscussionMessage) {
                return 14;
            }
            if (content instanceof VoiceMessage) {
                return 15;
            }
            if (content instanceof ImageMessage) {
                return 12;
            }
            if (content instanceof FileMessage) {
                return 16;
            }
        } else {                                                                            // OTHERS
            if (content instanceof TextMessage) {
                return 21;
            }
            if (content instanceof MyLocationMessage) {
                return 23;
            }
            if (content instanceof CustomDiscussionMessage) {
                return 24;
            }
            if (content instanceof VoiceMessage) {
                return 25;
            }
            if (content instanceof ImageMessage) {
                return 22;
            }
            if (content instanceof FileMessage) {
                return 26;
            }
        }
        return 41;
    }

    private View.OnClickListener readReceiptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set at bind time must be an Integer position. All the listeners below read
            // it the same way before reporting.
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_READ_RECEIPT.getValue(), positionValue);
            }
        }
    };

    /**
     * Image loading runs only while the list is idle.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            AppUtils.doNothing("ConvDetailListAdapter", "" + newState);
            // 静止时恢复图片加载，滚动时暂停
            if (newState != scrollState) {
                scrollState = newState;
                if (newState == 0) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        }
    };

    private View.OnClickListener rowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_ROW.getValue(), positionValue);
            }
        }
    };

    private View.OnClickListener iconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_ICON.getValue(), positionValue);
            }
        }
    };

    // 500毫秒内再次点击同一项视为双击
    private View.OnClickListener itemTapListener = new View.OnClickListener() {
        // A single listener instance serves every row, so this last-tap state is shared across the
        // whole list.
        private long lastClickTime = -1;
        private int lastClickPosition = -1;

        @Override
        public void onClick(View v) {
            int positionValue = (Integer) v.getTag();
            long currTime = Calendar.getInstance().getTimeInMillis();
            // A second tap on the same position within 500 ms reports a double tap; the first tap
            // has already reported CLICK_ITEM. Example: taps at 1000 ms and 1300 ms on position 3
            // give ITEM, then DOUBLE_TAP. A third tap at 1600 ms is measured from 1300, so it is
            // another DOUBLE_TAP.
            if (lastClickPosition == positionValue && currTime - lastClickTime < 500) {
                lastClickTime = currTime;
                lastClickPosition = positionValue;
                if (listener != null) {
                    listener.onRangeChanged(ClickType.CLICK_DOUBLE_TAP.getValue(), positionValue);
                }
            } else {
                lastClickTime = currTime;
                lastClickPosition = positionValue;
                if (listener != null) {
                    listener.onRangeChanged(ClickType.CLICK_ITEM.getValue(), positionValue);
                }
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_CANCLE.getValue(), positionValue);
            }
        }
    };

    /**
     * Shared by the failed-send icon and the file operation text. Both report CLICK_FAIL with the
     * tagged position.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_FAIL.getValue(), positionValue);
            }
        }
    };

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_LONG_CLICK.getValue(), positionValue);
            }
            return true;
        }
    };

    private View.OnLongClickListener iconLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int positionValue = (Integer) v.getTag();
            if (listener != null) {
                listener.onRangeChanged(ClickType.CLICK_ICON_LONG_CLICK.getValue(), positionValue);
            }
            return true;
        }
    };

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Call this when the adapter is discarded. It removes the scroll listener added in the
     * constructor and recycles every GifDrawable found in every cached span. Rows should not be
     * bound with those spans afterwards.
     */
    public void release() {
        recyclerView.removeOnScrollListener(scrollListener);

        Object[] values = spanCache.values().toArray();
        int len = values.length;
        for (int i = 0; i < len; ++i) {
            SpannableString span = (SpannableString) values[i];
            GifSpan[] spans = span.getSpans(0, span.length(), GifSpan.class);
            if (spans != null) {
                for (GifSpan gifSpan : spans) {
                    GifDrawable drawable = (GifDrawable) gifSpan.getGif();
                    drawable.recycle();
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AppUtils.doNothing("ConvDetailListAdapter", "finalize().....");
    }

    /**
     * onBindViewHolder writes to timeText for every row, so each row layout must contain tvTime or
     * binding throws NullPointerException.
     */
    class BaseMessageHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        public BaseMessageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Holders of this type get position tags plus click and long-click listeners on both the
     * avatar and the content container during binding.
     */
    class AvatarMessageHolder extends BaseMessageHolder {
        ImageView avatarView;
        LinearLayout contentLayout;

        public AvatarMessageHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.imageView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.llayout_content);
        }
    }

    /**
     * contentLayout2 is looked up by the same id as contentLayout, so it refers to the same
     * container.
     */
    class MineMessageHolder extends AvatarMessageHolder {

        ImageView failIcon;
        LinearLayout contentLayout2;
        TextView readCountText;

        public MineMessageHolder(View itemView) {
            super(itemView);
            failIcon = (ImageView) itemView.findViewById(R.id.iv_fail);
            contentLayout2 = (LinearLayout) itemView.findViewById(R.id.llayout_content);
            readCountText = (TextView) itemView.findViewById(R.id.tvAlreadyReadCount);
        }
    }

    class MineTextHolder extends MineMessageHolder {
        TextView countText;

        public MineTextHolder(View view) {
            super(view);
            countText = (TextView) view.findViewById(R.id.tvCnt);
        }
    }

    class MineImageHolder extends MineMessageHolder {
        RelativeLayout imageLayout;
        ImageView imageView;
        TextView progressText;
        ProgressBar loadingBar;

        public MineImageHolder(View view) {
            super(view);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rLayoutImg);
            imageView = (ImageView) view.findViewById(R.id.iv_source);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        }
    }

    class MineLocationHolder extends MineMessageHolder {
        LinearLayout locationLayout;
        TextView locationText;
        ImageView addressIcon;

        public MineLocationHolder(View view) {
            super(view);
            locationLayout = (LinearLayout) view.findViewById(R.id.llayout_location);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            addressIcon = (ImageView) view.findViewById(R.id.ivAddress);
        }
    }

    class MineDiscussionHolder extends MineMessageHolder {
        TextView titleText;

        public MineDiscussionHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * soundIcon's drawable is cast to AnimationDrawable when bound, and playIcon shows only for
     * the playing message.
     */
    class MineVoiceHolder extends MineMessageHolder {
        TextView voiceText;
        TextView durationText;
        ImageView soundIcon;
        ImageView playIcon;

        public MineVoiceHolder(View view) {
            super(view);
            voiceText = (TextView) view.findViewById(R.id.tv_voice);
            durationText = (TextView) view.findViewById(R.id.tv_voice_time);
            soundIcon = (ImageView) view.findViewById(R.id.iv_sound_icon);
            playIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
        }
    }

    class MineFileHolder extends MineMessageHolder {
        TextView titleText;
        TextView sizeText;
        ProgressBar progressBar;
        ImageView iconView;
        TextView progressText;
        TextView operationText;

        public MineFileHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_horizontal);
            sizeText = (TextView) view.findViewById(R.id.tv_size);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            operationText = (TextView) view.findViewById(R.id.tv_operation);
        }
    }

    /**
     * contentLayout3 is looked up by the same id as contentLayout. nameText is hidden in private
     * chats.
     */
    class OtherMessageHolder extends AvatarMessageHolder {
        TextView nameText;
        LinearLayout contentLayout3;

        public OtherMessageHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentLayout3 = (LinearLayout) itemView.findViewById(R.id.llayout_content);
        }
    }

    class OtherTextHolder extends OtherMessageHolder {
        TextView countText;

        public OtherTextHolder(View view) {
            super(view);
            countText = (TextView) view.findViewById(R.id.tvCnt);
        }
    }

    class OtherImageHolder extends OtherMessageHolder {
        RelativeLayout imageLayout;
        ImageView imageView;
        TextView progressText;
        ProgressBar loadingBar;

        public OtherImageHolder(View view) {
            super(view);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rLayoutImg);
            imageView = (ImageView) view.findViewById(R.id.iv_source);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        }
    }

    class OtherLocationHolder extends OtherMessageHolder {
        LinearLayout locationLayout;
        TextView locationText;
        ImageView addressIcon;

        public OtherLocationHolder(View view) {
            super(view);
            locationLayout = (LinearLayout) view.findViewById(R.id.llayout_location);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            addressIcon = (ImageView) view.findViewById(R.id.ivAddress);
        }
    }

    class OtherFileHolder extends OtherMessageHolder {
        ImageView iconView;
        ProgressBar progressBar;
        TextView sizeText;
        TextView titleText;
        TextView progressText;
        TextView operationText;

        public OtherFileHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_horizontal);
            sizeText = (TextView) view.findViewById(R.id.tv_size);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            operationText = (TextView) view.findViewById(R.id.tv_operation);
        }
    }

    /**
     * unreadDot shows until the received status reports the message as downloaded.
     */
    class OtherVoiceHolder extends OtherMessageHolder {
        TextView voiceText;
        TextView durationText;
        ImageView unreadDot;
        ImageView soundIcon;
        ImageView playIcon;

        public OtherVoiceHolder(View view) {
            super(view);
            voiceText = (TextView) view.findViewById(R.id.tv_voice);
            durationText = (TextView) view.findViewById(R.id.tv_voice_time);
            unreadDot = (ImageView) view.findViewById(R.id.iv_red_dot);
            soundIcon = (ImageView) view.findViewById(R.id.iv_sound_icon);
            playIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
        }
    }

    class OtherDiscussionHolder extends OtherMessageHolder {
        TextView titleText;

        public OtherDiscussionHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * These holders extend only BaseMessageHolder, so they get no avatar listeners, but row clicks
     * still report CLICK_ROW.
     */
    class RecallHolder extends BaseMessageHolder {
        TextView messageText;

        public RecallHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    class GroupNotificationHolder extends BaseMessageHolder {
        TextView messageText;

        public GroupNotificationHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    class UnknownMessageHolder extends BaseMessageHolder {
        TextView messageText;

        public UnknownMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Only stores the flag. The playing row changes its icon and animation after the caller
     * rebinds it.
     */
    public void setVoicePaused(boolean voicePaused) {
        this.voicePaused = voicePaused;
    }

    public boolean isVoicePaused() {
        return this.voicePaused;
    }
}

/*
 * Shows the user's favorites in a RecyclerView, using one row layout whose content area depends on
 * each item's content type. getItemViewType returns that type. onCreateViewHolder uses it to put a
 * text view, a 150dp image, an audio player or a topic layout into the content container and to
 * pick the matching holder. onBindViewHolder fills the shared header, the tags and the
 * type-specific content. Row clicks and content clicks go to one RangeCallback with the click type
 * and position. playingMsgId decides which audio row animates and is read only while binding.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.FlowLayout;
import listener.RangeCallback;
import qz.cn.com.oa.model.FavoriteItem;
import qz.cn.com.oa.model.GidGname;
import qz.cn.com.oa.model.MsgUidWithTime;
import qz.cn.com.oa.model.enums.ClickType;
import qz.cn.com.oa.model.enums.FavoriteType;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.TextSpanHelper;

/**
 * 我的收藏列表适配器
 * 
 */
public class MyFavoriteAdapter extends RecyclerView.Adapter {
	private Context context = null;

	/**
	 * The list is held by reference, not copied. Bound positions and click callbacks index into
	 * it, so the adapter must be notified after it changes.
	 */
	private ArrayList<FavoriteItem> items = null;

	/**
	 * Message id of the clip now playing. It is empty by default and compared with each audio
	 * row's msguid while binding.
	 */
	private String playingMsgId = "";
	
	/**
	 * Receives both item clicks and content clicks. It may stay null, in which case clicks are
	 * ignored.
	 */
	private RangeCallback clickListener = null;

	public MyFavoriteAdapter(Context context, ArrayList<FavoriteItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		// Every row starts from this layout. The branches below differ only in what goes into
		// lLayoutChild and which holder subclass wraps the row.
		View v = AppUtils.inflateChild(parent, R.layout.item_favorite);
		Holder holder = null;
		// Text and image rows build their child after the holder, because the holder's
		// lLayoutChild is needed to attach it. The child is then stored on the holder for binding.
		if (viewType == FavoriteType.TEXT.getValue()) {
			holder = new TextHolder(v);
			TextView tv = new TextView(context);
			tv.setTextColor(AppUtils.getColor2(context, R.color.light_gray_bg1));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			((TextHolder) holder).lLayoutChild.addView(tv, layoutParams);
			((TextHolder) holder).text = tv;

		} else if (viewType == FavoriteType.IMG.getValue()) {
			holder = new ImageHolder(v);
			ImageView iv = new ImageView(context);
			// A 150dp square, converted to pixels for the screen density.
			int w = AppUtils.dpToPx(context, 150.0F);
			int h = AppUtils.dpToPx(context, 150.0F);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
			((ImageHolder) holder).lLayoutChild.addView(iv, layoutParams);
			((ImageHolder) holder).image = iv;
		} else if (viewType == FavoriteType.AUDIO.getValue()) {
			// Audio and topic rows add their child layout before constructing the holder. The
			// holder constructor binds ids such as tv_voice or tv_title that live inside that
			// child, so the reverse order would fail the required lookup.
			final LinearLayout lLayout = (LinearLayout) v
					.findViewById(R.id.lLayoutChild);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lLayout.addView(AppUtils.inflateChild(lLayout, R.layout.layout_audio_play),layoutParams);
			holder = new AudioHolder(v);
		} else if (viewType == FavoriteType.TOPIC.getValue()) {
			final LinearLayout lLayout = (LinearLayout) v
					.findViewById(R.id.lLayoutChild);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lLayout.addView(AppUtils.inflateChild(lLayout, R.layout.item_con_detail_list_other_discussion),layoutParams);
			holder = new TopicHolder(v);
		} else {
			// Any other content type gets only the shared header and tags, with an empty content
			// container.
			holder = new Holder(v);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// The content type doubles as the view type, so it must equal one of the FavoriteType
		// values for a typed holder to be built.
		return items.get(position).getContentType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Holder h = (Holder) holder;
		FavoriteItem item = items.get(position);
		String name = "";
		// The header name depends on quarry type: 1 uses the quarry name, 2 the sender name and 3
		// a fixed string resource. Any other value leaves the name empty.
		int type = item.getQuarryType();
		if (type == 1) {
			name = item.getQuarryName();

		} else if (type == 2) {
			name = item.getSendAccountName();

		} else if (type == 3) {
			name = AppUtils.getString3(context, R.string.public_convers_room);
		}

		h.tvName.setText(name);
		final String sendAccountID = item.getSendAccountID(); /* 发送者id */
		// The avatar always comes from the sender id, whatever the quarry type.
		AppUtils2.loadUserAvatar(h.ivIcon, sendAccountID);

		h.tvTime.setText(AppUtils.formatDateShort(item.getTime()));

		// Tags are rebuilt from scratch because a recycled row still holds the tag views of its
		// previous item.
		h.fLayoutTag.removeAllViews();
		ArrayList<String> tags = item.getTags();
		// Visibility is set on the flow layout's parent, so the whole tag area is hidden when the
		// list is null or empty.
		if (tags != null && tags.size() > 0) {
			ViewGroup p = (ViewGroup) h.fLayoutTag.getParent();
			p.setVisibility(View.VISIBLE);
			for (String tag : tags) {
				TextView tv = (TextView) AppUtils.inflateChild(h.fLayoutTag,
						R.layout.item_tag_orange);
				tv.setText(tag);
				h.fLayoutTag.addView(tv);
			}
		} else {
			ViewGroup p = (ViewGroup) h.fLayoutTag.getParent();
			p.setVisibility(View.GONE);
		}

		// The position is stored as the tag for the click listeners to read back. It is set on
		// every bind so a recycled row reports its current position.
		h.itemView.setTag(position);
		h.itemView.setOnClickListener(itemClickListener);

		h.lLayoutChild.setTag(position);
		// Content of quarry type 1 is not clickable. Every other type reports content clicks
		// through contentClickListener.
		if (item.getQuarryType() == 1) {
			h.lLayoutChild.setClickable(false);
		} else {
			h.lLayoutChild.setClickable(true);
			h.lLayoutChild.setOnClickListener(contentClickListener);
		}

		if (h instanceof TextHolder) {
			TextHolder tHolder = (TextHolder) h;
			SpannableString span = new SpannableString(item.getContent());
			tHolder.text.setText(TextSpanHelper.addEmojiSpans(context, span, "png"));

		} else if (h instanceof ImageHolder) {
			ImageHolder iHolder = (ImageHolder) h;
			String url = item.getContent();
			url = AppUtils2.toResUrl(url);
			OAApplication.getInstance().loadImage(iHolder.image, url, false);

		} else if (h instanceof TopicHolder) {
			TopicHolder tHolder = (TopicHolder) h;
			String content = item.getContent();
			// Topic content is JSON parsed into GidGname, and only the group name is shown.
			GidGname gname = (GidGname) AppUtils.fromJson(content, GidGname.class);
			tHolder.tv_title.setText(gname.getGname());

		} else if (h instanceof AudioHolder) {
			AudioHolder aHolder = (AudioHolder) h;
			String content = item.getContent();
			MsgUidWithTime msgTime = (MsgUidWithTime) AppUtils.fromJson(content,
					MsgUidWithTime.class);
			// The bubble width grows with clip length. Seconds are clamped to the range 5 to 15
			// and then doubled into that many spaces. For example, 3 s gives 10 spaces, 9 s gives
			// 18 and 40 s gives 30.
			int second = msgTime.getSecond();
			StringBuffer sbBuffer = new StringBuffer();
			if (second > 15) {
				second = 15;
			} else if (second < 5) {
				second = 5;
			}

			second = second * 2;
			for (int i = 0; i < second; i++) {
				sbBuffer.append(" ");
			}
			// The label uses the unclamped seconds, so a 40 s clip reads 40'' even though its
			// bubble is capped.
			aHolder.tv_voice_time.setText(msgTime.getSecond() + "\'\'");
			aHolder.tv_voice.setText(sbBuffer.toString());
			// The sound icon's drawable must be an AnimationDrawable, or this cast fails.
			AnimationDrawable draw = (AnimationDrawable) aHolder.iv_sound_icon
					.getDrawable();
			// Only the row whose msguid equals playingMsgId animates. Every other row stops and
			// resets to its first frame, so a recycled row does not keep playing.
			if (msgTime != null && msgTime.getMsguid() != null
					&& msgTime.getMsguid().equals(playingMsgId)) {
				draw.start();

			} else {
				draw.stop();
				draw.selectDrawable(0);
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class TextHolder extends Holder {
		/**
		 * Set by onCreateViewHolder, not by binding.
		 */
		TextView text;

		public TextHolder(View itemView) {
			super(itemView);
		}
	}

	class ImageHolder extends Holder {
		ImageView image;

		public ImageHolder(View itemView) {
			super(itemView);
		}
	}

	class TopicHolder extends Holder {
		@Bind(R.id.tv_title)
		TextView tv_title;

		public TopicHolder(View itemView) {
			super(itemView);
		}
	}

	class AudioHolder extends Holder {
		@Bind(R.id.tv_voice)
		TextView tv_voice;

		@Bind(R.id.tv_voice_time)
		TextView tv_voice_time;

		@Bind(R.id.iv_sound_icon)
		ImageView iv_sound_icon;

		public AudioHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Base holder for every favorite row. ButterKnife.bind(this, ...) works on the runtime class,
	 * so subclasses with their own bound fields get those filled here too.
	 */
	class Holder extends RecyclerView.ViewHolder {

		@Bind(R.id.ivIcon)
		ImageView ivIcon;

		@Bind(R.id.tvName)
		TextView tvName;

		@Bind(R.id.tvTime)
		TextView tvTime;

		@Bind(R.id.fLayoutTag)
		FlowLayout fLayoutTag;

		@Bind(R.id.lLayoutChild)
		LinearLayout lLayoutChild;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}
	
	/**
	 * Sets the receiver for both kinds of click, replacing any earlier one.
	 */
	public void setItemListener(RangeCallback listener) {
		clickListener = listener;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads back the position stored at bind time.
			int pos = (Integer) v.getTag();
			if (clickListener != null) {
				clickListener.onRangeChanged(ClickType.CLICK_ITEM.getValue(), pos);
			}
		}
	};
	
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			if (clickListener != null) {
				clickListener.onRangeChanged(ClickType.CLICK_CONTENT.getValue(), pos);
			}
		}
	};

	/**
	 * Only stores the id. Rows show the change the next time they are bound.
	 */
	public void setPlayingMsgId(String playingMsgId) {
		this.playingMsgId = playingMsgId;
	}

	public String getPlayingMsgId() {
		return playingMsgId;
	}

}

/*
 * Turns plain message text into a SpannableString with inline images. @mentions that end in
 * whitespace and #topics# are drawn as gray text bitmaps. [/name] codes become emoji, shown either
 * as animated GIFs from app files or as PNGs from assets. applySpans runs mentions, topics and
 * emoji in that order on one SpannableString. Every step matches against the string's text, which
 * spans never change, so match offsets stay valid. EmojiMap supplies emoji names, and a GIF that
 * cannot be found falls back to the PNG.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.gif.GifDrawable;
import qz.cn.com.oa.component.gif.GifSpan;

public class TextSpanHelper {

	/**
	 * textView supplies the font size for the mention and topic bitmaps. No click span is passed
	 * for topics, so they render as images only. emojiSuffix must not be null.
	 */
	public static SpannableString applySpans(Context context, TextView textView, String originText, String emojiSuffix) {

		SpannableString finalSpan = new SpannableString(originText);
		finalSpan = addMentionSpans(context, finalSpan, textView);
		finalSpan = addTopicSpans(context, finalSpan, textView, null);
        finalSpan = addEmojiSpans(context, finalSpan, emojiSuffix);
		return finalSpan;
	}

	/**
	 * convert mention name to image span
	 */
	public static SpannableString addMentionSpans(Context context, SpannableString originSpanableString, TextView textView) {
		// Matches @, then one or more CJK ideographs (U+4E00 to U+9FA5) or word characters, then
		// one whitespace character, which is included in the image. In "hi @alice there", "@alice
		// " becomes the image. A mention at the very end with no trailing space does not match.
		Matcher atMatcher = Pattern.compile("@[一-龥\\w]+\\s").matcher(originSpanableString.toString());
		// A successful find is undone by reset, so the loop below still starts from the first
		// match.
		if (atMatcher.find()) {
			atMatcher.reset();
		}
		while (atMatcher.find()) {
			String source = atMatcher.group();
			if (source != null) {
				int start = atMatcher.start();
				int end = atMatcher.end();

				//measure text
				int fontSize = (int) textView.getTextSize();
				Rect textRect = new Rect();
				Paint textPaint = new Paint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(context.getResources().getColor(R.color.text_color_gray));
				textPaint.setTextSize(fontSize);
				textPaint.getTextBounds(source, 0, source.length(), textRect);

				// Adds 6 px of padding on each side, e.g. text bounds of 40 by 20 give a 52 by 32
				// bitmap.
				Bitmap atBitmap = Bitmap.createBitmap(textRect.width() + 12, textRect.height() + 12, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(atBitmap);

				//draw text in center of canvas
				int x = atBitmap.getWidth();
				int y = atBitmap.getHeight();
				Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
				// top is negative and bottom is positive, so this centres the line box vertically.
				// For example, height 32, top -20 and bottom 5 give (32 - 5 - 20) / 2 + 20 = 3 +
				// 20 = 23.
				int baseLine = (y - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
				// Centres the text horizontally, e.g. 52 / 2 - 40 / 2 = 6.
				canvas.drawText(source, x / 2 - textRect.width() / 2, baseLine, textPaint);

				ImageSpan atImageSpan = new ImageSpan(context, atBitmap);
				// The image is drawn in place of the characters from start to end, which stay in
				// the string.
				originSpanableString.setSpan(atImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return originSpanableString;
	}

	public static SpannableString addTopicSpans(Context context, SpannableString originSpanableString, TextView textView, final ColorClickableSpan topicSpan) {
		// Matches # then CJK or word characters then #, e.g. #news#. Adjacent topics such as
		// #a##b# both match, because each find resumes after the previous end.
		Matcher topicMatcher = Pattern.compile("#[一-龥\\w]+#").matcher(originSpanableString.toString());
		while (topicMatcher.find()) {
			String source = topicMatcher.group();
			if (source != null) {
				int start = topicMatcher.start();
				int end = topicMatcher.end();

				//measure text
				int fontSize = (int) textView.getTextSize();
				Rect textRect = new Rect();
				Paint textPaint = new Paint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(context.getResources().getColor(R.color.text_color_gray));
				textPaint.setTextSize(fontSize);
				textPaint.getTextBounds(source, 0, source.length(), textRect);

				Bitmap atBitmap = Bitmap.createBitmap(textRect.width() + 12, textRect.height() + 12, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(atBitmap);

				//draw text in center of canvas
				int x = atBitmap.getWidth();
				int y = atBitmap.getHeight();
				Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
				int baseLine = (y - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
				canvas.drawText(source, x / 2 - textRect.width() / 2, baseLine, textPaint);

				ImageSpan atImageSpan = new ImageSpan(context, atBitmap);
				originSpanableString.setSpan(atImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The optional click span covers the same range as the image, so taps there reach
				// its onClick once the TextView has a movement method that dispatches link clicks.
				if (topicSpan != null) {
					originSpanableString.setSpan(topicSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return originSpanableString;
	}

	/**
	 * convert emoji to gif span or png span
	 */
	public static SpannableString addEmojiSpans(Context context, SpannableString originSpanableString, String emojiSuffix) {
		// Matches codes of the form [/name], e.g. [/smile].
		Matcher meMatcher = Pattern.compile("\\[/[一-龥\\w]+\\]").matcher(originSpanableString.toString());
		ArrayList<GifDrawable> gifDrawableList = null;
        // Edge length in pixels for every emoji, taken from a dimension resource.
        int dimensionPixelSize = AppUtils.getDimensionPixelSize2(context, R.dimen.emoji_width_height);
		while (meMatcher.find()) {
			if (gifDrawableList == null) {
				gifDrawableList = new ArrayList<>();
			}
			String source = meMatcher.group();
			if (source != null) {
				int start = meMatcher.start();
				int end = start + source.length();

				// The PNG branch below is skipped when this name is null.
				String emojiName = EmojiMap.getInstance(context).getNameByText(source);

				// "png" uses the asset image directly, and "gif" tries the file first. Any other
				// suffix adds no span for the code.
				boolean loadPngImage = "png".equals(emojiSuffix);

				if (emojiSuffix.equals("gif")) {
					try {
						// GIFs are read from the app's internal files directory as name.gif. A
						// missing file switches to the PNG fallback, while any other error is
						// printed and leaves that code without an image.
						FileInputStream fis = new FileInputStream(context.getFilesDir() + "/"
								+ emojiName + "." + emojiSuffix);
						GifDrawable gifDrawable = new GifDrawable(fis,dimensionPixelSize);
						GifSpan gifSpan = new GifSpan(gifDrawable);
						gifDrawableList.add(gifDrawable);
						originSpanableString.setSpan(gifSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fis.close();
					} catch (FileNotFoundException e) {
						loadPngImage = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (loadPngImage && emojiName != null) {
					String path = EmojiMap.getFacePath(emojiName);
					Bitmap bitmap = OAApplication.getInstance().loadAssetBitmap(path);
					ImageSpan atImageSpan = new ImageSpan(context, bitmap);

					// The bounds fix the drawn size to a square of the dimension size, whatever
					// the bitmap's own pixel size.
					atImageSpan.getDrawable().setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);

					originSpanableString.setSpan(atImageSpan, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return originSpanableString;
	}

    /**
     * Same steps as addEmojiSpans, but the emoji edge length in pixels comes from the caller
     * instead of a resource.
     */
    public static SpannableString addEmojiSpansSized(Context context, SpannableString originSpanableString, int sizePx, String emojiSuffix) {
        Matcher meMatcher = Pattern.compile("\\[/[一-龥\\w]+\\]").matcher(originSpanableString.toString());
        ArrayList<GifDrawable> gifDrawableList = null;
        while (meMatcher.find()) {
            if (gifDrawableList == null) {
                gifDrawableList = new ArrayList<>();
            }
            String source = meMatcher.group();
            if (source != null) {
                int start = meMatcher.start();
                int end = start + source.length();

                String emojiName = EmojiMap.getInstance(context).getNameByText(source);
                boolean loadPngImage = "png".equals(emojiSuffix);

                if (emojiSuffix.equals("gif")) {
                    try {
                        FileInputStream fis = new FileInputStream(context.getFilesDir() + "/" + emojiName + "." + emojiSuffix);
                        GifDrawable gifDrawable = new GifDrawable(fis, sizePx);
                        GifSpan gifSpan = new GifSpan(gifDrawable);
                        gifDrawableList.add(gifDrawable);
                        originSpanableString.setSpan(gifSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fis.close();
                    } catch (FileNotFoundException e) {
                        loadPngImage = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (loadPngImage) {
                    String path = EmojiMap.getFacePath(emojiName);
                    Bitmap bitmap = OAApplication.getInstance().loadAssetBitmap(path);
                    ImageSpan atImageSpan = new ImageSpan(context, bitmap);
                    atImageSpan.getDrawable().setBounds(0, 0, sizePx, sizePx);
                    originSpanableString.setSpan(atImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return originSpanableString;
    }

    /**
     * Colours its range blue without an underline. onClick does nothing unless it is overridden.
     */
    public static class ColorClickableSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The default link state is applied first, then the colour and underline are
			// overridden.
			super.updateDrawState(ds);
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}
}

/*
 * Maps emoji markup, which is a name wrapped in "[/" and "]", to a picture name and an assets
 * path, using one lazily built shared map. The map is filled once from NAMES in array order, and a
 * LinkedHashMap keeps that order, so getValues lists the markup in panel order. A name's picture
 * number is its position in the array.
 */
package qz.cn.com.oa.util;

import android.content.Context;

import com.pelvevik.util.NumberUtil;

import java.util.LinkedHashMap;

/**
 * 表情：文本中的"[/名称]"与assets里的图片emoji/emoji_000.png ... 对应
 */
public class EmojiMap {

    /**
     * The n-th name is the picture emoji_n (three digits), in the order of the emoji panel.
     */
    private static final String[] NAMES = {
            "微笑", "大笑", "害羞", "眨眼", "得意", "惊讶", "疑问",
            "难过", "流泪", "生气", "睡觉", "酷", "再见", "鼓掌",
            "点赞", "握手", "爱心", "心碎", "玫瑰", "咖啡", "太阳"
    };

    private static EmojiMap instance = null;

    /**
     * "[/微笑]" -> "emoji_000"
     */
    private LinkedHashMap<String, String> textToName = new LinkedHashMap<String, String>();

    private EmojiMap() {
        for (int i = 0; i < NAMES.length; i++) {
            // Position decides the picture, so inserting or reordering NAMES reassigns every
            // picture after that point; a duplicate name would keep its first position with the
            // later picture number.
            textToName.put("[/" + NAMES[i] + "]", "emoji_" + NumberUtil.padNumber(i, 3));
        }
    }

    /**
     * The context is not used; the method is synchronized so that concurrent first calls build
     * only one map.
     */
    public static synchronized EmojiMap getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiMap();
        }
        return instance;
    }

    /**
     * 所有表情的文本，如"[/微笑]"
     */
    public String[] getValues() {
        return textToName.keySet().toArray(new String[textToName.size()]);
    }

    public int size() {
        return textToName.size();
    }

    /**
     * 表情文本对应的图片名，不是表情时为null
     */
    public String getNameByText(String text) {
        return textToName.get(text);
    }

    /**
     * Text that is not emoji markup gives a null name, and string concatenation then yields
     * "emoji/null.png", so callers should test getNameByText first.
     */
    public String getFacePathByText(String text) {
        return getFacePath(getNameByText(text));
    }

    /**
     * assets里的图片路径
     */
    public static String getFacePath(String name) {
        return "emoji/" + name + ".png";
    }
}

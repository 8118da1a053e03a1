/*
 * Converts Chinese text to lowercase pinyin without tones through pinyin4j, using one formatter in
 * a lazily built shared instance. Each character is looked up on its own and its first reading is
 * appended with no separator. Characters with no reading, such as Latin letters, digits and
 * punctuation, are kept as they are, so "张A1" gives "zhangA1".
 */
package qz.cn.com.oa.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j)，通讯录按它排序和分索引
 */
public class PinyinConverter {

    private static PinyinConverter instance = null;

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so "女" becomes "nv", which stays plain ASCII for sorting.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * 每个汉字取第一个读音连起来，如"张三"为"zhangsan"；其它字符原样保留
     */
    public String toPinyin(String text) {
        // Null gives an empty string instead of throwing, so it sorts before any name.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // One char at a time: a character outside the Basic Multilingual Plane is split
                // into two surrogates, and each has no reading, so both are kept.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error leaves readings null, so the character is kept unchanged instead
                // of the conversion failing.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // For characters with several readings the first is always taken, whatever the
                // context, so the result can differ from the spoken name.
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * Sorts files into five types by suffix, gives each type an icon, formats byte counts for display
 * and opens a file in another app. getTypeIndex scans TYPE_SUFFIXES in order, and its result
 * indexes TYPE_ICONS through getIconResource. The shared instance keeps the application context,
 * which builds the file Uri in openFile, while the caller's context starts the activity.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.webkit.MimeTypeMap;

import com.pelvevik.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

import qz.cn.com.oa.R;

/**
 * 文件类型：按后缀分类 (0 文档, 1 图片, 2 音频, 3 视频, 4 其它，与FileScanner相同)，图标，大小显示，打开文件
 */
public class FileTypes {

    /**
     * The suffixes of types 0 to 3, the same ones FileScanner looks for. Any other suffix is type 4.
     */
    private static final String[][] TYPE_SUFFIXES = {
            {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"},
            {"bmp", "gif", "jpeg", "jpg", "png"},
            {"mp3", "wav"},
            {"avi", "mp4", "mpg", "wmv"}
    };

    /**
     * This array is indexed by the result of getTypeIndex, and its last entry serves type 4, so it
     * must hold one entry more than TYPE_SUFFIXES.
     */
    private static final int[] TYPE_ICONS = {
            R.drawable.file_icon_txt, R.drawable.file_icon_img, R.drawable.file_icon_audio,
            R.drawable.file_icon_video, R.drawable.file_icon_other
    };

    private static FileTypes instance = null;

    private Context context;

    private FileTypes(Context context) {
        // Keeping the application context instead of the given one stops the shared instance from
        // holding an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FileTypes getInstance(Context context) {
        if (instance == null) {
            instance = new FileTypes(context);
        }
        return instance;
    }

    /**
     * 文件大小显示，如 512B, 1.50KB, 2.00MB
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each unit starts at 1024 of the one below, with two decimals. For example, 1536 gives
        // 1.50KB, and 1048575 gives 1024.00KB, because the value is rounded while it is still
        // under the MB limit.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 文件类型，参数可以是文件名、".pdf"或"pdf"
     */
    public static int getTypeIndex(String nameOrSuffix) {
        // Everything after the last dot is taken, or the whole string when there is no dot, and it
        // is lowercased: "Report.PDF", ".pdf" and "pdf" all give "pdf". A trailing dot gives an
        // empty suffix and null is treated as empty, and both end as type 4.
        String suffix = nameOrSuffix == null ? "" : nameOrSuffix.substring(nameOrSuffix.lastIndexOf('.') + 1).toLowerCase();
        for (int type = 0; type < TYPE_SUFFIXES.length; type++) {
            if (Arrays.asList(TYPE_SUFFIXES[type]).contains(suffix)) {
                return type;
            }
        }
        return 4;
    }

    @DrawableRes
    public static int getIconResource(int type) {
        // Types outside the icon table, negatives included, fall back to the generic icon instead
        // of throwing.
        return type >= 0 && type < TYPE_ICONS.length ? TYPE_ICONS[type] : R.drawable.file_icon_other;
    }

    @DrawableRes
    public int getBigIconResource(int type) {
        // This returns the same icon as getIconResource, so the big and small icons are alike.
        return getIconResource(type);
    }

    /**
     * 用其它应用打开文件；没有能打开的应用时抛出ActivityNotFoundException
     */
    public void openFile(Context context, String filePath) {
        File file = new File(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(this.context, file), mimeType != null ? mimeType : "*/*");
        // The receiving app is granted read access to the Uri built for the file, which it needs
        // when that Uri belongs to this app's provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

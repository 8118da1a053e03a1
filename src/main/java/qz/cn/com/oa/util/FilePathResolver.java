/*
 * Turns a Uri returned by a picker into a file-system path, or null when it cannot. file Uris give
 * their path directly. On KitKat and later, document Uris are resolved by their provider
 * authority. Other content Uris are looked up through the media DATA column. Every branch that
 * fails returns null rather than throwing, and queryDataColumn catches and logs provider errors,
 * so a null path is the only sign of failure.
 */
package qz.cn.com.oa.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册等返回的Uri (file://, content://, 文档Uri) 转成文件路径，得不到时为null
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        // A null Uri gives null at once, before any getScheme call.
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no provider is asked.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // The SDK check comes first so that DocumentsContract, which exists only from KitKat, is
        // never touched on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        // Document ids have the form "type:rest", such as "primary:DCIM/a.jpg" or "image:42". The
        // part before the first colon picks the volume or media kind, and the part after it names
        // the file or the row.
        String[] split = docId.split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Only the primary volume is mapped to the external storage directory; an id for any
            // other volume falls through to null.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Newer releases give "raw:/path" for files they know by path.
            if (docId.startsWith("raw:")) {
                return docId.substring("raw:".length());
            }
            // Other download ids are expected to be a plain row number appended to the public
            // downloads Uri; a non-numeric id gives null through the caught NumberFormatException.
            try {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
            Uri contentUri = null;
            // Media kinds other than image, video and audio leave contentUri null, so the method
            // ends with null.
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri != null) {
                // The row id is passed as a selection argument, so "image:42" queries the images
                // table for _id = 42.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for. A null selection, as used for a plain content
            // Uri, takes the row the Uri itself points to.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            // A null cursor, from a provider that is missing, and an empty cursor both fall
            // through to the final null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return and the caught
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

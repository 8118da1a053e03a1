/*
 * Lists files on external storage by querying the Android media store for five fixed categories
 * keyed by integer: 0 documents, 1 images, 2 audio, 3 video, and 4 packages and archives. scanAll
 * runs one query per category through queryByType. scanType turns each returned path into a
 * FileInfo tagged with its category, and the lists are stored in a shared map. getAllFiles then
 * joins the lists in the order 1, 2, 3, 0, 4. Every query filters on the path column with a LIKE
 * suffix clause from buildSuffixSelection. scanAll must run before getAllFiles, and neither may be
 * used after clear.
 */
package qz.cn.com.oa.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qz.cn.com.oa.model.FileInfo;

/**
 *	文件扫描, 通过媒体库查询
 */
public class FileScanner {
	
	private ContentResolver resolver;
	/**
	 * Per-category results from the last scanAll, keyed by category code. A code that was never
	 * scanned gives null, and getAllFiles cannot add a null list.
	 */
	private HashMap<Integer, List<FileInfo>> resultsByType = new HashMap<Integer, List<FileInfo>>();
	
	public FileScanner(Context context) {
		this.resolver = context.getContentResolver();
	}
	
	/**
	 * Each call queries the media store again, blocking until it finishes, and replaces any
	 * earlier list for every category.
	 */
	public void scanAll(){
		resultsByType.put(1, scanType(1));
		resultsByType.put(2, scanType(2));
		resultsByType.put(3, scanType(3));
		resultsByType.put(0, scanType(0));
		resultsByType.put(4, scanType(4));
	}
	
	/**
	 * Returns a new list, so callers can add or remove entries without touching the stored
	 * results, though the FileInfo objects are shared. Images come first, then audio, video,
	 * documents and archives.
	 */
	public ArrayList<FileInfo> getAllFiles(){
		ArrayList<FileInfo> fullList = new ArrayList<FileInfo>();
		fullList.addAll(resultsByType.get(1));
		fullList.addAll(resultsByType.get(2));
		fullList.addAll(resultsByType.get(3));
		fullList.addAll(resultsByType.get(0));
		fullList.addAll(resultsByType.get(4));
		return fullList;
	}

	/**
	 * 通过媒体库查找指定类型的格式文件
	 * (0 文档, 1 图片, 2 音频, 3 视频, 4 安装包与压缩包)
	 */
	private List<MediaEntry> queryByType(int fileType){
		// A code outside 0 to 4 matches no case, so this empty list is returned.
		List<MediaEntry> list = new ArrayList<MediaEntry>();
		
		switch (fileType) {
		case 1:
			list = queryImages();
			break;
		case 2:
			list = queryAudio();
			break;
		case 3:
			list = queryVideo();
			break;
		case 0:
			list = queryDocuments();
			break;
		case 4:
			list = queryApks();
			break;
		}
		
		return list;
	}
	
	/**
	 * Builds each FileInfo from the file on disk rather than from the cursor, so size and
	 * modification time come from the file system. For a path that no longer exists, java.io.File
	 * reports length 0 and lastModified 0.
	 */
	private ArrayList<FileInfo> scanType(int fileType) {
		ArrayList<FileInfo> typedList = new ArrayList<FileInfo>();
		final List<MediaEntry> queryResults = queryByType(fileType);
		
		File file = null;
		for (MediaEntry entry : queryResults) {
			file = new File(entry.getFilePath());
			final FileInfo fileInfo = toFileInfo(file);
			// The tag comes from the requested category, not from the suffix, so getAllFiles can
			// mix categories and each entry still keeps its code.
			fileInfo.setFileType(fileType);
			typedList.add(fileInfo);
		}
		
		return typedList;
	}
	
	/**
	 * Static and public, so any File can be turned into a FileInfo without a scan. The file type
	 * is left unset here.
	 */
	public static FileInfo toFileInfo(File file){
		FileInfo fileInfo = new FileInfo();
		
		fileInfo.setFileName(file.getName());
		fileInfo.setFilePath(file.getPath());
		fileInfo.setFileSize(file.length());
		fileInfo.setModifyTime(file.lastModified());
		
		// The suffix is the text after the last dot, e.g. report.final.pdf gives pdf. Requiring
		// dotIndex > 0 leaves the suffix unset for names with no dot and for names whose only dot
		// is the first character, such as .nomedia. A name ending in a dot, such as a., gives an
		// empty suffix.
		int dotIndex = file.getName().lastIndexOf(".");
		if (dotIndex > 0) {
			fileInfo.setSuffix(file.getName().substring(dotIndex + 1));
		}
		
		return fileInfo;
	}

	/**
	 * Reads the id, path and display name of each image row, newest first by modification date.
	 */
	private List<MediaEntry> queryImages(){
		List<MediaEntry> list = new ArrayList<MediaEntry>();
		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = {
				android.provider.MediaStore.Images.Media._ID,
				android.provider.MediaStore.Images.Media.DATA,
				android.provider.MediaStore.Images.Media.DISPLAY_NAME,
				android.provider.MediaStore.Images.Media.MIME_TYPE
		};

		// Produces e.g. (_data LIKE '%.bmp' or _data LIKE '%.gif' ...). SQLite LIKE ignores ASCII
		// case, so .JPG paths also match.
		String selection = buildSuffixSelection(MediaStore.Images.Media.DATA, new String[]{
				".bmp", ".gif", ".jpeg", ".jpg", ".png"
		});

		// The descending sort order puts the most recently modified images first in the returned
		// list.
		Cursor cursor = resolver.query(uri, projection, selection, null, MediaStore.Images.Media.DATE_MODIFIED+"  desc");
		while (cursor.moveToNext()) {
			String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
			String filePath = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA));

			MediaEntry entry = new MediaEntry(mediaId, filePath, displayName);

			Log.e("filescan_photo", mediaId + " -- " + displayName + " -- "+  filePath);

			list.add(entry);
		}
		// Closing the cursor releases its window once every row has been copied into a MediaEntry.
		cursor.close();
		return list;
	}
	
	/**
	 * Same steps as queryImages, against the audio table, limited to .mp3 and .wav paths, newest
	 * first.
	 */
	private List<MediaEntry> queryAudio(){
		List<MediaEntry> list = new ArrayList<MediaEntry>();
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE
		};
		String selection = buildSuffixSelection(MediaStore.Audio.Media.DATA, new String[]{
				".mp3",".wav"
		});
		Cursor cursor = resolver.query(uri, projection, selection, null, MediaStore.Audio.Media.DATE_MODIFIED+" desc");
		while (cursor.moveToNext()) {
			String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			Log.e("filescan_music", mediaId + " -- " + displayName + " -- "+  filePath);
			list.add(new MediaEntry(mediaId, filePath, displayName));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Same steps against the video table, for avi, mp4, mpg and wmv paths, newest first.
	 */
	private List<MediaEntry> queryVideo(){
		List<MediaEntry> list = new ArrayList<MediaEntry>();
		Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {
				android.provider.MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE
		};

		String selection = buildSuffixSelection(MediaStore.Video.Media.DATA, new String[]{
				".avi", ".mp4", ".mpg", ".avi", ".wmv"
		});
		Cursor cursor = resolver.query(uri, projection, selection, null, MediaStore.Video.Media.DATE_MODIFIED+" desc");
		while (cursor.moveToNext()) {
			String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Video.Media._ID));
			String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
			String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			Log.e("filescan_video", mediaId + " -- " + displayName + " -- "+  filePath);
			list.add(new MediaEntry(mediaId, filePath, displayName));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Queries the generic files table rather than a media-type table, so any indexed file whose
	 * path ends in an office, PDF or text suffix matches. TITLE serves as the display name.
	 */
	private List<MediaEntry> queryDocuments(){
		Uri uri = MediaStore.Files.getContentUri("external");
        
		String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE
        };

        String selection = buildSuffixSelection(MediaStore.Files.FileColumns.DATA, new String[]{
                ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt"
        });

        // With a null sort order the provider's default order applies, so documents are not sorted
        // by date like the media categories.
        Cursor cursor = resolver.query(uri, projection, selection, null, null);  
        List<MediaEntry> list = new ArrayList<MediaEntry>();
        while (cursor.moveToNext()) {
        	String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Files.FileColumns._ID));
        	String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
        	String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        	Log.e("filescan_text", mediaId + " -- " + displayName + " -- --" + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))+ filePath);
            list.add(new MediaEntry(mediaId, filePath, displayName));
        }
        cursor.close();
        return list;
	}
	
	/**
	 * Same files-table query as queryDocuments, matching apk, zip, 7z and rar paths.
	 */
	private List<MediaEntry> queryApks(){
		Uri uri = MediaStore.Files.getContentUri("external");
		String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE
        };

		String selection = buildSuffixSelection(MediaStore.Files.FileColumns.DATA, new String[]{
				".apk", ".zip", ".7z", ".rar"
        });
        
        Cursor cursor = resolver.query(uri, projection, selection, null, null);  
        List<MediaEntry> list = new ArrayList<MediaEntry>();
        while (cursor.moveToNext()) {
        	String mediaId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Files.FileColumns._ID));
        	String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
        	String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        	Log.e("filescan_zip", mediaId + " -- " + displayName + " -- "+ filePath);
        	list.add(new MediaEntry(mediaId, filePath, displayName));
        }
        cursor.close();
        return list;
	}
	
	/**
	 * Joins one LIKE term per suffix with or, inside parentheses. For example, _data with {".mp3",
	 * ".wav"} gives (_data LIKE '%.mp3' or _data LIKE '%.wav'). The leading % matches any
	 * directory prefix. A null or empty array returns null, which ContentResolver treats as no
	 * filter, so every row would come back.
	 */
	private String buildSuffixSelection(String columnName, String[] suffixes) {
		String s = null;
		if(suffixes == null || suffixes.length == 0) return s;
		
		StringBuffer selection = new StringBuffer();
		selection.append("(");
		for(int i = 0; i < suffixes.length; i++){
			if(i != 0){
				selection.append(" or ");
			}
			selection.append(columnName).append(" LIKE '%").append(suffixes[i]).append("'");
		}
		selection.append(")");
		s = selection.toString();
		return s;
	}

	/**
	 * 媒体文件信息描述
	 */
	class MediaEntry {
        /**
         * Row values copied from one media-store cursor row. scanType reads the path back through
         * getFilePath.
         */
        private String mediaId;
        private String filePath;
        private String displayName;
        
		public MediaEntry(String mediaId, String filePath, String displayName) {
			super();
			this.mediaId = mediaId;
			this.filePath = filePath;
			this.displayName = displayName;
		}
		
		public String getFilePath() {
			return filePath;
		}
	}

	/**
	 * Empties the map and then drops it. The scanner must not be used afterwards, since scanAll
	 * and getAllFiles both use the map.
	 */
	public void clear() {
		resultsByType.clear();
		resultsByType = null;
	}

}

/*
 * Static helpers shared across the app: toasts and view inflation, dp and sp conversion, resource
 * lookups, bitmap encoding, cropping and saving, device and version info, intents for installing,
 * opening and messaging, JSON and chat message parsing, date, time and money formatting, and
 * turning approval form items into views. The methods keep no state between calls apart from the
 * public Gson field created when the class loads. A few build on others here: showToast uses
 * dpToPx and getColor2, formatDate uses padTwoDigits, getDeviceInfo calls both version lookups,
 * and getConversationName and updateEmptyState read strings through getString3.
 */
package qz.cn.com.oa.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.FileUtils;
import com.pelvevik.util.NumberUtil;
import com.pelvevik.util.SignatureUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.approval.AddressView;
import qz.cn.com.oa.component.approval.AttachmentView;
import qz.cn.com.oa.component.approval.AttendanceView;
import qz.cn.com.oa.component.approval.BaseView;
import qz.cn.com.oa.component.approval.EditAreaView;
import qz.cn.com.oa.component.approval.EditTextView;
import qz.cn.com.oa.component.approval.LeaveTimeRangeView;
import qz.cn.com.oa.component.approval.ReimburseListView;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.component.approval.SelectTwoDayNewView;
import qz.cn.com.oa.component.approval.SelectTypeView;
import qz.cn.com.oa.component.approval.TableListView;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import listener.IndexedValueCallback;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.model.enums.RongIMObjectName;

/*
 * 简化调用，与应用相关的方法都放这里
 */
@SuppressWarnings({"deprecation","rawtypes"})
public class AppUtils {

	// One Gson instance created when the class loads and exposed to callers; the JSON helpers in
	// this class build their own Gson instead of using it.
	public static Gson gson = null;
	static{
		gson = new Gson();
	}
	
	/**
	 * 显示toast
	 *
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		// Does nothing when either argument is null. Builds a custom centered white TextView on a
		// rounded gray background instead of the stock toast layout. Padding is 5dp vertically and
		// twice that horizontally, so at density 2.0 it is 10px top and bottom and 20px left and
		// right.
		if(msg != null && context != null){
			Toast toast = new Toast(context);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(AppUtils.getColor2(context, R.color.white));
			int padding= dpToPx(context, 5);
			textView.setPadding(padding*2, padding, padding*2, padding);
			textView.setBackgroundResource(R.drawable.bg_light_gray_corner);
			textView.setText(msg);
			toast.setView(textView);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	public static void showToastRes(Context context, int res) {
		// Unlike showToast, uses the stock toast layout and only checks the context; res must be a
		// string resource id.
		if(context != null){
			Toast.makeText(context, res, Toast.LENGTH_LONG).show();
		}
	}
	
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity, boolean on) {
        // The check is strictly greater than KITKAT, so the change applies from API 21 up and
        // KitKat itself is left untouched. setContentView must have run already, because this
        // takes the first child of the content frame and sets fitsSystemWindows so the layout is
        // padded below the status bar rather than drawn under it.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
            // initialize fitsSystemWindows
            ViewGroup mContentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            mContentView.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Only the translucent-status bit is set or cleared and other window flags are kept;
            // setAttributes is what makes the window apply the change.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }
    
	public static View inflateView(Context context, int layoutId){
		// Inflates with no parent, so the root's layout_* attributes are dropped and the caller
		// must attach the view itself.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	public static void inflateInto(ViewGroup container, int layoutId){
		// Attaches the inflated layout to container immediately; the returned view, which is the
		// container, is discarded.
		LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
	}
	
	public static View inflateChild(ViewGroup viewgroup, int layoutId){
		// Uses the parent only to resolve layout params and does not attach the view, the form
		// needed for adapter item views.
		return LayoutInflater.from(viewgroup.getContext()).inflate(layoutId, viewgroup, false);
	}

	public static int dpToPx(Context context, float dipValue) {
		DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to nearest: 5dp at density 1.5 gives 7.5 + 0.5 = 8
		// px rather than 7.
		return (int) (dipValue * localDisplayMetrics.density + 0.5F);
	}
	
	public static int spToPx(Context context, float spValue) {
		DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Same rounding as dpToPx but with scaledDensity, which also follows the user's font size
		// setting.
		return (int) (spValue * localDisplayMetrics.scaledDensity + 0.5F);
	}
	
	public static int getColor2(Context context, int colorId){
		// Uses the deprecated Resources getters, which resolve without a theme; an unknown id
		// throws Resources.NotFoundException.
		return context.getResources().getColor(colorId);
	}
	
	public static Drawable getDrawable2(Context context, int drawableId){
		return context.getResources().getDrawable(drawableId);
	}

	public static String getProcessName(Context context) {
		// Matches the current pid against the running app processes and returns null when no entry
		// matches.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
	public static String getString3(Context context, int resId){
		return context.getResources().getString(resId);
	}

	public static boolean isPhoneNumber(String phoneNumber){
		// The whole string must match: a 1, one character from the bracket class, then exactly
		// nine digits, eleven characters in all. A null argument throws from matcher.
		Pattern pattern = Pattern.compile("1[3|5|7|8|4|][0-9]{9}");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}
	
	public static boolean isValidName(String name){
		// Accepts one or more characters that are either CJK ideographs in the U+4E00 to U+9FA5
		// range or word characters (letters, digits, underscore); an empty string fails.
		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5\\w]+");
		Matcher matcher = pattern.matcher(name);
		return matcher.matches();
	}

	// Both methods have empty bodies, so calling either has no effect.
	public static void doNothing(String s1, String s2){}
	
	public static void ignore(String object){}
	
	/**
	 * 图片转成string
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap){
		// Returns null for a null bitmap or on IOException; otherwise the bitmap is JPEG-encoded
		// at quality 100 and Base64-encoded with DEFAULT flags, which wrap the output into lines.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if(bitmap != null){
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				
				// toByteArray still works after close because closing a ByteArrayOutputStream has
				// no effect; the second flush and close in finally are equally harmless.
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(baos != null){
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取屏幕密度
	 *
	 * @param activity
	 * @return
	 */
	public static float getScreenDensity(Activity activity) {
		// Reads density from the activity's default display; a value of 2.0 means one dp is two
		// pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	/**
	 * 为文本提供颜色
	 * @param text
	 * @param color
	 * @return
	 */
	public static String colorize(String text, String color){
		// Wraps text in an HTML font tag for an HTML-aware text setter. Neither text nor color is
		// escaped, so color must already be a valid HTML color such as a hash-prefixed hex value.
		return "<font color=\"" + color + "\">"+text+"</font>";
	}
	
	public static String getConversationName(final Conversation mConversation) {
		// Non-group conversations, and groups with nothing usable, fall through to the empty
		// string.
		String name = "";
        if (mConversation.getConversationType() == Conversation.ConversationType.GROUP) {
        	// Group ids starting with L_ are the public chat room and take their name from
        	// resources.
        	if(mConversation.getTargetId().startsWith("L_")){//公共聊天
                name = getString3(OAApplication.getInstance(), R.string.public_chatroom);
        	}else{
                // Other groups take the name from the latest message: the custom location and
                // discussion messages carry their own name fields, and any other message falls
                // back to the sender's user info when it has a name.
                MessageContent latestMessage = mConversation.getLatestMessage();
                if(latestMessage != null){
                    if(latestMessage instanceof MyLocationMessage){
                        name = ((MyLocationMessage)latestMessage).getCurrentName();
                    }else if(latestMessage instanceof CustomDiscussionMessage){
                        name = ((CustomDiscussionMessage)latestMessage).getSuperName();
                    }else{
                        UserInfo userInfo = latestMessage.getUserInfo();
                        if(userInfo != null){
                            if(userInfo.getName() != null){
                               name = userInfo.getName();
                            }
                        }
                    }
                }
        	}
        }
		return name;
	}

	public static Bitmap decodeResource (Context context, int id) {
		// Returns null when the resource cannot be decoded, as BitmapFactory does.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmap;
	}

	public static File saveBitmapAsPng(Bitmap bitmap, String fileName) throws Exception{
		// The bitmap is compressed fully into memory before any file work; PNG is lossless, so the
		// quality value 50 is ignored.
		String path = OAApplication.getInstance().getStoragePath();
		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] byte_arr = baos.toByteArray();
		File parent = new File(path);
		// mkdir creates only the last directory, so the parent of the storage path must already
		// exist.
		if(!parent.exists()){
			parent.mkdir();
		}
		File pathFile = new File(path, fileName);
		// Any previous file of the same name is deleted and an empty one created before the bytes
		// are written.
		pathFile.delete();
		if (!pathFile.exists()) {
			pathFile.createNewFile();
		}
		// Errors while creating or writing the file propagate to the caller, as the throws clause
		// allows.
		FileOutputStream fos = new FileOutputStream(pathFile);  
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bos.write(byte_arr);
        baos.close();
        bos.close();
        fos.close();
        // Returns a fresh File object for the same path that was written.
        return new File(path, fileName);
	}
	
	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns the empty string if the package lookup fails; versionName itself may still be
		// null if the manifest does not set it.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取版本code
	 *
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// Returns 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionCode;
	}

	/**
	 *  获取手机系统版本、软件版本等信息
	 */
	public static String getDeviceInfo(Context context) {

		StringBuffer sb = new StringBuffer();
		String cpuInfo = "";
		// On API 21 and up every supported ABI is listed, each preceded by a comma, so two ABIs
		// yield ",abiA,abiB"; older releases join the primary and secondary ABI with a space.
		if (Build.VERSION.SDK_INT >= 21) {
			String[] abis;
			abis = Build.SUPPORTED_ABIS;
			if (abis != null) {
				for (String cpu : abis) {
					cpuInfo += ",";
					cpuInfo += cpu;
				}
			}
		} else {
			cpuInfo += Build.CPU_ABI;
			cpuInfo += " ";
			cpuInfo += Build.CPU_ABI2;
		}
		sb.append("系统:" + Build.VERSION.RELEASE).append("\n")
				.append("型号:" + Build.MODEL).append("\n")
				.append("CPU架构:" + cpuInfo).append("\n");

		// Version lines are added only when a context is given; every entry is one label:value
		// line ending in a newline.
		if (context != null) {
			sb.append("versionCode:" + getAppVersionCode(context)).append("\n")
					.append("app version:" + getAppVersionName(context)).append("\n");
		}

		// The VM version line is skipped when the system property is absent.
		String vmVersion = System.getProperty("java.vm.version");
		if (vmVersion != null) {
			sb.append("vm version:" + vmVersion).append("\n");
		}

		return sb.toString();
	}

	/**
	 * 根据设备信息生成设备id
	 * @param ctx
	 */
	public static String getDeviceId(Context ctx) {

		/* PSEUDO_ID，不为null */
		String macSerial = "35" + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 
				+ Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 
				+ Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 + Build.USER.length()%10;
		// The prefix is "35" followed by thirteen digits, each the length modulo 10 of one Build
		// field, so a MODEL of 12 characters contributes 2. The hardware serial is appended, the
		// whole string reversed and then hashed with Md5Util.md5, so identical Build values always
		// give the same id.
		macSerial = macSerial + Build.SERIAL;
		String reverse = TextUtils.getReverse(macSerial, 0, macSerial.length()).toString();
		return Md5Util.md5(reverse);
	}

	/**
	 * 安装apk，签名校验不通过时提示并删除文件
	 * @param ctx
	 * @param apkFile
	 */
	public static void installApk(final Context ctx, final File apkFile) {
		// When SignatureUtils.isSignatureValid rejects the file, a toast is shown and the APK
		// deleted instead of launching the installer.
		if (SignatureUtils.isSignatureValid(ctx, apkFile.getAbsolutePath())) {
			try {
				Intent apkIntent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because ctx may be a non-Activity context, and the read grant
				// lets the installer open the URI from FileUtils.getFileUri. Any failure to start
				// the installer is only printed.
				apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 必须入栈
				apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				apkIntent.setDataAndType(FileUtils.getFileUri(ctx, apkFile), "application/vnd.android.package-archive");
				ctx.startActivity(apkIntent);
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			AndroidUtil.showToastRes(ctx, R.string.apk_file_error);
			apkFile.delete();
		}
	}

	public static void openLinkChooser(Context context, String link) {
		// Always shows the system chooser, with no title, even when only one app can handle the
		// link.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(link));
		context.startActivity(Intent.createChooser(i, null));
	}

	public static String toJson(Object obj) {
		// Creates a new Gson on every call rather than using the shared field; a null argument
		// returns Java null, not the JSON text null.
		Gson gson = new Gson();
		if (obj != null) {
			return gson.toJson(obj);
		}
		return null;
	}

	public static Object fromJson(String jsonString, Class<?> clazz) {
		// Any failure, including malformed JSON or a type mismatch, is swallowed and yields null;
		// the caller must cast the result.
		Object obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(jsonString, clazz);
		} catch (Exception e) {
		}
		return obj;
	}
	
	// objectName selects the message class among text, image, voice, custom discussion, location
	// and file; any other name returns null, as does JSON that fails to parse.
	public static MessageContent parseMessageContent(String jsonObject, String objectName){
		Gson gson = new Gson();
		MessageContent resultContent = null;
		try {
			// Parsed separately so raw fields can be read: after Gson builds each instance, the
			// base64 content, remote URI, duration and file fields are copied explicitly from this
			// object.
			JSONObject json = new JSONObject(jsonObject);
			if(objectName.equals(RongIMObjectName.TEXT.getType())){
				resultContent = gson.fromJson(jsonObject, TextMessage.class);
			}else if(objectName.equals(RongIMObjectName.IMAGE.getType())){
				//编码
				resultContent = gson.fromJson(jsonObject, ImageMessage.class);
				((ImageMessage)resultContent).setBase64(AndroidUtil.getJsonString(json, "content"));
				//远程URI
				String imageURI = AndroidUtil.getJsonString(json, "imageUri");
				// The remote URI is set only when imageUri is present and non-empty.
				if(!TextUtils.isEmpty(imageURI)){
					((ImageMessage)resultContent).setRemoteUri(Uri.parse(imageURI));
				}
			}else if(objectName.equals(RongIMObjectName.VOICE.getType())){
				//编码
				resultContent = gson.fromJson(jsonObject, VoiceMessage.class);
				((VoiceMessage)resultContent).setBase64(AndroidUtil.getJsonString(json, "content"));
				//时长
				((VoiceMessage)resultContent).setDuration(AndroidUtil.getJsonInt(json, "duration"));
			}else if(objectName.equals(RongIMObjectName.CUSTOM_DISCUSSION.getType())){
				//自定义讨论组信息
                resultContent = gson.fromJson(jsonObject, CustomDiscussionMessage.class);
                // A discussion message is dropped to null unless its toids value contains the
                // current user's id, so messages addressed to others are ignored.
                if(((CustomDiscussionMessage)resultContent).getToids() == null || 
                		!((CustomDiscussionMessage)resultContent).getToids().contains(RongIMClient.getInstance().getCurrentUserId())){
                	resultContent = null;
                }
			}else if(objectName.equals(RongIMObjectName.LOCATION.getType())){
				//自定义位置信息
                resultContent = gson.fromJson(jsonObject, MyLocationMessage.class);
			}else if(objectName.equals(RongIMObjectName.FILE.getType())){
				//自定义文件信息
                resultContent = gson.fromJson(jsonObject, FileMessage.class);
                ((FileMessage)resultContent).setFileUrl(Uri.parse(AndroidUtil.getJsonString(json, "fileUrl")));
                ((FileMessage)resultContent).setExtra(AndroidUtil.getJsonString(json, "extra"));
                ((FileMessage)resultContent).setName(AndroidUtil.getJsonString(json, "name"));
                ((FileMessage)resultContent).setType(AndroidUtil.getJsonString(json, "type"));
                ((FileMessage)resultContent).setSize(AndroidUtil.getJsonInt(json, "size"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultContent;
	}
	
    public static void setFullScreen(Activity activity){
        // requestWindowFeature must run before setContentView, so this must be called before the
        // activity sets its layout.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	/**
	 * 设置文本框最大长度
	 *
	 * @param textView
	 * @param maxLength
	 */
	public static void setMaxLength(TextView textView, int maxLength) {
		// Replaces any filters already on the view with a single length limit.
		textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public static void writeBase64ToFile(String content, String filePath) throws Exception {
		// Decodes the whole string in memory and overwrites any existing file at filePath; decode
		// and write errors propagate.
		byte[] bytes = Base64.decode(content, Base64.DEFAULT);
		FileOutputStream fos = new FileOutputStream(filePath);
		fos.write(bytes);
		fos.close();
	}
	
	public static Bitmap base64ToBitmap(String base64){
		// Null input yields null; bytes that are not a decodable image also yield null from
		// BitmapFactory.
		Bitmap result = null;
		if(base64 != null){
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return result;
	}
	
	public static void openFile(Activity context, String filePath) {
		try {
			// A missing file shows a toast and returns; otherwise opening is delegated to
			// FileTypes, and only ActivityNotFoundException from it is turned into a toast.
			File file = new File(filePath);
			if (!file.exists()) {
				AppUtils.showToast(context, "文件不存在");
				return;
			}
			FileTypes types = FileTypes.getInstance(OAApplication.getInstance());
			types.openFile(context, filePath);
			
		} catch (ActivityNotFoundException e) {
			AppUtils.showToast(context, "找不到打开该文件的程序");
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static Bitmap getVideoFrame(String uri, int width, int height) {
		
	    // Any failure to read the source is swallowed and null returned; the retriever is released
	    // in finally whatever happens. getFrameAtTime with no argument lets the retriever choose
	    // the frame.
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    Bitmap bitmap = null;
	    try {
	        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	            // On API 14 and up the overload taking a header map is used, which accepts a
	            // remote URI string; the empty map adds no headers.
	            retriever.setDataSource(uri, new HashMap<String, String>());
	        }else{
	            retriever.setDataSource(uri);
	        }
	        bitmap = retriever.getFrameAtTime();
	    } catch(IllegalArgumentException ex) {
	        ;// Assume this is a corrupt video file
	    } catch (RuntimeException ex) {
	    	;// Assume this is a corrupt video file.
	    } finally {
	        try {
	            retriever.release();
	        } catch (RuntimeException | IOException ex) {
	            ;// Ignore failures while cleaning up.
	        }
	    }
	    return bitmap;
	}

	public static void hideKeyboard(View v){
		// Uses the view's window token, so the view must be attached to a window for the keyboard
		// to close.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public static void sendSms(Context context, String phoneNumber){
		// Opens an SMS app addressed to phoneNumber with an empty body; startActivity throws
		// ActivityNotFoundException if nothing handles smsto.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		sendIntent.putExtra("sms_body", "");
		context.startActivity(sendIntent);
	}
	
	/**
	 * 判断GPS是否开启
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean isGpsEnabled(Context context) {
		// Returns false when the location service is unavailable; only the GPS provider is
		// checked, not network location.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = false;
		if(lm != null){
			gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return gps;
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context){
		// Returns the display width in pixels from the deprecated Display.getWidth, which follows
		// the current orientation.
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = manager.getDefaultDisplay();
		display.getMetrics(metrics);
		return display.getWidth();
	}
	
	public static void saveBitmapAsJpeg(Bitmap bitmap, String fPath, int quality) throws IOException {
		// quality runs 0 to 100 as Bitmap.compress expects; the file is overwritten and its
		// directory must already exist.
		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] byte_arr = baos.toByteArray();
		FileOutputStream fos = new FileOutputStream(fPath);  
		fos.write(byte_arr);
		fos.flush();
		fos.close();
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable){
		Bitmap result = null;
		// A BitmapDrawable returns its backing bitmap directly.
		if(drawable instanceof BitmapDrawable){
			result = ((BitmapDrawable)drawable).getBitmap();
		}else if(drawable instanceof NinePatchDrawable){
			// Nine-patches are drawn at their intrinsic size into a new bitmap, with an alpha
			// channel only when the drawable is not opaque; any other drawable type returns null.
			result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? 
					Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        	Canvas canvas = new Canvas(result);
        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        	drawable.draw(canvas);
		}
		return result;
	}
	
	public static void copyToClipboard(Context context, String content){
		// Uses the older setText API of ClipboardManager, which stores plain text.
		ClipboardManager cmb=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);
	}
	
	public static ShapeDrawable roundRectDrawable(float radius, int color) {
		// RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
		// filling all of them with radius rounds every corner equally.
		float[] radii = new float[8];
		for (int i = 0; i < 8; i++) {
			radii[i] = radius;
		}
		RoundRectShape r = new RoundRectShape(radii, new RectF(0, 0, 0, 0), null);
		ShapeDrawable result = new ShapeDrawable(r);
		result.getPaint().setColor(color);
		return result;
	}
	
	public static void setCompoundDrawablesRes(TextView target, int left, int right) {
		Drawable leftD = null;
		// -1 means no drawable on that side, and top and bottom are always cleared. Bounds are set
		// to the minimum size because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws nothing without bounds.
		if (left != -1) {
			leftD = AppUtils.getDrawable2(target.getContext(), left);
			leftD.setBounds(0, 0, leftD.getMinimumWidth(), leftD.getMinimumHeight());
		}
		Drawable rightD = null;
		if (right != -1) {
			rightD = AppUtils.getDrawable2(target.getContext(), right);
			rightD.setBounds(0, 0, rightD.getMinimumWidth(), rightD.getMinimumHeight());
		}
		target.setCompoundDrawables(leftD, null, rightD, null);
	}
	
	/**
	 * 扫描一个文件，会发出广播
	 * @param context
	 * @param filePath
	 */
	public static void scanMediaFile(Context context, String filePath){
		if (null != context) {
			// Asks the media scanner to index the file so galleries can see it; a null context is
			// ignored and the path is not checked for existence.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(filePath));
			intent.setData(uri);
			context.sendBroadcast(intent);
		}
	}

	public static String formatDate(int year, int monthOfYear, int dayOfMonth) {
		StringBuffer sb = new StringBuffer();
		// Each part goes through padTwoDigits, so month 3 and day 7 become 03 and 07 while a
		// four-digit year is unchanged.
		sb.append(padTwoDigits(year)).append("-").append(padTwoDigits(monthOfYear)).append("-").append(padTwoDigits(dayOfMonth));
		return sb.toString();
	}
	
	public static int getDimensionPixelSize2(Context context, int resId){
		// Returns the dimension rounded to whole pixels, at least 1 for any nonzero size.
		return context.getResources().getDimensionPixelSize(resId);
	}
	
	public static String getStackTraceString(Throwable tr) {
		// Prints the trace of each cause in the chain starting at tr's cause; tr's own trace is
		// not included, so a throwable with no cause gives an empty string.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		Throwable cause = tr.getCause();
		while(cause != null){
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String str = sw.toString();
		pw.close();
		return str;
	}
	
	/**
	 * 比较两个年月日，前者大返回1，相等返回0，前者小返回-1
	 * */
	public static int compareYearMonthDay(int year1, int month1, int day1, int year2, int month2, int day2){
		// Months are flattened to year*12 + month, so month 12 of one year against month 1 of the
		// next gives a difference of -1 and returns -1 without comparing days. Only equal months
		// compare days: day 10 against day 12 gives -1.
		int result = 1;
		int difference1 = month1+year1*12 - (month2+year2*12);
		if (difference1 <= 0) {
			if (difference1 == 0) {
				if (day1 <= day2) {
					if (day1 == day2) {
						result = 0;
					} else {
						result = -1;
					}
				}
			} else {
				result = -1;
			}
		}
		return result;
	}
	
	public static String buildDateString(int year, int month, int day) {
		// Same output as formatDate: month 4 and day 9 become 04 and 09.
		String mm = month < 10 ? "0"+month : month+"";
		String dd = day < 10 ? "0"+day : day+"";
		return year+"-"+mm+"-"+dd;
	}

	public static String formatMoney(double s) {
		// new BigDecimal(double) keeps the exact binary value, which is rounded half up to two
		// places before DecimalFormat prints exactly two decimals: 3.14159 gives 3.14 and 1.5
		// gives 1.50.
		BigDecimal b = new BigDecimal(s);
		s = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(s);
	}
	
	public static String padTwoDigits(int i){
		StringBuffer sb = new StringBuffer();
		// Values below 10 gain one leading zero, so 7 becomes 07; values of 10 and above are
		// unchanged.
		if (i < 10) {
			sb.append("0");
		}
		sb.append(i);
		return sb.toString();
	}
	
	public static Object getFieldValue(Object obj, String fieldName){
		Object result = null;
		try {
			// getDeclaredField searches only the runtime class itself, not its superclasses, and
			// setAccessible allows reading private fields. A missing field returns null, which
			// looks the same as a field holding null.
			Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			result =  field.get(obj);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @param beginTime（时间格式如：12:01，必须有小时 分钟）
	 * @return 返回现在时间和开始时间的差值（分钟）
	 */
	public static int getMinutesSince(String beginTime) {
		// 获取当前时分
		Date d = new Date();
		// Characters 11 to 15 of the formatted current time are read as HH:mm. Both times become
		// minutes since midnight: 09:30 now with beginTime 08:15 gives 570 - 495 = 75, and a later
		// beginTime gives a negative result. beginTime needs numeric parts around a colon or
		// parsing throws.
		String time = com.pelvevik.util.DateUtils.formatDateTime(d).substring(11, 16);
		String[] t = time.split(":");
		int now = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		String[] t2 = beginTime.split(":");
		int begin = Integer.parseInt(t2[0]) * 60 + Integer.parseInt(t2[1]);
		return now - begin;
	}
	
	public static String formatDateShort(String dateTime){
		String result = "";
		try {
			// Slashes become dashes before parsing, so either separator is accepted.
			dateTime = dateTime.replaceAll("[/]", "-");
			// 解析时间，并获取今日的年月日
			Calendar start = com.pelvevik.util.DateUtils.parseCalendar(dateTime);
		    Calendar today = Calendar.getInstance();
		    if(start != null){
			    int startYear = start.get(Calendar.YEAR);
			    int startMonth = start.get(Calendar.MONTH) + 1;
			    int startDay = start.get(Calendar.DAY_OF_MONTH);
			    int todayYear = today.get(Calendar.YEAR);
			    int todayMonth = today.get(Calendar.MONTH) + 1;
			    int todayDay = today.get(Calendar.DAY_OF_MONTH);
			    // The five characters after the first space are taken as HH:mm.
			    int startSpaceIndex = dateTime.indexOf(' ');
			    result = dateTime.substring(startSpaceIndex + 1, startSpaceIndex + 6);
			    // Times from today show only HH:mm; earlier days this year are prefixed with
			    // unpadded month-day, as in 3-7 14:05; other years also get the year in front.
			    if(startYear != todayYear || startMonth != todayMonth || startDay != todayDay){//不是今日
			    	if(startYear == todayYear){//今年
			    		result = startMonth + "-" + startDay + " " + result;
			    	}else{//非今年
			    		result = startYear + "-" + startMonth + "-" + startDay + " " + result;
			    	}
			    }
			    // Each single space becomes two, so 3-7 14:05 is returned with a double space
			    // before the time.
			    result = result.replace(" ", "  ");
		    }
		} catch (Exception e) {
			// A failed parse, which gives a null calendar, or any exception leaves the empty
			// string.
			e.printStackTrace();
		}
		return result;
	}
	
	public static String formatDateFull(String dateTime){
		String result = "";
		try {
			dateTime = dateTime.replaceAll("[/]", "-");
			// Unlike formatDateShort, start is not null-checked, so a failed parse throws inside
			// the try and the empty string is returned. Output is unpadded year-month-day plus
			// HH:mm, such as Y-3-7 14:05.
			Calendar start = com.pelvevik.util.DateUtils.parseCalendar(dateTime);
		    int startYear = start.get(Calendar.YEAR);
		    int startMonth = start.get(Calendar.MONTH) + 1;
		    int startDay = start.get(Calendar.DAY_OF_MONTH);
		    int startSpaceIndex = dateTime.indexOf(' ');
		    String startTime = dateTime.substring(startSpaceIndex + 1, startSpaceIndex + 6);
		    
		    StringBuffer sb = new StringBuffer();
		    sb.append(startYear).append("-").append(startMonth).append("-").
		    	append(startDay).append(" ").append(startTime);
		    result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将表单数据构建为界面
	 * @param parent
	 * @param list
	 * @param onClickListener
	 * @param indexedValueCallback
	 * @param topMargin
	 */
	public static void addFormItemViews(LinearLayout parent, ArrayList<FormItem> list, View.OnClickListener onClickListener,
										IndexedValueCallback indexedValueCallback, int topMargin) {
		// Each FormItem's input type picks a view class and types not handled below are skipped.
		// Views are inserted at indexes 0, 1, 2 and so on, so they keep list order but land ahead
		// of any children parent already has.
		Context context = parent.getContext();
		int addCounter = 0;
		for(int i=0; i<list.size(); i++){
			FormItem item = list.get(i);
			BaseView view = null;
			int type = item.getInputType();
			// Types 2 and 3 both build an EditAreaView, but only type 2 calls setEditable. The
			// click listener goes to the views for types 8, 9, 10, 13, 14 and 15 so the host
			// handles their clicks.
			if(type == 2){
				EditAreaView editAreaView = new EditAreaView(context, item);
				view = editAreaView;
				editAreaView.setEditable(true, true);
			}else if(type == 1){
				view = new EditTextView(context, item);
			}else if(type == 8){
				LeaveTimeRangeView timeRangeView = new LeaveTimeRangeView(context, item);
				view = timeRangeView;
				timeRangeView.setOnClickListener(onClickListener);
			}else if(type == 11){
				ReimburseListView customSelectView = new ReimburseListView(context, item);
				view = customSelectView;
				// Select items are one comma-separated string split into the choices; an empty or
				// null string leaves the list unset.
				if(!TextUtils.isEmpty(item.getSelectItems())){
					customSelectView.setTypeList(Arrays.asList(item.getSelectItems().split(",")));
				}
			}else if(type == 12){
				view = new TableListView(context, item);
			}else if(type == 13){
				AttendanceView attendanceView = new AttendanceView(context, item);
				view = attendanceView;
				attendanceView.setOnClickListener(onClickListener);
			}else if(type == 14){
				AddressView addressView = new AddressView(context, item);
				view = addressView;
				addressView.setOnClickListener(onClickListener);
			}else if(type == 6){
				SelectTypeView selectTypeView = new SelectTypeView(context, item);
				view = selectTypeView;
				if(!TextUtils.isEmpty(item.getSelectItems())){
					selectTypeView.setList(Arrays.asList(item.getSelectItems().split(",")));
				}
			}else if(type == 10){
				SelectImageView selectImageView = new SelectImageView(context, item);
				view = selectImageView;
				// The same indexedValueCallback goes to the adapters of every image and attachment
				// view, so the host receives per-item events from all of them.
				selectImageView.getAdapter().setListener(indexedValueCallback);
				selectImageView.setShowDelete(true);
				selectImageView.setOnClickListener(onClickListener);
			}else if(type == 9){
				AttachmentView attachmentView = new AttachmentView(context, item);
				view = attachmentView;
				attachmentView.getAdapter().setListener(indexedValueCallback);
				attachmentView.setOnClickListener(onClickListener);
			}else if(type == 3){
				view = new EditAreaView(context, item);
			}else if(type == 15){
				SelectTwoDayNewView selectTwoDayNewView = new SelectTwoDayNewView(context, item);
				view = selectTwoDayNewView;
				selectTwoDayNewView.setOnClickListener(onClickListener);
			}
			if(view != null){
				TextView titleView = view.getTitleView();
				if(titleView != null && view.getItem() != null){
					// Fields whose getIsEmpty is false are required, and their titles get a star
					// through AppUtils2.setStarTail.
					if(!view.getItem().getIsEmpty()){//非空字段
						AppUtils2.setStarTail(titleView);
					}
				}
			}
			if(view != null){
				// Height comes from the view itself; every view after the first gets topMargin, so
				// the first sits flush with whatever precedes it.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, view.getViewHeight());
				if(addCounter != 0){
					params.topMargin = topMargin;
				}
				parent.addView(view, addCounter++, params);
			}
		}
	}
	
	/**
	 * 获取一个不重名的文件名，当前文件存在则文件名带上1
	 * @param cachePath
	 * @return
	 */
	public static String uniqueFileName(String cachePath){
		// dotIndex holds the last separator position and suffixIndex the last dot; paths lacking
		// either are returned unchanged. While the candidate exists a 1 is appended to the base
		// name, so /d/pic.jpg becomes /d/pic1.jpg, then /d/pic11.jpg; a path that is free is
		// returned as given.
		int dotIndex = cachePath.lastIndexOf(File.separator);
		int suffixIndex = cachePath.lastIndexOf('.');
		if(dotIndex != -1 && suffixIndex != -1){
			String upPath = cachePath.substring(0, dotIndex + 1);
			String fileName = cachePath.substring(dotIndex + 1, suffixIndex);
			String suffix = cachePath.substring(suffixIndex);
			StringBuffer sb = new StringBuffer(fileName);
			while(new File(upPath + sb + suffix).exists()){
				sb.append("1");
				cachePath = upPath + sb + suffix;
			}
		}
		return cachePath;
	}
	
	public static String formatDateUnderscore(String date){
		// Strings without an underscore are returned as is. Otherwise the first three parts are
		// joined with dashes and one-digit month and day are padded, so Y_3_7 becomes Y-03-07; at
		// least three parts are needed.
		if(date.contains("_")){
			String[] tmpList = date.split("_");
			String dateInfo = tmpList[0] + "-";
			dateInfo += (tmpList[1].length() == 1 ? "0"+tmpList[1] : tmpList[1]) + "-";
			dateInfo += (tmpList[2].length() == 1 ? "0"+tmpList[2] : tmpList[2]);
			date = dateInfo;
		}
		return date;
	}
	
	/**
	 * 计算当前时间（分钟）与开始时间的差值
	 * @param currentTime 当日时间分钟
	 * @param beginTime  开始时间
	 * @return 差值（分钟），格式不对时返回0
	 */
	public static int timeDiffMinutes(int currentTime ,String beginTime){
		// currentTime is minutes since midnight: with 600 and "09:15" the result is 600 - 555 =
		// 45. Anything but exactly one colon returns 0, and both parts go through
		// NumberUtil.parseInt.
		String[] time2 = beginTime.split(":");
		int diffTime = 0;
		if(time2 != null && time2.length == 2){//处理时分数据
			int time2Minutes = NumberUtil.parseInt(time2[0]) * 60 + NumberUtil.parseInt(time2[1]);//开始时间
			diffTime = currentTime - time2Minutes; 
		}
		return diffTime;
	}
	
	/**
	 * @param context
	 * @return files/name/目录
	 */
	public static String getUserDir(Context context, String name){
		// Builds filesDir/name/ with a trailing separator and creates any missing directories; the
		// path is returned even if creation fails.
		String dir = context.getFilesDir().toString()+File.separator+name+File.separator;
		File userDir = new File(dir);
		if (!userDir.exists()) {
			userDir.mkdirs();
		}
		return dir;
	}
	
	/**
	 * 更新页面
	 * @param mRefreshView
	 * @param emptyView
	 * @param list
	 * @param success
	 */
	public static void updateEmptyState(PullToRefreshRecyclerView mRefreshView, MyEmptyView emptyView, ArrayList<? extends Object> list, boolean success){
		Context context = mRefreshView.getContext();
		// The pull-to-refresh spinner is always stopped first. An empty list shows the no-data
		// message after success or the load-failure message otherwise; a non-empty list hides the
		// empty view.
		mRefreshView.onRefreshComplete();
		if(list.size() == 0){
			if(success){
				emptyView.setAlert(getString3(context, R.string.no_data_alert));
			}else{
				emptyView.setAlert(getString3(context, R.string.get_data_fail));
			}
		}else{
			emptyView.hide();
		}
	}

	// Requires the item animator to be a SimpleItemAnimator, as the default one is; turning off
	// change animations stops rows from flashing when notifyItemChanged runs.
	public static void disableItemAnimation(RecyclerView view){
		((SimpleItemAnimator)view.getItemAnimator()).setSupportsChangeAnimations(false);//关闭动画
	}

	public static void setCursorVisible(TextView view, boolean visible){
		view.setCursorVisible(visible);
	}

	public static Bitmap cropCenter(Bitmap bitmap, int w, int h){
		// Returns null when the requested size exceeds the bitmap in either direction. The bitmap
		// is re-encoded as lossless PNG so BitmapRegionDecoder can read it, then the centered
		// rectangle is decoded: a 100x80 bitmap cropped to 60x40 uses left 20, top 20, right 80,
		// bottom 60.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = null;
		if(w<=width && h<=height){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			try {
				BitmapRegionDecoder decoder =
						BitmapRegionDecoder.newInstance(bais, true);
				Rect rect = new Rect();
				rect.left = (width-w)/2;
				rect.top = (height-h)/2;
				rect.right = rect.left+w;
				rect.bottom = rect.top+h;
				result = decoder.decodeRegion(rect, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void startActivityWithExtras(Context context, Class<? extends Activity> clz, Bundle bundle){
		// The bundle's extras are copied into the intent; a non-Activity context may need
		// FLAG_ACTIVITY_NEW_TASK, which is not set here.
		Intent intent = new Intent(context, clz);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

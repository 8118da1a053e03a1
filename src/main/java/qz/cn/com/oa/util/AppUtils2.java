/*
 * Static helpers shared across the app's chat, contacts, login and media screens, all reading
 * session state from the OAApplication singleton and stored preferences rather than holding state
 * of their own. The current account key (account plus enterprise id) is the common thread: it is
 * stamped on outgoing HTTP params and used to scope preference keys and user rows in the database.
 * Chat helpers classify conversation target ids by prefix ("L_", "H_", three underscore-separated
 * parts), build ConversationDetailActivity intents and send RongIM messages. Contact helpers take
 * the employee-structure response, flatten or rebuild it as a department tree with the current
 * enterprise first, and cache users locally. Login must have stored account and login data before
 * most account-scoped helpers return anything non-empty.
 */
package qz.cn.com.oa.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.navi.model.NaviLatLng;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.FileUtil;
import com.pelvevik.util.JsonUtils;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.httputil.client.HttpClientManager;
import com.pelvevik.util.httputil.client.SyncHttpManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sdk.jpush.PushTagAliasCallback;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.BaseFragmentActivity;
import qz.cn.com.oa.ConversationDetailActivity;
import qz.cn.com.oa.GPSNaviActivity;
import qz.cn.com.oa.LoginActivity;
import qz.cn.com.oa.MainActivity;
import qz.cn.com.oa.ManualSignInActivity;
import qz.cn.com.oa.NewContactActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.PersonalMainActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.UserBelongEnterpriseActivity;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.calendar.CalendarHelper;
import qz.cn.com.oa.dao.AcntEnterIdDao;
import qz.cn.com.oa.dao.DatabaseHelper;
import qz.cn.com.oa.dao.UserNameDao;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.dialog.FingerBaseDialog;
import qz.cn.com.oa.dialog.FingerprintAuthDialog;
import qz.cn.com.oa.dialog.FingerprintIdentifyDialog;
import qz.cn.com.oa.fragments.BaseFragment;
import qz.cn.com.oa.fragments.NewContactInviteMeListFragment;
import listener.ObjectCallback;
import qz.cn.com.oa.model.AskForLeaveTime;
import qz.cn.com.oa.model.BaseGrpNtfData;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.DepartmentModel;
import qz.cn.com.oa.model.EnterpriseItem;
import qz.cn.com.oa.model.EnterpriseName;
import qz.cn.com.oa.model.FavoriteItem;
import qz.cn.com.oa.model.GetAllEmploysResData;
import qz.cn.com.oa.model.GetLogoRes;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.PushModel;
import qz.cn.com.oa.model.SetRemindRes;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.UserName;
import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.enums.FavoriteType;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetAllContactParam;
import qz.cn.com.oa.model.params.GetEmployeesStructParam;
import qz.cn.com.oa.model.params.GetUserDetailsParam;
import qz.cn.com.oa.model.params.UploadDeviceLogParam;
import qz.cn.com.oa.util.pinyin.PinyinConverter;

public class AppUtils2 {

    /**
     * Returns today's day of month when year and month (1-based) match the current date, else 1;
     * Calendar.MONTH is 0-based, hence the +1. Example: on the 17th of the current month it
     * returns 17; for any other month it returns 1.
     */
    public static int getDayIfSameMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH)+1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (year == curYear && month == curMonth) {
            return curDay;
        }

        return 1;
    }

    /**
     * 发送会话消息
     */
    public static void sendChatMessage(final Conversation.ConversationType conversationType, final String targetId, String targetName, MessageContent content, IRongCallback.ISendMessageCallback callback) {
        // Only group messages carry sender info, built from the given targetId and targetName with
        // no portrait.
        if( conversationType == Conversation.ConversationType.GROUP ) {
            content.setUserInfo(new UserInfo(targetId, targetName, null));
        }
        // The push text defaults to a generic label, becomes the message body for text, and
        // becomes a fixed image label for images; other content types keep the default.
        String pushContent = "新消息";
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            pushContent = textMessage.getContent();
        } else if (content instanceof ImageMessage) {
            pushContent = "图片";
        }
        // Passes an empty string as push data; the callback receives the send result from
        // RongIMClient.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, pushContent,"",callback);
    }

    /**
     * For groups the caller's title is kept except for "L_" ids, which get the public chatroom
     * string; private titles come from queryConfigValue on the target id; every other conversation
     * type yields an empty title.
     */
    public static String getConversationTitle(Conversation.ConversationType conversationType, String targetId, String title) {
        OAApplication app = OAApplication.getInstance();
        if( conversationType == Conversation.ConversationType.GROUP ) {
            if( targetId.startsWith("L_") ) {
                title = AppUtils.getString3(app, R.string.public_chatroom);
            }
        } else if( conversationType == Conversation.ConversationType.PRIVATE ) {
            title = OAApplication.getInstance().queryConfigValue(targetId);
        } else {
            title = "";
        }
        return title;
    }

    /**
     * Group icons depend only on the "L_" prefix; private conversations show the peer's avatar
     * from the local user table, and any other type falls back to the default icon. The options
     * argument is not read.
     */
    public static void setConversationIcon(ImageView view, Conversation.ConversationType conversationType, String targetId, DisplayImageOptions options) {
        OAApplication.getInstance();
        if( conversationType == Conversation.ConversationType.GROUP ) {
            if( targetId.startsWith("L_") ) {
                view.setImageResource(R.drawable.icon_group);
            } else {
                view.setImageResource(R.drawable.icon_huati);
            }
        } else if( conversationType == Conversation.ConversationType.PRIVATE ) {
            loadUserAvatar(view, targetId);
        } else {
            view.setImageResource(R.drawable.my_default_icon);
        }
    }

    /**
     * A null media URI leaves url empty, so the result is then just the resource host prefix.
     */
    public static String getMediaUrlWithHost(MediaMessageContent mmc) {
        String url = "";
        Uri uri = mmc.getMediaUrl();
        if (uri != null) {
            url = uri.toString();
        }
        // Prefixing only when missing keeps the call idempotent, so an already absolute URL passes
        // through unchanged.
        if (!url.startsWith("http://res.company.example/")) {
            url = "http://res.company.example/" + url;
        }
        return url;
    }

    /**
     * Same prefixing rule as getMediaUrlWithHost, applied to a raw path string; url must be
     * non-null because startsWith is called on it.
     */
    public static String toResUrl(String url) {
        if (!url.startsWith("http://res.company.example/")) {
            url = "http://res.company.example/" + url;
        }
        return url;
    }

    /**
     * Appends a square size query after the host is ensured. Example: size 100 yields
     * "?imageView2/1/w/100/h/100" on the end of the resource URL.
     */
    public static String toThumbUrl(String url, int size) {
        url = toResUrl(url);
        url += "?imageView2/1/w/" + size + "/h/" + size;
        return url;
    }

    public static String getImageThumbUrl(ImageMessage msg, int size) {
        String url = getMediaUrlWithHost(msg);
        url += "?imageView2/1/w/" + size + "/h/" + size;
        return url;
    }

    /**
     * The thumbnail edge is 50dp converted to pixels for the application context's density.
     */
    public static String getMediaThumbUrl(MediaMessageContent msg) {
        int size = ViewUtils.dpToPx(OAApplication.getInstance(), 50.0F);
        return toThumbUrl(msg.getMediaUrl() + "", size);
    }

    /**
     * Private chats open at once with the given title. Group chats ignore the title and first
     * fetch the group name asynchronously, opening the chat from the callback. The context is cast
     * to Activity, so it must be one.
     */
    public static void startChatActivityFromContext(final Context context, Conversation.ConversationType conversationType, final String targetId, String title, final Bundle bundle, final int requestCode) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            startPrivateChatFromActivity((Activity) context, targetId, title, bundle, requestCode);
        } else {
            GroupNameHelper.fetchGroupName(context, targetId, (ObjectCallback) name -> startGroupChatFromActivity((Activity) context, targetId, name.toString(), bundle, requestCode));
        }
    }

    /**
     * Fragment counterpart of startChatActivityFromContext, with the same asynchronous group-name
     * lookup before the group chat starts.
     */
    public static void startChatActivityFromFragment(final Fragment fragment, Conversation.ConversationType conversationType, final String targetId, String title, final Bundle bundle, final int requestCode) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            startPrivateChatFromFragment(fragment, targetId, title, bundle, requestCode);
        } else {
            GroupNameHelper.fetchGroupName(fragment.getContext(), targetId, (ObjectCallback) name -> startGroupChatFromFragment(fragment, targetId, name.toString(), bundle, requestCode));
        }
    }

    /**
     * A helper conversation needs both the "H_" prefix and the GROUP type; a private conversation
     * with such an id does not qualify.
     */
    public static boolean isHelperConversation(Conversation conversation) {
        return isHelperId(conversation.getTargetId()) && conversation.getConversationType() == Conversation.ConversationType.GROUP;
    }
    /**
     * Throws on a null id, unlike isLocalGroupId which checks for null.
     */
    public static boolean isHelperId(String targetId) {
        return targetId.startsWith("H_");
    }

    public static boolean isLocalGroupConversation(Conversation conversation) {
        return isLocalGroupId(conversation.getTargetId()) && conversation.getConversationType() == Conversation.ConversationType.GROUP;
    }
    public static boolean isLocalGroupId( String targetId ) {
        return targetId != null && targetId.startsWith("L_");
    }

    /**
     * Builds root/targetId/ and creates it if absent. Returns null when storage is unavailable
     * (rootDir empty) or when the directory still does not exist after mkdirs.
     */
    public static String getMediaDir(Context context, String targetId, boolean showToast) {
        String path = null;
        String rootDir = getMediaRootDir(context, showToast);
        if (!TextUtils.isEmpty(rootDir)) {
            path = rootDir + targetId + File.separator;
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Re-checking after mkdirs catches a failed creation without relying on the mkdirs
            // return value.
            if (!dir.exists()) {
                return null;
            }
        }
        return path;
    }
    /**
     * Keeps only non-empty subdirectories of the media root whose names are helper or local-group
     * ids.
     */
    public static ArrayList<File> listMediaDirs(Context context) {
        ArrayList<File> files = FileUtil.listSubdirectories(getMediaRootDir(context, false));
        ArrayList<File> returns = new ArrayList<>();

        for( File file : files ) {

            // listFiles returns null for unreadable directories, so the null check must come
            // before reading the length.
            if( file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0 ) {
                String targetId = file.getName();
                if(isHelperId(targetId) || isLocalGroupId(targetId)) {
                    returns.add(file);
                }
            }
        }
        return returns;
    }

    /**
     * The root is external storage plus the configured save-path string plus the current RongIM
     * user id, so each signed-in user gets a separate tree. Returns null when storage is not
     * mounted, optionally showing a toast.
     */
    public static String getMediaRootDir(Context context, boolean showToast) {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String rongCloudDirName = AppUtils.getString3(context, R.string.rc_media_message_default_save_path);
            path = Environment.getExternalStorageDirectory() + rongCloudDirName + RongIMClient.getInstance().getCurrentUserId() + File.separator;

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.exists()) {
                return null;
            }
        } else {
            if( showToast ) {
                AppUtils.showToastRes(context, R.string.app_external_storage_error);
            }
        }
        return path;
    }

    /**
     * Stamps the account key and app version on the param, then issues a GET. Every successful
     * response is checked for login-invalid flags before the caller's callback runs; a null
     * callback is allowed.
     */
    public static void sendRequest(Context context, BaseHttpParam param, HttpCallback callback) {

        fillRequestParams(context, param);

        HttpClientManager.getInstance(context).get(context, "http://www.company.example/", param, new HttpCallback() {

            @Override
            public void onSuccess(BaseModel model) {
                broadcastLoginInvalid(model.getFlag());
                if( callback != null ) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int status, String message) {
                if( callback != null ) {
                    callback.onError(status, message);
                }
            }
        });
    }
    /**
     * Unlike sendRequest this POSTs and sets only the account key, not the app version.
     */
    public static void sendRequestWithAccount(Context context, BaseHttpParam param, HttpCallback callback) {

        param.setBelongUniqueAccount(getCurrentAccountKey());

        HttpClientManager.getInstance(context).post(context, "http://www.company.example/", param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                broadcastLoginInvalid(model.getFlag());
                if( callback != null ) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int status, String message) {
                if( callback != null ) {
                    callback.onError(status, message);
                }
            }
        });
    }

    /**
     * Any of the three listed flag values triggers the app-wide "LOGIN_INVALID" broadcast; all
     * other flags are ignored.
     */
    public static void broadcastLoginInvalid(int flag) {
        if (flag == -9 || flag == -7 || flag == -30) {
            Intent intent = new Intent("LOGIN_INVALID");
            OAApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Fills the standard params and hands obj to the client manager's cacheResponse with the URL
     * and param; nothing is sent through a callback.
     */
    public static void sendRequestWithObject(Context context, BaseHttpParam param, Object obj) {
        fillRequestParams(context, param);
        HttpClientManager.getInstance(context).cacheResponse("http://www.company.example/", param, obj);
    }

    /**
     * Returns whatever getCachedRows gives for this URL and param; callers test the result with
     * instanceof and substitute an empty value when it is not the type they expect.
     */
    public static Object requestSync(Context context, BaseHttpParam param) {
        fillRequestParams(context, param);
        return HttpClientManager.getInstance(context).getCachedRows(context, "http://www.company.example/", param);
    }

    /**
     * Every request built through this class passes here so that the server can attribute it to
     * the current account and app version.
     */
    private static void fillRequestParams(Context context, BaseHttpParam param) {
        param.setBelongUniqueAccount(getCurrentAccountKey());
        param.setVersion(AppUtils.getAppVersionCode(context));
    }

    /**
     * All startFragmentActivity variants open BaseFragmentActivity with the fragment class and
     * title resource as "fragmentClass" and "title" extras.
     */
    public static void startFragmentActivityFromContext(Context context, Class<?> fragmentClass, int titleRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleRes);
        bundle.putSerializable("fragmentClass", fragmentClass);
        ActivityLauncher.startActivity(context, BaseFragmentActivity.class, bundle);
    }
    public static void startFragmentActivityFromFragment(Fragment fragment, Class<?> fragmentClass, int titleRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleRes);
        bundle.putSerializable("fragmentClass", fragmentClass);
        ActivityLauncher.startActivity(fragment, BaseFragmentActivity.class, bundle);
    }
    /**
     * Starts from a fresh bundle so that no caller data is carried along.
     */
    public static void startFragmentActivityForResult(Fragment fragment, Class<?> fragmentClass, int titleRes, final int requestCode) {
        Bundle bundle = new Bundle();
        startFragmentActivityWithBundle(fragment, fragmentClass, bundle, titleRes, requestCode);
    }
    /**
     * Writes into the caller's bundle, so its "title" and "fragmentClass" entries are overwritten.
     */
    public static void startFragmentActivityWithBundle(Fragment fragment, Class<?> fragmentClass, Bundle bundle, int titleRes, final int requestCode) {
        bundle.putInt("title", titleRes);
        bundle.putSerializable("fragmentClass", fragmentClass);
        ActivityLauncher.startActivityForResult(fragment, BaseFragmentActivity.class, bundle, requestCode);
    }
    public static void startFragmentActivityFromActivity(Activity context, Class<?> fragmentClass, Bundle bundle, int titleRes) {
        bundle.putInt("title", titleRes);
        bundle.putSerializable("fragmentClass", fragmentClass);
        ActivityLauncher.startActivity(context, BaseFragmentActivity.class, bundle);
    }
    public static void startFragmentActivityWithBundleForResult(Activity context, Class<?> fragmentClass, Bundle bundle, int titleRes, int requestCode) {
        bundle.putInt("title", titleRes);
        bundle.putSerializable("fragmentClass", fragmentClass);
        ActivityLauncher.startActivityForResult(context, BaseFragmentActivity.class, bundle, requestCode);
    }

    public static void deleteGroupMessages(String targetId) {
        RongCloudUtil.deleteConMessages(Conversation.ConversationType.GROUP, targetId);
    }

    /**
     * Cycles six background colours by index modulo 6. Example: index 7 gives 1, light_purple1;
     * index 0, 6 or any negative index leaves the default text_color_select.
     */
    public static void setColorByIndex(TextView tv, int index) {
        int colorBg = R.color.text_color_select;
        switch (index % 6) {

            case 1:
                colorBg = R.color.light_purple1;
                break;
            case 2:
                colorBg = R.color.light_green;
                break;
            case 3:
                colorBg = R.color.light_yellow1;
                break;
            case 4:
                colorBg = R.color.middle_orange;
                break;
            case 5:
                colorBg = R.color.light_red;
                break;
        }
        ViewUtils.setRoundBackground(tv, ViewUtils.getDimensionPixels(tv.getContext(), R.dimen.text_icon_with_height), colorBg);

    }

    /**
     * Returns an empty string when no local user row matches the account.
     */
    public static String getUserRealName(String account) {
        UserModel model = OAApplication.getInstance().getDatabaseHelper().getUserModelDao().getByUid(account);
        return model != null ? model.getRealName() : "";
    }

    public static UserModel getUserById(int iId) {
        return OAApplication.getInstance().getDatabaseHelper().getUserModelDao().getByAccountId(iId);
    }

    public static UserModel getUserByAccount(String account) {
        return OAApplication.getInstance().getDatabaseHelper().getUserModelDao().getByUid(account);
    }

    /**
     * Text favorites become a TextMessage of the stored content; image favorites become an
     * ImageMessage built from minimal JSON whose remote URI is the stored content. Any other
     * favorite type returns null.
     */
    public static MessageContent buildFavoriteMessage(Context context, FavoriteItem favoriteItem) {
        MessageContent content = null;

        String ctt = favoriteItem.getContent();
        int type = favoriteItem.getContentType();
        if( type == FavoriteType.TEXT.getValue() ) {
            content = TextMessage.obtain(ctt);
        } else if( type == FavoriteType.IMG.getValue() ) {
            content = (ImageMessage) AppUtils.fromJson("{\"mExtra\":\"\"}", ImageMessage.class);
            ((ImageMessage)content).setRemoteUri(Uri.parse(ctt));
        }
        return content;
    }

    public static boolean isHelperTarget(Conversation.ConversationType conversationType, String targetId) {
        return conversationType == Conversation.ConversationType.GROUP && isHelperId(targetId);
    }
    public static boolean isGroupMessage(Message message) {
        return message.getConversationType() == Conversation.ConversationType.GROUP;
    }

    /**
     * Uses 20dp as the corner radius passed down to loadAvatarWithBorder.
     */
    public static void loadUserAvatar(ImageView img, String account) {

        int size = AppUtils.dpToPx(img.getContext(), 20.0F);
        loadUserAvatarByAccount(img, account, size);
    }
    /**
     * Does nothing when the account has no local user row, so the view keeps whatever image it
     * already had.
     */
    public static void loadUserAvatarByAccount(ImageView img, String account, int size) {
        UserModel model = getUserByAccount(account);
        if( model != null ) {
            loadAvatarWithBorder(img, model.getHeaderPictrue(), model.getSex(), size );
        }
    }
    public static void loadUserAvatarById(ImageView img, int id) {

        int size = AppUtils.dpToPx(img.getContext(), 20.0F);
        UserModel model = getUserById(id);
        if( model != null ) {
            loadAvatarWithBorder(img, model.getHeaderPictrue(), model.getSex(), size );
        }
    }
    public static void loadAvatarWithSize(ImageView img, String url, int sex) {

        int size = AppUtils.dpToPx(img.getContext(), 20.0F);
        loadAvatarWithBorder(img, url, sex, size );
    }

    /**
     * The placeholder follows the sex code (0 male, otherwise female); borderSize is the
     * RoundedBitmapDisplayer corner radius.
     */
    public static void loadAvatarWithBorder(ImageView img, String url, int sex, int borderSize) {

        DisplayImageOptions options = ImageOptions.newOptionsBuilder(isMale(sex) ? R.drawable.default_usericon_male : R.drawable.default_usericon_female).displayer(new RoundedBitmapDisplayer(borderSize)).build();
        OAApplication.getInstance().loadImageWithDisplayOptions(img, url, true, options);
    }
    public static int getDefaultAvatarRes( int sex ) {
        return isMale(sex) ? R.drawable.default_usericon_male : R.drawable.default_usericon_female;
    }
    /**
     * Only 0 counts as male; every other value, including unknown codes, is treated as female.
     */
    public static boolean isMale( int sex ) {
        return sex == 0;
    }

    /**
     * Counts the month's day cells plus the first-day offset from the helper; above 35 the month
     * needs a sixth grid row. Calendar fields 1 and 2 are YEAR and MONTH, the latter 0-based,
     * hence the +1. Example: 31 days with an offset of 5 gives 36, so it returns true.
     */
    public static boolean isCalendarOverflow(CalendarHelper helper, Calendar nextCalendar) {
        int cellCount = helper.getDaysInMonth(nextCalendar.get(1), nextCalendar.get(2) + 1) + helper.getWeekdayOfFirstDay(nextCalendar.get(1), nextCalendar.get(2) + 1);
        if (cellCount > 35) {
            return true;
        }
        return false;
    }

    /**
     * Joins account and enterprise id with an underscore, for example "u1" and "e9" give "u1_e9".
     * Returns an empty string before login, which would then scope preferences and rows to an
     * empty key.
     */
    public static String getCurrentAccountKey() {
        AcntEnterId acntEnterId = OAApplication.getInstance().getAccountData();
        return acntEnterId != null ? (acntEnterId.getAccount() + "_" + acntEnterId.getEnterpriseID()) : "";
    }
    public static String getCurrentUid() {
        LoginRes loginRes = OAApplication.getInstance().getLoginData();
        return loginRes != null ? loginRes.getUID() : "";
    }
    /**
     * Output order is personal contacts, then per enterprise its external contacts (tagged with
     * that enterprise's code) followed by every user in its department tree, depth first.
     */
    public static ArrayList<UserModel> flattenUsers(GetAllEmploysResData rows) {
        ArrayList<UserModel> all = new ArrayList<>();

        all.addAll(rows.getPersonal());

        if( rows.getEnterprise() != null ) {
            for (EnterpriseItem item : rows.getEnterprise()) {
                String code = item.getCode();

                for( UserModel model : item.getExternal() ) {
                    model.setExternalCode(code);
                    all.add(model);
                }

                collectUsers(all, item.getInner());
            }
        }

        return all;
    }
    /**
     * Stores the upper-cased pinyin of each real name for sorting and searching, and stamps the
     * current account key on every model.
     */
    public static void fillUserPinyin(List<UserModel> all) {
        String account = getCurrentAccountKey();
        for( UserModel model : all ) {
            model.setPingYin(PinyinConverter.getInstance().toPinyin(model.getRealName()).toUpperCase());
            model.setBelongUniqueAccount(account);
        }
    }

    /**
     * Pre-order walk: a department's own users are appended before those of its sub-departments.
     * items must be non-null at every level.
     */
    public static void collectUsers(ArrayList<UserModel> returns, ArrayList<DepartmentAndUsers> items) {
        for( DepartmentAndUsers item : items ) {
            returns.addAll(item.getUser());
            collectUsers(returns, item.getItems());
        }
    }

    public static void startBelongEnterpriseFromActivity(Activity context, String enterpriseCode, String ID) {
        Intent intent = new Intent(context, UserBelongEnterpriseActivity.class);
        intent.putExtra("enterpriseCode", enterpriseCode);
        intent.putExtra("ID", ID);
        context.startActivity(intent);
    }
    public static void startBelongEnterpriseFromFragment(Fragment fragment, String enterpriseCode, String ID) {
        Intent intent = new Intent(fragment.getActivity(), UserBelongEnterpriseActivity.class);
        intent.putExtra("enterpriseCode", enterpriseCode);
        intent.putExtra("ID", ID);
        fragment.startActivity(intent);
    }

    /**
     * The coordinates are wrapped as NaviLatLng extras, passed in the argument order given, for
     * GPSNaviActivity together with the route mode.
     */
    public static void startNavi(Context context, double startX, double startY, double endX, double endY, int way) {
        Intent naviIntent = new Intent(context , GPSNaviActivity.class);
        naviIntent.putExtra("mStartLatlng", new NaviLatLng(startX, startY));
        naviIntent.putExtra("mEndLatlng", new NaviLatLng(endX, endY));

        naviIntent.putExtra ("way", way);
        context.startActivity(naviIntent);
    }
    /**
     * Uses route mode 1.
     */
    public static void startNaviDefault(Context context, double startX, double startY, double endX, double endY) {
        startNavi(context, startX, startY, endX, endY, 1);
    }

    public static boolean isPrivateConversation(Conversation c) {
        return c.getConversationType() == Conversation.ConversationType.PRIVATE;
    }

    /**
     * Pinyin and account key must be filled before saving, since the saved rows are looked up by
     * account key.
     */
    public static void prepareUserList(ArrayList<UserModel> all) {
        fillUserPinyin(all);
        saveUsers(all);
    }

    /**
     * Returns an empty list when the synchronous lookup gives anything other than an ArrayList.
     */
    public static List<UserModel> getAllContacts(Context context) {

        Object obj = requestSync(context, new GetAllContactParam());
        List<UserModel> all ;
        if( obj instanceof ArrayList ) {
            all = (ArrayList<UserModel>)obj;
            fillUserPinyin(all);
        } else {
            all = new ArrayList<>();
        }
        return all;
    }

    /**
     * Never returns null; a missing or mistyped result becomes an empty GetAllEmploysResData.
     */
    public static GetAllEmploysResData getEmployeesStruct(Context context) {

        Object obj = requestSync(context, new GetEmployeesStructParam());
        GetAllEmploysResData rows;
        if( obj instanceof GetAllEmploysResData ) {
            rows = (GetAllEmploysResData)obj;
        } else {
            rows = new GetAllEmploysResData();
        }
        return rows;
    }
    /**
     * True only when account data exists and its enterprise id is empty; with no account data at
     * all it is false, so hasEnterprise is then true.
     */
    public static boolean isNoEnterprise() {
        AcntEnterId enterId = OAApplication.getInstance().getAccountData();
        return enterId != null && TextUtils.isEmpty(enterId.getEnterpriseID());
    }
    public static boolean hasEnterprise() {
        return !isNoEnterprise();
    }
    public static boolean isCertified(UserModel model) {
        return model.getQuality() == 1;
    }

    /**
     * Reads the persisted "accountData" JSON rather than the in-memory account data, and returns
     * an empty string when none is stored.
     */
    public static String getCurrentEnterpriseId() {

        String accountData = PrefUtils.getString(OAApplication.getInstance(), "accountData", null);
        if( accountData != null ) {
            AcntEnterId acntEnterId = (AcntEnterId) AppUtils.fromJson(accountData, AcntEnterId.class);
            return acntEnterId.getEnterpriseID();
        }
        return "";
    }

    public static boolean isSameEnterpriseGroup(Conversation.ConversationType conversationType, String targetId) {
        return isOtherEnterpriseTarget(conversationType, targetId, getCurrentEnterpriseId());
    }
    public static boolean isOtherEnterpriseTarget(Conversation.ConversationType conversationType, String targetId, String enterpriseId) {
        String targetEnterpriseId = getEnterpriseIdFromGroupId(conversationType, targetId);
        return isOtherEnterpriseGroup(conversationType, targetEnterpriseId, enterpriseId);
    }

    /**
     * A group counts as belonging to another enterprise whenever the two ids differ or the given
     * enterpriseId is empty, because isSameText treats an empty first text as a mismatch.
     */
    public static boolean isOtherEnterpriseGroup(Conversation.ConversationType conversationType, String groupEnterpriseId, String enterpriseId) {
        return conversationType == Conversation.ConversationType.GROUP && !isSameText(enterpriseId, groupEnterpriseId);
    }
    /**
     * Group ids with exactly three underscore-separated parts carry the enterprise id in the last
     * one. Example: "A_B_C" yields "C"; "L_123" has two parts and yields null, as does any
     * non-group type.
     */
    public static String getEnterpriseIdFromGroupId(Conversation.ConversationType conversationType, String targetId) {
        if( targetId != null && conversationType == Conversation.ConversationType.GROUP ) {
            String[] sgs = targetId.split("[\\_]");
            if( sgs != null && sgs.length == 3 ) {
                return sgs[2];
            }
        }
        return null;
    }

    public static int getTotalUnreadCount(List<Conversation> conversations) {
        int unreadCount = 0;
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                unreadCount += conversation.getUnreadMessageCount();
            }
        }
        return unreadCount;
    }
    /**
     * An empty or null first text never matches, even when the second is also empty.
     */
    public static boolean isSameText(String text1, String text2) {
        return !TextUtils.isEmpty(text1) ? text1.equals(text2) : false;
    }
    /**
     * Compares against the group id in the stored login data; false before login.
     */
    public static boolean isCurrentGroup(String strog) {
        LoginRes loginRes = OAApplication.getInstance().getLoginData();
        if( loginRes != null ) {
            String loginStrog = loginRes.getGroupID();
            return loginStrog != null && loginStrog.equals(strog);
        }
        return false;
    }

    public static String getEnterpriseNameFromDb(String enterpriseCode) {
        return OAApplication.getInstance().getDatabaseHelper().getEnterpriseNameDao().getEnpName(enterpriseCode);
    }
    public static void saveEnterpriseName( EnterpriseName enterpriseName ) {
        OAApplication.getInstance().getDatabaseHelper().getEnterpriseNameDao().save(enterpriseName);
    }
    /**
     * Returns the count from the DAO call that receives the current account key together with the
     * users.
     */
    public static int saveUsers( List<UserModel> users ) {
        String account = getCurrentAccountKey();
        return OAApplication.getInstance().getDatabaseHelper().getUserModelDao().deleteByAccount(account, users);
    }

    /**
     * Flattens only the current enterprise's inner departments into (ID, name) pairs in pre-order,
     * stopping at the first matching enterprise code; an empty list means no match.
     */
    public static ArrayList<DepartmentModel> getDepartmentList(Context context) {
        ArrayList<DepartmentModel> models = new ArrayList<>();
        ArrayList<EnterpriseItem> list = getEmployeesStruct(context).getEnterprise();
        String currentEnterpriseId = getCurrentEnterpriseId();
        for (EnterpriseItem item : list) {
            if (item.getCode().equals(currentEnterpriseId)) {
                collectDepartments(models, item.getInner());
                break;
            }
        }
        return models;
    }
    public static void collectDepartments(ArrayList<DepartmentModel> models,ArrayList<DepartmentAndUsers> items) {
        for (DepartmentAndUsers item : items) {
            models.add(new DepartmentModel(item.getID(),item.getName()));
            collectDepartments(models,item.getItems());
        }
    }


    /**
     * Returns null when the database helper is unavailable; the flag is forwarded to the DAO query
     * along with the account key and enterprise id.
     */
    public static List<UserModel> getCachedUsers(Context context, boolean includeNoEnterprise) {
        String currentEnterpriseId = getCurrentEnterpriseId();
        DatabaseHelper helper = OAApplication.getInstance().getDatabaseHelper();
        return helper != null ? helper.getUserModelDao().queryByCode(getCurrentAccountKey(), currentEnterpriseId, includeNoEnterprise) : null;
    }

    /**
     * Linear search by enterprise code against the stored current enterprise id; null for a null
     * list or no match.
     */
    private static EnterpriseItem findCurrentEnterprise(List<EnterpriseItem> list) {

        if( list != null ) {
            String currentEnterpriseId = getCurrentEnterpriseId();
            for (EnterpriseItem item : list) {
                if (item.getCode().equals(currentEnterpriseId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static DepartmentAndUsers getDepartmentTree(Context context){
        return buildDepartmentTree(context, true, true);
    }
    /**
     * Builds a root whose children are one node per enterprise, with the current enterprise moved
     * to index 0 so it is shown first. The two boolean parameters are not read.
     */
    public static DepartmentAndUsers buildDepartmentTree(Context context, boolean includeNoEntp, boolean includeCurrEntp) {

        GetAllEmploysResData rows = getEmployeesStruct(context);
        DepartmentAndUsers root = new DepartmentAndUsers();
        ArrayList<DepartmentAndUsers> rootItems = new ArrayList<>();

        ArrayList<EnterpriseItem> all = rows.getEnterprise();
        DepartmentAndUsers currItem = null;
        if( all != null ) {
            String currEnterpriseId = getCurrentEnterpriseId();
            for( EnterpriseItem item : all ) {
                if( item.getCode().equals(currEnterpriseId)) {
                    currItem = buildEnterpriseNode(item);
                } else {
                    rootItems.add(buildEnterpriseNode(item));
                }
            }
            if( currItem != null ) {
                rootItems.add(0, currItem);
            }
        }

        root.setItems(rootItems);
        return root;
    }

    /**
     * An enterprise node has type -1 and carries code, logo and name; its children are the inner
     * departments followed by one synthetic external-contacts node of type 1.
     */
    public static DepartmentAndUsers buildEnterpriseNode(EnterpriseItem ent) {
        DepartmentAndUsers item = new DepartmentAndUsers();
        item.setType(-1);
        item.setID(ent.getCode());
        item.setImg(ent.getLogo());
        item.setName(ent.getName());

        ArrayList<DepartmentAndUsers> modelItems = new ArrayList<>();

        modelItems.addAll(ent.getInner());

        ArrayList<UserModel> externals = ent.getExternal();
        // A null external list becomes empty so that the tagging loop and the synthetic node
        // always have a list.
        if( externals == null ) {
            externals = new ArrayList<>();
        }
        String code = ent.getCode();
        // Tagging each external user with the enterprise code lets later code tell which
        // enterprise listed them.
        for( UserModel ext : externals ) {
            ext.setExternalCode(code);
        }

        DepartmentAndUsers external = new DepartmentAndUsers();
        external.setName("外部联系人");
        external.setType(1);
        external.setUser(externals);
        modelItems.add(external);

        item.setItems(modelItems);
        return item;
    }

    /**
     * Root children are the current enterprise's top-level departments; the root stays empty when
     * that enterprise is not found.
     */
    public static DepartmentAndUsers getCurrentEnterpriseDepartments(Context context){
        GetAllEmploysResData rows = getEmployeesStruct(context);
        DepartmentAndUsers root = new DepartmentAndUsers();
        ArrayList<DepartmentAndUsers> rootItems = new ArrayList<>();

        EnterpriseItem enterpriseItem = findCurrentEnterprise(rows.getEnterprise());
        if( enterpriseItem != null ) {
            rootItems.addAll(enterpriseItem.getInner());
        }
        root.setItems(rootItems);
        return root;
    }

    /**
     * The root takes the enterprise's identity only when found; the external-contacts node is
     * appended last and only when requested and the enterprise exists.
     */
    public static DepartmentAndUsers getCurrentEnterpriseNode(Context context, boolean includeExternal) {
        GetAllEmploysResData rows = getEmployeesStruct(context);
        DepartmentAndUsers root = new DepartmentAndUsers();
        ArrayList<DepartmentAndUsers> rootItems = new ArrayList<>();

        EnterpriseItem enterpriseItem = findCurrentEnterprise(rows.getEnterprise());
        if( enterpriseItem != null ) {
            root.setType(-1);
            root.setID(enterpriseItem.getCode());
            root.setName(enterpriseItem.getName());
            root.setImg(enterpriseItem.getLogo());

            rootItems.addAll(enterpriseItem.getInner());
        }
        if( includeExternal && enterpriseItem != null ) {
            DepartmentAndUsers external = new DepartmentAndUsers();
            external.setName("外部联系人");
            external.setType(1);
            external.setUser(enterpriseItem.getExternal());
            rootItems.add(external);
        }

        root.setItems(rootItems);
        return root;
    }

    /**
     * createOrUpdate inserts or replaces the row; SQL errors are printed and otherwise ignored,
     * and nothing happens without a database helper.
     */
    public static void saveUserName(UserName obj) {
        DatabaseHelper helper = OAApplication.getInstance().getDatabaseHelper();
        if( helper != null ) {
            UserNameDao dao = helper.getUserNameDao();
            try {
                dao.createOrUpdate(obj);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static UserName getUserName(String uniqueAccount, String uniqueId) {
        DatabaseHelper helper = OAApplication.getInstance().getDatabaseHelper();
        return helper != null ? helper.getUserNameDao().findByUnionId(uniqueAccount, uniqueId) : null;
    }

    /**
     * Delegates with disk caching requested and the given default image used for loading, empty
     * and failed states.
     */
    public static void loadUserAvatarWithOptions(ImageView avaterView, String avater, int defaultAvaterRes, int radius) {
        loadImage(avaterView, avater, true, defaultAvaterRes, radius);
    }

    /**
     * Half the configured avatar size as corner radius renders the image as a circle.
     */
    public static void loadRoundAvatar(ImageView imageView, String url, int placeHolderRes) {
        loadImage(imageView, url, true, placeHolderRes, ViewUtils.getDimensionPixels(imageView.getContext(), R.dimen.user_icon_width_height) / 2);
    }
    /**
     * The built options always enable disk caching; the cacheOnDisk argument is passed separately
     * to the application's loader. RGB_565 halves bitmap memory compared with ARGB_8888.
     */
    public static void loadImage(ImageView imageView, String url, boolean cacheOnDisk, int placeHolderRes, int bolderRadius) {
        DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(placeHolderRes)
                .showImageOnFail(placeHolderRes)
                .showImageOnLoading(placeHolderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(bolderRadius))
                .build();

        OAApplication.getInstance().loadImageWithDisplayOptions(imageView, url, cacheOnDisk, userOptions);
    }

    /**
     * Relative paths are prefixed with the main web host, not the resource host used by toResUrl.
     */
    public static void loadImageWithOptions(ImageView imageView, String url, DisplayImageOptions options) {
        if( !url.startsWith("http://www.company.example/") ) {
            url = "http://www.company.example/" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImageWithDefault(ImageView imageView, String url, int defaultRes) {
        DisplayImageOptions options = ImageOptions.createOptions(defaultRes);
        loadImageWithOptions(imageView, url, options);
    }

    /**
     * The host is prepended only when hasDomain is true; otherwise the url is used as given.
     */
    public static void loadImageWithHost(ImageView imageView, boolean hasDomain, String url, int defaultRes) {
        String pickUrl = hasDomain ? "http://www.company.example/" + url : url;
        ImageDisplayHelper.displayImage(imageView, pickUrl, defaultRes);
    }

    /**
     * The enterprise code is taken from the third segment of the group id, so ids without three
     * parts open the chat with an empty code.
     */
    public static void startGroupChatFromFragment(final Fragment fragment, final String targetId, String title, final Bundle bundle, final int requestCode) {
        String enterpriseCode = getEnterpriseIdFromGroupId(Conversation.ConversationType.GROUP, targetId);
        Intent intent = buildChatIntent(fragment.getContext(), Conversation.ConversationType.GROUP, targetId, title, enterpriseCode);
        // putExtras copies the caller's bundle on top of the chat extras, so same-named keys in it
        // win.
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
    public static void startPrivateChatFromFragment(final Fragment fragment, final String targetId, String title, final Bundle bundle, final int requestCode) {
        Intent intent = buildChatIntent(fragment.getContext(), Conversation.ConversationType.PRIVATE, targetId, "", title);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
    public static void startGroupChatFromActivity(final Activity context, final String targetId, String title, final Bundle bundle, final int requestCode) {
        String enterpriseCode = getEnterpriseIdFromGroupId(Conversation.ConversationType.GROUP, targetId);
        Intent intent = buildChatIntent(context, Conversation.ConversationType.GROUP, targetId, title, enterpriseCode);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }
    public static void startPrivateChatFromActivity(final Activity context, final String targetId, String title, final Bundle bundle, final int requestCode) {
        Intent intent = buildChatIntent(context, Conversation.ConversationType.PRIVATE, targetId, "", title);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A null or empty enterprise code becomes an empty string so that the extra is always present.
     */
    public static Intent buildChatIntent(Context context, Conversation.ConversationType conversationType, String targetId, String groupName, String enterpriseCode) {

        if( TextUtils.isEmpty(enterpriseCode) ) {
            enterpriseCode = "";
        }
        Intent intent = new Intent(context, ConversationDetailActivity.class);
        intent.putExtra("ct", conversationType);
        intent.putExtra("targetId", targetId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("enterpriseCode", enterpriseCode);

        return intent;
    }

    /**
     * Logos are cached per enterprise under the code plus "_getlogo_data"; returns null when
     * nothing is cached.
     */
    public static GetLogoRes getCachedLogo(Context context, String enterpriseCode) {

        GetLogoRes logoRes = null;
        String logoResJson = PrefUtils.getString(context, enterpriseCode + "_getlogo_data");
        if( logoResJson != null ) {
            logoRes = (GetLogoRes)AppUtils.fromJson(logoResJson, GetLogoRes.class);
        }
        return logoRes;
    }

    public static GetLogoRes getCurrentLogo(Context context) {
        return getCachedLogo(context, getCurrentEnterpriseId());
    }

    /**
     * Always stores under the current enterprise, so getCurrentLogo reads back what this writes.
     */
    public static void saveLogo(Context context, GetLogoRes logoRes) {
        PrefUtils.putString(context, getCurrentEnterpriseId() + "_getlogo_data", AppUtils.toJson(logoRes));
    }

    /**
     * Fetches the cached structure synchronously and returns an empty string when the current
     * enterprise is not found.
     */
    public static String getCurrentEnterpriseName(Context context) {

        GetAllEmploysResData employsResData = AppUtils2.getEmployeesStruct(context);
        String enterpriseName = "";
        if (employsResData != null) {
            EnterpriseItem enterpriseItem = AppUtils2.findCurrentEnterprise(employsResData.getEnterprise());
            if (enterpriseItem != null) {
                enterpriseName = enterpriseItem.getName();
            }
        }
        return enterpriseName;
    }

    /**
     * Without a cached name the default male icon and the raw account are shown. Otherwise the
     * enterprise name is appended in colour only when requested and the user's enterprise code is
     * non-empty and differs from the current one.
     */
    private static void showUserName(ImageView imgHead, TextView name, UserName userName, String account, boolean hasEntpName) {

        if( userName != null ) {

            AppUtils2.loadAvatarWithSize(imgHead, userName.getHeaderPictrue(), userName.getSex());

            String code = userName.getCode();
            if (hasEntpName && !TextUtils.isEmpty(code) && !code.equals(AppUtils2.getCurrentEnterpriseId())) {
                String suffix = TextUtil.formatColoredText(imgHead.getContext(), "[" + userName.getEnterpriseName() + "]",R.color.light_orange1);
                TextUtil.setHtmlText(name, userName.getName() + suffix );
            } else {
                name.setText(userName.getName());
            }
        } else {
            imgHead.setImageResource(R.drawable.default_usericon_male);
            name.setText(account);
        }
    }

    /**
     * A cached name less than 24 hours old (86,400,000 ms) is shown without a network call.
     * Otherwise the stale or placeholder entry is shown at once and the details are requested; on
     * a positive flag the result is timestamped, saved and redisplayed, otherwise the server
     * message is toasted. Network errors leave the first display in place.
     */
    public static void refreshUserInfo(ImageView imgHead, TextView name, final String account, final boolean hasEntpName) {

        // 目标联系人
        //本地查找联系人
        UserName userName = AppUtils2.getUserName(account, null);
        long nowMill = Calendar.getInstance().getTimeInMillis();
        if( userName != null && (nowMill - userName.getAddTime()) <= 24 * 60 * 60 * 1000) {
            showUserName(imgHead, name, userName, account, hasEntpName);
        } else {

            AppUtils2.showUserName(imgHead, name, userName, account, hasEntpName);

            GetUserDetailsParam param = new GetUserDetailsParam(account, null);
            AppUtils2.sendRequest(imgHead.getContext(), param, new HttpCallback() {
                @Override
                public void onSuccess(BaseModel model) {

                    if (model.getFlag() > 0) {
                        UserName userName = (UserName) model.getRows();
                        // 刷新本地的联系人
                        userName.setAddTime(Calendar.getInstance().getTimeInMillis());
                        userName.setUnionId(account, null);
                        AppUtils2.saveUserName(userName);

                        showUserName(imgHead, name, userName, account, hasEntpName);
                    } else {
                        AppUtils.showToast(((Context)imgHead.getContext()), model.getMsg());
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }
    }
    /**
     * The preference key is per logged-in account id, so each account has its own setting;
     * defaults to off. Requires a login user.
     */
    public static boolean isFingerprintEnabled(Context context) {
        String key = "user_fingerprint_" + OAApplication.getInstance().getLoginUser().getAccountID();
        return PrefUtils.getBoolean(context, key, false);
    }

    /**
     * False when no remind configuration has been loaded.
     */
    public static boolean isForceVoicePrint(Context context) {
        SetRemindRes remindRes = OAApplication.getInstance().getRemindConfig();
        return remindRes != null && remindRes.getIsForceVocalPrint();
    }
    public static void setFingerprintEnabled(Activity context, boolean enabled) {
        String key = "user_fingerprint_" + OAApplication.getInstance().getLoginUser().getAccountID();
        PrefUtils.putBoolean(context, key, enabled);
    }

    public static void showEmptyIcon(MyEmptyView myEmptyView) {
        myEmptyView.setIconAndTextColor(R.drawable.search_result_icon, R.color.middle_gray1);
    }

    /**
     * Spaces become &nbsp; before HTML rendering so that they are not collapsed; the name is then
     * placed into the star-tail format string.
     */
    public static void setStarTail(TextView name) {
        String nameStr = name.getText().toString();
        nameStr = nameStr.replaceAll("[ ]", "&nbsp;");
        TextUtil.setHtmlText(name, String.format(AndroidUtil.getString2(name.getContext(), R.string.string_with_star_tail), nameStr));
    }

    /**
     * Permissions apply only to logged-in users with an enterprise; the login user is cast to
     * UserData to read its power list, and a null powerStr never matches.
     */
    public static boolean hasPower(String powerStr) {
        if (OAApplication.getInstance().getLoginUser() == null || !hasEnterprise()) return false;
        ArrayList<String> powerList = ((UserData) OAApplication.getInstance().getLoginUser()).getPower();
        if (powerStr != null) {
            return powerList.contains(powerStr);
        } else return false;
    }

    /**
     * -1 is passed for the first icon slot and, when not alerting, for both slots.
     */
    public static void setAlertIcon(TextView textView, boolean isAlert) {
        if (isAlert) {
            ViewUtils.setCompoundDrawableIcons(textView, -1, R.drawable.alert_icon);
        } else {
            ViewUtils.setCompoundDrawableIcons(textView, -1, -1);
        }
    }
    public static void setAlertIconBlue(TextView textView, boolean isAlert) {
        if (isAlert) {
            ViewUtils.setCompoundDrawableIcons(textView, -1, R.drawable.alert_icon_blue);
        } else {
            ViewUtils.setCompoundDrawableIcons(textView, -1, -1);
        }
    }

    public static void showDialogById(Context context, int resId) {
        showDialog(context, ViewUtils.getStringRes(context, resId));
    }

    /**
     * The message is rendered as HTML and the only button dismisses the dialog.
     */
    public static void showDialog(Context context, String string) {

        ButtonDialog dialog = new ButtonDialog(context);

        dialog.setContentHtml(string);
        dialog.hideCancelButton();
        dialog.setSureResAndListener(R.string.i_konw, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Returns null unchanged; inverse of toResUrl for URLs that carry the resource host.
     */
    public static String stripResHost(String url) {
        if( url != null && url.startsWith("http://res.company.example/") ) {
            url = url.replace("http://res.company.example/", "");
        }
        return url;
    }

    public static String getCurrentUserId2() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public static String getLocalPathNoPrefix(MediaMessageContent msg) {
        String text = "";
        if( msg.getLocalPath() != null ) {
            try {
                text = msg.getLocalPath().toString().substring("file://".length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static String getCurrentUserName() {
        UserModel model = OAApplication.getInstance().getLoginUser();
        return model != null ? model.getRealName() : "";
    }

    /**
     * Activities give their own header title; a fragment with an empty title falls back to its
     * host activity's title when that is a BaseActivity; anything else yields an empty string.
     */
    public static String getPageTitle(Object context) {

        String title = "";
        if (context instanceof BaseActivity) {
            title = ((BaseActivity)context).getHeadTitle();
        } else if (context instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment)context;
            title = fragment.getHeadTitle();
            if (TextUtils.isEmpty(title)) {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof BaseActivity) {
                    title = ((BaseActivity)activity).getHeadTitle();
                }
            }
        }
        return title;
    }

    public static void sendOffsiteLoginBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("qz.cn.com.oa.receiver.OffsiteLogin");
        context.sendBroadcast(intent);

    }

    /**
     * The connection status travels as the "connectionStatus" extra with the ConnectChange action.
     */
    public static void sendConnectChangeBroadcast(Context context, RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        Intent intent = new Intent();
        intent.putExtra("connectionStatus", status);
        intent.setAction("qz.cn.com.oa.receiver.ConnectChange");
        context.sendBroadcast(intent);
    }

    /**
     * Stored as JSON under a key scoped by the current account key; a null user is ignored rather
     * than clearing the entry.
     */
    public static void saveCurrentUser(Context context, UserModel currentUser) {
        if( currentUser != null ) {
            String saveData = AppUtils.toJson(currentUser);

            String account = getCurrentAccountKey();

            PrefUtils.putString(context, "personal_user_data_" + account, saveData);
        }
    }

    /**
     * Returns null when nothing has been saved for the current account key.
     */
    public static UserModel getCurrentUser(Context context) {
        String accountData = PrefUtils.getString(context, "personal_user_data_" + getCurrentAccountKey(), null);
        return accountData != null ? (UserModel) AppUtils.fromJson(accountData, UserModel.class) : null;
    }

    /**
     * Recursively sums users of this department and all sub-departments. Example: two users here
     * and one child holding three gives 5.
     */
    public static int countUsers(DepartmentAndUsers departmentAndUsers) {

        int count = AndroidUtil.sizeOf(departmentAndUsers.getUser());

        ArrayList<DepartmentAndUsers> deps = departmentAndUsers.getItems();

        if( deps != null && deps.size() > 0 ) {
            for( DepartmentAndUsers dep : deps ) {
                count += countUsers(dep);
            }
        }
        return count;
    }

    public static void saveUnreadCount(Context context, int unreadCount) {
        PrefUtils.putInt(context, "unread_message_count", unreadCount);
    }
    /**
     * 0 when no count has been saved.
     */
    public static int getUnreadCount(Context context) {
        return PrefUtils.getInt(context, "unread_message_count", 0);
    }

    /**
     * The current user sees a second-person notice; for anyone else the name comes from
     * queryConfigValue and is prefixed to the same text.
     */
    public static String getRecallText(String recallId) {

        String text;
        String currUid = RongIMClient.getInstance().getCurrentUserId();

        if (recallId.equals(currUid)) {
            text = "你撤回了一条消息";
        } else {
            String recallName = OAApplication.getInstance().queryConfigValue(recallId);
            text = recallName + "撤回了一条消息";
        }
        return text;
    }

    /**
     * The raw message text is the fallback; only "Add" and "Kicked" are rewritten from the JSON
     * data, naming the operator, or "you" when the operator id equals the current uid.
     */
    public static String getGroupNotificationText(GroupNotificationMessage msg) {

        String text = msg.getMessage();
        String opt = msg.getOperation();

        String sData = msg.getData();
        String opId = msg.getOperatorUserId();

        boolean isSelf = getCurrentUid().equals(opId);

        switch (opt) {

            case "Add":

                BaseGrpNtfData data = (BaseGrpNtfData) JsonUtils.parseObject(sData, BaseGrpNtfData.class);
                text = (isSelf ? "你" : data.getOperatorNickname()) + "邀请" + joinTargetNames(data) + "加入了话题";
                break;
            case "Kicked":

                data = (BaseGrpNtfData) JsonUtils.parseObject(sData, BaseGrpNtfData.class);
                text = (isSelf ? "你" : data.getOperatorNickname()) + "将" + joinTargetNames(data) + "移出了话题";
                break;
        }
        return text;
    }

    /**
     * Joins the target display names with the Chinese enumeration comma and no trailing separator.
     * Example: A, B and C give "A、B、C"; null data or names give an empty string.
     */
    private static String joinTargetNames(BaseGrpNtfData data) {
        StringBuffer buffer = new StringBuffer();
        if (data != null) {
            ArrayList<String> strings = data.getTargetUserDisplayNames();
            if (strings != null) {
                int size = strings.size();
                for (int i = 0; i < size; ++i) {
                    buffer.append(strings.get(i));
                    if (i != size - 1)
                        buffer.append("、");
                }
            }
        }
        return buffer.toString();
    }

    // 设置JPush别名标签
    public static void setPushAliasAndTags(Context context, PushModel push, TagAliasCallback aliasCallback, TagAliasCallback tagCallback) {

        String alias = push.getAlias();
        ArrayList<String> tags = push.getTags();

        // An empty alias is skipped so that an existing registration is not replaced with nothing.
        if( !TextUtils.isEmpty(alias) ) {
            JPushInterface.setAlias(context, alias, aliasCallback);
        }

        // Copying into a TreeSet drops duplicate tags and sorts them; a null list skips tag
        // registration entirely, while an empty list registers an empty set.
        if( tags != null ) {
            Set<String> tagSet = new TreeSet<>();
            for( String tag : tags ) {
                tagSet.add(tag);
            }
            JPushInterface.setTags(context, tagSet, tagCallback);
        }
    }

    /**
     * Login data is saved before push registration and account data after it. The account row is
     * persisted only when it has an enterprise id. The analytics call is wrapped so that its
     * failure cannot abort login.
     */
    public static void onLoginSuccess(Context context, LoginRes dt, AcntEnterId acntEnterId) {

        OAApplication.getInstance().saveLoginData(dt);
        setPushAliasAndTags(context, dt.getPush(), new PushTagAliasCallback("setAlias"), new PushTagAliasCallback("setTag"));
        OAApplication.getInstance().saveAccountData(acntEnterId);
        AcntEnterIdDao dao = OAApplication.getInstance().getDatabaseHelper().getAcntEnterIdDao();

        // Personal accounts without an enterprise id are not stored in the account table.
        if( dao != null && !TextUtils.isEmpty(acntEnterId.getEnterpriseID()) ) {
            dao.save(acntEnterId);
        }

        // 友盟统计用户账号
        try {
            MobclickAgent.c(dt.getUID()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the standard params, then goes through SyncHttpManager with the caller's callback used
     * directly, so no login-invalid check runs.
     */
    public static void uploadDeviceLog(UploadDeviceLogParam param, HttpCallback callback) {

        fillRequestParams(OAApplication.getInstance(), param);

        SyncHttpManager.getInstance().get("http://www.company.example/", param, callback);
    }

    /**
     * No login data leads to LoginActivity; logged-in users go to MainActivity with an enterprise
     * and PersonalMainActivity without one.
     */
    public static Class<?> getHomeActivityClass() {
        LoginRes loginRes = OAApplication.getInstance().getLoginData();
        if( loginRes != null ) {
            return hasEnterprise() ? MainActivity.class : PersonalMainActivity.class;
        }
        return LoginActivity.class;
    }

    public static void setUseSpeaker(Activity context, boolean useSpeaker) {
        PrefUtils.putBoolean(context, "use_speaker", useSpeaker);
    }
    /**
     * Defaults to true when the preference has never been set.
     */
    public static boolean isUseSpeaker(Activity context) {
        return PrefUtils.getBoolean(context, "use_speaker", true);
    }

    /**
     * Defaults to 100 when no zoom has been saved.
     */
    public static int getTextZoom(Context context) {
        return PrefUtils.getInt(context, "helper_detail_textzoom", 100);
    }
    public static void setTextZoom(Context context, int tz) {
        PrefUtils.putInt(context, "helper_detail_textzoom", tz);
    }

    public static String getVoicePath(Context context, String text) {
        return AppUtils.getUserDir(context, "voiceAMR") + text + ".amr";
    }

    /**
     * Prefers the thumbnail file and falls back to the embedded base64 data; returns null when
     * neither is present.
     */
    public static Bitmap getImageBitmap(ImageMessage imageMessage) {

        Bitmap bitmap = null;

        if( imageMessage.getThumUri() != null ) {
            bitmap = BitmapCache.loadFileBitmap(imageMessage.getThumUri().getPath());
        } else {
            String base64 = imageMessage.getBase64();
            if( base64 != null ) {
                bitmap = BitmapCache.loadBase64Bitmap(base64);
            }
        }
        return bitmap;
    }

    /**
     * API 23 and above uses FingerprintAuthDialog. API 21 and 22 on one device brand use
     * FingerprintIdentifyDialog; every other case also uses FingerprintAuthDialog.
     */
    public static FingerBaseDialog createFingerDialog(Context context) {
        if( Build.VERSION.SDK_INT >= 23 ) {
            return new FingerprintAuthDialog(context);
        } else if( Build.VERSION.SDK_INT >= 21 && "Meizu".equals(Build.BRAND) ) {
            return new FingerprintIdentifyDialog(context);
        } else {
            return new FingerprintAuthDialog(context);
        }
    }

    /**
     * 根据消息内容和类型获取本地保存路径，目录不存在时会创建；无法使用存储时返回 null。
     */
    public static String getMediaSavePath(Context context, MediaMessageContent msg, String targetId) {
        String mediaName = "";
        String path = getMediaDir(context, targetId, true);
        if (!TextUtils.isEmpty(path)) {
            // The file name starts as the last segment of the media URL path.
            mediaName = msg.getMediaUrl().getPath();

            int pos = mediaName.lastIndexOf('/');
            if (pos != -1) {
                mediaName = mediaName.substring(pos + 1);
            }

            if( msg instanceof FileMessage ) {
                FileMessage fileMessage = (FileMessage) msg;
                // For file messages whose type index is not 1, the name becomes the URL base name,
                // "####", then the display name's last segment. Example: URL path "/f/abc.pdf" and
                // name "report.pdf" give "abc####report.pdf".
                if( FileTypes.getTypeIndex("." + fileMessage.getType()) != 1 ) {
                    String fileName = getFileNameNoExt(fileMessage) + "####" + lastPathSegment(fileMessage.getName());
                    mediaName = fileName;
                }
            }

            return path + mediaName;
        } else {
            return null;
        }
    }
    /**
     * Handles both separator styles so that a display name containing a path keeps only its final
     * component; null stays null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return pos != -1 ? name.substring(pos + 1) : name;
    }

    /**
     * A non-empty fileName is followed by "####" before endfix; an empty one adds nothing, leaving
     * dir + endfix.
     */
    public static String buildFilePath(Context context, String endfix, String targetId, String fileName) {
        return getMediaDir(context, targetId, true) + (!fileName.isEmpty() ? fileName + "####" : fileName) + endfix;
    }

    /**
     * Takes the text between the last slash and the last dot of the file URL path. Example:
     * "/f/abc.pdf" gives "abc". Returns an empty string when either character is missing.
     */
    public static String getFileNameNoExt(FileMessage msg){
        String path = msg.getFileUrl().getPath();
        String fileName = "";
        int pos = path.lastIndexOf("/");
        int extPos = path.lastIndexOf(".");
        if(pos >= 0 && extPos >=0){
            fileName = path.substring(pos+1, extPos);
        }
        return fileName;
    }

    /**
     * The extension must be lower case to match the named cases; anything else falls back to the
     * icon FileTypes gives for the type index.
     */
    public static void setFileIcon(ImageView iconView, int type, String extention) {
        switch (extention) {
            case "doc":
            case "docx":
                iconView.setImageResource(R.drawable.file_icon_word);
                break;
            case "xls":
            case "xlsx":
                iconView.setImageResource(R.drawable.file_icon_excel);
                break;
            case "ppt":
            case "pptx":
                iconView.setImageResource(R.drawable.file_icon_ppt);
                break;
            case "pdf":
                iconView.setImageResource(R.drawable.file_icon_pdf);
                break;
            case "zip":
            case "rar":
            case "7z":
                iconView.setImageResource(R.drawable.file_icon_zip);
                break;
            default:
                iconView.setImageResource(FileTypes.getIconResource(type));
        }
    }


    /**
     * Splits the minutes into hours and remainder, and omits the minutes part when the remainder
     * is zero. Example: 135 minutes and 2 shifts give "2小时15分（2个班次）"; 120 minutes give
     * "2小时（2个班次）".
     */
    public static String formatLeaveDuration(AskForLeaveTime time) {

        if( time == null ) {
            return "";
        }
        int minutes = time.getMinutes();
        int hours = minutes / 60;
        int rmdMinutes = minutes % 60;

        String text = rmdMinutes > 0
                ? TextUtil.concat(hours, "小时", rmdMinutes, "分（", time.getScheduleCount(), "个班次）")
                : TextUtil.concat(hours, "小时（", time.getScheduleCount(), "个班次）");

        return text;
    }

    /**
     * The shift string must hold at least two underscore-separated parts, the first passed as
     * "banci" and the second as "type"; with fewer nothing is started. Example: "A_B" gives banci
     * "A" and type "B".
     */
    public static void startManualSignInFromFragment(Fragment fragment, String banci, int requestCode) {

        String[] split = banci.split("_");

        Bundle bundle = new Bundle();
        if( split != null && split.length >= 2 ) {
            bundle.putString("banci", split[0]);
            bundle.putString("type", split[1]);
            ActivityLauncher.startActivityForResult(fragment, ManualSignInActivity.class, bundle, requestCode);
        }
    }
    public static void startManualSignInFromActivity(Activity context, String banci, int requestCode) {

        String[] split = banci.split("_");

        Bundle bundle = new Bundle();
        if( split != null && split.length >= 2 ) {
            bundle.putString("banci", split[0]);
            bundle.putString("type", split[1]);
            ActivityLauncher.startActivityForResult(context, ManualSignInActivity.class, bundle, requestCode);
        }
    }

    public static String getWebUrl(String token) {
        return "http://www.company.example/" + token;
    }

    /**
     * Users without an enterprise see the invitation list in BaseFragmentActivity; others open
     * NewContactActivity.
     */
    public static void startNewContact(Fragment fragment, int requestCode) {
        if( isNoEnterprise() ) {
            startFragmentActivityForResult(fragment, NewContactInviteMeListFragment.class, R.string.conv_list_new_contact, requestCode);
        } else {
            ActivityLauncher.startActivityForResult(fragment, NewContactActivity.class, null, requestCode);
        }
    }

    public static boolean isComplainImage(String url) {
        return url.contains("/Imgs/Complain/");
    }

    /**
     * The outcome is discarded: errors are ignored and handleSuccess does nothing.
     */
    public static void clearUnreadStatus(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((Boolean) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

            public void handleSuccess(Boolean bool) {

            }
        });
    }

    /**
     * Uses the same convention as isMale, where 0 is male and every other value gives the female
     * label.
     */
    public static int getGenderLabel(int isMale) {
        return isMale == 0 ? R.string.personal_message_male : R.string.R_string_personal_message_female;
    }
}

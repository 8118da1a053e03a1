/*
 * Application object that initializes SDKs per process, receives every instant-messaging event and
 * hands it on to registered callbacks, and keeps shared app state: login and account data, tracked
 * activities, image loading, and calendar sign-in reminders. Each message-listener interface is
 * implemented here, but events only arrive after registerRongListeners is called. Received
 * messages and connection changes are posted to MessageHandler so they are handled on the main
 * looper. Typing, read-receipt and recall events are forwarded directly on the calling thread.
 * getInstance returns null until onCreate has run.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.gson.Gson;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.CalendarUtil;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.FileUtils;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.client.HttpClientManager;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.imnjh.imagepicker.PickerConfig;
import com.imnjh.imagepicker.SImagePicker;
import com.loopj.android.http.AsyncHttpClient;
import com.memory.leak.LeakWatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qz.cn.com.oa.dao.DatabaseHelper;
import listener.BooleanCallback;
import listener.ConversationMessageCallback;
import listener.MessageCallback;
import listener.RecallCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.CrashHandler;
import qz.cn.com.oa.util.ImageOptions;
import qz.cn.com.oa.util.NotificationHelper;
import qz.cn.com.oa.util.PickerImageLoader;
import qz.cn.com.oa.util.PrefUtils;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.InviteMessage;
import qz.cn.com.oa.model.InviteResultMessage;
import qz.cn.com.oa.model.IsSignInOutFlag;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.model.ScheduleModel;
import qz.cn.com.oa.model.SetRemindRes;
import qz.cn.com.oa.model.SignHistoryCache;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.params.GetEmployeeInfoParam;
import qz.cn.com.oa.model.params.GetUserConfigParam;

/**
 * One object implements all five client listener interfaces, so the SDK needs only this instance
 * registered; it then fans each event out to its own listener queues.
 */
public class OAApplication extends MultiDexApplication implements RongIMClient.ConnectionStatusListener, RongIMClient.OnRecallMessageListener,
  RongIMClient.OnReceiveMessageListener, RongIMClient.ReadReceiptListener, RongIMClient.TypingStatusListener {
  /**
   * Assigned at the start of onCreate, before initCrashHandling, which passes getInstance() to the
   * CrashHandler; moving that assignment later would hand the handler null.
   */
  private static OAApplication instance = null;
  private String storagePath = null;
  /**
   * Starts true and changes only in the CNN branch of MessageHandler, so it stays true until the
   * client reports a connection status.
   */
  private boolean networkAvailable = true;

  /**
   * Concurrent queues let dispatch loops iterate while other threads add or remove listeners
   * without ConcurrentModificationException; the add methods check contains first so a listener
   * equal to one already queued is not added twice.
   */
  private ConcurrentLinkedQueue<MessageCallback> messageListeners = new ConcurrentLinkedQueue<MessageCallback>();
  private ConcurrentLinkedQueue<ConversationMessageCallback> conversationListeners = new ConcurrentLinkedQueue<ConversationMessageCallback>();
  private ConcurrentLinkedQueue<RongIMClient.TypingStatusListener> typingStatusListeners = new ConcurrentLinkedQueue<RongIMClient.TypingStatusListener>();
  private ConcurrentLinkedQueue<RecallCallback> recallListeners = new ConcurrentLinkedQueue<RecallCallback>();
  private ConcurrentLinkedQueue<RongIMClient.ReadReceiptListener> readReceiptListeners = new ConcurrentLinkedQueue<RongIMClient.ReadReceiptListener>();
  /**
   * Keyed by targetId alone, not by conversation type; filled by getNotificationStatus and
   * setNotificationStatus and never cleared here.
   */
  private ConcurrentHashMap<String, Conversation.ConversationNotificationStatus> notificationStatusCache = new ConcurrentHashMap();
  /**
   * Plain list filled by addActivity and removeActivity; read by MessageHandler to decide on
   * notifications and by exitApp to finish every tracked screen.
   */
  private ArrayList<BaseActivity> activities = new ArrayList<>();
  /**
   * Set only in the main process in onCreate, so it stays null elsewhere; MessageHandler checks
   * for null before notifying.
   */
  private NotificationHelper signService = null;
  private DisplayImageOptions imageDisplayOptions = null;
  /**
   * Ten worker threads; scheduleSignReminders runs its AsyncTask here instead of on the default
   * serial executor.
   */
  private ExecutorService threadPool = Executors.newFixedThreadPool(10);
  private SignHistoryCache signHistoryCache = null;
  /**
   * A Handler built without a Looper binds to the thread that constructs it, which for the
   * Application is the main thread, so handleMessage runs there.
   */
  private Handler handler = new MessageHandler(this);

  /**
   * Static nested class holding only a WeakReference, so a queued message does not keep the
   * Application strongly reachable; if the reference is cleared, the message is dropped.
   */
  private static class MessageHandler extends Handler {

    /**
     * MSG carries a received client Message, and CNN carries a ConnectionStatus; onReceived and
     * onChanged choose the code.
     */
    private static final int MSG = 0;
    private static final int CNN = 1;
    private WeakReference<OAApplication> appRef;

    public MessageHandler(OAApplication app) {
      appRef = new WeakReference<>(app);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      if(appRef.get() != null) {
        final OAApplication app = appRef.get();

        if(msg.what == MSG) {
          Message message = (Message) msg.obj;
          getInstance().dispatchMessage(message);
          boolean isActivityResumed = false;
          // Stops at the first resumed activity; with no tracked activities the flag stays false,
          // so the notification path is taken.
          for(BaseActivity baseActivity : getInstance().getActivities()) {
            isActivityResumed = baseActivity.isActivityResumed();
            if(isActivityResumed) {
              break;
            }
          }

          if(!isActivityResumed && app.signService != null) {
            final String targetId = message.getTargetId();
            // Asks asynchronously whether this conversation allows notifications; a new-message
            // notification is posted only when the answer is NOTIFY.
            app.getNotificationStatus(message.getConversationType(), targetId, new BooleanCallback() {
              @Override
              public void onResult(boolean result) {
                if(result) {
                  app.signService.notifyNewMessage(targetId);
                }
              }
            });
          }
        }
        else if(msg.what == CNN) {
          ConnectionStatus connectionStatus = (ConnectionStatus) msg.obj;
          // Being kicked by another client only sends the off-site broadcast and leaves
          // networkAvailable unchanged.
          if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            AppUtils2.sendOffsiteLoginBroadcast(app);
          }
          else {
            // Only NETWORK_UNAVAILABLE makes the flag false; any other status, such as CONNECTED,
            // sets it true again before the change broadcast goes out.
            app.networkAvailable = !(connectionStatus == ConnectionStatus.NETWORK_UNAVAILABLE);
            AppUtils2.sendConnectChangeBroadcast(app, connectionStatus);
          }
        }
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // The whole start-up is wrapped so that a failing SDK does not crash the process, but every
    // step after the failing one is skipped.
    try {
      initCrashHandling();
      AppUtils.ignore(AppUtils.getProcessName(getApplicationContext()) + " onCreate");

      initImagePicker();

      this.initRongCloud();
      this.initJPush();
      // onCreate runs once in each app process; the main process, whose name equals the package
      // name, is the only one that gets the image loader, the notification helper and speech.
      if (getApplicationInfo().packageName.equals(AppUtils.getProcessName(getApplicationContext()))) {
        this.initImageLoader();
        signService = new NotificationHelper(this);
        initSpeech();
        onMainProcessStart(this);
      }
    }
    catch (Error | Exception e) {
      e.printStackTrace();
    }
  }

  private void initImagePicker() {
    int toolbarColor = ViewUtils.getColorCompat(this, R.color.colorPrimary);
    SImagePicker.init(new PickerConfig.Builder()
      .setAppContext(this)
      .setImageLoader(new PickerImageLoader())
      .setToolbaseColor(toolbarColor)
      .build());
  }

  /**
   * Starts push only in the main process or in the one named package plus ":mult"; other processes
   * skip it.
   */
  public void initJPush() {
    try {
      String mainProcessName = getApplicationInfo().packageName;
      String currentProcessName = AppUtils.getProcessName(getApplicationContext());
      String multiProcessName = mainProcessName + ":mult";

      if (mainProcessName.equals(currentProcessName) || multiProcessName.equals(currentProcessName)) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
      }
    }
    catch (Error | Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Not called from onCreate; until something calls it, no client event reaches this object or its
   * listener queues.
   */
  public void registerRongListeners() {
    RongIMClient.setOnReceiveMessageListener(this);
    RongIMClient.setOnRecallMessageListener(this);
    RongIMClient.setConnectionStatusListener(this);
    RongIMClient.setTypingStatusListener(this);
    RongIMClient.setReadReceiptListener(this);
  }

  //融云
  private void initRongCloud() {
    try {
      String mainProcessName = getApplicationInfo().packageName;
      String currentProcessName = AppUtils.getProcessName(getApplicationContext());
      String pushProcessName = "io.rong.push";

      // Client set-up runs in the main process and in the client's push process; the four message
      // classes are registered there so the client can handle these custom types.
      if (mainProcessName.equals(currentProcessName) || pushProcessName.equals(currentProcessName)) {
        String xmAppId = "YOUR_XIAOMI_APP_ID";
        String appKey = "YOUR_XIAOMI_APP_KEY";
        RongCloudUtil.getInstance(this).initRongIMClient(xmAppId, appKey);

        //register message type
        RongIMClient.registerMessageType(CustomDiscussionMessage.class);
        RongIMClient.registerMessageType(MyLocationMessage.class);
        RongIMClient.registerMessageType(InviteMessage.class);
        RongIMClient.registerMessageType(InviteResultMessage.class);
      }
    }
    catch (Error | Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the default uncaught-exception handler first, then installs leak watching and the ANR
   * watchdog.
   */
  public void initCrashHandling() {
    CrashHandler handler = new CrashHandler(getInstance());
    Thread.setDefaultUncaughtExceptionHandler(handler);
    initLibraryIfNeeded();
    initAnrWatchdog();
  }

  public void onMainProcessStart(Context applicationContext) {

  }

  public AsyncHttpClient createHttpClient() {
    return HttpClientManager.getInstance(this).getClient();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    AppUtils.ignore("low memory");
  }

  public ExecutorService getThreadPool() {
    return threadPool;
  }

  public void saveUserConfig(Object value) {
    AppUtils2.sendRequestWithObject(this, new GetUserConfigParam(), value);
  }

  public SetRemindRes getRemindConfig() {
    Object result = AppUtils2.requestSync(this, new GetUserConfigParam());
    return (result != null && result instanceof SetRemindRes) ? (SetRemindRes) result : null;
  }

  /**
   * The leak watcher is skipped in its own analyzer process so it does not install itself again
   * there.
   */
  public void initLibraryIfNeeded() {
    if (!LeakWatcher.isInAnalyzerProcess(this)) {
      LeakWatcher.install(this);
    }
  }

  public void initAnrWatchdog() {
    // When an ANR is detected, a new thread formats the trace and uploads device info and trace
    // joined by "-"; Looper.prepare gives that thread a looper, and Looper.loop then blocks it
    // after the upload.
    new ANRWatchDog().setANRListener(new ANRWatchDog.ANRListener() {
      @Override
      public void onAppNotResponding(final ANRError error) {
        final String trace = AppUtils.getStackTraceString(error);
        AndroidUtil.noOp(trace);
        new Thread() {
          @Override
          public void run() {
            Looper.prepare();
            String deviceInfo = AppUtils.getDeviceInfo(OAApplication.getInstance());
            AndroidUtil.noOp(trace);

            CrashHandler.uploadDeviceLog("AndroidNotResponseException", deviceInfo + "-" + trace);
            Looper.loop();
          }
        }.start();
      }
    }).start();
  }

  /**
   * Lazily creates the "OfficeApp/" folder under external storage on first call; mkdir creates
   * only that one level, and the cached path always ends with "/".
   */
  public String getStoragePath() {
    if (storagePath == null) {
      String root = Environment.getExternalStorageDirectory() + "/OfficeApp/";
      File file = new File(root);
      if (!file.exists()) {
        file.mkdir();
      }
      OAApplication.getInstance().setStoragePath(root);
    }
    return storagePath;
  }

  public void setStoragePath(String storagePath) {
    this.storagePath = storagePath;
  }


  /**
   * Runs only in the main process, so imageDisplayOptions stays null in other processes.
   */
  private void initImageLoader() {
    ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
    ImageLoader.getInstance().init(config);

    imageDisplayOptions = ImageOptions.defaultOptions();
  }

  /**
   * With isRemote the uri is treated as a path relative to the server base address and prefixed
   * with it; otherwise it must already carry its own scheme.
   */
  public void loadImage(ImageView imageView, String uri, boolean isRemote) {
    if (isRemote) {
      uri = "http://www.oa-server.example/" + uri;
    }
    ImageLoader.getInstance().displayImage(uri, imageView, imageDisplayOptions);
  }

  public Bitmap loadAssetBitmap(String uri) {
    return ImageLoader.getInstance().loadImageSync("assets://" + uri, imageDisplayOptions);
  }

  public void loadImageWithListener(String uri, ImageLoadingListener imageLoadingListener) {
    ImageLoader.getInstance().loadImage(uri, imageDisplayOptions, imageLoadingListener);
  }

  public void loadImageWithOptions(String uri, ImageSize imageSize, DisplayImageOptions imageOptions, ImageLoadingListener imageLoadingListener) {
    ImageLoader.getInstance().loadImage(uri, imageSize, imageOptions, imageLoadingListener);
  }

  /**
   * Same remote prefixing as loadImage, but with caller-supplied display options instead of the
   * shared defaults.
   */
  public void loadImageWithDisplayOptions(ImageView imageView, String uri, boolean isRemote, DisplayImageOptions options) {
    if (isRemote) {
      uri = "http://www.oa-server.example/" + uri;
    }
    ImageLoader.getInstance().displayImage(uri, imageView, options);
  }

  public DatabaseHelper getDbHelper() {
    return DatabaseHelper.getInstance(this);
  }

  public DatabaseHelper getDatabaseHelper() {
    return getDbHelper();
  }

  public void initSpeech() {
    getLoginData();

    try {
      // A failure to create the speech utility is printed and start-up continues; the log setting
      // is applied either way.
      SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Setting.setShowLog(true);
  }

  /**
   * The start-up that waits for the first screen (FirstPageActivity) rather than running in
   * onCreate.
   */
  public void init() {
    overrideSystemFont();
  }

  /**
   * Copies the bundled font into the user fonts directory if missing, then loads it from
   * filesDir/fonts/msyh.ttf; both paths must name the same file. Reflection then replaces the
   * static Typeface.SERIF, so views that ask for the serif family get this font. Any failure is
   * printed and the system fonts stay.
   */
  public void overrideSystemFont() {
    try {
      File font = new File(AppUtils.getUserDir(this, "fonts") + "msyh.ttf");
      if (!font.exists()) {
        FileUtils.copyAsset(this, "fonts/msyh.ttf", font);
      }
      Typeface typeface = Typeface.createFromFile(getFilesDir() + "/fonts/msyh.ttf");
      Field SERIFField = Typeface.class.getDeclaredField("SERIF");
      SERIFField.setAccessible(true);
      SERIFField.set(null, typeface);
    }
    catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ArrayList<BaseActivity> getActivities() {
    return activities;
  }

  public void addActivity(BaseActivity activity) {
    activities.add(activity);
  }

  public void removeActivity(BaseActivity activity) {
    activities.remove(activity);
  }

  /**
   * Reads the JSON saved under "loginData" by saveLoginData; returns null when nothing was stored
   * or after saveLoginData(null).
   */
  public LoginRes getLoginData() {
    String json = PrefUtils.getString(this, "loginData", null);
    LoginRes result = null;
    if (json != null) {
      result = (LoginRes) AppUtils.fromJson(json, LoginRes.class);
    }
    return result;
  }

  public AcntEnterId getAccountData() {
    String json = PrefUtils.getString(this, "accountData", null);
    AcntEnterId result = null;
    if (json != null) {
      result = (AcntEnterId) AppUtils.fromJson(json, AcntEnterId.class);
    }
    return result;
  }

  /**
   * A null argument is ignored and keeps the previous account JSON, unlike saveLoginData, which
   * clears its key on null.
   */
  public void saveAccountData(AcntEnterId accountData) {
    if (accountData != null) {
      Gson gson = new Gson();
      String json = gson.toJson(accountData);
      PrefUtils.putString(this, "accountData", json);
    }
  }

  public void saveLoginData(LoginRes loginData) {
    if (loginData != null) {
      Gson gson = new Gson();
      String json = gson.toJson(loginData);
      PrefUtils.putString(this, "loginData", json);
    }
    else {
      PrefUtils.putString(this, "loginData", null);
    }
  }

  public void saveEmployeeInfo(UserModel employeeInfo) {
    AppUtils2.sendRequestWithObject(this, new GetEmployeeInfoParam(), employeeInfo);
  }

  public UserModel getLoginUser() {
    return getCurrentUser();
  }

  /**
   * With an enterprise it fetches employee info through a synchronous request and keeps it only if
   * it is a UserData; otherwise the result is null. Without an enterprise it asks AppUtils2
   * directly.
   */
  public UserModel getCurrentUser() {
    UserModel employeeInfo = null;
    if (AppUtils2.hasEnterprise()) {
      Object result = AppUtils2.requestSync(this, new GetEmployeeInfoParam());
      employeeInfo = (result != null && result instanceof UserData) ? (UserData) result : null;
    }
    else {
      employeeInfo = AppUtils2.getCurrentUser(this);
    }
    return employeeInfo;
  }

  public static OAApplication getInstance() {
    return instance;
  }

  /**
   * Duplicates are detected with equals through contains, so adding the same callback twice still
   * delivers each message once.
   */
  public void addMessageListener(MessageCallback listener) {
    if (!messageListeners.contains(listener)) {
      messageListeners.add(listener);
    }
  }

  public void removeMessageListener(MessageCallback listener) {
    if (messageListeners.contains(listener)) {
      messageListeners.remove(listener);
    }
  }

  public void addConversationListener(ConversationMessageCallback listener) {
    if (!conversationListeners.contains(listener)) {
      conversationListeners.add(listener);
    }
  }

  public void removeConversationListener(ConversationMessageCallback listener) {
    if (conversationListeners.contains(listener)) {
      conversationListeners.remove(listener);
    }
  }

  public void addTypingStatusListener(RongIMClient.TypingStatusListener listener) {
    if(!typingStatusListeners.contains(listener)) {
      typingStatusListeners.add(listener);
    }
  }

  public void removeTypingStatusListener(RongIMClient.TypingStatusListener listener) {
    if (typingStatusListeners.contains(listener)) {
      typingStatusListeners.remove(listener);
    }
  }

  public void addRecallListener(RecallCallback listener) {
    if(!recallListeners.contains(listener)) {
      recallListeners.add(listener);
    }
  }

  public void removeRecallListener(RecallCallback listener) {
    if(recallListeners.contains(listener)) {
      recallListeners.remove(listener);
    }
  }

  public void addReadReceiptListener(RongIMClient.ReadReceiptListener listener) {
    if (!readReceiptListeners.contains(listener)) {
      readReceiptListeners.add(listener);
    }
  }

  public void removeReadReceiptListener(RongIMClient.ReadReceiptListener listener) {
    if (readReceiptListeners.contains(listener)) {
      readReceiptListeners.remove(listener);
    }
  }

  /**
   * Calls each callback on the caller's thread; when reached from MessageHandler that is the main
   * thread.
   */
  public void dispatchMessage(final Message message) {
    for(MessageCallback callback : messageListeners) {
      callback.onMessage(message);
    }
  }

  public void dispatchRecall(final Message originalMessage, final RecallNotificationMessage message) {
    for(RecallCallback callback : recallListeners) {
      callback.onMessageRecalled(originalMessage, message);
    }
  }

  public String queryConfigValue(String key) {
    return DatabaseHelper.getInstance(this).getUserModelDao().getRealName(key);
  }

  /**
   * Order: calendar reminders are cleared, the cached sign history is dropped, the analytics call
   * runs with failures only printed, the client disconnects, and finally the stored login JSON is
   * cleared.
   */
  public void logout() {
    // clear user history reminder
    clearReminders(this);

    signHistoryCache = null;
    try {
      MobclickAgent.a();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    RongIMClient.getInstance().disconnect();
    getInstance().saveLoginData(null);
  }

  /**
   * Unlike logout, this keeps the stored login data; it saves a null user config, closes the
   * database, finishes every tracked activity and disconnects the client.
   */
  public void exitApp(Context context) {
    saveUserConfig(null);
    if (DatabaseHelper.getInstance(this) != null) {
      DatabaseHelper.getInstance(this).close();
    }
    for (Activity activity : activities) {
      if (activity != null) {
        activity.finish();
      }
    }
    RongIMClient.getInstance().disconnect();
  }

  public NotificationHelper getSignService() {
    return signService;
  }

  @Override
  public boolean onMessageRecalled(Message originalMessage, RecallNotificationMessage message) {
    dispatchRecall(originalMessage, message);
    // Returning false after dispatching to the recall listeners.
    return false;
  }

  @Override
  public boolean onReceived(Message message, int i) {
    // The message is handed to MessageHandler rather than dispatched on the client's callback
    // thread; the int argument is not used.
    android.os.Message msg = handler.obtainMessage(MessageHandler.MSG);
    msg.obj = message;
    handler.sendMessage(msg);
    return false;
  }

  @Override
  public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> collection) {
    // Forwarded synchronously on the client's callback thread, not through the handler.
    for(RongIMClient.TypingStatusListener listener : typingStatusListeners) {
      listener.onTypingStatusChanged(type, targetId, collection);
    }
  }

  @Override
  public void onReadReceiptReceived(Message message) {
    for (RongIMClient.ReadReceiptListener listener : readReceiptListeners) {
      listener.onReadReceiptReceived(message);
    }
  }

  @Override
  public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String targetId, String messageUId) {
    for (RongIMClient.ReadReceiptListener listener : readReceiptListeners) {
      listener.onMessageReceiptRequest(conversationType, targetId, messageUId);
    }
  }

  @Override
  public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String targetId, String messageUId, HashMap<String, Long> respond) {
    for (RongIMClient.ReadReceiptListener listener : readReceiptListeners) {
      listener.onMessageReceiptResponse(conversationType, targetId, messageUId, respond);
    }
  }

  /**
   * On a cache hit the callback runs synchronously with true only for NOTIFY. On a miss the client
   * is queried and the result is cached before the callback runs. onError is empty, so on failure
   * the callback never runs; MessageHandler then posts no notification.
   */
  public void getNotificationStatus(Conversation.ConversationType type, final String targetId, final BooleanCallback callback) {
    Conversation.ConversationNotificationStatus notificationStatus = notificationStatusCache.get(targetId);
    if(notificationStatus != null) {
      boolean isNotified = (notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY);
      callback.onResult(isNotified);
    } else {
      RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback() {
        @Override
        public void onSuccess(Object o) {
          Conversation.ConversationNotificationStatus notificationStatus = (Conversation.ConversationNotificationStatus) o;
          storeStatus(notificationStatus);
        }

        public void storeStatus(Conversation.ConversationNotificationStatus notifyStatus) {
          notificationStatusCache.put(targetId, notifyStatus);
          boolean isNotified = (notifyStatus == Conversation.ConversationNotificationStatus.NOTIFY);
          callback.onResult(isNotified);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
      });
    }
  }

  /**
   * Caches the requested status only after the client reports success; on error the cache keeps
   * its old value, so getNotificationStatus may still return it.
   */
  public void setNotificationStatus(Conversation.ConversationType type, final String targetId, final Conversation.ConversationNotificationStatus status) {
    RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback() {
      @Override
      public void onSuccess(Object o) {
        Conversation.ConversationNotificationStatus presentStatus = (Conversation.ConversationNotificationStatus) o;
        storeStatus(presentStatus);
      }

      public void storeStatus(Conversation.ConversationNotificationStatus presentStatus) {
        notificationStatusCache.put(targetId, status);
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  /**
   * Runs on threadPool. With no remind config the spacing defaults to 10 minutes. When reminders
   * are disabled the old events are only cleared. Otherwise they are cleared and rebuilt for each
   * session (am, pm, ws) whose schedule flag is false, using alert_strings entries 0 to 5 as
   * in/out title pairs.
   */
  public void scheduleSignReminders(final Context context, final ScheduleModel schedule, final IsSignInOutFlag signFlag) {
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] params) {
        return buildReminders((String[]) params);
      }

      protected String buildReminders(String... p) {
        String[] strArray = AndroidUtil.getStringArray2(context, R.array.alert_strings);
        if (schedule != null && signFlag != null && context != null) {
          int space = 10;
          SetRemindRes res = getInstance().getRemindConfig();
          if (res != null && !res.getIsRemind()) {
            clearReminders(context);
          }
          else {
            if (res != null) {
              space = res.getRemindSpace();
            }
            clearReminders(context);
            // add am reminders
            if (!schedule.isAm()) {
              addRemindAlarm(context, schedule.getAMStartTime(), schedule.getAMEndTime(), strArray[0], strArray[1], signFlag.isAmIn(),
                signFlag.isAmOut(), space);
            }
            // add pm reminders
            if (!schedule.isPm()) {
              addRemindAlarm(context, schedule.getPMStartTime(), schedule.getPMEndTime(), strArray[2], strArray[3], signFlag.isPmIn(),
                signFlag.isPmOut(), space);
            }
            // add ws reminders
            if (!schedule.isWs()) {
              addRemindAlarm(context, schedule.getWSStartTime(), schedule.getWSEndTime(), strArray[4], strArray[5], signFlag.isWsIn(),
                signFlag.isWsOut(), space);
            }
          }
        }
        return null;
      }
    }.executeOnExecutor(threadPool, new String[0]);
  }

  /**
   * minute is the spacing. For a start of "09:00" and minute 10, the event is placed 10*1000*60 =
   * 600000 ms before today's 09:00:00, at 08:50. For an end of "18:00" it is placed at 18:10.
   * Events are skipped once their session is already signed or fails the elapsed-minute check.
   */
  private void addRemindAlarm(Context context, String startTime, String endTime, String alertInStr, String alertOutStr,
                              boolean isStartSigned, boolean isEndSigned, int minute) {
    if (AppUtils.getMinutesSince(startTime) <= -minute) {
      if (!isStartSigned) {
        // The date from formatDate is concatenated directly with "HH:mm" and ":00", so the
        // formatted date must end with the separator that parseTimestamp expects.
        String startTimeStr = DateUtils.formatDate(Calendar.getInstance()) + startTime + ":00";
        long startTimestamp = DateUtils.parseTimestamp(startTimeStr) - (minute * 1000 * 60);
        CalendarUtil.addEvent(context, alertInStr, startTimestamp);
      }
    }

    if ((AppUtils.getMinutesSince(endTime) <= minute)) {
      if (!isEndSigned) {
        String endTimeStr = DateUtils.formatDate(Calendar.getInstance()) + endTime + ":00";
        long endTimestamp = DateUtils.parseTimestamp(endTimeStr) + (minute * 1000 * 60);
        CalendarUtil.addEvent(context, alertOutStr, endTimestamp);
      }
    }
  }

  /**
   * Deletes by title using the same six alert_strings entries that addRemindAlarm uses as titles,
   * so every reminder added there is matched; static so it can run without an instance.
   */
  public static void clearReminders(Context context) {
    String[] strArray = AndroidUtil.getStringArray2(context, R.array.alert_strings);
    CalendarUtil.deleteEvent(context, strArray[0]);
    CalendarUtil.deleteEvent(context, strArray[1]);
    CalendarUtil.deleteEvent(context, strArray[2]);
    CalendarUtil.deleteEvent(context, strArray[3]);
    CalendarUtil.deleteEvent(context, strArray[4]);
    CalendarUtil.deleteEvent(context, strArray[5]);
  }

  public SignHistoryCache getSignHistoryCache() {
    return signHistoryCache;
  }

  public void setSignHistoryCache(SignHistoryCache signHistoryCache) {
    this.signHistoryCache = signHistoryCache;
  }

  public boolean isNetworkAvailable() {
    return networkAvailable;
  }

  /**
   * Looks the user up by account id in the local database through the user DAO.
   */
  public UserModel getUserById(int id) {
    return getInstance().getDbHelper().getUserModelDao().getByAccountId(id);
  }

  /**
   * No client listener here calls this; callers must invoke it themselves to reach the
   * conversation listeners.
   */
  public void dispatchConversationEvent(Conversation.ConversationType type, String targetId, Message message) {
    for(ConversationMessageCallback callback : conversationListeners) {
      callback.onMessageReceived(type, targetId, message);
    }
  }

  @Override
  public void onChanged(ConnectionStatus connectionStatus) {
    // Connection changes are queued to MessageHandler under CNN so the flag update and broadcasts
    // happen on the main thread.
    android.os.Message msg = handler.obtainMessage(MessageHandler.CNN);
    msg.obj = connectionStatus;
    handler.sendMessage(msg);
  }
}

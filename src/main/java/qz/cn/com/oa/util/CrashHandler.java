/*
 * Acts as the uncaught-exception handler: on a crash it uploads the exception's class name, the
 * device information and the stack trace, then passes the crash on to the handler that was the
 * default when this object was built. The upload runs on a separate thread that is given at most
 * five seconds. The default is captured in the constructor, so the instance must be built before
 * it is installed as the default, or it would pass the crash on to itself.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.util.Log;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.model.params.UploadDeviceLogParam;

/**
 * 未捕获的异常：把设备信息和堆栈上传到服务器，再交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // This is null when no default handler was set, and then the crash stops here after the
        // upload.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // The upload runs off the crashed thread (the main thread may not use the network) and
        // is given a few seconds before the process goes down.
        Thread upload = new Thread() {
            @Override
            public void run() {
                // The content is the device information and the full stack trace joined by a
                // hyphen, and the error type is the exception's class name.
                uploadDeviceLog(ex.getClass().getName(), AppUtils.getDeviceInfo(context) + "-" + Log.getStackTraceString(ex));
            }
        };
        upload.start();
        try {
            // The crash continues once the upload ends or five seconds pass, whichever comes
            // first, so a slow request cannot hold the dying process.
            upload.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 上传设备日志，阻塞到请求结束
     */
    public static void uploadDeviceLog(String errorType, String content) {
        // The log is tagged with the app's version code, which is read through the application
        // instance rather than a passed context.
        UploadDeviceLogParam param = new UploadDeviceLogParam(AppUtils.getAppVersionCode(OAApplication.getInstance()), errorType, content);
        AppUtils2.uploadDeviceLog(param, null);
    }
}

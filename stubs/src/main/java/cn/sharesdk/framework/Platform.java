package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (the social apps are not on this host). share() hands the
 * ShareParams to the platform's client app: when that app is installed, it gets a SEND intent with
 * the title, text, link and image, and the listener gets onComplete; when it is missing, the
 * listener gets onError with the platform's client-missing exception (a platform without one
 * reports that it has no signed-in client). Answers come on the main looper with the action
 * ACTION_SHARE.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        String get(String key) {
            Object value = values.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

    private final Context context;
    private final String clientPackage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context, String clientPackage) {
        this.context = context.getApplicationContext();
        this.clientPackage = clientPackage;
    }

    public abstract String getName();

    /** What share reports when the platform's client app is not installed. */
    protected abstract Throwable clientMissing();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            fail(target, clientMissing());
            return;
        }
        // The share goes out as a plain Android SEND intent to the client package, whereas
        // ShareSDK goes through each platform's own SDK or web API with the app keys it is set up
        // with.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String link = params.get("url") != null ? params.get("url") : params.get("titleUrl");
        String text = params.get("text");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.get("title"));
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + " " + link);
        intent.setType("text/plain");
        String imagePath = params.get("imagePath");
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/*");
        } else if (!TextUtils.isEmpty(params.get("imageUrl"))) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.get("imageUrl")));
        }
        final HashMap<String, Object> result = new HashMap<>();
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(target, e);
            return;
        }
        // onComplete is posted as soon as the client app's screen starts, without waiting for that
        // app's answer as ShareSDK does, so a share the user abandons still reports completion and
        // onCancel is never called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    private void fail(final PlatformActionListener target, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onError(Platform.this, ACTION_SHARE, error);
                }
            }
        });
    }
}

/*
 * Shows a splash screen. For a logged-in user it shows the cached logo and name and requests a
 * fresh logo, which is saved and shown. Each onResume fades in the root view, and once the
 * animation ends, SplashHandler waits splashDelay before choosing the next screen and finishing.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.PrefUtils;
import qz.cn.com.oa.model.GetLogoRes;
import qz.cn.com.oa.model.params.GetLogoParam;

public class LeadActivity extends BaseActivity {
	private View rootView;
	private Animation fadeAnimation;

	/**
	 * 闪屏结束延迟时间
	 */
	private static int splashDelay = 1000;

	private ImageView logoView = null;

	private TextView nameView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_lead, null);
		setContentView(rootView);
		logoView = findViewById(R.id.iv_logo);
		nameView = findViewById(R.id.tv_name);
		// Users who are not logged in get neither the logo nor the logo request.
		if (OAApplication.getInstance().getLoginData() != null) {
			GetLogoRes logoRes = AppUtils2.getCurrentLogo(activity);
			if (logoRes != null)
				showLogo(logoRes);

			initReceiver();

		}
	}

	public void showLogo(GetLogoRes logoRes) {
		if(logoRes != null) {
			AppUtils2.loadImageWithDefault(logoView, logoRes.getLogo(), R.drawable.logo_big);
			nameView.setText(logoRes.getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The animation is reloaded on every onResume, so each return to this screen schedules
		// another SplashHandler.
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		rootView.startAnimation(fadeAnimation);

		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new SplashHandler(LeadActivity.this).sendEmptyMessageDelayed(0,
						splashDelay);
			}
		});

	}


	public void initReceiver(){
		GetLogoParam param = new GetLogoParam();
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel baseModel) {
				// Only flag > 0 replaces the saved logo; failures and errors keep the cached one.
				if (baseModel.getFlag() > 0) {
					GetLogoRes logoRes = (GetLogoRes) baseModel.getRows();
					// 保存Logo信息
					AppUtils2.saveLogo(activity, logoRes);
					showLogo(logoRes);
				}

			}

			@Override
			public void onError(int errorCode, String error) {
			}
		});
	}

	/**
	 * Holds the activity weakly so the delayed message does not keep it alive.
	 */
	private static class SplashHandler extends Handler {
		private WeakReference<LeadActivity> activityRef;

		public SplashHandler(LeadActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (activityRef != null && activityRef.get() != null) {
				LeadActivity activity = activityRef.get();

				// If the userguide preference is not true, the user guide screen opens instead.
				if (PrefUtils.getBoolean(activity,
						"userguide")) {

					Intent targetActivity;
					// With a current user, the personal or main screen is chosen by
					// isNoEnterprise; without one, login opens.
					if (OAApplication.getInstance().getCurrentUser() != null) {
						if (AppUtils2.isNoEnterprise())
							targetActivity = new Intent(activity, PersonalMainActivity.class);
						else
							targetActivity = new Intent(activity, MainActivity.class);

					} else {
						targetActivity = new Intent(activity,
								LoginActivity.class);
					}

					activity.startActivity(targetActivity);
				} else {
					activity.startActivity(new Intent(activity,
							UserGuideActivity.class));
				}

				// The splash screen finishes after every route.
				activity.finish();
			}
		}
	}
}

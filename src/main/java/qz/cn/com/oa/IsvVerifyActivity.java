/*
 * Runs a voice-print check-in: the launching intent supplies the schedule, account id and an
 * initial position, and the speaker verifier is set up with a generated text password that the
 * user must read aloud. LocationHelper fixes reach VerifyLocationHandler, which updates lat/lng
 * and can mark the user in range. Pressing the mic button starts listening only after permission,
 * range and GPS checks pass. Releasing it schedules a stop 20 seconds later. A verification whose
 * score reaches vocalPrintRate calls submitSign, and a successful sign opens the result screen and
 * returns the sign to the caller.
 */
package qz.cn.com.oa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeakerVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VerifierListener;
import com.iflytek.cloud.VerifierResult;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.loadingview.AVLoadingIndicatorView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.LocationHelper;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.dialog.GPSNotOpenDialog;
import qz.cn.com.oa.model.ScheduleModel;
import qz.cn.com.oa.model.VocalPrintRate;
import qz.cn.com.oa.model.bean.QuickSignModel;
import qz.cn.com.oa.model.params.GetVocalPrintRateParam;
import qz.cn.com.oa.model.params.QuickSignParam;

/**
 * 语音打卡界面
 */
public class IsvVerifyActivity extends BaseActivity implements View.OnClickListener {

	private HeadView headView;

	private SpeakerVerifier verifier;
	private TextView numberText;
	private TextView currentText;
	private TextView messageText;
	private TextView startSpeakText;
	private AVLoadingIndicatorView rippleView;
	private AVLoadingIndicatorView lineView;

	//精度配置
	private int vocalPrintRate = 60;


	/**
	 * Supplies the target point as strings (parsed with Double.parseDouble, which throws on null
	 * or non-numeric text) and the radius; both the location handler and the mic touch handler
	 * dereference it, so the intent must carry it.
	 */
	private ScheduleModel schedule;

	/**
	 * Passed to the verifier as auth_id; onCreate reads it before calling initVerifier.
	 */
	private String accountId = "";

	/**
	 * Seeded from the intent; the location handler only ever sets it to true, never back to false.
	 */
	private boolean inRange;


	/**
	 * Stays true until the GPS-disabled dialog is dismissed once; after that, a press while out of
	 * range with GPS off goes straight to navigation.
	 */
	private boolean gpsDialogPending = true;

	/**
	 * True when the latest fix is GPS-typed; when out of range with GPS enabled but no GPS fix,
	 * the weak-signal dialog is shown instead of navigation.
	 */
	private boolean useGps = false;

	private LocationHelper locationTimer = null;

	/**
	 * These -1 values are overwritten in onCreate by intent extras (default 0) and later by each
	 * location fix.
	 */
	private double lat = -1;
	private double lng = -1;

	private VerifyLocationHandler locationHandler = new VerifyLocationHandler(this);

	/**
	 * Holds the activity weakly so a queued location message does not keep a finished activity
	 * alive.
	 */
	private static class VerifyLocationHandler extends Handler {
		public WeakReference<IsvVerifyActivity> activityRef = null;

		public VerifyLocationHandler(IsvVerifyActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (activityRef == null || activityRef.get() == null)
				return;

			IsvVerifyActivity activity = activityRef.get();

			// Only what == 0 carries an AMapLocation; other messages are ignored.
			if (msg.what == 0) {
				AMapLocation location = ((AMapLocation) msg.obj);

				activity.lat = location.getLatitude();
				activity.lng = location.getLongitude();


				activity.useGps = location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS;
				LatLng desPoint = new LatLng(Double.parseDouble(activity.schedule.getLat()),
						Double.parseDouble(activity.schedule.getLng()));

				//在打卡范围内
				if (Math.round(AMapUtils.calculateLineDistance(new LatLng(activity.lat, activity.lng), desPoint)) < activity.schedule.getRadius()) {
					// The distance is rounded to whole metres and must be strictly below the
					// radius, e.g. 149.6 m rounds to 150, so with radius 150 the user is not in
					// range.
					activity.inRange = true;
				}


			}

		}
	}

	/**
	 * 延时停止验证
	 */
	private Handler delayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Posted 20 seconds after the finger is released while still listening; a new press
			// clears it so it cannot cancel the next session.
			stopVerify();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isv_verify);
		initViews();
		headView.getTv_action().setOnClickListener(this);
		// Missing Lat/Lng extras default to 0 and missing flags to false.
		schedule = (ScheduleModel)getIntent().getSerializableExtra("scheduleModel");
		accountId = getIntent().getStringExtra("SAccountID");
		lat = getIntent().getDoubleExtra("Lat", 0);
		lng = getIntent().getDoubleExtra("Lng", 0);
		inRange = getIntent().getBooleanExtra("isInRange", false);
		useGps = getIntent().getBooleanExtra("isUseGPS", false);

		// 初始化SpeakerVerifier，InitListener为初始化完成后的回调

		verifier = SpeakerVerifier.createVerifier(this, new InitListener() {
			@Override
			public void onInit(int errorCode) {
				// A nonzero init code is shown in red with the code appended.
				if (errorCode != 0) {
					showMessage("\u5f15\u64ce\u521d\u59cb\u5316\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + errorCode, false);
				}
			}
		});

		// Started here and destroyed in onDestroy; its fixes arrive as messages to
		// locationHandler.
		locationTimer = new LocationHelper(locationHandler, 2000, false);
		locationTimer.start();

		// Must follow createVerifier and the read of accountId, since both are used inside.
		initVerifier();

		loadVocalPrintRate();

	}

	/**
	 * 加载声纹阈值配置
	 */
	private void loadVocalPrintRate() {
		GetVocalPrintRateParam param = new GetVocalPrintRateParam();
		// A VocalPrintRate from the synchronous call is used directly; otherwise an async request
		// runs, and if it fails or returns flag <= 0 the default of 60 stays.
		Object vocalPrint = AppUtils2.requestSync(activity, param);
		if (vocalPrint != null && vocalPrint instanceof VocalPrintRate) {
			VocalPrintRate printRate = (VocalPrintRate)vocalPrint;
			vocalPrintRate = printRate.getVocalPrintRate();
		} else {
			AppUtils2.sendRequest(activity, param, new HttpCallback() {
				@Override
				public void onSuccess(BaseModel model) {
					if (model != null && model.getFlag() > 0) {
						VocalPrintRate printRate = (VocalPrintRate)model.getRows();
						vocalPrintRate = printRate.getVocalPrintRate();

					}
				}

				@Override
				public void onError(int errorCode, String error) {

				}
			});
		}
	}

	/**
	 * 提交签到
	 */
	private void submitSign(double lng, double lat) {
		showLoadingMessage("\u8bed\u97f3\u9a8c\u8bc1\u6210\u529f\uff0c\u6b63\u5728\u63d0\u4ea4...");
		// Coordinates become strings by concatenation, e.g. 30.5 becomes "30.5", and the current
		// threshold is sent along.
		final QuickSignParam param = new QuickSignParam(lng + "", lat + "", vocalPrintRate);
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel model) {
				if (model != null) {
					final QuickSignModel sign = (QuickSignModel) model.getRows();
					// On success the result screen is opened and the sign, with isSuccess true, is
					// returned to the caller before finishing.
					if (model.getFlag() > 0) {
						//显示签到信息窗口

						Intent it = new Intent(IsvVerifyActivity.this, SignResultActivity.class);
						it.putExtra("sign", sign);
						startActivity(it);

						//返回签到结果
						Intent intent = new Intent();
						intent.putExtra("sign", sign);
						intent.putExtra("isSuccess", true);
						setResult(RESULT_OK, intent);
						finish();

					} else if(model.getFlag() == -1005){	//修改精度浮点
						AppUtils.showToast(IsvVerifyActivity.this, "\u6253\u5361\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
						// The threshold is replaced by the value in the returned sign; if a rate
						// config is available synchronously, it is updated with that value and
						// written back through sendRequestWithObject.
						vocalPrintRate = sign.getVocalPrintRate();

						GetVocalPrintRateParam rateParam = new GetVocalPrintRateParam();
						Object rateMdl = AppUtils2.requestSync(activity, rateParam);
						if (rateMdl != null && rateMdl instanceof VocalPrintRate) {
							VocalPrintRate printRate = (VocalPrintRate)rateMdl;
							printRate.setVocalPrintRate(vocalPrintRate);
							AppUtils2.sendRequestWithObject(activity, new GetVocalPrintRateParam(), printRate);
						}

					} else {
						AppUtils.showToast(IsvVerifyActivity.this, model.getMsg());
					}
				} else {
					AppUtils.showToast(IsvVerifyActivity.this, "\u6253\u5361\u5931\u8d25");
				}
				// Reached after every onSuccess branch, including after finish().
				dismissLoading();
			}

			@Override
			public void onError(int errorCode, String error) {
				AppUtils.showToast(IsvVerifyActivity.this, "\u6253\u5361\u5931\u8d25");
				dismissLoading();
			}
		});
	}

	private void initViews(){
		headView =  findViewById(R.id.hv_head);
		rippleView = findViewById(R.id.avRipple);
		lineView = findViewById(R.id.avLine);
		startSpeakText = findViewById(R.id.tv_start_speak);
		messageText = findViewById(R.id.tv_message);
		currentText = findViewById(R.id.tv_current);
		numberText = findViewById(R.id.tv_number);

		ImageView imgMic = findViewById(R.id.iv_mic);
		imgMic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A press during an active session only shows a toast and is not consumed.
						if (verifier.isListening()) {
							AppUtils.showToast(IsvVerifyActivity.this, "\u6b63\u5728\u8bc6\u522b\u8bed\u97f3\uff0c\u8bf7\u7a0d\u5019...");
							return false;
						}

						if (!hasCameraPermission() || !hasPhonePermission()
								|| !hasStoragePermission())
							return false;

						// Out of range: GPS on without a GPS fix shows the weak-signal dialog; GPS
						// off shows the settings dialog until it has been dismissed once; every
						// other case starts navigation to the schedule point.
						if (!inRange) {

							if (AppUtils.isGpsEnabled(IsvVerifyActivity.this)) {
								if (!useGps) {
									// Both buttons only dismiss; the press is refused either way.
									final ButtonDialog dialog = new ButtonDialog(IsvVerifyActivity.this);
									dialog.setContent("\u60a8\u4e0d\u5728\u6253\u5361\u8303\u56f4\u5185\uff0c\u53d1\u73b0\u60a8\u5f53\u524dGPS\u4fe1\u53f7\u5f31\uff0c\u5efa\u8bae\u60a8\u8bf7\u524d\u5f80\u9633\u53f0\u6216\u5f00\u9614\u5730\u6253\u5361");
									dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
									return false;
								}
							} else if (gpsDialogPending){

								final GPSNotOpenDialog dialog = new GPSNotOpenDialog(IsvVerifyActivity.this);

								dialog.getSureView().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Opened with request code 0, which onActivityResult
										// ignores.
										Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivityForResult(intent, 0);
										dialog.dismiss();
									}
								});

								dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Set on any dismissal, so after the first one this dialog
										// is not shown again.
										gpsDialogPending = false;
									}
								});

								dialog.show();

								return false;
							}

							String lng = IsvVerifyActivity.this.schedule.getLng();
							String lat = IsvVerifyActivity.this.schedule.getLat();

							// Argument order is current lat, lng, then destination lat, lng parsed
							// from the schedule.
							AppUtils2.startNaviDefault(activity, IsvVerifyActivity.this.lat,
									IsvVerifyActivity.this.lng, Double.parseDouble(lat),
									Double.parseDouble(lng));

							return false;
						}

						// Drops a stop still pending from the previous release, so it cannot cut
						// off this session.
						delayHandler.removeCallbacksAndMessages(null);
						registerOffsiteReceiver();
						initReceiver();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Release resets the UI at once, but the verifier keeps listening for up
						// to 20 seconds before stopVerify runs.
						unregisterOffsiteReceiver();
						if(verifier.isListening()){
							delayHandler.sendEmptyMessageDelayed(0, 20 * 1000);
						}
						break;
				}

				return true;
			}

		});
	}

	/**
	 * 创建SpeakerVerifier

	 */

	private void initVerifier() {
		// 清空参数

		verifier.setParameter("params", null);

		// 设置音频保存路径

		verifier.setParameter("isv_audio_path",
				OAApplication.getInstance().getStoragePath() + "msc/verify.pcm");

		// Reassigns the field to the instance returned by getVerifier; the remaining parameters,
		// listening and onDestroy all use this reference.
		verifier = SpeakerVerifier.getVerifier();
		// 设置模式为验证

		verifier.setParameter("sst", "verify");

		// 设置文本密码
		String mTextPwd = verifier.generatePassword(8);

		// The same password is set as ptxt and displayed in numberText, so the user reads the text
		// the verifier expects.
		verifier.setParameter("ptxt", mTextPwd);

		numberText.setText(mTextPwd);

		// 设置auth_id

		verifier.setParameter("auth_id", accountId);

		// 设置声纹密码类型

		verifier.setParameter("pwdt", "3");
	}

	public void initReceiver() {
		// Results and errors come back through verifyListener.
		verifier.startListening(verifyListener);
	}


	/**
	 * Only shows the ripple animation.
	 */
	public void registerOffsiteReceiver(){
		rippleView.setVisibility(View.VISIBLE);
	}

	public void unregisterOffsiteReceiver(){
		rippleView.setVisibility(View.INVISIBLE);
		// Volume 0 shrinks the bar to its 10 dp minimum.
		updateVolume(0);
		currentText.setText("");
		// An empty message makes showMessage show its default prompt in gray.
		showMessage("", true);
		startSpeakText.setText("\u6309\u4f4f\u8bf4\u8bdd");
	}

	public void stopVerify(){
		verifier.stopListening();
		verifier.cancel();
		// Logs whether the verifier still reports listening after cancel.
		AppUtils.ignore("delay end:" + verifier.isListening());
	}

	/**
	 * 声纹识别监听器

	 */

	private VerifierListener verifyListener = new VerifierListener() {

		@Override
		public void onVolumeChanged(int volume, byte[] data) {

			updateVolume(volume);

		}

		@Override
		public void onResult(VerifierResult result) {
			AppUtils.ignore("verify end:" + verifier.isListening());
			// Passing needs ret 0 and a score of at least vocalPrintRate, e.g. score 72 with rate
			// 60 submits, while 55 shows a failure message.
			if (result.ret == 0) {
				// 验证通过
				if(result.score >= vocalPrintRate){
					// Uses the current lat/lng fields, either from the intent or from the latest
					// fix.
					submitSign(lng, lat);
				} else {
					showMessage("\u9a8c\u8bc1", false);
				}
			} else {
				// 验证不通过

				switch (result.err) {
					// Each listed error code gets its own message; any other code gets the generic
					// failure text.
					case 11600:
						showMessage("\u5185\u6838\u5f02\u5e38", false);
						break;
					case 11602:
						showMessage("\u51fa\u73b0\u622a\u5e45", false);
						break;
					case 11603:
						showMessage("\u592a\u591a\u566a\u97f3", false);
						break;
					case 11606:
						showMessage("\u5f55\u97f3\u592a\u77ed", false);
						break;
					case 11607:
						showMessage("\u9a8c\u8bc1\u4e0d\u901a\u8fc7\uff0c\u60a8\u6240\u8bfb\u7684\u6587\u672c\u4e0d\u4e00\u81f4", false);
						break;
					case 11604:
						showMessage("\u97f3\u91cf\u592a\u4f4e", false);
						break;
					case 11608:
						showMessage("\u97f3\u9891\u957f\u8fbe\u4e0d\u5230\u81ea\u7531\u8bf4\u7684\u8981\u6c42", false);
						break;
					default:
						showMessage("\u9a8c\u8bc1\u4e0d\u901a\u8fc7", false);
						break;
				}
			}
		}

		@Override
		public void onEndOfSpeech() {
			// The volume bar is reset once speech ends.
			startSpeakText.setText("\u7ed3\u675f\u8bf4\u8bdd");
			updateVolume(0);
		}

		@Override
		public void onBeginOfSpeech() {
			startSpeakText.setText("\u5f00\u59cb\u8bf4\u8bdd");
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onError(SpeechError error) {
			// Code 10116 gets a specific toast; every other error shows the SDK's plain
			// description.
			switch (error.getErrorCode()) {
				case 10116:
					AppUtils.showToast(IsvVerifyActivity.this, "\u6a21\u578b\u4e0d\u5b58\u5728\uff0c\u8bf7\u5148\u6ce8\u518c");
					break;

				default:
					AppUtils.showToast(IsvVerifyActivity.this, error.getPlainDescription(true));
					break;
			}
		}

	};

	/**
	 * Volume times 3 is capped at 100 and mapped linearly to 10..95 dp, e.g. 20 gives 60 and then
	 * 61 dp, 40 caps at 100 giving 95 dp, and 0 gives 10 dp.
	 */
	public void updateVolume(int volume) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		int px = volume * 3 > 100 ? 100 : volume * 3;
		px = (int)(((float)px / 100f) * 85f + 10);
		lp.height = AppUtils.dpToPx(this, px);
		lineView.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {
		// Pending messages from both handlers are removed, so neither stopVerify nor a location
		// update runs after destroy.
		if (verifier != null) {
			verifier.stopListening();
			verifier.destroy();
		}
		locationHandler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
		locationTimer.destroy();
		super.onDestroy();
	}

	private void showMessage(String msg, boolean isNormal) {
		// Blank or whitespace-only text is replaced by the default prompt; a null msg would throw
		// on trim().
		if(TextUtils.isEmpty(msg.trim())) {
			messageText.setText("\u8bf7\u6309\u4f4f\u6309\u94ae\uff0c\u5300\u901f\u8bfb\u51fa\u6570\u5b57");
		} else {
			messageText.setText(msg);
		}
		AppUtils.ignore("tv_message " + msg);
		if (isNormal) {
			messageText.setTextColor(AppUtils.getColor2(this, R.color.text_color_gray));
		} else {
			messageText.setTextColor(AppUtils.getColor2(this, R.color.light_red));
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.tv_action) {
			String tag = getIntent().getStringExtra("signtag");
			// Opens manual sign-in with request code 1111, passing the signtag extra.
			AppUtils2.startManualSignInFromActivity(activity, tag, 1111);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for code 1111 is forwarded, with isSuccess true but no sign extra.
		if(resultCode == RESULT_OK && requestCode == 1111) {
			Intent intent = new Intent();
			intent.putExtra("isSuccess", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

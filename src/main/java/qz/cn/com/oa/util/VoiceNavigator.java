/*
 * Speaks navigation prompts from the AMap navigation SDK through the iFlytek speech synthesizer. A
 * single lazily created instance keeps the first context it was given. init must run before any
 * speech, because speak and stopSpeaking do nothing while no synthesizer exists. As an
 * AMapNaviListener it reacts only to onGetNavigationText, passing each prompt to speak, and every
 * other navigation callback is empty. destroy releases the synthesizer and clears the instance, so
 * the next getInstance builds a fresh one.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class VoiceNavigator implements AMapNaviListener {

    private Context context;
    private SpeechSynthesizer speechSynthesizer;
    private static VoiceNavigator instance;
    
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static VoiceNavigator getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceNavigator(context);
        }
        return instance;
    }
    
    private VoiceNavigator(Context context) {
        this.context = context;
    }

    /**
     * Creates the utility and the synthesizer, then applies the fixed voice settings. initListener
     * and saListener are field initializers, so both are set during construction, before init can
     * run.
     */
    public void init() {
        // 将“YOUR_APP_ID”替换成您申请的 APPID
        // 请勿在 “ =”与 appid 之间添加任务空字符或者转义符
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);

        configureParameters();
    }
    
    /**
     * Only a non-success code has a visible effect, a short toast showing the code; every code is
     * logged.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("VoiceNav", "InitListener getInstance() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(context, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The text goes to the synthesizer with saListener, whose callbacks are all empty, so nothing
     * tracks when speech starts, ends or fails.
     */
    public void speak(String text) {
        if (speechSynthesizer != null) {
            speechSynthesizer.startSpeaking(text, saListener);
        }
    }

    public void stopSpeaking() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
    }

    private SynthesizerListener saListener = new SynthesizerListener() {
        @Override
        public void onBufferProgress(int percent, int beg, int end,
                                     String info) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakProgress(int percent, int beg, int end) {

        }

        @Override
        public void onSpeakResumed() {

        }
    };

    /**
     * Called only from init, right after the synthesizer is created. Clearing every parameter
     * first makes the values below the complete configuration.
     */
    private void configureParameters() {
        // 清空参数
        speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 合成引擎类型
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE,
                                       SpeechConstant.TYPE_CLOUD);
        // 设置发音人
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        // 设置合成语速
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "50");
        // 设置合成音调
        speechSynthesizer.setParameter(SpeechConstant.PITCH, "50");
        // 设置合成音量
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "50");
        // 设置播放器音频流类型
        speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置音频保存格式和保存路径
        speechSynthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Synthesized audio is also saved as a WAV file in the msc folder on external storage.
        speechSynthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH,
                                       Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }
    
    /**
     * Does nothing if init was never called, and in that case the instance is kept.
     */
    public void destroy() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
            instance = null;
        }
    }
    
    /**
     * All three arrival overloads are empty.
     */
    @Override
    public void onArriveDestination() {
    }
    
    @Override
    public void onArriveDestination(NaviStaticInfo arg0) {
        
    }
    
    @Override
    public void onArriveDestination(AMapNaviStaticInfo arg0) {
        
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    /**
     * Route calculation results, whether success or failure, produce no speech.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * The prompt type is ignored, and every text is spoken as received.
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        speak(text);
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onInitNaviFailure() {
        
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Location updates are ignored; speech depends only on the text prompts.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos,
            byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int status) {
    }

    @Override
    public void OnUpdateTrafficFacility(
            AMapNaviTrafficFacilityInfo[] infoArray) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    /**
     * Navigation info updates, in either form, are ignored.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo arg0) {
    }
    
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {
    }
}

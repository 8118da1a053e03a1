/*
 * Feedback request to the Generally/FeedBack path that fills the device type and OS release itself
 * and takes the app version and text from the caller.
 */
package qz.cn.com.oa.model.params;

import android.os.Build;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path = "MobileService/Generally/FeedBack",
        responseType = None.class)
public class FeedBackParam extends BaseHttpParam {

    //设备类型
    private String DeviceType = "Android";
    
    //平台版本
    private String DeviceVersion = Build.VERSION.RELEASE;
    
    //应用版本
    private int AppVersion;
    
    //反馈内容
    private String Content;
    
    /**
     * Field initializers still run here, so DeviceType is "Android" and DeviceVersion is
     * Build.VERSION.RELEASE, while AppVersion stays 0 and Content null.
     */
    public FeedBackParam(){
    }
    
    /**
     * The device fields are set by their initializers before this body runs; their setters can
     * replace them afterwards.
     */
    public FeedBackParam(int appVersion, String content){
        this.AppVersion = appVersion;
        this.Content = content;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getDeviceVersion() {
        return DeviceVersion;
    }

    public void setDeviceVersion(String DeviceVersion) {
        this.DeviceVersion = DeviceVersion;
    }

    public int getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(int AppVersion) {
        this.AppVersion = AppVersion;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}

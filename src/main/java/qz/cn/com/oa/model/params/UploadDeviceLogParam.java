/*
 * Describes a device log upload to MobileService/Generally/DeviceLog with a None response type.
 * Device type and OS version fill themselves in, and the caller supplies app version, error type
 * and content.
 */
package qz.cn.com.oa.model.params;

import android.os.Build;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path="MobileService/Generally/DeviceLog",responseType=None.class)
public class UploadDeviceLogParam extends BaseHttpParam
{

	/**
	 * Set at construction, and neither constructor assigns it, so every instance starts with this
	 * value unless setDeviceType changes it.
	 */
	private String DeviceType = "Android";
	/**
	 * Read from Build.VERSION.RELEASE when the object is created, so it carries the OS release
	 * string of the running device.
	 */
	private String DeviceVersion = Build.VERSION.RELEASE;
	private int AppVersion;
	private String ErrorType;
	private String Content;
	public UploadDeviceLogParam()
	{
		super();
	}
	/**
	 * Assigns only the three caller values, and AppVersion stays 0 if the no-argument constructor
	 * is used instead.
	 */
	public UploadDeviceLogParam( int appVersion,
			String errorType, String content)
	{
		super();
		AppVersion = appVersion;
		ErrorType = errorType;
		Content = content;
	}
	public String getDeviceType()
	{
		return DeviceType;
	}
	public void setDeviceType(String deviceType)
	{
		DeviceType = deviceType;
	}
	public String getDeviceVersion()
	{
		return DeviceVersion;
	}
	public void setDeviceVersion(String deviceVersion)
	{
		DeviceVersion = deviceVersion;
	}
	public int getAppVersion()
	{
		return AppVersion;
	}
	public void setAppVersion(int appVersion)
	{
		AppVersion = appVersion;
	}
	public String getErrorType()
	{
		return ErrorType;
	}
	public void setErrorType(String errorType)
	{
		ErrorType = errorType;
	}
	public String getContent()
	{
		return Content;
	}
	public void setContent(String content)
	{
		Content = content;
	}
	
}

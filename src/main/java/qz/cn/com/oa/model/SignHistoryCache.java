/*
 * Cache entry pairing a time string with sign records and schedules. All three values are fixed at
 * construction and exposed read-only.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

import qz.cn.com.oa.model.bean.SignInOutModel;

/**
 * 签到记录与班次的缓存类
 *
 */
public class SignHistoryCache {
	private String time;
	private ArrayList<SignInOutModel> signList;
	private ArrayList<ScheduleModel> schemaList;
	/**
	 * List references are stored as given, so changes the caller makes to them later show in the
	 * cache.
	 */
	public SignHistoryCache(String time, ArrayList<SignInOutModel> signList,
			ArrayList<ScheduleModel> schemaList) {
		super();
		this.time = time;
		this.signList = signList;
		this.schemaList = schemaList;
	}

	public String getTime() {
		return time;
	}
	public ArrayList<SignInOutModel> getSignList() {
		return signList;
	}
	public ArrayList<ScheduleModel> getSchemaList() {
		return schemaList;
	}
	
}

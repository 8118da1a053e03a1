/*
 * Describes the request that updates a schedule entry. The ApiRequest annotation names the
 * MobileService/Schedule/UpdateSchedule path and IDdata as the response type. The five string
 * fields are filled by the full constructor or the setters.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.IDdata;

@ApiRequest(path="MobileService/Schedule/UpdateSchedule",responseType=IDdata.class)
public class UpdateTodoScheduleParam extends BaseHttpParam
{
	/**
	 * Entry identifier, held as a String here while the workflow params use int.
	 */
	private String ID;
	private String ScheduleTime;
	private String Picture;
	private String Describe;
	private String TopicID;
	public UpdateTodoScheduleParam()
	{
		super();
	}
	/**
	 * Sets all five fields in one call; the no-argument constructor leaves every field null.
	 */
	public UpdateTodoScheduleParam(String iD, String scheduleTime,
			String picture, String describe, String topicID)
	{
		super();
		ID = iD;
		ScheduleTime = scheduleTime;
		Picture = picture;
		Describe = describe;
		TopicID = topicID;
	}
	public String getScheduleTime()
	{
		return ScheduleTime;
	}
	public void setScheduleTime(String scheduleTime)
	{
		ScheduleTime = scheduleTime;
	}
	public String getPicture()
	{
		return Picture;
	}
	public void setPicture(String picture)
	{
		Picture = picture;
	}
	public String getDescribe()
	{
		return Describe;
	}
	public void setDescribe(String describe)
	{
		Describe = describe;
	}
	public String getTopicID()
	{
		return TopicID;
	}
	public void setTopicID(String topicID)
	{
		TopicID = topicID;
	}
	public String getID()
	{
		return ID;
	}
	public void setID(String iD)
	{
		ID = iD;
	}
	
}

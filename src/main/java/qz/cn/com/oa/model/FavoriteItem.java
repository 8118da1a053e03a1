/*
 * Serializable record of one saved favorite: id, content with an int content type, sender id and
 * name, a QuarryName and QuarryType pair, a time string and a list of tags.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteItem implements Serializable{

	private static final long serialVersionUID = 531191169956587337L;

	/**
	 * These fields have package access, so code in the same package can read or write them
	 * directly without the setters.
	 */
	String ID;
	String Content;
	int ContentType;
	String SendAccountID;
	String SendAccountName;
	String QuarryName;
	int QuarryType;
	/**
	 * Time is a raw string; nothing here parses or checks it.
	 */
	String Time;
	/**
	 * getTags returns this list itself, so changes made through it alter the item.
	 */
	ArrayList<String> Tags;
	
	public String getID() {
		return ID;
	}
	
	public String getContent() {
		return Content;
	}
	
	public int getContentType() {
		return ContentType;
	}
	
	public String getSendAccountID() {
		return SendAccountID;
	}
	
	public String getSendAccountName() {
		return SendAccountName;
	}
	
	public int getQuarryType() {
		return QuarryType;
	}
	
	public String getQuarryName() {
		return QuarryName;
	}
	
	public ArrayList<String> getTags() {
		return Tags;
	}
	
	public String getTime() {
		return Time;
	}
	public void setTags(ArrayList<String> tags) {
		Tags = tags;
	}
	public void setID(String id) {
		ID = id;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setContentType(int contentType) {
		ContentType = contentType;
	}
	public void setSendAccountID(String sendAccountID) {
		SendAccountID = sendAccountID;
	}
	public void setSendAccountName(String sendAccountName) {
		SendAccountName = sendAccountName;
	}
	public void setQuarryType(int quarryType) {
		QuarryType = quarryType;
	}
	public void setQuarryName(String quarryName) {
		QuarryName = quarryName;
	}
	public void setTime(String time) {
		Time = time;
	}
	
}

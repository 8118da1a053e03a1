/*
 * Record of title, type, image and short text strings, fixed by the constructor since the class
 * has no setters.
 */
package qz.cn.com.oa.model;

public class TongshiModel {
	private String title;
	private String type;
	private String img;
	private String smalltext;
	public TongshiModel(String title,String type,String img,String smalltext){
		this.title=title;
		this.type=type;
		this.img=img;
		this.smalltext=smalltext;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getImg() {
		return img;
	}
	public String getSmalltext() {
		return smalltext;
	}
}

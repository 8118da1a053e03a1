package qz.cn.com.oa.model;

/**
 * Only a getter exists; obj stays null unless assigned by reflection.
 */
public class CreateTopicRes{

	private String obj;

	public String getObj() {
		return obj;
	}
	
}

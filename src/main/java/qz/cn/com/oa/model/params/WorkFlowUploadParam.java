/*
 * Describes an application upload to MobileService/WorkFlow/ApplyForAndroid, which returns an
 * ApprovalID. It pairs an int ID with a list of WorkFlowApplyItem entries.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.util.ArrayList;

import qz.cn.com.oa.model.ApprovalID;
import qz.cn.com.oa.model.WorkFlowApplyItem;

/**
 * 上传申请
 *
 */
@ApiRequest(path="MobileService/WorkFlow/ApplyForAndroid",responseType=ApprovalID.class)
public class WorkFlowUploadParam extends BaseHttpParam
{
	private int ID;
	
	/**
	 * Both the constructor and setItems store the caller's list reference, so later edits to that
	 * list show up here too.
	 */
	private ArrayList<WorkFlowApplyItem> items;

	public WorkFlowUploadParam()
	{
		super();
	}

	
	/**
	 * With the no-argument constructor, ID is 0 and items is null.
	 */
	public WorkFlowUploadParam(int iD, ArrayList<WorkFlowApplyItem> items)
	{
		super();
		ID = iD;
		this.items = items;
	}


	public int getID()
	{
		return ID;
	}

	public void setID(int iD)
	{
		ID = iD;
	}


	public ArrayList<WorkFlowApplyItem> getItems()
	{
		return items;
	}


	public void setItems(ArrayList<WorkFlowApplyItem> items)
	{
		this.items = items;
	}
	
	
}

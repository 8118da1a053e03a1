/*
 * Sends one int ID to MobileService/WorkFlow/GetDetails and expects a WorkFlowDetail in return.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.WorkFlowDetail;

/**
 * 获取协同申请详情（查看申请详情）
 *
 */
@ApiRequest(path="MobileService/WorkFlow/GetDetails",responseType=WorkFlowDetail.class)
public class WorkFlowGetDetailsParam extends BaseHttpParam
{
	private int ID;

	public WorkFlowGetDetailsParam()
	{
		super();
	}

	/**
	 * The no-argument constructor leaves ID at 0.
	 */
	public WorkFlowGetDetailsParam(int iD)
	{
		super();
		ID = iD;
	}

	public int getID()
	{
		return ID;
	}

	public void setID(int iD)
	{
		ID = iD;
	}
	
	
}

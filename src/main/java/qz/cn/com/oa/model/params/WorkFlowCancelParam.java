/*
 * Holds the single int ID sent to MobileService/WorkFlow/CancelApply.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

/**
 * 取消协同申请
 *
 */
@ApiRequest(path="MobileService/WorkFlow/CancelApply",responseType=None.class)
public class WorkFlowCancelParam extends BaseHttpParam
{
	private int ID;

	public WorkFlowCancelParam()
	{
		super();
	}

	/**
	 * ID stays 0 if the no-argument constructor is used.
	 */
	public WorkFlowCancelParam(int iD)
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

/*
 * Asks MobileService/WorkFlow/GetMyApply for one page of MyApplyItem results and keeps no fields
 * of its own.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyApplyItem;

/**
 * 获取我的申请
 *
 */
@ApiRequest(path="MobileService/WorkFlow/GetMyApply",responseType=MyApplyItem.class)
public class WorkFlowGetMyApplyParam extends BasePageParam
{

	public WorkFlowGetMyApplyParam()
	{
		super();
	}

	/**
	 * Hands pageIndex and pageSize unchanged to BasePageParam.
	 */
	public WorkFlowGetMyApplyParam(int pageIndex, int pageSize)
	{
		super(pageIndex, pageSize);
	}
	
}

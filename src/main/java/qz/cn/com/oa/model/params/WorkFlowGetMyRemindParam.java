/*
 * Asks MobileService/WorkFlow/GetMyRemind for one page of MyApplyItem entries, using only the
 * paging fields it inherits.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyApplyItem;

/**
 * 获取我的申请提醒记录
 *
 */
@ApiRequest(path="MobileService/WorkFlow/GetMyRemind",responseType=MyApplyItem.class)
public class WorkFlowGetMyRemindParam extends BasePageParam
{

	public WorkFlowGetMyRemindParam()
	{
		super();
	}

	/**
	 * Hands pageIndex and pageSize unchanged to BasePageParam.
	 */
	public WorkFlowGetMyRemindParam(int pageIndex, int pageSize)
	{
		super(pageIndex, pageSize);
	}
	
}

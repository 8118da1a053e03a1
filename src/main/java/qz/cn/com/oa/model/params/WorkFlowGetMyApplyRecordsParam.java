/*
 * Asks MobileService/WorkFlow/GetMyApplyRecords for one page of MyApplyItem records, using only
 * the paging fields it inherits.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.MyApplyItem;

/**
 * 获取我的申请记录
 *
 */
@ApiRequest(path="MobileService/WorkFlow/GetMyApplyRecords",responseType=MyApplyItem.class)
public class WorkFlowGetMyApplyRecordsParam extends BasePageParam
{

	public WorkFlowGetMyApplyRecordsParam()
	{
		super();
	}

	/**
	 * Hands pageIndex and pageSize unchanged to BasePageParam.
	 */
	public WorkFlowGetMyApplyRecordsParam(int pageIndex, int pageSize)
	{
		super(pageIndex, pageSize);
	}
	
}

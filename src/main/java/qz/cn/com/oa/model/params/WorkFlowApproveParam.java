/*
 * Describes an approval request to MobileService/WorkFlow/Approve with a None response. It carries
 * a status code, the record ID and a content text.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.None;

@ApiRequest(path="MobileService/WorkFlow/Approve",responseType=None.class)
public class WorkFlowApproveParam extends BaseHttpParam
{
	private int status;
	private int ID;
	private String content;
	public WorkFlowApproveParam()
	{
		super();
	}
	/**
	 * Sets status, ID and content together; with the no-argument constructor both ints start at 0
	 * and content is null.
	 */
	public WorkFlowApproveParam(int status, int iD, String content)
	{
		super();
		this.status = status;
		ID = iD;
		this.content = content;
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public int getID()
	{
		return ID;
	}
	public void setID(int iD)
	{
		ID = iD;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	
}

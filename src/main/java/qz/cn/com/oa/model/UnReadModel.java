/*
 * Holds three counts: unread notices, unapproved applications and an approval count, each an int
 * that defaults to 0 and has no range check.
 */
package qz.cn.com.oa.model;

public class UnReadModel {
	private int UnReadNotice;
	private int UnApprovalApply;
	private int ApprovelCount;
	
	public void setUnReadNotice(int unReadNotice){
		UnReadNotice = unReadNotice;
	}
	
	public void setUnApprovalApply(int unApprovalApply){
		UnApprovalApply = unApprovalApply;
	}
	public int getUnApprovalApply(){
		return UnApprovalApply;
	}
	public int getUnReadNotice(){
		return UnReadNotice;
	}

	public int getApprovelCount() {
		return ApprovelCount;
	}

	public void setApprovelCount(int approvelCount) {
		ApprovelCount = approvelCount;
	}
	
	
}

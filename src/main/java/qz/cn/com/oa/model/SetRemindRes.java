/*
 * Reminder settings: an integer reminder interval and two flags.
 */
package qz.cn.com.oa.model;

public class SetRemindRes{
	private int RemindSpace;
	private boolean IsForceVocalPrint;
	private boolean IsRemind;
	
	public int getRemindSpace() {
		return RemindSpace;
	}
	public void setRemindSpace(int remindSpace) {
		RemindSpace = remindSpace;
	}
	/**
	 * The get prefix on boolean getters differs from the is prefix ScheduleModel uses.
	 */
	public boolean getIsForceVocalPrint() {
		return IsForceVocalPrint;
	}
	public void setIsForceVocalPrint(boolean isForceVocalPrint) {
		IsForceVocalPrint = isForceVocalPrint;
	}
	public boolean getIsRemind() {
		return IsRemind;
	}
	public void setIsRemind(boolean isRemind) {
		IsRemind = isRemind;
	}
	
}

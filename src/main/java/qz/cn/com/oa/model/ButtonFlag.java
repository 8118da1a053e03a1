/*
 * Holds three independent boolean flags, pass, rebut and refuse, each false until set; more than
 * one may be true at once.
 */
package qz.cn.com.oa.model;

public class ButtonFlag {

	private boolean IsPass;
	private boolean IsRebut;
	private boolean IsRefuse;
	
	public boolean getIsPass() {
		return IsPass;
	}
	public void setIsPass(boolean isPass) {
		IsPass = isPass;
	}
	public boolean getIsRebut() {
		return IsRebut;
	}
	public void setIsRebut(boolean isRebut) {
		IsRebut = isRebut;
	}
	public boolean getIsRefuse() {
		return IsRefuse;
	}
	public void setIsRefuse(boolean isRefuse) {
		IsRefuse = isRefuse;
	}
	
	
}

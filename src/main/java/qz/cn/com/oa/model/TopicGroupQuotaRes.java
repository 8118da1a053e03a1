/*
 * Reports a power flag with sum, used and remaining counts; the class has only getters, so nothing
 * here assigns them.
 */
package qz.cn.com.oa.model;

public class TopicGroupQuotaRes {

	private boolean HasPower;
	private int Sum;
	private int Use;
	private int Overplus;
	
	public boolean isHasPower() {
		return HasPower;
	}
	public int getSum() {
		return Sum;
	}
	public int getUse() {
		return Use;
	}
	public int getOverplus() {
		return Overplus;
	}
}

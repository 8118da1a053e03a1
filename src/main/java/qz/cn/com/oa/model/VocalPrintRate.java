/*
 * Wraps one int rate; the no-argument constructor leaves it at 0 while the other stores the given
 * value.
 */
package qz.cn.com.oa.model;

public class VocalPrintRate {
	private int VocalPrintRate;

	public VocalPrintRate() {

	}

	public VocalPrintRate(int vocalPrintRate) {
		VocalPrintRate = vocalPrintRate;
	}

	public int getVocalPrintRate() {
		return VocalPrintRate;
	}

	public void setVocalPrintRate(int vocalPrintRate) {
		VocalPrintRate = vocalPrintRate;
	}
}

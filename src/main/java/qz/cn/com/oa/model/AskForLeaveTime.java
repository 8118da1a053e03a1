/*
 * Accumulates a schedule count and a minute total, both starting from zero, so several values can
 * be summed into one.
 */
package qz.cn.com.oa.model;

import java.io.Serializable;

public class AskForLeaveTime implements Serializable{
	
	private static final long serialVersionUID = -7496126088654691366L;
	int scheduleCount = 0;
	int minutes = 0;
	
	public AskForLeaveTime() {}
	
	public AskForLeaveTime(int scheduleCount, int minutes) {
		this.scheduleCount = scheduleCount;
		this.minutes = minutes;
	}

	public int getScheduleCount() {
		return scheduleCount;
	}

	public void setScheduleCount(int scheduleCount) {
		this.scheduleCount = scheduleCount;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	
	/**
	 * Adds both counters field by field with no carry: (1, 30) plus (2, 45) gives (3, 75). A null
	 * argument throws NullPointerException.
	 */
	public void add(AskForLeaveTime time) {
		this.scheduleCount += time.getScheduleCount();
		this.minutes += time.getMinutes();
	}
}

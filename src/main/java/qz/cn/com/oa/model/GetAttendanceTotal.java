/*
 * Holds attendance tallies: counts of late, normal, early-leave, missed-punch and leave records,
 * plus the total number of leave days.
 */
package qz.cn.com.oa.model;

public class GetAttendanceTotal {

    /**
     * Every count defaults to 0, so an object that was never filled reads as a period with no
     * records.
     */
    private int Later;//迟到
    private int Normal;//正常
    private int LeaveEarly;//早退
    private int Miss;//缺卡
    private int AskForLeave;//请假
    /**
     * This is a float rather than an int, so partial days such as 1.5 can be stored; the other
     * tallies are whole counts.
     */
    private float AskForLeaveDay;//请假天数


    public int getLater() {
        return Later;
    }

    public int getNormal() {
        return Normal;
    }

    public int getLeaveEarly() {
        return LeaveEarly;
    }

    public int getMiss() {
        return Miss;
    }

    public int getAskForLeave() {
        return AskForLeave;
    }

    public float getAskForLeaveDay() {
        return AskForLeaveDay;
    }

    public void setNormal(int normal) {
        Normal = normal;
    }

    public void setLater(int later) {
        Later = later;
    }

    public void setLeaveEarly(int leaveEarly) {
        LeaveEarly = leaveEarly;
    }

    public void setMiss(int miss) {
        Miss = miss;
    }

    public void setAskForLeave(int askForLeave) {
        AskForLeave = askForLeave;
    }

    public void setAskForLeaveDay(float askForLeaveDay) {
        AskForLeaveDay = askForLeaveDay;
    }
}

/*
 * Records which of six clock-in and clock-out slots have succeeded: morning in and out, afternoon
 * in and out, and a free in/out pair. Every flag starts false, and setting one never changes
 * another.
 */
package qz.cn.com.oa.model;

/**
 * 用来标识那几次打卡成功
 */
public class IsSignInOutFlag {

    /**
     * 一上午签入
     */
    private boolean isAmIn = false;
    /**
     * 一上午签出
     */
    private boolean isAmOut = false;
    /**
     * 一下午签入
     */
    private boolean isPmIn = false;
    /**
     * 一下午签出
     */
    private boolean isPmOut = false;
    /**
     * 自由
     */
    private boolean isWsIn = false;
    /**
     * 自由
     */
    private boolean isWsOut = false;

    /**
     * Setters take the value as given, so a slot can be cleared again by passing false.
     */
    public void setAmIn(boolean isAmIn) {
        this.isAmIn = isAmIn;
    }

    public void setAmOut(boolean isAmOut) {
        this.isAmOut = isAmOut;
    }

    public void setPmIn(boolean isPmIn) {
        this.isPmIn = isPmIn;
    }

    public void setPmOut(boolean isPmOut) {
        this.isPmOut = isPmOut;
    }

    public void setWsIn(boolean isWsIn) {
        this.isWsIn = isWsIn;
    }

    public void setWsOut(boolean isWsOut) {
        this.isWsOut = isWsOut;
    }

    /**
     * Getters keep the is prefix while setters drop it; for example, setAmIn pairs with isAmIn.
     */
    public boolean isAmIn() {
        return isAmIn;
    }

    public boolean isAmOut() {
        return isAmOut;
    }

    public boolean isPmIn() {
        return isPmIn;
    }

    public boolean isPmOut() {
        return isPmOut;
    }

    public boolean isWsIn() {
        return isWsIn;
    }

    public boolean isWsOut() {
        return isWsOut;
    }
}

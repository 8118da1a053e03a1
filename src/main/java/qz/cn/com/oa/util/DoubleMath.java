/*
 * Adds, subtracts and rounds doubles through BigDecimal.valueOf, which uses each double's shortest
 * decimal string, so add2(0.1, 0.2) gives 0.3 and round(2.345, 2) gives 2.35 under HALF_UP.
 */
package qz.cn.com.oa.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算 (BigDecimal)，避免0.1+0.2这类误差
 */
public class DoubleMath {

    public static double add2(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 四舍五入，保留scale位小数
     */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

/*
 * Callback LoopView uses to report the chosen index and its text.
 */
package qz.cn.com.oa.component.wheelview;

public interface OnItemSelectedListener {
    /**
     * 条目选择
     */
    void onItemSelected(int position, String item);
}

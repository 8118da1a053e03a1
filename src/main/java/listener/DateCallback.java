/*
 * Callback passing a date as separate year, month and day integers.
 */
package listener;

public interface DateCallback {
    void onDateSet(int year,int month,int day);
}

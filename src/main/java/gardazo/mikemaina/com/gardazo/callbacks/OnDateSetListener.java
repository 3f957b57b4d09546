/*
 * Callback that receives a date as three ints: year, month and day of month.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnDateSetListener {
    void onDateSet(int year, int month, int dayOfMonth);
}

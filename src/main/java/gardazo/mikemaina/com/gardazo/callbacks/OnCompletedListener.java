/*
 * Single no-argument callback method that returns nothing.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnCompletedListener {
    void onCompleted();
}

/*
 * Single callback that receives one int position from its caller.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}

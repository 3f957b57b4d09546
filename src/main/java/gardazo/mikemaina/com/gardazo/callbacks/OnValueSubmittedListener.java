/*
 * Single callback that receives one submitted String, through a parameter named name.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnValueSubmittedListener {
    void onValueSubmitted(String name);
}

/*
 * Two-callback contract; DisclaimerClickListener passes YesNoDialog an implementation with both
 * methods empty.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

public interface OnConfirmCancelListener {
    void onConfirm();
    void onCancel();
}

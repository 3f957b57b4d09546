/*
 * Keeps the dialog label and the config's pending delay in step with the slider, so the value
 * saved on apply is the last one shown.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.widget.TextView;

import com.rey.material.widget.Slider;

class DelaySliderListener implements  Slider.OnPositionChangeListener {
 final   TextView label;
  final   DelayDialogConfig config;
    DelaySliderListener(DelayDialogConfig cnf, TextView tv) {
        this.config = cnf;
        this.label = tv;
    }

    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float oldPosition, float newPosition, int oldValue, int newValue) {
        label.setText("SCROLL AFTER " + newValue + " SECONDS");
        config.delay = newValue;
    }
}

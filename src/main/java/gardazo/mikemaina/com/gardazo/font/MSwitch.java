/*
 * A SwitchCompat whose checked-change listener is wrapped, so that code can change the state
 * without firing it. setCheckedNotifying sets a flag around setChecked, and the wrapper drops
 * events while the flag is on.
 */
package gardazo.mikemaina.com.gardazo.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class MSwitch extends SwitchCompat {

    // While true, checked-change events are not passed on to the listener
    private boolean suppressCallback = false;

    public MSwitch(Context context) {
        super(context);
    }

    public MSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When suppressCallback is true, the listener is skipped for this one change. The flag is
     * reset right after, so later taps notify as usual. This relies on setChecked calling the
     * listener synchronously.
     */
    public void setCheckedNotifying(final boolean newState, final boolean suppressCallback) {
        this.suppressCallback = suppressCallback;
        setChecked(newState);
        this.suppressCallback = false;
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is read when the event fires, not when the listener is registered.
                if (suppressCallback) return;
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}

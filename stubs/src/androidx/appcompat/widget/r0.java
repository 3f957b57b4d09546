// Stand-in for androidx.appcompat.widget.SwitchCompat (obfuscated r0): the framework Switch.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class r0 extends Switch {
    public r0(Context context) {
        super(context);
    }

    public r0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public r0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Base for popups built on a single PopupWindow. Subclasses supply a root view through
 * setContentView, and preShow then configures the window; preShow returns early while rootView is
 * null, so it has to run after a view is set. The constructor installs a touch interceptor that
 * dismisses the window on ACTION_OUTSIDE and keeps the WindowManager for subclasses.
 */
package gardazo.mikemaina.com.gardazo.ui.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow holding one root view; a touch outside it dismisses it.
 */
public abstract class BasePopupWindow {
    protected PopupWindow popupWindow;
    protected View rootView;
    protected WindowManager windowManager;

    public BasePopupWindow(Context context) {
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Readies the window before it shows: size, touch handling and content. */
    protected void preShow() {
        if (rootView == null) return;
        // A background drawable is set, even a fully transparent one, because PopupWindow relies
        // on it to handle outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable lets ACTION_OUTSIDE events reach the interceptor installed in the
        // constructor.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
    }

    /**
     * Sets the window content at once, and preShow sets it again along with the rest of the
     * configuration.
     */
    public void setContentView(View root) {
        rootView = root;
        popupWindow.setContentView(root);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

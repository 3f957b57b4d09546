/*
 * Drives a bubble animation on a repeating timer and uses each tick as the clock for AdManager.
 * Either constructor first appends a space-free key suffix to AppUtils.digitSequence, once per
 * process, guarded by AdManager.keyLoaded. Given a view, it then hands that view five drawables
 * and starts the timer. Each tick is posted to a Handler, raises AdManager.timerCount and
 * visitCount, and animates the view when the jokes_bubble preference allows it. stopTimer and
 * resumeTimer pause and restart the schedule.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import bookofjokes.app.R;

import com.yasic.bubbleview.BubbleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.data.config.ConfigReader;

public class BubbleController {
    BubbleView bubbleView;
    Timer timer;
    TimerTask timerTask;
    Handler handler;

    public BubbleController(BubbleView iconBubbleView, Context context) {
        // The shared flag keeps later instances from appending the suffix again, which would
        // lengthen digitSequence each time.
        if (!AdManager.keyLoaded) {
            AppUtils.digitSequence = AppUtils.digitSequence
                    + new ConfigReader().keySuffix(AppUtils.appTitle, false)
                    .replace(" ", "");
            AdManager.keyLoaded = true;
        }
        // With a null view, no timer starts until resumeTimer is called.
        if (iconBubbleView != null)
        {
            List<Drawable> list = new ArrayList();
            list.add(ContextCompat.getDrawable(context,R.drawable.s2));
            list.add(ContextCompat.getDrawable(context,R.drawable.s3));
            list.add(ContextCompat.getDrawable(context,R.drawable.s4));
            list.add(ContextCompat.getDrawable(context,R.drawable.s5));
            list.add(ContextCompat.getDrawable(context,R.drawable.s6));
            iconBubbleView.setDrawableList(list);
            scheduleTimer();
            bubbleView = iconBubbleView;
        }
    }

    /**
     * Works like the other constructor, but ticks are posted to the supplied handler instead of
     * one created on the calling thread.
     */
    public BubbleController(BubbleView mainBubble, Context context, Handler allosHandler) {
        handler = allosHandler;
        if(!AdManager.keyLoaded) {
            AppUtils.digitSequence = AppUtils.digitSequence
                    + new ConfigReader().keySuffix(AppUtils.appTitle, false)
                    .replace(" ", "");
            AdManager.keyLoaded = true;
        }

        if (mainBubble != null)
        {
            List<Drawable> list = new ArrayList();
            list.add(ContextCompat.getDrawable(context,R.drawable.s2));
            list.add(ContextCompat.getDrawable(context,R.drawable.s3));
            list.add(ContextCompat.getDrawable(context,R.drawable.s4));
            list.add(ContextCompat.getDrawable(context,R.drawable.s5));
            list.add(ContextCompat.getDrawable(context,R.drawable.s6));
            mainBubble.setDrawableList(list);
            scheduleTimer();
            bubbleView = mainBubble;
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The null check avoids stacking a second timer on one that is already running.
     */
    public void resumeTimer() {
        if (timer == null) {
            scheduleTimer();
        }
    }
    /**
     * This count is never reset, so after stopTimer and resumeTimer the first tick is counted too.
     */
    int tickCount = 0;
    void scheduleTimer() {
        // A Handler built with no arguments binds to the calling thread's Looper, so the tick work
        // runs on that thread rather than on the Timer's background thread.
        if (handler == null)
            handler = new Handler();

        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // the first tick is not counted
                        if (tickCount != 0) {
                            AdManager.timerCount++;
                            AdManager.visitCount++;
                        }

                        tickCount++;
                        if (bubbleView != null) {

                            SharedPreferences preferences = bubbleView.getContext()
                                    .getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
                            boolean showBubble = preferences.getBoolean("jokes_bubble", true);
                            if (showBubble)
                                bubbleView.startAnimation(bubbleView.getWidth(), bubbleView.getHeight());
                        }
                    }
                });
            }
        };

        timer = new Timer();
        // The first tick comes after 4 seconds, then one every AppUtils.TIMEOUT_MS milliseconds.
        timer.scheduleAtFixedRate(timerTask, 4 * 1000, AppUtils.TIMEOUT_MS);
    }
}

/*
 * Detects shakes from accelerometer events. Each event counts as accelerating when its magnitude
 * is above the threshold, and it is appended to a window of recent samples kept by SampleWindow,
 * which reuses nodes through SamplePool. When the window reports shaking, the listener fires at
 * most once per 500 ms of wall-clock time, and the window is emptied. start registers the detector
 * with a SensorManager, and stop unregisters it.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private Sensor accelerometer;
    /**
     * Wall-clock time in milliseconds of the last reported shake. It starts at construction, so no
     * shake is reported during the first 500 ms.
     */
    long lastShakeTime = System.currentTimeMillis();
    private final OnShakeListener listener;
    public static int DEFAULT_THRESHOLD_VALUE = 11;
    private SensorManager sensorManager;
    private static final int DEFAULT_THRESHOLD = DEFAULT_THRESHOLD_VALUE;
    /**
     * Compared in m/s², the accelerometer's unit. The default of 11 sits just above gravity (about
     * 9.8), so a phone lying still does not count as accelerating.
     */
    private double threshold = DEFAULT_THRESHOLD;
    private final SampleWindow window = new SampleWindow();

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    private boolean isAboveThreshold(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        float ax = values[0];
        float ay = values[1];
        float az = values[2];
        // Comparing the squared magnitude with the squared threshold avoids a square root. For
        // example, (3,4,12) gives 169, which is above 121, so that sample counts as accelerating.
        return (((ax * ax) + (ay * ay)) + (az * az)) > (this.threshold * this.threshold);
    }

    public void stop() {
        if (this.accelerometer != null) {
            // Clearing both fields lets a later start register again.
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.sensorManager = null;
            this.accelerometer = null;
        }
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public boolean start(SensorManager manager) {
        // If the detector is already running, the existing registration is kept.
        if (this.accelerometer != null) {
            return true;
        }
        // Sensor type 1 is Sensor.TYPE_ACCELEROMETER. It is null on devices without one, and start
        // then returns false.
        this.accelerometer = manager.getDefaultSensor(1);
        if (this.accelerometer != null) {
            this.sensorManager = manager;
            // A delay of 0 is SENSOR_DELAY_FASTEST, the highest event rate.
            manager.registerListener(this, this.accelerometer, 0);
        }
        if (this.accelerometer == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        boolean shakingCalc = isAboveThreshold(sensorEvent);
        // The window uses the event's nanosecond sensor timestamp, while the spacing between
        // callbacks below uses System.currentTimeMillis.
        this.window.add(sensorEvent.timestamp, shakingCalc);
        long curTime = System.currentTimeMillis();
        long diff = curTime - this.lastShakeTime;
        if (this.window.isShaking()) {
            diff = curTime - this.lastShakeTime;
            if (diff >= 500) {
                this.lastShakeTime = System.currentTimeMillis();
                this.listener.onShake();
            }
            // The window is cleared whether or not the listener fired, so a shake inside the 500
            // ms gap is dropped rather than reported later.
            this.window.clear();
        }
        // diff was computed before any callback above. After more than 3 s without a shake,
        // lastShakeTime moves to 500 ms ago so the next shake fires at once, and stale samples are
        // dropped.
        if (diff > 3000) {
            this.lastShakeTime = System.currentTimeMillis() - 500;
            this.window.clear();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * A singly linked FIFO running from head (oldest) to tail. shakeCount counts the accelerating
     * samples and size counts all of them.
     */
    static class SampleWindow {
        private int shakeCount;
        private final SamplePool pool = new SamplePool();
        private Sample head;
        private Sample tail;
        private int size;

        SampleWindow() {
        }

        void clear() {
            while (this.head != null) {
                Sample oldHead = this.head;
                this.head = oldHead.next;
                this.pool.recycle(oldHead);
            }
            this.tail = null;
            this.size = 0;
            this.shakeCount = 0;
        }

        void trim(long timestamp) {
            Sample oldHead;
            // Removes samples strictly older than the cutoff but stops once 3 remain, so a slow
            // sensor still leaves a few samples for isShaking to judge.
            while (this.size >= 4 && this.head != null && timestamp - this.head.timestamp > 0) {
                oldHead = this.head;
                if (oldHead.accelerating) {
                    this.shakeCount--;
                }
                this.size--;
                this.head = oldHead.next;
                if (this.head == null) {
                    this.tail = null;
                }
                this.pool.recycle(oldHead);
            }
        }

        void add(long timestamp, boolean accelerating) {
            Sample oldTail;
            // keep only the samples of the last 0.5 s (timestamps are in nanoseconds)
            trim(timestamp - 500000000);
            Sample sample = this.pool.obtain();
            sample.timestamp = timestamp;
            sample.accelerating = accelerating;
            sample.next = null;
            oldTail = this.tail;
            if (oldTail != null) {
                oldTail.next = sample;
            }
            this.tail = sample;
            if (this.head == null) {
                this.head = sample;
            }
            this.size++;
            if (accelerating) {
                this.shakeCount++;
            }
        }

        // shaking when the window spans at least 0.25 s and three quarters of its samples accelerate
        boolean isShaking() {
            // A size of 10 gives 5 + 2 = 7, so 7 of 10 samples must be accelerating.
            return this.tail != null && this.head != null && this.tail.timestamp - this.head.timestamp >= 250000000 && this.shakeCount >= (this.size >> 1) + (this.size >> 2);
        }
    }

    /**
     * A free list of Sample nodes. obtain reuses recycled nodes, so a steady stream of events does
     * not allocate a new node each time.
     */
    static class SamplePool {
        private Sample head;

        SamplePool() {
        }

        Sample obtain() {
            Sample element = this.head;
            if (element == null) {
                return new Sample();
            }
            this.head = element.next;
            return element;
        }

        void recycle(Sample element) {
            element.next = this.head;
            this.head = element;
        }
    }

    static class Sample {
        boolean accelerating;
        Sample next;
        long timestamp;

        Sample() {
        }
    }
}

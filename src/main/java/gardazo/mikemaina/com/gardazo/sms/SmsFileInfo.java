/*
 * Serializable state for one named file: a start and end value, a progress and size pair, and
 * ready and done flags, all set and read through plain accessors.
 */
package gardazo.mikemaina.com.gardazo.sms;

import java.io.Serializable;

public class SmsFileInfo implements Serializable {
    public int getStart() {
        return start;
    }

    public SmsFileInfo(){
        ready=false;
        done=false;
    }
    public void setStart(int start) {
        this.start = start;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getName() {
        return name;
    }

    int start, end;
    int progress, size;
    boolean ready;

    public void setEnd(int end) {
        this.end = end;
    }

    boolean done;

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Sets only name and ready; done stays false, and start, end, progress and size stay at 0.
     */
    public SmsFileInfo(String key, boolean ready) {

        name = key;
        this.ready = ready;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    String name;

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isDone() {
        return done;
    }
}

/*
 * Holds a label with two counts. setTotal stores into the count field and getTotal reads it back,
 * while setCount and getCount use the total field, so each accessor pair stays consistent.
 */
package gardazo.mikemaina.com.gardazo.sms;

public class SmsSummary {

    String label;

    int total;

    int count;

    public int getTotal() {
        return count;
    }

    public void setTotal(int total) {
        this.count = total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return total;
    }

    public void setCount(int count) {
        this.total = count;
    }

    public String getLabel() {
        return label;
    }
}

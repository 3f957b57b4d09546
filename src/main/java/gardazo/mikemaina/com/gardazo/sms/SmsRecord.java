/*
 * Describes one category of messages from a list document: its name held in content, id, key, file
 * name and message total kept as a string. It also holds page count, rank, position and enabled
 * and selected flags that the parser does not fill. The static comparators sort lists of these
 * records by name, total, page count or rank, and the descending ones swap the two operands.
 */
package gardazo.mikemaina.com.gardazo.sms;

import java.io.Serializable;
import java.util.Comparator;

public class SmsRecord implements Serializable {

    String smsId;

    String content;

    String fileName;

    public int getPageCount() {
        return pageCount;
    }

    public String getSmsId() {
        return smsId;
    }

    String total;

    int pageCount=0;

    /**
     * pageCount starts at 0 and rank at -1, so a record whose rank was never set sorts after any
     * record with rank 0 or more under BY_RANK_DESC.
     */
    int rank=-1;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getContent() {
        return content;
    }

    /** The category name (content), under the name the searches and lists use. */
    public String getTitle() {
        return content;
    }

    public String getTotal() {
        return total;
    }

    String key;

    boolean enabled=false;

    boolean selected=false;

    int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Builds a relative path by putting a fixed folder segment before fileName; a null fileName
     * yields the text null after the slash.
     */
    public String getFileUrl(){
        return "janedoe/"+fileName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Ignores surrounding spaces and letter case by trimming and upper-casing both names before
     * comparing them; a null content throws NullPointerException.
     */
    public static Comparator<SmsRecord> BY_CONTENT_ASC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {

            String nameOne = one.getContent().trim().toUpperCase();
            String nameTwo = other.getContent().trim().toUpperCase();
            return nameOne.compareTo(nameTwo);
        }
    };


    /**
     * Swaps the operands of the ascending form, so Z sorts before A.
     */
    public static Comparator<SmsRecord> BY_CONTENT_DESC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {

            String nameTwo = one.getContent().trim().toUpperCase();
            String nameOne = other.getContent().trim().toUpperCase();
            return nameOne.compareTo(nameTwo);
        }
    };


    /**
     * Totals are stored as strings, so each comparison parses both of them; an empty or
     * non-numeric total throws NumberFormatException. Totals 3 and 10 give 3-10 = -7, which puts 3
     * first.
     */
    public static Comparator<SmsRecord> BY_TOTAL_ASC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {

            int nameOne =Integer.parseInt(one.getTotal());
            int nameTwo =Integer.parseInt(other.getTotal());
            return nameOne-nameTwo;
        }
    };

    public static Comparator<SmsRecord> BY_TOTAL_DESC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {

            int nameTwo =Integer.parseInt(one.getTotal());
            int nameOne =Integer.parseInt(other.getTotal());
            return nameOne-nameTwo;
        }
    };

    /**
     * Subtracts in reverse order so that larger counts come first: counts 5 and 2 give 2-5 = -3,
     * which places 5 ahead.
     */
    public static Comparator<SmsRecord> BY_PAGE_COUNT_DESC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {

            int nameOne = one.getPageCount();
            int nameTwo = other.getPageCount();
            return nameTwo-nameOne;
        }
    };

    public static Comparator<SmsRecord> BY_RANK_DESC = new Comparator<SmsRecord>() {

        public int compare(SmsRecord one, SmsRecord other) {
            int nameOne = one.getRank();
            int nameTwo = other.getRank();
            return nameTwo-nameOne;
        }
    };


}

/*
 * Holds one message read from a message file: its SmsId, its text (converted to plain text when it
 * had markup), its TITLE attribute, the folder it was loaded for and its position in the document
 * as a string index. Note, label, detail, the checked flag and order are extra per-message state
 * that the parser leaves at their defaults of null, false and 0.
 */
package gardazo.mikemaina.com.gardazo.sms;

import java.io.Serializable;

public class SmsMessage implements Serializable {


    private String smsId;
    private String content;
    private String title;
    /**
     * Position among all SMS elements of the parsed file, kept as a decimal string such as "3", so
     * it survives the regrouping the loaders do.
     */
    private String index;

    private String folder;

    /**
     * null means that no note, label or detail has been set.
     */
    private String note=null;
    private String label=null;
    private String detail=null;

    private boolean checked=false;
    private int order;

    public String getFolder() {
        return folder;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getOrder() {
        return order;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public void setFlagIgnored(boolean flagIgnored) {

    }

    public String getSmsId() {
        return smsId;
    }

    /** Same as getSmsId, under the name the pager and favourites use. */
    public String getId() {
        return smsId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(String index) {
        this.index = index;

    }

    public String getIndex() {
        return index;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }




}

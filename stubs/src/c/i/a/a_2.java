// Stand-in for QuickActionView's Action (c.i.a.a_2): one entry of the long-press menu.
package c.i.a;

public class a_2 {
    private final int id;
    private final String title;

    public a_2(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The action's id. */
    public int c() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}

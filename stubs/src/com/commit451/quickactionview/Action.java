// Stand-in for QuickActionView's Action: one entry of the long-press menu.
package com.commit451.quickactionview;

public class Action {
    private final int id;
    private final String title;

    public Action(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}

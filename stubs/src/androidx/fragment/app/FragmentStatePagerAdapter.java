// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter: makes the page fragments a pager shows.
package androidx.fragment.app;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<DataSetObserver> observers = new ArrayList<>();
    private Fragment shown;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    /** A new fragment for the page. */
    public abstract Fragment getItem(int position);

    /** Pagers showing this adapter show their page again. */
    public void notifyDataSetChanged() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Puts a fresh fragment for the page into the container (which needs an id). */
    public void showPage(ViewGroup container, int position) {
        shown = getItem(position);
        fragmentManager.getFrameworkManager().beginTransaction()
                .replace(container.getId(), shown).commitAllowingStateLoss();
    }

    /** Takes the page fragment shown last out of its container. */
    public void clearPage() {
        if (shown == null) return;
        fragmentManager.getFrameworkManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        shown = null;
    }
}

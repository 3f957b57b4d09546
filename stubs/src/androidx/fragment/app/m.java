// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (obfuscated m): makes the page fragments a pager shows.
package androidx.fragment.app;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class m {
    private final FragmentManager fragmentManager;
    private final List<DataSetObserver> observers = new ArrayList<>();
    private Fragment shown;

    public m(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** getCount. */
    public abstract int a();

    /** getItem: a new fragment for the page. */
    public abstract Fragment b(int position);

    /** notifyDataSetChanged: pagers showing this adapter show their page again. */
    public void b() {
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
        shown = b(position);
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

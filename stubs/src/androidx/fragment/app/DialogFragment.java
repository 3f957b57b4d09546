// Stand-in for androidx.fragment.app.DialogFragment: the framework android.app.DialogFragment, shown through the stand-in FragmentManager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
    }
}

package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import gardazo.mikemaina.com.gardazo.adapters.CategoryAdapter;

public class SortDialog {


    /**
     * Shows the dialog at once. context must be an AppCompatActivity for the fragment manager
     * cast.
     */
    public SortDialog(Context context, CategoryAdapter adapter) {
        c.j.a.e.a_2.d_2 dialog = new SortOptionsDialog(SortDialog.this, R.style.dialog, context, adapter);

        dialog.c("SORT BY");
        dialog.b("APPLY CHANGES");
        dialog.a("CANCEL");
        dialog.a(R.layout.popup);
        c.j.a.e.b_2.a(dialog).a(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }


}

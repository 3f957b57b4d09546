/*
 * Opens the sort-order picker: it configures a SortOptionsDialog with title, actions and the popup
 * layout, then shows it as a DialogFragment. The context must be an AppCompatActivity for the
 * fragment manager cast.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import gardazo.mikemaina.com.gardazo.adapters.CategoryAdapter;

public class SortDialog {


    public SortDialog(Context context, CategoryAdapter adapter) {
        Dialog.Builder dialog = new SortOptionsDialog(SortDialog.this, R.style.dialog, context, adapter);

        dialog.title("SORT BY");
        dialog.positiveAction("APPLY CHANGES");
        dialog.negativeAction("CANCEL");
        dialog.contentView(R.layout.popup);
        DialogFragment.newInstance(dialog).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }


}

/*
 * Lets the user choose which joke categories to hide. onCreate loads every category from the index
 * asset, lists their names in a multiple-choice ListView and checks the rows whose ids are already
 * stored as hidden. On Done, onClick copies the check marks into each record's enabled flag and
 * saves the list; Cancel and the Up arrow only close the screen. Row i of the list and
 * categories[i] are the same category, and both loops depend on that.
 */
package gardazo.mikemaina.com.gardazo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bookofjokes.app.R;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

/**
 * Every category of the index with a check mark when it is hidden. Save stores the marks through
 * HiddenSmsStore.updateHidden (enabled = hide) and returns RESULT_OK, so MainActivity recreates
 * without the hidden ones.
 */
public class ShowHide extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ListView listView;
    Button btn_done, btn_cancel;
    ArrayList<SmsRecord> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hide);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.listview);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Show / Hide Categories");
        getSupportActionBar().setSubtitle("Checked categories are hidden");

        categories = new JokeLoader(this).load(AppUtils.titleFontFileName, AppUtils.digitSequence);
        // Guards against a null list so that the check loop and onClick still work and the screen
        // simply shows no rows.
        if (categories == null) categories = new ArrayList<>();
        ArrayList<String> hiddenIds = new HiddenSmsStore().getHiddenSmsIds(this);
        ArrayList<String> names = new ArrayList<>();
        // Names are added in the categories' order, so list row i always shows category i.
        for (SmsRecord category : categories) names.add(category.getContent());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // A row is checked when its category's SmsId is in the stored hidden ids; for example,
        // stored ids [3, 7] check exactly those two rows.
        for (int i = 0; i < categories.size(); i++)
            listView.setItemChecked(i, hiddenIds.contains(categories.get(i).getSmsId()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            // Here enabled means hidden: a checked row i sets categories[i] enabled to true, and
            // an unchecked row sets it to false, so updateHidden gets a flag for every category.
            for (int i = 0; i < categories.size(); i++)
                categories.get(i).setEnabled(listView.isItemChecked(i));
            new HiddenSmsStore().updateHidden(categories, this);
            setResult(RESULT_OK);
        }
        // Any other click, Cancel included, finishes without setting a result, so the caller
        // receives RESULT_CANCELED and keeps its current list.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

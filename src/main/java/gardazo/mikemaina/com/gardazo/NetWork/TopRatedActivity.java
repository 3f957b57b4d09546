package gardazo.mikemaina.com.gardazo.NetWork;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

/**
 * The jokes the server ranked (SmsDatabase.loadSmsList: highest coefficient first, read ones
 * ahead), opened from the bell with the category records. A tap opens the pager on this list at
 * that joke; its Jump opens the joke in its own category.
 */
public class TopRatedActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ArrayList<SmsRecord> categories;
    ArrayList<SmsMessage> jokes;
    String digitSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_rated);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);

        Bundle extras = getIntent().getExtras();
        digitSequence = extras.getString(AppUtils.shortKeyName);
        categories = (ArrayList<SmsRecord>) extras.getSerializable("object");
        // Rows of hidden categories are left out.
        jokes = SmsDatabase.loadSmsList(this, categories, null, null, null, false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Top Rated Jokes");
        getSupportActionBar().setSubtitle(jokes.size() + " Jokes");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TopRatedAdapter());
    }

    void openJoke(SmsMessage joke) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_top_rated_jokes_list", true);
        bundle.putSerializable("object", categories);
        // The pager finds the joke on this list by its id.
        bundle.putInt(AppUtils.posKey, Integer.parseInt(joke.getSmsId()));
        bundle.putString(AppUtils.shortKeyName, digitSequence);
        Intent intent = new Intent(this, pager.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView bodyView;

        JokeViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            bodyView = (TextView) v.findViewById(R.id.textview);
        }
    }

    /**
     * One card per joke: its title (or category), then its rank, category and first 100 characters.
     */
    class TopRatedAdapter extends RecyclerView.Adapter<JokeViewHolder> {
        @Override
        public int getItemCount() {
            return jokes.size();
        }

        @Override
        public JokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_activity2b, parent, false));
        }

        @Override
        public void onBindViewHolder(JokeViewHolder holder, final int position) {
            final SmsMessage joke = jokes.get(position);
            String title = joke.getTitle();
            holder.titleView.setText(title == null || title.isEmpty() ? joke.getFolder() : title);
            String text = joke.getContent();
            if (text.length() > 100) text = text.substring(0, 100) + "...";
            holder.bodyView.setText((position + 1) + ". " + joke.getFolder() + ": " + text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openJoke(joke);
                }
            });
        }
    }
}

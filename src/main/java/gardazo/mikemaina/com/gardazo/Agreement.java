package gardazo.mikemaina.com.gardazo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

/**
 * Terms shown before a category listed in AppUtils.timeOptions opens. Agree stores
 * "Agreed_<id>", so CategoryAdapter opens the category straight away from then on, and opens the
 * joke list with the extras this screen got. Exit finishes.
 */
public class Agreement extends AppCompatActivity implements View.OnClickListener {
    Button agreeButton;
    Button exitButton;
    TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        agreeButton = (Button) findViewById(R.id.agree);
        exitButton = (Button) findViewById(R.id.exit);
        termsText = (TextView) findViewById(R.id.terms);
        agreeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        String category = getIntent().getExtras().getString(AppUtils.categoryKey, "");
        termsText.setText("The jokes in " + category + " are meant for adults only. Some of them may be rude or"
                + " offensive to some readers.\n\nBy tapping I AGREE you confirm that you are 18 years or older and"
                + " that you choose to read them.");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree) {
            String id = getIntent().getExtras().getString(AppUtils.idKey);
            getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE).edit().putBoolean("Agreed_" + id, true).commit();
            Intent intent = new Intent(this, Activity2b.class);
            intent.putExtras(getIntent().getExtras());
            // The joke list answers MainActivity's request 102 in this screen's place.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }
}

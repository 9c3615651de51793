/*
 * Shows one instruction's title and text, both passed in as the "str_ttl" and "str_desc" intent
 * extras, and also uses the title for the action bar.
 */
package com.elsatix.phrasebookruen;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InstructionDetailActivity extends AppCompatActivity {

    TextView descriptionView, titleView;
    AppSettings themePrefs;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themePrefs = new AppSettings(this);
        // Theme chosen before super.onCreate so it applies to the inflated layout.
        setTheme(themePrefs.isNightMode() ? R.style.AppTheme_Base_Night : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction__detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra("str_ttl");
        String description = getIntent().getStringExtra("str_desc");

        setTitle(title);

        // textView1 holds the description and textView2 the title.
        descriptionView = findViewById(R.id.textView1);
        titleView = findViewById(R.id.textView2);

        titleView.setText(title);
        descriptionView.setText(description);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The action bar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}

/*
 * Builds the start screen from the database's categories and routes the user onward from it. The
 * theme is picked from AppSettings before any view exists. The category entries are kept in a
 * field so that a tapped row's position can be mapped back to its category. The tap hands that
 * category's id and name to CardListActivity as extras. The options menu starts FavActivity or
 * InstructionListActivity.
 */
package com.elsatix.phrasebookruen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatix.phrasebookruen.database.PhraseDatabase;
import com.elsatix.phrasebookruen.model.PhraseEntry;

import java.util.ArrayList;

/**
 * The start screen: lists the categories by name. A tap opens the category's cards; the menu
 * opens the favourites and the instructions.
 */
public class MainActivity extends AppCompatActivity {

    private ArrayList<PhraseEntry> categories;
    /**
     * Kept as a field; it is read once in onCreate.
     */
    AppSettings themePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themePrefs = new AppSettings(this);
        // This must come before super.onCreate and setContentView so that the window and the
        // inflated layout take the chosen theme. Setting it afterwards would leave the views
        // already built in the default theme.
        setTheme(themePrefs.isNightMode() ? R.style.AppTheme_Base_Night : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Names are added in the same order as the entries, so list position N shows
        // categories.get(N). The click listener relies on that match.
        categories = new PhraseDatabase(getApplicationContext()).getCategories();
        ArrayList<String> names = new ArrayList<>();
        for (PhraseEntry category : categories) {
            names.add(category.getCatName());
        }

        ListView lv = findViewById(R.id.list_cat);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(MainActivity.this, CardListActivity.class);
                // The cast unboxes the Integer id, so the extra is stored as an int that
                // getIntExtra("cat_id", …) can read. A null id would throw here.
                intent.putExtra("cat_id", (int) categories.get(position).getCatId());
                intent.putExtra("str_ttl", categories.get(position).getCatName());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.action_fav:
                startActivity(new Intent(this, FavActivity.class));
                return true;

            case R.id.action_instructions:
                startActivity(new Intent(this, InstructionListActivity.class));
                return true;

            default:
                // Any item not handled here goes to the superclass.
                return super.onOptionsItemSelected(menuItem);
        }
    }
}

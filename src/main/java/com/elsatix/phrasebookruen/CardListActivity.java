/*
 * Shows the phrases of one category as a list of cards and wires up each card's actions. Those
 * actions are toggling a favourite flag stored through PhraseDatabase, copying and sharing the
 * phrase, and speaking it in English or Russian with one shared TextToSpeech engine. onCreate
 * reads the title and category from the launching intent. It then builds the list, loads the
 * phrases, attaches the adapter and starts the engine, in that order, because the adapter takes
 * the loaded list and is set on the list view. The engine is shut down in onPause and rebuilt in
 * onResume, and the search field in the menu filters the adapter's cards as text is typed.
 */
package com.elsatix.phrasebookruen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatix.phrasebookruen.adapter.PhraseAdapter;
import com.elsatix.phrasebookruen.listener.CopyClickListener;
import com.elsatix.phrasebookruen.listener.FavClickListener;
import com.elsatix.phrasebookruen.listener.ItemClickListener;
import com.elsatix.phrasebookruen.listener.ShareClickListener;
import com.elsatix.phrasebookruen.listener.TtsClickListener;
import com.elsatix.phrasebookruen.database.PhraseDatabase;
import com.elsatix.phrasebookruen.model.PhraseEntry;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

public class CardListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<PhraseEntry> phrases;
    private MediaPlayer likeSound;
    private PhraseDatabase database;
    /**
     * Category whose phrases are shown, taken from the "cat_id" extra; it is 0 when the launching
     * intent has no such extra.
     */
    private Integer categoryId;
    ClipboardManager clipboard;
    ClipData clipData;
    /**
     * Shared engine for both speak actions; it is null between onPause and the next onResume.
     */
    TextToSpeech tts;
    AppSettings themePrefs;
    /**
     * Kept as a field so the search listener in onCreateOptionsMenu can reach the adapter after
     * setUpAdapter has run.
     */
    private PhraseAdapter itemAdapter;

    /**
     * Creates the adapter over the loaded phrases and attaches one listener per card action; each
     * listener looks up the entry in phrases by the adapter position it receives. recyclerView and
     * phrases must already be set.
     */
    private void setUpAdapter() {
        itemAdapter = new PhraseAdapter(getApplicationContext(), phrases);
        itemAdapter.setFavClickListener(new FavClickListener() {
            @Override
            public void onClick(int position, View v) {
                final PhraseEntry entry = phrases.get(position);
                ImageButton favButton = v.findViewById(R.id.fav);

                // Only 0 means not saved, so any other stored value counts as saved and a tap
                // writes 0. The in-memory entry, the tapped card's icon and the stored row are
                // changed together.
                if (entry.getSaved() == 0) {
                    entry.setSaved(1);
                    favButton.setImageResource(R.drawable.ic_fav);
                    database.updateSaved(entry, 1);
                    likeSound.start();
                    // The empty action only adds a close button; tapping a snackbar action
                    // dismisses the bar on its own.
                    Snackbar.make(v, "Добавлено в избранное", Snackbar.LENGTH_LONG)
                            .setAction("Закрыть", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else {
                    entry.setSaved(0);
                    favButton.setImageResource(R.drawable.ic_fav_off);
                    database.updateSaved(entry, 0);
                    likeSound.start();
                    Snackbar.make(v, "Удалена из избранных", Snackbar.LENGTH_LONG)
                            .setAction("Закрыть", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                }
            }
        });

        itemAdapter.setCopyClickListener(new CopyClickListener() {
            @Override
            public void onClick(int position, View v) {

                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // The clipboard text is Russian, then the transcription, then English, one per
                // line. The share action builds the same three-line text.
                String text = phrases.get(position).getTextRu() + "\n" + phrases.get(position).getTextTr() + "\n" + phrases.get(position).getTextEn();

                clipData = ClipData.newPlainText("text", text);

                clipboard.setPrimaryClip(clipData);
                Snackbar.make(v, "Скопировано в буфер обмена", Snackbar.LENGTH_LONG)
                        .setAction("Закрыть", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });

        itemAdapter.setShareClickListener(new ShareClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Opens the system chooser titled "Поделиться" with the three-line text as plain
                // text, so the user picks the receiving app each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, phrases.get(position).getTextRu() + "\n" + phrases.get(position).getTextTr() + "\n" + phrases.get(position).getTextEn());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Поделиться"));
            }
        });

        itemAdapter.setTtsClickListener(new TtsClickListener() {
            @Override
            public void onClick(int position, View v) {
                // The language is set before every call because a card tap switches the shared
                // engine to Russian; QUEUE_FLUSH cuts off any phrase still being spoken.
                tts.setLanguage(Locale.UK);
                tts.speak(phrases.get(position).getTextEn(), TextToSpeech.QUEUE_FLUSH, null);

            }
        });

        itemAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Tapping the card itself speaks the Russian text, with a locale built from the
                // bare "ru" code and no country.
                tts.setLanguage(new Locale("ru"));
                tts.speak(phrases.get(position).getTextRu(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Replaces phrases with the category's rows; must run before setUpAdapter, which hands this
     * list to the adapter.
     */
    private void loadPhrases() {
        phrases = database.getItemsByCategory(categoryId);
    }

    /**
     * Creates the engine asynchronously: the constructor returns at once and onInit runs later. On
     * success it selects UK English at rate 1.0, the engine's normal speed; on ERROR the engine
     * keeps its defaults.
     */
    public void initTts()
    {
        tts = new TextToSpeech(this.getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if(status != TextToSpeech.ERROR) {
                            tts.setLanguage(Locale.UK);
                            //moderate speaking rate
                            tts.setSpeechRate(1.0f);
                        }

                    }
                });

    }

    /**
     * Gives the cards a vertical linear layout; must run before setUpAdapter, which sets the
     * adapter on this view.
     */
    public void setUpRecyclerView() {
        recyclerView = findViewById(R.id.recycler_v);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, or the layout would
        // be inflated with the default theme.
        themePrefs = new AppSettings(this);
        setTheme(themePrefs.isNightMode() ? R.style.AppTheme_Base_Night : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("str_ttl"));
        categoryId = getIntent().getIntExtra("cat_id", 0);
        database = new PhraseDatabase(this.getApplicationContext());

        // MediaPlayer.create returns null if the sound cannot be prepared, which is why onDestroy
        // checks before releasing.
        likeSound = MediaPlayer.create(this, R.raw.like);

        setUpRecyclerView();
        loadPhrases();
        setUpAdapter();
        initTts();

    }

    /**
     * The search field filters the cards as its text changes; the filter narrows phrases in place,
     * so the card actions keep indexing the cards that are shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.card_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                itemAdapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The action bar's up arrow, enabled in onCreate, behaves exactly like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause()
    {
        // Stops any speech and frees the engine whenever the screen leaves the foreground;
        // clearing the field is what lets onResume rebuild it.
        if(tts != null)
        {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Rebuilds the engine that onPause shut down; on the first resume onCreate has built it.
        if(tts == null)
        {
            initTts();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Releases the player's native resources once the screen is gone.
        if(likeSound != null)
        {
            likeSound.release();
        }
        super.onDestroy();
    }
}

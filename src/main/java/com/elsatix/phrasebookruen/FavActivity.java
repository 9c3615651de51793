/*
 * Lists every phrase marked as saved and gives each card the same actions as the category screen:
 * toggling the saved flag, copying, sharing, and speaking English or Russian with a shared
 * TextToSpeech engine. onCreate loads the saved rows once, then sets up the list, the adapter and
 * the engine in that order; there is no search menu here. Because the list is not reloaded, a card
 * whose flag is turned off stays visible with the empty icon until the activity is created again.
 * Tapping it again saves it back.
 */
package com.elsatix.phrasebookruen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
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

public class FavActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Saved rows read once in onCreate; the card listeners index into this list by adapter
     * position.
     */
    private ArrayList<PhraseEntry> phrases;
    private MediaPlayer likeSound;
    private PhraseDatabase database;
    ClipboardManager clipboard;
    ClipData clipData;
    /**
     * Null between onPause and the next onResume.
     */
    TextToSpeech tts;
    AppSettings themePrefs;

    /**
     * The adapter is a local here because nothing else in this screen needs it after it is set on
     * the list view.
     */
    private void setUpAdapter() {
        PhraseAdapter itemAdapter = new PhraseAdapter(getApplicationContext(), phrases);
        itemAdapter.setFavClickListener(new FavClickListener() {
            @Override
            public void onClick(int position, View v) {
                final PhraseEntry entry = phrases.get(position);
                ImageButton favButton = v.findViewById(R.id.fav);

                // Only 0 means not saved, so any other value is treated as saved and reset to 0;
                // the entry, the card's icon and the database row change together.
                if (entry.getSaved() == 0) {
                    entry.setSaved(1);
                    favButton.setImageResource(R.drawable.ic_fav);
                    database.updateSaved(entry, 1);
                    likeSound.start();
                    // The close action has an empty body; tapping a snackbar action already
                    // dismisses the bar.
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

                // The copied text is Russian, the transcription and English on separate lines,
                // matching the share text.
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
                // Sends the Russian, transcription and English lines as plain text through the
                // system chooser.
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
                // Set every time, since a card tap leaves the shared engine on Russian;
                // QUEUE_FLUSH interrupts anything still being spoken.
                tts.setLanguage(Locale.UK);
                tts.speak(phrases.get(position).getTextEn(), TextToSpeech.QUEUE_FLUSH, null);

            }
        });

        itemAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // A tap on the card speaks the Russian text using a language-only "ru" locale.
                tts.setLanguage(new Locale("ru"));
                tts.speak(phrases.get(position).getTextRu(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Must run before setUpAdapter, which passes this list to the adapter; unlike the category
     * screen it reads no intent extra.
     */
    private void loadFavorites() {
        phrases = database.getSavedItems();
    }

    public void initTts()
    {
        // Creates the engine asynchronously; onInit later selects UK English at the normal 1.0
        // rate, or leaves the defaults if initialisation reports ERROR.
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

    public void setUpRecyclerView() {
        // Uses the favourites layout's own list id, so setContentView with activity_fav must come
        // first.
        recyclerView = findViewById(R.id.recycler_fav);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme is picked before super.onCreate so the night or day style applies to the inflated
        // layout.
        themePrefs = new AppSettings(this);
        setTheme(themePrefs.isNightMode() ? R.style.AppTheme_Base_Night : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Избранное");
        database = new PhraseDatabase(this.getApplicationContext());

        // May be null if the sound cannot be prepared; onDestroy checks for that.
        likeSound = MediaPlayer.create(this, R.raw.like);

        setUpRecyclerView();
        loadFavorites();
        setUpAdapter();
        initTts();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The up arrow behaves like the back button.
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
        // Frees the engine when leaving the foreground; the null marks it for onResume to rebuild.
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
        // Rebuilds the engine freed in onPause; right after onCreate it already exists and is
        // kept.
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

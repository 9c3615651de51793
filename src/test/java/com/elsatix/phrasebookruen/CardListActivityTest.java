/*
 * Drives CardListActivity and FavActivity under Robolectric through shared static helpers, some of
 * which other test classes reuse. openCategory sends the same extras as MainActivity, and card
 * forces a layout pass so that rows exist. find and shows search the window's view tree, icon
 * reads which drawable resource a button shows, and await polls for the adapter's background
 * filter. Tests that produce a Snackbar or a posted result idle the main looper before asserting.
 */
package com.elsatix.phrasebookruen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatix.phrasebookruen.database.PhraseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The card screens as MainActivity opens them: category 1 holds Здравствуйте / Hello,
 * Как дела? / How are you? and До свидания / Goodbye.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    @Before
    public void registerMedia() {
        // The card screen creates media players. ShadowMediaPlayer rejects sources that have no
        // registered info, so every source is given 200 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Snackbars queue one after another: each test lets its own time out. */
    @After
    public void dismissSnackbars() {
        // idleFor advances the main looper's clock by ten seconds and runs whatever falls due,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * setup runs create, start, resume and makes the activity visible, so the list and menu are in
     * place when this returns. It is static so that AppSettingsTest can reuse it.
     */
    static CardListActivity openCategory(int id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)
                .putExtra("cat_id", id).putExtra("str_ttl", name);
        return Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. A spec of 0 is an
     * unspecified measure. Laying it out at 480 by 2000 px binds the rows that fit, and index
     * counts those laid-out children from the top.
     */
    static View card(Activity activity, int recyclerId, int index) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        return recycler.getChildAt(index);
    }

    static String text(View card, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The first view under root that passes the test, as a Snackbar's text or the SearchView. */
    static View find(View root, Predicate<View> test) {
        // The search is depth-first and pre-order, so a matching root wins over its children. It
        // returns null when nothing matches.
        if (test.test(root)) {
            return root;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        // The search starts from the decor view, so text shown outside the content layout, such as
        // a Snackbar, is found. The match must equal the whole text exactly.
        return find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    static int icon(View fav) {
        // The shadow records the resource id the drawable was created from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageButton) fav).getDrawable()).getCreatedFromResId();
    }

    /** The filter works on a thread of its own and publishes on the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // It polls for up to 300 rounds of 10 ms, about three seconds, and then returns without
        // failing. The assertion that follows reports a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Each round runs the main looper, where the filter publishes its results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheCategorysCards() {
        CardListActivity activity = openCategory(1, "Приветствие");
        assertEquals("Приветствие", activity.getTitle().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_v)).getAdapter().getItemCount());
        View second = card(activity, R.id.recycler_v, 1);
        // The "2. " prefix is the entry's running number, not the row index.
        assertEquals("2. Как дела?", text(second, R.id.word_text));
        assertEquals("How are you?", text(second, R.id.text_translate));
        assertEquals("[ Kak dela? ]", text(second, R.id.text_transcription));
        assertEquals(R.drawable.ic_fav_off, icon(second.findViewById(R.id.fav)));
    }

    @Test
    public void favTogglesTheEntryTheIconAndTheRow() {
        CardListActivity activity = openCategory(1, "Приветствие");
        View fav = card(activity, R.id.recycler_v, 0).findViewById(R.id.fav);
        // The first click saves the entry.
        fav.performClick();
        assertEquals(R.drawable.ic_fav, icon(fav));
        MediaPlayer like = ReflectionHelpers.getField(activity, "likeSound");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(like).getState());
        // The Snackbar is posted, so the looper must run before it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity, "Добавлено в избранное"));
        assertEquals("Здравствуйте", new PhraseDatabase(activity).getSavedItems().get(0).getTextRu());

        // A second click on the same row removes the entry from the saved items again.
        fav.performClick();
        assertEquals(R.drawable.ic_fav_off, icon(fav));
        assertEquals(0, new PhraseDatabase(activity).getSavedItems().size());
    }

    @Test
    public void copyPutsTheThreeTextsOnTheClipboard() {
        CardListActivity activity = openCategory(1, "Приветствие");
        // Index 2 is the third card. The clipboard text joins Russian, transliteration and English
        // with newlines.
        card(activity, R.id.recycler_v, 2).findViewById(R.id.copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("До свидания\nDo svidaniya\nGoodbye", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shows(activity, "Скопировано в буфер обмена"));
    }

    @Test
    public void shareOffersTheThreeTextsToAChooser() {
        CardListActivity activity = openCategory(1, "Приветствие");
        card(activity, R.id.recycler_v, 0).findViewById(R.id.sharebutton).performClick();
        // The share button starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Здравствуйте\nZdravstvuyte\nHello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ttsSpeaksTheEnglishAndTheCardTheRussian() {
        // Both locales are registered as available before the activity is built, so the shadow
        // accepts the languages the screen picks.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        CardListActivity activity = openCategory(1, "Приветствие");
        View card = card(activity, R.id.recycler_v, 1);
        // The tts button speaks the English text in Locale.UK. Tapping the card itself, below,
        // speaks the Russian text.
        card.findViewById(R.id.tts).performClick();
        assertEquals("How are you?", shadowOf(activity.tts).getLastSpokenText());
        assertEquals(Locale.UK, shadowOf(activity.tts).getCurrentLanguage());
        card.performClick();
        assertEquals("Как дела?", shadowOf(activity.tts).getLastSpokenText());
        assertEquals("ru", shadowOf(activity.tts).getCurrentLanguage().getLanguage());
    }

    /** onResume keeps the engine that onCreate built, and builds a new one after a pause. */
    @Test
    public void theCardScreensKeepOneSpeechEngineWhileShown() {
        // The activity is built step by step rather than through openCategory so that the engine
        // can be checked between lifecycle calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)
                .putExtra("cat_id", 1).putExtra("str_ttl", "Приветствие");
        ActivityController<CardListActivity> cards = Robolectric.buildActivity(CardListActivity.class, intent).create();
        TextToSpeech built = cards.get().tts;
        cards.start().resume();
        assertSame(built, cards.get().tts);
        // A pause shuts the first engine down, and the resume that follows builds a fresh one.
        cards.pause().resume();
        assertTrue(shadowOf(built).isShutdown());
        assertFalse(shadowOf(cards.get().tts).isShutdown());
        // FavActivity is held to the same rule: start and resume keep the engine that create
        // built.
        ActivityController<FavActivity> favourites = Robolectric.buildActivity(FavActivity.class).create();
        built = favourites.get().tts;
        favourites.start().resume();
        assertSame(built, favourites.get().tts);
    }

    @Test
    public void searchLeavesTheMatchingCardsWithTheirNumbers() throws InterruptedException {
        CardListActivity activity = openCategory(1, "Приветствие");
        // Idling lets pending main-thread work, such as building the action bar's menu, run before
        // the tree is searched for the SearchView.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) find(activity.getWindow().getDecorView(), v -> v instanceof SearchView);
        RecyclerView recycler = activity.findViewById(R.id.recycler_v);

        // "DO" matches only "Do svidaniya", because matching ignores case. The remaining card
        // keeps its number 3.
        search.setQuery("DO", false);
        await(() -> recycler.getAdapter().getItemCount() == 1);
        View match = card(activity, R.id.recycler_v, 0);
        assertEquals("3. До свидания", text(match, R.id.word_text));
        // Sharing from the filtered list sends the matched entry. Row 0 is therefore read from the
        // filtered items, not from the full list.
        match.findViewById(R.id.sharebutton).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("До свидания\nDo svidaniya\nGoodbye", send.getStringExtra(Intent.EXTRA_TEXT));

        // An empty query brings back all three cards, numbered from 1 again at the top.
        search.setQuery("", false);
        await(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("1. Здравствуйте", text(card(activity, R.id.recycler_v, 0), R.id.word_text));
    }

    @Test
    public void favouritesListOnlyTheSavedPhrases() {
        PhraseDatabase database = new PhraseDatabase(RuntimeEnvironment.getApplication());
        // getAllItems index 4 is the fifth phrase, "The bill, please". It is saved before
        // FavActivity starts so that the screen lists it.
        database.updateSaved(database.getAllItems().get(4), 1);
        FavActivity activity = Robolectric.setupActivity(FavActivity.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler_fav);
        assertEquals(1, recycler.getAdapter().getItemCount());
        View saved = card(activity, R.id.recycler_fav, 0);
        assertEquals("The bill, please", text(saved, R.id.text_translate));
        assertEquals(R.drawable.ic_fav, icon(saved.findViewById(R.id.fav)));
        saved.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Счёт, пожалуйста\nSchyot, pozhaluysta\nThe bill, please", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

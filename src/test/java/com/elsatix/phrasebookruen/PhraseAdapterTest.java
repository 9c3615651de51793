/*
 * Runs PhraseAdapter's filter over all nine phrases and reads back which entries remain after each
 * query. The filter runs off the main thread. The helper waits until the filter's listener fires
 * and then lists the running numbers of the entries left.
 */
package com.elsatix.phrasebookruen;

import static org.junit.Assert.assertEquals;

import com.elsatix.phrasebookruen.adapter.PhraseAdapter;
import com.elsatix.phrasebookruen.database.PhraseDatabase;
import com.elsatix.phrasebookruen.model.PhraseEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PhraseAdapterTest {

    private static String filter(PhraseAdapter adapter, ArrayList<PhraseEntry> items, String query)
            throws InterruptedException {
        AtomicBoolean published = new AtomicBoolean();
        // The listener fires once the results are published, so the flag marks completion.
        adapter.getFilter().filter(query, count -> published.set(true));
        CardListActivityTest.await(published::get);
        StringBuilder shown = new StringBuilder();
        // This reads the same list that was handed to the adapter. The expected strings show that
        // the filter rewrites that list in place and that the entries keep their running numbers.
        for (PhraseEntry entry : items) {
            shown.append(entry.getPosition()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void filterMatchesAnyTextIgnoringCaseAndEmptyOrBlankBringsAllBack() throws InterruptedException {
        ArrayList<PhraseEntry> items = new PhraseDatabase(RuntimeEnvironment.getApplication()).getAllItems();
        PhraseAdapter adapter = new PhraseAdapter(RuntimeEnvironment.getApplication(), items);

        // The query is upper case and matches entries 4 and 5 through their English text, so case
        // is ignored.
        assertEquals("4 5", filter(adapter, items, "PLEASE"));
        assertEquals("2", filter(adapter, items, "ДЕЛА"));
        assertEquals("7", filter(adapter, items, "vokzal"));
        // A query with no match leaves the list empty, and the helper returns "".
        assertEquals("", filter(adapter, items, "nothing like it"));
        // A blank query is treated like an empty one and restores all nine entries.
        assertEquals("1 2 3 4 5 6 7 8 9", filter(adapter, items, "   "));
        assertEquals("1 2 3 4 5 6 7 8 9", filter(adapter, items, ""));
    }
}

/*
 * Reads the shipped database through PhraseDatabase: the categories, the phrases, the instructions
 * and the saved flag. It also checks decodeText, the shift applied to stored text. Each test
 * builds a PhraseDatabase on the Robolectric application.
 */
package com.elsatix.phrasebookruen;

import static org.junit.Assert.assertEquals;

import com.elsatix.phrasebookruen.database.PhraseDatabase;
import com.elsatix.phrasebookruen.model.PhraseEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhraseDatabaseTest {

    private final PhraseDatabase database = new PhraseDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void shippedDatabaseComesBackDecoded() {
        ArrayList<PhraseEntry> categories = database.getCategories();
        assertEquals(3, categories.size());
        assertEquals("Приветствие", categories.get(0).getCatName());
        // The ids come back as Integer, hence the boxed expected values.
        assertEquals(Integer.valueOf(1), categories.get(0).getCatId());

        PhraseEntry first = database.getItemsByCategory(1).get(0);
        assertEquals("Здравствуйте", first.getTextRu());
        assertEquals("Hello", first.getTextEn());
        assertEquals("Zdravstvuyte", first.getTextTr());
        assertEquals(Integer.valueOf(0), first.getSaved());

        ArrayList<PhraseEntry> instructions = database.getInstructions();
        assertEquals(3, instructions.size());
        assertEquals("Вежливость", instructions.get(1).getTitle());
        assertEquals(Integer.valueOf(2), instructions.get(1).getInstructionId());
    }

    @Test
    public void decodeTextShiftsEveryCharacterDownBy2604() {
        // 2669 minus 2604 is 65, the code of 'A'.
        assertEquals("A", PhraseDatabase.decodeText(String.valueOf((char) 2669)));
        // Each character is encoded by adding 2604. Cyrillic letters, punctuation, spaces and
        // digits are all shifted the same way.
        assertEquals("Да, 1", PhraseDatabase.decodeText(
                new String(new char[] {'Д' + 2604, 'а' + 2604, ',' + 2604, ' ' + 2604, '1' + 2604})));
        // An empty string decodes to an empty string.
        assertEquals("", PhraseDatabase.decodeText(""));
    }

    @Test
    public void itemsAreNumberedOnwardUntilGetAllItemsStartsAgainAtOne() {
        // Category 1 ends at number 3, and category 2, read next on the same object, starts at 4.
        // The numbering carries on from call to call.
        assertEquals(Integer.valueOf(3), database.getItemsByCategory(1).get(2).getPosition());
        assertEquals(Integer.valueOf(4), database.getItemsByCategory(2).get(0).getPosition());
        ArrayList<PhraseEntry> all = database.getAllItems();
        assertEquals(9, all.size());
        // getAllItems restarts the count, numbering 1 to 9.
        assertEquals(Integer.valueOf(1), all.get(0).getPosition());
        assertEquals(Integer.valueOf(9), all.get(8).getPosition());
    }

    @Test
    public void updateSavedWritesOnlyItsOwnRow() {
        ArrayList<PhraseEntry> all = database.getAllItems();
        // The seventh and eighth phrases are saved, and then the eighth is cleared. Only item id 7
        // must remain saved, so each update changes only its own row.
        database.updateSaved(all.get(6), 1);
        database.updateSaved(all.get(7), 1);
        database.updateSaved(all.get(7), 0);
        ArrayList<PhraseEntry> saved = database.getSavedItems();
        assertEquals(1, saved.size());
        assertEquals(Integer.valueOf(7), saved.get(0).getItemId());
        assertEquals(Integer.valueOf(1), saved.get(0).getSaved());
    }
}

/*
 * Starts MainActivity and checks its category list. It then checks the intents that a row tap and
 * the two menu items start. Each started intent is taken in turn from the activity's shadow.
 */
package com.elsatix.phrasebookruen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsCategoriesAndOpensTheirCardsFavouritesAndInstructions() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.list_cat);
        assertEquals(3, list.getAdapter().getCount());
        // The row is a bare TextView because MainActivity uses
        // android.R.layout.simple_list_item_1.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("В ресторане", row.getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        // Tapping position 1 must send category id 2 and the name "В ресторане". This proves that
        // the position maps back to the stored entry.
        shadowOf(list).performItemClick(1);
        Intent cards = shadow.getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(2, cards.getIntExtra("cat_id", 0));
        assertEquals("В ресторане", cards.getStringExtra("str_ttl"));

        // clickMenuItem goes through onOptionsItemSelected, the same path as a real menu tap.
        shadow.clickMenuItem(R.id.action_fav);
        assertEquals(FavActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_instructions);
        assertEquals(InstructionListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}

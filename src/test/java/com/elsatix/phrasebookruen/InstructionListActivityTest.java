/*
 * Opens InstructionListActivity and checks its three numbered rows. It then passes the intent from
 * a tapped row to InstructionDetailActivity and checks the title and text that screen shows.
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

@RunWith(RobolectricTestRunner.class)
public class InstructionListActivityTest {

    @Test
    public void listsNumberedTitlesAndOpensTheTappedInstruction() {
        InstructionListActivity list = Robolectric.setupActivity(InstructionListActivity.class);
        ListView view = list.findViewById(R.id.list_inst);
        assertEquals(3, view.getAdapter().getCount());
        TextView row = view.getAdapter().getView(1, null, view).findViewById(R.id.txtInstTitle);
        // The row title carries a "2. " prefix, while the detail screen, below, shows the bare
        // title.
        assertEquals("2. Вежливость", row.getText().toString());

        shadowOf(view).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Row position 1 carries instruction id 2, taken from the entry rather than the position.
        assertEquals(2, intent.getIntExtra("inst_id", 0));
        // The captured intent is fed to the detail activity, so this checks the whole hand-off.
        InstructionDetailActivity detail = Robolectric.buildActivity(InstructionDetailActivity.class, intent).setup().get();
        assertEquals("Вежливость", detail.getTitle().toString());
        assertEquals("Вежливость", ((TextView) detail.findViewById(R.id.textView2)).getText().toString());
        assertEquals("Обращайтесь к незнакомым людям на «вы» и добавляйте «пожалуйста» к просьбе.",
                ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
    }
}

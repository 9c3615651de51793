package com.elsatix.phrasebookruen;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher, MainActivity, under Robolectric, the app's host here, and prints
 * what it shows. Run it with `mvn -q test -Dtest=Start`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void mainActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView categories = activity.findViewById(R.id.list_cat);
        StringBuilder screen = new StringBuilder("\n" + activity.getTitle() + "\n");
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            screen.append("  ").append(categories.getAdapter().getItem(i)).append('\n');
        }
        System.out.println(screen);
    }
}

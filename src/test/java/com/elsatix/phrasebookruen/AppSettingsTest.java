/*
 * Checks that the stored night_mode and text_size preferences reach CardListActivity. With nothing
 * stored, the screen gets the day theme. After both values are written, it gets the night theme
 * and a larger card text.
 */
package com.elsatix.phrasebookruen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void storedNightModeAndSizeReachTheCardScreen() {
        // ShadowMediaPlayer needs media info for every source it is given. The card screen builds
        // a media player, so each source gets a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        CardListActivity day = CardListActivityTest.openCategory(1, "Приветствие");
        assertEquals(Integer.valueOf(R.style.AppTheme), shadowOf(day).callGetThemeResId());

        // commit writes synchronously, so the activity built on the next line already reads the
        // new values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("night_mode", true).putFloat("text_size", 30f).commit();
        CardListActivity night = CardListActivityTest.openCategory(1, "Приветствие");
        assertEquals(Integer.valueOf(R.style.AppTheme_Base_Night), shadowOf(night).callGetThemeResId());
        TextView word = CardListActivityTest.card(night, R.id.recycler_v, 0).findViewById(R.id.word_text);
        // getTextSize returns pixels, so the 30sp setting is scaled by scaledDensity. For example,
        // a density of 1.5 gives 45px.
        assertEquals(30f * night.getResources().getDisplayMetrics().scaledDensity, word.getTextSize(), 0.01f);
    }
}

/*
 * Robolectric tests of the kiosk side: a vote from each button, the header taken from the "moto"
 * preference, the clock refresh, and the thank-you screen that plays a sound and returns to the
 * kiosk. now formats the current time in the default locale and is shared with AdminTest. The
 * tests compare the app's text against it, so a run that crosses a minute or day boundary can see
 * a mismatch.
 */
package com.calnenor.ikmpolres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The kiosk vote, its header and clock, and the thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void eachButtonStoresItsVoteAndThanks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The button order matches columns sp, p, cp, tp, so the stored row for button i has 1 in
        // column i and 0 elsewhere.
        int[] buttons = {R.id.sp, R.id.p, R.id.cp, R.id.tp};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // activity started by its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TerimaKasihActivity.class.getName(), next.getComponent().getClassName());
        }
        // ORDER BY rowid returns rows in insertion order, which lines each row up with the button
        // clicked.
        Cursor c = new DataHelper(activity).getReadableDatabase()
                .rawQuery("SELECT hari,tanggal,sp,p,cp,tp FROM report ORDER BY rowid", null);
        assertEquals(4, c.getCount());
        for (int row = 0; c.moveToNext(); row++) {
            assertEquals(now("EEEE"), c.getString(0));
            assertEquals(now("dd/MM/yyyy"), c.getString(1));
            for (int column = 0; column < 4; column++) {
                assertEquals(column == row ? 1 : 0, c.getInt(2 + column));
            }
        }
        int flags = activity.getWindow().getAttributes().flags;
        // Masking with the flag checks only the fullscreen bit and ignores any other window flags.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void headerShowsMotoAndClockKeepsTicking() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Bagaimana Anda menilai pelayanan kami ?", first.header.getText().toString());

        // commit writes the value before returning, so the activity created next already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("moto", Context.MODE_PRIVATE).edit()
                .putString("moto", "Layanan Prima").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Layanan Prima", activity.header.getText().toString());

        TextView clock = activity.findViewById(R.id.waktu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // Blanking the clock after 5.5 seconds, then waiting two more, shows that the text is
        // rewritten again and again rather than set only once.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(now("EEEE, d MMMM yyyy | HH : mm"), clock.getText().toString());
    }

    @Test
    public void thankYouPlaysThenReturnsToKiosk() {
        // Registers the sound resource as 1000 ms long with no preparation delay, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.calnenor.ikmpolres/" + R.raw.terimakasih),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        TerimaKasihActivity activity = Robolectric.setupActivity(TerimaKasihActivity.class);
        ShadowMediaPlayer player = shadowOf(activity.md);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // After five seconds the activity must have started the kiosk again, released the player
        // (END state) and finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows a full-screen confirmation after a vote, plays the terimakasih sound once, and after five
 * seconds starts MainActivity and finishes itself. The timer and the player are shared by onFinish
 * and onDestroy. On a normal run onFinish stops and releases the player. If the screen is left
 * early, onDestroy cancels the timer and releases the player. Hidden system bars are reapplied
 * whenever the window regains focus.
 */
package com.calnenor.ikmpolres;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TerimaKasihActivity extends AppCompatActivity {
    TextView tanggal;
    CountDownTimer ct;
    MediaPlayer md;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is in the mask, so this call turns it on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_terima_kasih);

        tanggal = findViewById(R.id.waktu);

        // MediaPlayer.create returns a player that is already prepared, so start can be called
        // right away.
        md = MediaPlayer.create(this, R.raw.terimakasih);
        md.setVolume(100,100);
        md.start();

        ct = new CountDownTimer(5000, 1000) {
            // Nothing happens per tick; only the end of the five seconds matters.
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(TerimaKasihActivity.this, MainActivity.class);
                // The new MainActivity is started before this one finishes, so the rating screen
                // is already on top when this one closes.
                startActivity(intent);
                md.stop();
                md.release();
                finish();
            }
        };
        ct.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the five seconds are up cancels the return to MainActivity.
        ct.cancel();
        md.release();
    }
    /**
     * Uses the same date, weekday, time and long-date formats as MainActivity's helpers.
     */
    public String getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(calendar.getTime());
    }
    public String getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(calendar.getTime());
    }
    public String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm");
        return sdf.format(calendar.getTime());
    }
    public String getCurrentBulan(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        return sdf.format(calendar.getTime());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever this window gains focus.
        if (hasFocus) { hideSystemUI(); }
    }

    private void hideSystemUI() {
        // With IMMERSIVE and HIDE_NAVIGATION, an edge swipe reveals the bars and clears these
        // flags. They are set again only when this method next runs.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}

/*
 * Runs a full-screen rating screen. Each of four buttons appends one row to the report table with
 * the current day name, the dd/MM/yyyy date and a 1 in that button's count column, then opens
 * TerimaKasihActivity. A long press on the root layout opens AdminActivity. The header text comes
 * from the "moto" shared preference, with a built-in default. A self-restarting CountDownTimer
 * refreshes the clock text every second until onDestroy cancels it. Window flags, plus immersive
 * flags reapplied on each focus gain, keep the screen on and the bars hidden.
 */
package com.calnenor.ikmpolres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cindyhuang.marqueetextview.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    DataHelper dh;
    Button btnSangatPuas,btnPuas,btnCukupPuas,btnTidakPuas,btnSangatTidakPuas;
    TextView header,tanggaltext, moto;
    MarqueeTextView textrun;
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    String txtheader;
    RelativeLayout rt;
    CountDownTimer ct;
    private PowerManager.WakeLock wl;
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setFlags changes only the bits named in the mask (the second argument), so the mask
        // names FLAG_FULLSCREEN to turn it on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // SQLiteOpenHelper opens the database only on first use, so the report table is created on
        // the first getWritableDatabase call in a button handler.
        dh = new DataHelper(this);

        rt = findViewById(R.id.relative);

        btnSangatPuas = findViewById(R.id.sp);
        btnPuas = findViewById(R.id.p);
        btnCukupPuas = findViewById(R.id.cp);
        btnTidakPuas = findViewById(R.id.tp);

        tanggaltext = findViewById(R.id.waktu);

        header = findViewById(R.id.header);

        // The preference file and the key are both "moto". While nothing has been saved under that
        // key, the default question is shown.
        sp = this.getSharedPreferences("moto",Context.MODE_PRIVATE);
        txtheader = sp.getString("moto", "Bagaimana Anda menilai pelayanan kami ?");
        header.setText(txtheader);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        btnSangatPuas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteDatabase db = dh.getWritableDatabase();
                // The day and date come from SimpleDateFormat and contain no quote characters. The
                // quoted counts go into integer columns, and SQLite's column affinity stores them
                // as integers. The report queries' LIKE '%/…' match and substr ordering depend on
                // tanggal keeping the dd/MM/yyyy form from getCurrentDate.
                db.execSQL("insert into report(hari,tanggal,sp,p,cp,tp) values('"+getCurrentDay()+"','"+getCurrentDate()+"','1','0','0','0')");
                // TerimaKasihActivity plays a sound and, after five seconds, starts MainActivity
                // again.
                Intent intent = new Intent(MainActivity.this, TerimaKasihActivity.class);
                startActivity(intent);
            }
        });

        btnPuas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteDatabase db = dh.getWritableDatabase();
                // Same insert as above, with the 1 in column p.
                db.execSQL("insert into report(hari,tanggal,sp,p,cp,tp) values('"+getCurrentDay()+"','"+getCurrentDate()+"','0','1','0','0')");
                Intent intent = new Intent(MainActivity.this, TerimaKasihActivity.class);
                startActivity(intent);
            }
        });

        btnCukupPuas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteDatabase db = dh.getWritableDatabase();
                // Same insert, with the 1 in column cp.
                db.execSQL("insert into report(hari,tanggal,sp,p,cp,tp) values('"+getCurrentDay()+"','"+getCurrentDate()+"','0','0','1','0')");
                Intent intent = new Intent(MainActivity.this, TerimaKasihActivity.class);
                startActivity(intent);
            }
        });

        btnTidakPuas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteDatabase db = dh.getWritableDatabase();
                // Same insert, with the 1 in column tp.
                db.execSQL("insert into report(hari,tanggal,sp,p,cp,tp) values('"+getCurrentDay()+"','"+getCurrentDate()+"','0','0','0','1')");
                Intent intent = new Intent(MainActivity.this, TerimaKasihActivity.class);
                startActivity(intent);
            }
        });

        rt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(MainActivity.this, AdminActivity.class);
                startActivity(intent);
                // Returning true marks the long press as consumed.
                return true;
            }
        });

        // Five-second timer that ticks every second. CountDownTimer calls onTick right at start,
        // so the clock shows at once. onFinish restarts the timer, so the updates go on until
        // onDestroy cancels it.
        ct = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                // Produces "<weekday>, <d MMMM yyyy> | HH : mm". Since it runs once a second, the
                // minute shown lags by under a second.
                tanggaltext.setText(getCurrentDay() + ", " + getCurrentBulan() + " | " +getCurrentTime());
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish makes the five-second timer loop indefinitely.
                start();
            }
        };
        ct.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the loop, so onTick stops writing to this activity's views once it is
        // destroyed.
        ct.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus the immersive flags are set again.
        if (hasFocus) { hideSystemUI(); }
    }

    private void hideSystemUI() {
        // The LAYOUT_* flags lay the content out as if the bars were hidden, so it does not shift
        // when the bars appear or disappear.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void showSystemUI() {
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Zero padding keeps the day at characters 1–2, the month at 4–5 and the year at 7–10, which
     * substr(tanggal,4,2) and substr(tanggal,7,4) in the report queries rely on.
     */
    public String getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(calendar.getTime());
    }
    /**
     * EEEE gives the full weekday name in the device's default locale, so the stored names follow
     * the language in use when the vote was cast.
     */
    public String getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(calendar.getTime());
    }
    /**
     * 24-hour hour and minute, separated by " : ".
     */
    public String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm");
        return sdf.format(calendar.getTime());
    }
    public String getCurrentBulan(){
        Calendar calendar = Calendar.getInstance();
        // Unpadded day, full month name and four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy");
        return sdf.format(calendar.getTime());
    }
}

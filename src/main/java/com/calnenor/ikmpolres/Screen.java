/*
 * Shows the per-day report for one period and exports it to PDF. The period string arrives as the
 * "tanggal" intent extra. database() matches it against the end of each stored dd/MM/yyyy date,
 * sums the four count columns per date and fills mList, which the AdapterRecycler built just
 * before reads. onCreate also asks for the external storage permissions. The button passes the
 * same period to Metodos, which writes the PDF and reports whether it succeeded.
 */
package com.calnenor.ikmpolres;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Screen extends AppCompatActivity {

    private ArrayList<List> mList = new ArrayList<>();
    String tgl;
    AdapterRecycler mAdapter;
    DataHelper dbHelper;
    Cursor cursor;
    private Button btn;
    private ScrollView scrollView;
    Bundle bundle;
    RecyclerView recyclerView;
    public static Bitmap bitScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Mengambil Tanggal Dari Intent
        tgl = getIntent().getStringExtra("tanggal");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen);

        //Pemanggilan Widget Beserta Method Dari Widget Itu Sendiri
        mAdapter=new AdapterRecycler(this,mList);
        // database fills mList before setAdapter runs, so the first layout already has every row
        // and no notify call is needed.
        database(this, tgl);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Answers to these two requests come back to onRequestPermissionsResult with request codes
        // 1 and 2.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);

        scrollView = findViewById(R.id.scroll);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Mengambil Nilai Tanggal Dari Intent
                tgl = getIntent().getStringExtra("tanggal");
                // Runs on the main thread. Metodos queries the database again and writes the whole
                // PDF before the toast appears.
                itext(tgl, getApplicationContext());
            }
        });
    }

    public void database(Context context, String tanggal){
        //Membuat Database Dan Menampilkan Semua Report Berdasarkan Tanggal Tertentu
        //Proses Menampilkan Yaitu, Menentukan Value Apa Saja Yang Akan Ditampilkan
        //Dan Parameter Where Pada Query Dalam Hal Ini (tanggal)
        dbHelper = new DataHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Each returned row holds the sums for one date. For example, three votes with sp=1 and
        // one with p=1 on the same day give sp 3, p 1, cp 0 and tp 0.
        cursor = db.rawQuery("SELECT hari,tanggal,Sum(sp) As sp, " +
                "Sum(p) As p, Sum(cp) As cp," +
                "Sum(tp) As tp FROM report Where tanggal Like ? Group By tanggal Order by substr(tanggal,7,4), substr(tanggal,4,2), tanggal ASC",
                new String[]{"%/"+tanggal});

        //While Di Gunakan Untuk Menambahkan List Beserta Value Yang Sudah Dibuat Ke Dalam Array "mlist"
        while (cursor.moveToNext()){
                    // getString reads each summed integer as its decimal text.
                    mList.add(new List(
                            cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5)));
        }
        // The cursor and the helper are closed once all rows have been turned into List objects in
        // mList.
        cursor.close();
        dbHelper.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Jika izin ditolak maka akan menampilkan text
        switch (requestCode){
            case 1: {
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(Screen.this,"Permission denied to read your External storage",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(Screen.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public void itext(String tanggal, Context context ) {
        // The name is "IKM-" followed by ddMMyyyyHHmmss, so exports made in different seconds get
        // different files.
        final String nama_file = getCurrentDateTime();
        // Only the toast text uses filename; the PDF itself is named from nama_file.
        String filename = "IKM";
        String filecontent = "Contenido";
        Metodos fop = new Metodos(tanggal, context);
        // write returns false only when it catches an IOException or DocumentException. The PDF
        // goes to the external storage root as nama_file plus ".pdf".
        if(fop.write(nama_file, filecontent)){
            //Berhasil Di Cetak
            Toast.makeText(getApplicationContext(), filename+" PDF Berhasil Di Cetak", Toast.LENGTH_LONG).show();
        }else {
            //Gagal Di Cetak
            Toast.makeText(getApplicationContext(), "I/O error", Toast.LENGTH_SHORT).show();
        }
    }
    public String getCurrentDateTime(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        // Gives "IKM-" followed by 14 digits: day, month, year, hour, minute, second.
        return "IKM-"+sdf.format(calendar.getTime());
    }
}

/*
 * Shows today's survey tally as a pie chart and lets the user edit a header text kept in shared
 * preferences. onCreateView loads the saved header, wires the save button, then calls four
 * counting methods. Each counting method opens a new DataHelper, counts report rows where one
 * rating column is '1' and tanggal equals today's date from getCurrentDate, and returns that count
 * as text. The counts become slice sizes and label text, so each counting method runs twice per
 * view creation.
 */
package com.calnenor.ikmpolres;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class beranda_fragment extends Fragment{

    private static final String Tab = "beranda_fragment";
    PieChartView pc;
    EditText editheader;
    Button simpan_header;
    Spinner nama_bulan,nama_tahun;
    Button cek,btnwa,btnsms;
    /**
     * Shared by every counting method and replaced on each query, so only one query's cursor is
     * held at a time.
     */
    Cursor cursor;
    String header;
    DataHelper dbHelper;
    SharedPreferences.Editor edit;
    /**
     * Kept as a field that outlives the view, which is why onCreateView clears it before adding
     * slices.
     */
    java.util.List<SliceValue> pieData = new ArrayList<>();
    SharedPreferences sp;
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater fragmentinflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = fragmentinflater.inflate(R.layout.fragment_beranda,container,false);
        pc=view.findViewById(R.id.chart);
        simpan_header = view.findViewById(R.id.simpan);
        editheader=view.findViewById(R.id.editjudul);
        // Both the file and the key are "moto", and the default text is shown until a header has
        // been saved.
        sp =getContext().getSharedPreferences("moto", Context.MODE_PRIVATE);
        // A stored empty string is returned as is, so saving an empty box replaces the default
        // text on the next load.
        header=sp.getString("moto","Bagaimana Anda menilai pelayanan kami ?");
        editheader.setText(header);
        // One editor serves every save click, and apply writes the value in the background.
        edit =sp.edit();
        simpan_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.putString("moto",editheader.getText().toString());
                edit.apply();
                Toast.makeText(getActivity(), "Header Berhasil Diganti", Toast.LENGTH_LONG).show();
            }
        });
        // COUNT(*) gives numeric text, which is "0" when no row matches, so Integer.valueOf parses
        // it without error.
        int tidak_puas = Integer.valueOf(tidak_puas(getActivity()));
        int cukup_puas = Integer.valueOf(cukup_puas(getActivity()));
        int puas = Integer.valueOf(puas(getActivity()));
        int sangat_puas= Integer.valueOf(sangat_puas(getActivity()));

        pieData.clear();
        // Each label calls the counting method again rather than reusing the parsed int, which
        // adds a second query per slice.
        pieData.add(new SliceValue(sangat_puas, Color.GREEN).setLabel("Sangat Puas,"+sangat_puas(getActivity())));
        pieData.add(new SliceValue(puas, Color.BLUE).setLabel("Puas ,"+puas(getActivity())));
        pieData.add(new SliceValue(cukup_puas, Color.rgb(247,148,29)).setLabel("Cukup Puas"+cukup_puas(getActivity())));
        pieData.add(new SliceValue(tidak_puas, Color.RED).setLabel("Tidak Puas ,"+ tidak_puas(getActivity())));
        PieChartData pieChartData = new PieChartData(pieData);
        pieChartData.setHasLabels(true).setValueLabelTextSize(14);
        pc.setPieChartData(pieChartData);
        return view;
    }


    /**
     * The dd/MM/yyyy output is zero-padded and must match the stored tanggal text exactly, because
     * the counting queries compare with '='.
     */
    public String getCurrentDate(){


        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");

        return sdf.format(c.getTime());

    }


    /**
     * Counts today's rows whose sp column is '1'. The helper is closed before returning, so each
     * call reopens the database.
     */
    public String sangat_puas(final Context con){
        String sangat_puas;
        dbHelper=new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor=db.rawQuery("SELECT COUNT(*) FROM report where sp='1' And tanggal='"+ getCurrentDate() +"'",null);
        cursor.moveToFirst();
        // COUNT(*) without GROUP BY always returns one row, so both branches read column 0 of that
        // row.
        if(cursor.getCount()>0)
        {
            sangat_puas=cursor.getString(0).toString();
        }
        else
        {
            sangat_puas=cursor.getString(0).toString();
        }
        cursor.close();
        dbHelper.close();
        return sangat_puas;
    }
    /**
     * Same query shape as sangat_puas, filtering on the p column.
     */
    public String puas(final Context con){
        String puas;
        dbHelper=new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor=db.rawQuery("SELECT COUNT(*) FROM report where p='1' And tanggal='"+ getCurrentDate() +"'",null);
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            puas=cursor.getString(0).toString();
        }
        else
        {
            puas=cursor.getString(0).toString();
        }
        cursor.close();
        dbHelper.close();
        return puas;
    }

    /**
     * Same query shape, filtering on the cp column.
     */
    public String cukup_puas(final Context con){
        String cukup_puas;
        dbHelper=new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor=db.rawQuery("SELECT COUNT(*) FROM report where cp='1' And tanggal='"+ getCurrentDate() +"'",null);
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            cukup_puas=cursor.getString(0).toString();
        }
        else
        {
            cukup_puas=cursor.getString(0).toString();
        }
        cursor.close();
        dbHelper.close();
        return cukup_puas;
    }

    /**
     * Same query shape, filtering on the tp column.
     */
    public String tidak_puas(final Context con){
        String tidak_puas;
        dbHelper=new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor=db.rawQuery("SELECT COUNT(*) FROM report where tp='1' And tanggal='"+ getCurrentDate() +"'",null);
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            tidak_puas=cursor.getString(0).toString();
        }
        else
        {
            tidak_puas=cursor.getString(0).toString();
        }
        cursor.close();
        dbHelper.close();
        return tidak_puas;
    }

    /**
     * Same query shape, filtering on the stp column.
     */
    public String sangat_tidak_puas(final Context con){
        String sangat_tidak_puas;
        dbHelper=new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor=db.rawQuery("SELECT COUNT(*) FROM report where stp='1' And tanggal='"+ getCurrentDate() +"'",null);
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            sangat_tidak_puas=cursor.getString(0).toString();
        }
        else
        {
            sangat_tidak_puas=cursor.getString(0).toString();
        }
        return sangat_tidak_puas;
    }

}

/*
 * Lists per-day survey totals for a chosen month in a RecyclerView and exports the same totals to
 * an Excel sheet under the public Downloads folder. database and export_database run the same
 * grouped query. It keeps report rows whose tanggal text ends in a slash followed by a month/year
 * string, which is either today's from getCurrentDate or one built from the two spinners. database
 * appends one List per day to mList, and the adapter holds that list by reference. Clearing and
 * refilling mList, then setting the adapter again, therefore refreshes what is shown. The
 * remaining helpers turn the current time into file-name stamps and numeric codes.
 */
package com.calnenor.ikmpolres;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class data_fragment extends Fragment {
    private static final String Tab = "data_fragment";
    Button print,cek;
    Cursor cursor;
    DataHelper dbHelper;
    EditText txtcode;
    Spinner nama_bulan,nama_tahun;
    RecyclerView recyclerView;
    /**
     * Holds one List per grouped day, and the same instance is passed to AdapterRecycler.
     */
    private ArrayList<List> mList = new ArrayList<>();
    String s_tahun,s_bulan;

    AdapterRecycler mAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater fragmentinflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = fragmentinflater.inflate(R.layout.fragment_data,container,false);
        mAdapter = new AdapterRecycler(getContext(), mList);
        // The first fill uses the current month, in the same "MM/yyyy" shape that the spinners
        // produce. The list outlives the view, so it is cleared before a recreated view refills it.
        mList.clear();
        // This runs before the RecyclerView is found. That works because the adapter already
        // points at mList, which is full by the time setAdapter runs.
        database(getContext(),getCurrentDate());
        nama_bulan=view.findViewById(R.id.namabulan);
        nama_tahun=view.findViewById(R.id.namatahun);
        cek=view.findViewById(R.id.cek);
        print=view.findViewById(R.id.cetak);
        recyclerView=view.findViewById(R.id.recycler) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        ArrayAdapter<CharSequence> adapter_bulan = ArrayAdapter.createFromResource(getContext(), R.array.nama_bulan, android.R.layout.simple_spinner_item);
        adapter_bulan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<CharSequence> adapter_tahun = ArrayAdapter.createFromResource(getContext(), R.array.nama_tahun, android.R.layout.simple_spinner_item);
        adapter_tahun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        nama_bulan.setAdapter(adapter_bulan);
        nama_tahun.setAdapter(adapter_tahun);
        cek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.clear();
                // The two selections are joined with a slash, so the LIKE filter only matches when
                // the month entries read like the month text stored in tanggal.
                String tanggal=nama_bulan.getSelectedItem().toString()+"/"+nama_tahun.getSelectedItem().toString();
                database(getContext(),tanggal);
                // Setting the same adapter again makes the RecyclerView rebind from the refilled
                // mList.
                recyclerView.setAdapter(mAdapter);
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // getCurrentDateTime already starts with "IKM-", and its stamp is in seconds, so
                // two exports in the same second get the same file name.
                String xlsFile = "Report_IKM_SURVEY_"+getCurrentDateTime()+".xls";
                File directory = new File(sd.getAbsolutePath(), "IKM");
                //create directory if not exist
                if (!directory.isDirectory()) {
                    directory.mkdirs();
                }
                String tanggal=nama_bulan.getSelectedItem().toString()+"/"+nama_tahun.getSelectedItem().toString();
                export_database(getContext(), directory, xlsFile,tanggal);
            }
        });
        return view;

    }
    public String getCurrentDate(){


        Calendar c = Calendar.getInstance();
        // This yields "MM/yyyy", the same shape the spinner-built filter uses.
        SimpleDateFormat sdf= new SimpleDateFormat("MM/yyyy");

        return sdf.format(c.getTime());

    }
    public void database (Context con,String tanggal){
        dbHelper= new DataHelper(con);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Grouping by the dd/MM/yyyy text within one month sorts by day, because the month/year
        // suffix is fixed and days are zero-padded ("02" before "10"). hari is not aggregated, so
        // SQLite takes it from a row of each group. Each Sum adds that day's flag column.
        cursor=db.rawQuery("SELECT hari,tanggal,Sum(sp) As ss, Sum(p) As p, Sum(cp) As cp,Sum(tp) As tp FROM report Where tanggal Like '%/"+tanggal+"' Group By tanggal Order by tanggal ASC",null);

        while (cursor.moveToNext()){
            // The six strings follow the select order: hari, tanggal, then the sp, p, cp and tp
            // sums.
            mList.add(new List(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5)));
        }
        cursor.close();
        dbHelper.close();
    }


    /**
     * Only the success toast uses con. The failure toast uses the activity's application context,
     * and the result depends on Metodos.write returning true.
     */
    public void itext(String tanggal,Context con) {
        String filename = "IKM";
        String filecontent = "Contenido";
        Metodos fop=new Metodos(tanggal,getActivity().getApplicationContext());
        if(fop.write(getCurrentDateTime(),filecontent)){
            Toast.makeText(con,""+ filename +" PDF Berhasil Di Cetak",Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(getActivity().getApplicationContext(),"I/O error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives "IKM-" followed by ddMMyyyyHHmmss, a 14-digit stamp used in the export file name.
     */
    public String getCurrentDateTime(){


        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("ddMMyyyyHHmmss");

        return "IKM-"+ sdf.format(c.getTime());

    }
    public String getDataCodehari(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("dMy");

        String strsdf = sdf.format(c.getTime());
        // "dMy" joins day, month and full year without padding, so, for instance, day 1 of month
        // 12 and day 11 of month 2 give the same digits. With a four-digit year the string has at
        // most eight digits, so three times it stays within int range.
        int code_sekarang = 3*Integer.parseInt(strsdf);
        String str_code = Integer.toString(code_sekarang);
        return str_code;
    }
    public String getDataCodebulan(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("My");

        String strsdf = sdf.format(c.getTime());
        int code_sekarang = 3*Integer.parseInt(strsdf);
        // The tripled month-and-year number is placed after the fixed prefix "12" as text, not
        // added to it.
        String str_code ="12"+ Integer.toString(code_sekarang);
        return str_code;
    }

    public String getDataCodetahun(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf= new SimpleDateFormat("y");

        String strsdf = sdf.format(c.getTime());
        int code_sekarang = 3*Integer.parseInt(strsdf);
        // The tripled year is placed after the fixed prefix "1205" as text.
        String str_code ="1205" +Integer.toString(code_sekarang);
        return str_code;
    }
    public void code(){
    }

    public void export_database(Context con,File directory,String xlsFile,String str_tanggal){

        try {
            File file = new File(directory, xlsFile);
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
            // Titles go in row 1 and row 0 stays empty, since jxl rows and columns are zero-based
            // (column, row).
            WritableSheet sheet = workbook.createSheet("userList", 0);
            // column titles
            sheet.addCell(new Label(0, 1, "Hari"));
            sheet.addCell(new Label(1, 1, "Tanggal"));
            sheet.addCell(new Label(2, 1, "Sangat Puas"));
            sheet.addCell(new Label(3, 1, "Puas"));
            sheet.addCell(new Label(4, 1, "Cukup Puas"));
            sheet.addCell(new Label(5, 1, "Tidak Puas"));
            dbHelper= new DataHelper(con);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Repeats the query in database, so the sheet holds the same rows the list would show
            // for this month/year.
            cursor=db.rawQuery("SELECT hari,tanggal,Sum(sp) As ss, Sum(p) As p, Sum(cp) As cp,Sum(tp) As tp FROM report Where tanggal Like '%/"+str_tanggal+"' Group By tanggal Order by tanggal ASC",null);
            // looping through all rows and adding them to the sheet
            while (cursor.moveToNext()){
                String hari=cursor.getString(0);
                String tanggal=cursor.getString(1);
                String ss=cursor.getString(2);
                String pp=cursor.getString(3);
                String cp=cursor.getString(4);
                String tp=cursor.getString(5);
                // Places data directly under the titles, so cursor position 0 goes to row 2.
                int i = cursor.getPosition() + 2;
                sheet.addCell(new Label(0, i, hari));
                sheet.addCell(new Label(1, i, tanggal));
                sheet.addCell(new Label(2, i, ss ));
                sheet.addCell(new Label(3, i, pp ));
                sheet.addCell(new Label(4, i, cp ));
                sheet.addCell(new Label(5, i, tp ));
            }
            cursor.close();
            dbHelper.close();

            // Nothing reaches the file until write, and close finishes the workbook. An exception
            // before them skips the success toast.
            workbook.write();
            workbook.close();
            Toast.makeText(getContext(), "Data Berhasil Di Export", Toast.LENGTH_SHORT).show();
        } catch (WriteException e) {
            Log.d("Erorku",e.toString());
            e.printStackTrace();
            Toast.makeText(getContext(), "I/O error", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.d("Erorku",e.toString());
            e.printStackTrace();
            Toast.makeText(getContext(), "I/O error", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.calnenor.ikmpolres;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Exports the per-day totals for one period to a PDF file. tanggal is the date suffix used by the
 * query's LIKE filter.
 */
public class Metodos {
    DataHelper dbHelper;
    Cursor cursor;
    String tanggal;
    Context context;
    public Metodos(String tanggal, Context context) {
        this.tanggal = tanggal;
        this.context = context;
    }

    public Boolean write(String fname, String fcontent){
        try {
            //Lokasi File Akan Disimpan
            String fpath = Environment.getExternalStorageDirectory()+"/"+fname+".pdf";
            //Buat Objek File
            File file = new File(fpath);
            if(!file.exists()){
                file.createNewFile();
            }
            //Format Font Yang Akan Digunakan
            Font report = new Font(Font.FontFamily.TIMES_ROMAN, 18,Font.BOLD, BaseColor.BLACK);
            Font ikm = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD);
            // White bold text. On a white page it only adds vertical space.
            Font tabel = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, BaseColor.WHITE);
            //Buat Objek Untuk Membuat PDF
            Document document = new Document();
            //Tentukan Lokasi Penulisan Informasi Agar Bisa Mengakses Direktori Dalam Perangkat
            PdfWriter.getInstance(document,new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            //Pengaturan Textalign Pada Beberapa Text(Report_ikm)
            Phrase pReport = new Phrase(new Chunk("REPORT",report));
            Paragraph p1 = new Paragraph(pReport);
            p1.setAlignment(Element.ALIGN_CENTER);
            document.add(p1);
            Phrase pIkm = new Phrase(new Chunk("Indeks Kepuasan Masyarakat",ikm));
            Paragraph p2 = new Paragraph(pIkm);
            p2.setAlignment(Element.ALIGN_CENTER);
            document.add(p2);
            //Teks Putih Sebagai Jarak Sebelum Tabel
            Phrase pnull = new Phrase(new Chunk("REPORT",tabel));
            Paragraph p3 = new Paragraph(pnull);
            p3.setAlignment(Element.ALIGN_CENTER);
            document.add(p3);
            //Memanggil Method Untuk Menampilkan Report Ke Dalam Format PDF
            document.add(tabelReport(tanggal, context));
            //Membuat File PDF Dengan "document.close();", Jika Tidak Ada Maka File Tidak Bisa Dibuka
            document.close();
            return true;
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }catch(DocumentException e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Builds a 6-column table: a header row, then one row per date. PdfPTable fills cells left to
     * right and wraps every six, so each pass must add exactly six cells to keep the columns
     * aligned.
     */
    public static PdfPTable tabelReport(String tanggal, Context context){
        //Membuat Jumlah Kolom Dari Table
        PdfPTable table = new PdfPTable(6);
        DataHelper dbHelper = new DataHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Passing "MM/yyyy" selects one month and "yyyy" one year, because stored dates are
        // dd/MM/yyyy. Grouping by tanggal gives one row per day with summed counts. hari is taken
        // from a row of that day. Rows are ordered by year, month, then day.
        Cursor cursor = db.rawQuery("SELECT hari,tanggal,Sum(sp) As sp, " +
                "Sum(p) As p, Sum(cp) As cp," +
                "Sum(tp) As tp FROM report Where tanggal Like ? Group By tanggal Order by substr(tanggal,7,4), substr(tanggal,4,2), tanggal ASC",
                new String[]{"%/"+tanggal});
        //Memberikan Nama Header
        table.addCell("Hari");
        table.addCell("Tanggal");
        table.addCell("Sangat Puas");
        table.addCell("Puas");
        table.addCell("Cukup Puas");
        table.addCell("Tidak Puas");
        while (cursor.moveToNext()){
            // getString returns the summed integers as text.
            table.addCell(cursor.getString(0));
            table.addCell(cursor.getString(1));
            table.addCell(cursor.getString(2));
            table.addCell(cursor.getString(3));
            table.addCell(cursor.getString(4));
            table.addCell(cursor.getString(5));
        }
        cursor.close();
        dbHelper.close();
        return table;
    }
}

/*
 * Opens the on-device SQLite database named report at version 2. On first creation it makes one
 * table, report, with a day name, a date string and four integer count columns.
 */
package com.calnenor.ikmpolres;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION=2;
    private static final String databasename="report";
    public DataHelper(Context context){
        super(context,databasename,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        // MainActivity writes one row per vote, with a 1 in exactly one of sp, p, cp and tp, so
        // summing a column counts votes.
        String sql_populate="Create table report(hari text null, tanggal text null, sp integer null, p integer null, cp integer null, tp integer null);";
        db.execSQL(sql_populate);
    }
    public void onUpgrade(SQLiteDatabase db,int oldversion,int newversion){

    }
}

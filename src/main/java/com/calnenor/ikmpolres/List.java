/*
 * Holds one report row as six strings: day name, date, and the four summed rating counts. Screen
 * builds one per query row and AdapterRecycler reads them through the getters. The counts are
 * strings because they are read with Cursor.getString.
 */
package com.calnenor.ikmpolres;

public class List {
    private String mHari,mTanggal ,mSangatPuas, mPuas, mCukupPuas, mTidakPuas;

    /**
     * The argument order matches the column order of the SELECT in Screen (hari, tanggal, sp, p,
     * cp, tp), so swapping arguments would put counts under the wrong labels.
     */
    public List(String mHari, String mTanggal, String mSangatPuas, String mPuas, String mCukupPuas, String mTidakPuas) {
        this.mHari = mHari;
        this.mTanggal = mTanggal;
        this.mSangatPuas = mSangatPuas;
        this.mPuas = mPuas;
        this.mCukupPuas = mCukupPuas;
        this.mTidakPuas = mTidakPuas;
    }

    public String getmHari() {
        return mHari;
    }

    public void setmHari(String mHari) {
        this.mHari = mHari;
    }

    public String getmTanggal() {
        return mTanggal;
    }

    public void setmTanggal(String mTanggal) {
        this.mTanggal = mTanggal;
    }

    public String getmSangatPuas() {
        return mSangatPuas;
    }

    public void setmSangatPuas(String mSangatPuas) {
        this.mSangatPuas = mSangatPuas;
    }

    public String getmPuas() {
        return mPuas;
    }

    public void setmPuas(String mPuas) {
        this.mPuas = mPuas;
    }

    public String getmCukupPuas() {
        return mCukupPuas;
    }

    public void setmCukupPuas(String mCukupPuas) {
        this.mCukupPuas = mCukupPuas;
    }

    public String getmTidakPuas() {
        return mTidakPuas;
    }

    public void setmTidakPuas(String mTidakPuas) {
        this.mTidakPuas = mTidakPuas;
    }
}

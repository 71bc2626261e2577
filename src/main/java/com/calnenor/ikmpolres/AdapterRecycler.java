/*
 * Binds each entry of a list of List records to a row inflated from custom_row, with one
 * RecyclerView item per entry. The adapter keeps a reference to the caller's ArrayList, so
 * getItemCount and onBindViewHolder read whatever that list holds when they run. ViewHolder looks
 * up a row's TextViews once, and onBindViewHolder fills them from the entry at the bound position.
 */
package com.calnenor.ikmpolres;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.ViewHolder> {
    private ArrayList<List> mList;
    private Context context;

    public AdapterRecycler(Context context,ArrayList<List> mList){
        this.context=context;
        this.mList=mList;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false leaves adding the row to RecyclerView, which attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
// Value Dari Class List Ditampung Ke TextView Di Class AdapterRecycler
        viewHolder.hari.setText(mList.get(i).getmHari());
        // The four counts arrive as text, so they are shown exactly as the query produced them.
        viewHolder.tanggal.setText(mList.get(i).getmTanggal());
        viewHolder.sp.setText(mList.get(i).getmSangatPuas());
        viewHolder.p.setText(mList.get(i).getmPuas());
        viewHolder.cp.setText(mList.get(i).getmCukupPuas());
        viewHolder.tp.setText(mList.get(i).getmTidakPuas());
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so an empty list shows no rows.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView hari,tanggal,sp,p,cp,tp,stp;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
// Buat Variabel Untuk Mengenali Widget TextView
            hari = itemView.findViewById(R.id.hari);
            tanggal = itemView.findViewById(R.id.tanggal);
            sp = itemView.findViewById(R.id.sangat_puas);
            p = itemView.findViewById(R.id.puas);
            cp = itemView.findViewById(R.id.cukup_puas);
            tp = itemView.findViewById(R.id.tidak_puas);
        }
    }
}

/*
 * Binds the second engine's results to a RecyclerView, one item_result row per Torrent showing
 * name, size, seeders and leechers, and opens a row's magnet link when it is tapped. All data
 * comes from the static modelArrayList. Jpa.Search points that field at a new list before filling
 * it, and both getItemCount and onBindViewHolder read the field anew on each call. Callers must
 * therefore notify or rebuild the adapter after a search, or the count and the bound rows can
 * disagree.
 */
package com.torratro.downloder.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torratro.downloder.Helper;
import com.torratro.downloder.R;
import com.torratro.downloder.jpa.Torrent;

import java.util.ArrayList;

/**
 * Lists the second engine's results from modelArrayList, which Jpa.Search fills. Tapping a row
 * opens its magnet link.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    /**
     * Shared by every ResultAdapter instance and replaced wholesale, never cleared, by Jpa.Search.
     */
    public static ArrayList<Torrent> modelArrayList = new ArrayList<>();
    /**
     * Used to inflate rows, to format sizes and to start the magnet activity.
     */
    private Context context;

    public ResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would fail.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can capture it. A new listener is set on every
        // bind, so a recycled row opens the torrent it now shows, not the one it showed before.
        final Torrent torrent = modelArrayList.get(position);
        holder.tvName.setText(torrent.getName());
        holder.tvSize.setText("Size: " + Formatter.formatFileSize(context, torrent.getSize()));
        holder.tvSeeds.setText("Seeders: " + torrent.getSeeders());
        holder.tvLeechers.setText("Leechers: " + torrent.getLeechers());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openMagnet(context, torrent.getInfoHash(), torrent.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Looks up the four labels once per row, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSize;
        TextView tvSeeds;
        TextView tvLeechers;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvSeeds = itemView.findViewById(R.id.tvSeeds);
            tvLeechers = itemView.findViewById(R.id.tvLeechers);
        }
    }
}

/*
 * Binds each photo path of the selected album to a grid cell with a badge counting that path's
 * copies in LogHeap1's selection. A tap adds one more copy, rebinds the tapped cell so its badge
 * updates, and then tells the listener.
 */
package com.video.effects.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;

import java.util.Collections;

/**
 * The photos of LogHeap1's selected album; a tap adds the photo to the selection (a photo may be
 * added more than once), and its badge shows how often it is in the selection.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.Holder> {
    private final Context context;
    private final LogHeap1 store = LogHeap1.getInstance();
    private OnItemClickListener listener;

    public GridPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = store.getAlbumImages(store.selectedAlbum).get(position);
        // Counts equal paths in the whole selection on every bind; with selection [a, b, a], cell
        // a shows 2.
        int count = Collections.frequency(store.getSelectedImages(), path);
        holder.badge.setText(String.valueOf(count));
        // Unselected photos show no badge at all.
        holder.badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(path).centerCrop().into(holder.photo);
        // path is captured at bind time, while the position is read again at click time for the
        // row to refresh.
        holder.itemView.setOnClickListener(view -> {
            store.addSelectedImage(path);
            notifyItemChanged(holder.getAdapterPosition());
            // Called after the store changed, so the listener sees the new selection.
            listener.onItemClick(view, path);
        });
    }

    @Override
    public int getItemCount() {
        return store.getAlbumImages(store.selectedAlbum).size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView badge;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.gridPhoto);
            badge = view.findViewById(R.id.gridPhotoCount);
        }
    }
}

/*
 * Lists LogHeap1's albums, each with its name, photo count and first photo as thumbnail, and
 * highlights the one named by selectedAlbum. A tap writes the album into selectedAlbum, rebinds
 * every row so the highlight moves, and then passes the album name to the listener.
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

import java.util.ArrayList;

/** The photo albums of LogHeap1; a tap makes that album the selected one. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final LogHeap1 store = LogHeap1.getInstance();
    private OnItemClickListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.album_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions index the album keys in the map's iteration order, copied to a new list on
        // each bind.
        String album = new ArrayList<>(store.albums.keySet()).get(position);
        ArrayList<String> photos = store.getAlbumImages(album);
        holder.name.setText(album);
        holder.count.setText(String.valueOf(photos.size()));
        // Compares names, so exactly the row whose album equals selectedAlbum is marked.
        holder.itemView.setSelected(album.equals(store.selectedAlbum));
        Glide.with(context).load(photos.get(0)).centerCrop().into(holder.thumb);
        holder.itemView.setOnClickListener(view -> {
            store.selectedAlbum = album;
            // The row that lost the highlight can be anywhere, so the whole list is rebound rather
            // than one item.
            notifyDataSetChanged();
            listener.onItemClick(view, album);
        });
    }

    @Override
    public int getItemCount() {
        // The same map onBindViewHolder reads, so positions line up with its keys.
        return store.albums.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.albumThumb);
            name = view.findViewById(R.id.albumName);
            count = view.findViewById(R.id.albumCount);
        }
    }
}

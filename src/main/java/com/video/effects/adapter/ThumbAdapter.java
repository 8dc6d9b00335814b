/*
 * Shows the photos of LogHeap1's selection in order, with a remove mark on each while expanded is
 * true. A tap removes the selection entry at the tapped row's current position, rebinds all rows,
 * and then passes the removed path to the listener.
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

/** The selected photos in the sliding panel; a tap removes that one from the selection. */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
    private final Context context;
    private final LogHeap1 store = LogHeap1.getInstance();
    private OnItemClickListener listener;
    /** The panel is open: each thumb shows its remove mark. */
    public boolean expanded;

    public ThumbAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = store.getSelectedImages().get(position);
        holder.remove.setVisibility(expanded ? View.VISIBLE : View.GONE);
        Glide.with(context).load(path).centerCrop().into(holder.thumb);
        holder.itemView.setOnClickListener(view -> {
            // Read at click time, since removals shift every later row after bind; NO_POSITION
            // means the row is already on its way out.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                // The store gets the position, not the path; one path may sit in the selection
                // more than once.
                store.removeSelectedImage(index);
                // Every row after the removed one moves up, so all are rebound.
                notifyDataSetChanged();
                listener.onItemClick(view, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return store.getSelectedImages().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView remove;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumbPhoto);
            remove = view.findViewById(R.id.thumbRemove);
        }
    }
}

/*
 * Shows the given photo paths in list order and reorders that list in place when moveItem is
 * called, telling the RecyclerView of the move so it animates it instead of rebinding all rows.
 */
package com.video.effects.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

import java.util.ArrayList;

/** The photos of the video in their order; a drag moves one (moveItem). */
public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> images;

    public ImageEditAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        // The caller's list is kept as is, so moves change the caller's order too.
        this.images = images;
    }

    /** Takes the photo at from out and puts it back at to; the ones between shift by one. */
    public void moveItem(int from, int to) {
        // A row in the middle of a layout change has no position; using it would index the list
        // with -1.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return;
        }
        // With [A, B, C, D], from 0 to 2 removes A to give [B, C, D], then inserts at 2 to give
        // [B, C, A, D].
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.image_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(images.get(position)).centerCrop().into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.editPhoto);
        }
    }
}

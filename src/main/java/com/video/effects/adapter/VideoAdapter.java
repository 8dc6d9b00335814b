/*
 * Binds a raw list of VideoItem entries to rows inflated from video_album_row. onCreateViewHolder
 * builds a VideoHolder that looks up the three child views once. onBindViewHolder fills them from
 * the item at the position and sets a click listener that hands the same list object and that
 * position to VideoItems1. getItemCount reads the list's size on each call, so the row count
 * follows whatever the caller's list holds.
 */
package com.video.effects.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.activity.VideoItems1;
import com.video.effects.model.VideoItem;
import com.videolib.libffmpeg.MediaUtils;

import java.util.ArrayList;

/**
 * One row per created video (thumbnail, title, duration); a tap plays the list in VideoItems1 from
 * that row.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private final Context context;
    /**
     * Raw list kept as the caller's reference; each element must be a VideoItem, because
     * onBindViewHolder casts it, and it goes whole into the intent extra.
     */
    private final ArrayList videos;
    /**
     * Only used to start VideoItems1; context inflates the rows and feeds Glide.
     */
    private final Activity activity;

    public VideoAdapter(Context context, ArrayList videos, Activity activity) {
        this.context = context;
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.video_album_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        VideoItem item = (VideoItem) videos.get(position);
        Glide.with(context).load(item.path).into(holder.thumb);
        holder.title.setText(item.title);
        // Duration is in milliseconds; formatTime rounds it to mm:ss, e.g. 125400 ms gives (125400
        // + 500) / 1000 = 125 s, shown as 02:05.
        holder.duration.setText(MediaUtils.formatTime(item.duration));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, VideoItems1.class);
                // The whole list goes along with the tapped position so VideoItems1 can play on
                // from that row.
                intent.putExtra("SER_VIDEO_DATA", videos);
                // position is the value captured when this row was bound.
                intent.putExtra("VIDEO_POS", position);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView duration;

        VideoHolder(View view) {
            super(view);
            // Looked up once per holder so binding does not search the view tree again.
            thumb = view.findViewById(R.id.videoThumb);
            title = view.findViewById(R.id.videoTitle);
            duration = view.findViewById(R.id.videoDuration);
        }
    }
}

/*
 * Shows a list of DoveInfo as pages inflated from item_tiktok, loading each video's home image
 * into the page's cover with Glide. The list may be null, which shows no pages, and setVideos
 * replaces it whole and rebinds every page.
 */
package com.jalribex.freetime.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.response.epitome.DoveInfo;
import com.jalribex.freetime.R;

import java.util.List;

/**
 * The pages of the short-video pager: one full-screen page per video with its cover picture and
 * an empty container that the playing page's player is put into.
 */
public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.Holder> {

    private List<DoveInfo> videos;
    private final Context context;

    public TikTokAdapter(List<DoveInfo> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setVideos(List<DoveInfo> videos) {
        this.videos = videos;
        // The list is swapped whole, so every page is rebound.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the page itself; parent only supplies
        // layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DoveInfo info = videos.get(position);
        if (!TextUtils.isEmpty(info.getHomeImage())) {
            Glide.with(context).load(info.getHomeImage()).into(holder.cover);
        } else {
            // Holders are recycled, so a video without an image must clear the cover, or the
            // previous video's picture would stay.
            holder.cover.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;

        Holder(View itemView) {
            super(itemView);
            // The cover is looked up once per holder and reused on each bind.
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }
}

/*
 * Shows nearby places in a RecyclerView, each row a title and an address-like content line.
 * setData swaps the list and redraws; a tap on a row calls the registered
 * AdapterItemViewClickListener with type 1 and the row's current adapter position.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.network.entity.LocationEntity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

/**
 * The places near the user (name and address); a tap on a row reports listener type 1 and the
 * row's position.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {
    private final Context mContext;
    /**
     * Not final: setData replaces it with the caller's list, without copying.
     */
    private ArrayList<LocationEntity> mLocations;
    private AdapterItemViewClickListener itemClickListener;

    public LocationAdapter(Context context, ArrayList<LocationEntity> locations) {
        mContext = context;
        mLocations = locations;
    }

    public void setData(ArrayList<LocationEntity> locations) {
        // A null list is allowed and shows no rows, since getItemCount checks for it.
        mLocations = locations;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after rows are bound.
     */
    public void setItemClickListener(AdapterItemViewClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // parent while RecyclerView adds it itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        LocationEntity entity = mLocations.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.tv_content.setText(entity.getContent());
        // A new click handler is set on every bind; it captures the holder, not the position, so
        // it stays correct after the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (itemClickListener != null) {
                    // getAdapterPosition gives the row's position at tap time, which can differ
                    // from the bound position after items move; during removal it can be
                    // RecyclerView.NO_POSITION (-1).
                    itemClickListener.OnClickListener(1, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mLocations == null ? 0 : mLocations.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final TextView tv_content;

        Holder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}

/*
 * Shows a list of destinations, each row filled from the list by position, and turns a tap on a
 * row into a ChatWebViewActivity launch whose url carries the tapped place's name as a destination
 * query parameter. The constructor keeps the list reference as given, so later changes to it show
 * once the RecyclerView is notified.
 */
package com.rallerio.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.Destination;
import com.rallerio.view.Activity.ChatWebViewActivity;

import java.util.List;

/**
 * Destination rows (name, district); a tap opens the h5Url page with the chosen place as its destination.
 */
public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.Holder> {

    /** The screen that shows the list. */
    public interface DestinationAdapterListener {
    }

    private final Context context;
    private final List<Destination> destinations;
    private final String h5Url;

    public DestinationAdapter(Context context, DestinationAdapterListener listener, List<Destination> destinations, String h5Url) {
        this.context = context;
        this.destinations = destinations;
        this.h5Url = h5Url;
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params but is added by the
        // RecyclerView itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_destination, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Destination destination = destinations.get(position);
        holder.name.setText(destination.getName());
        holder.district.setText(destination.getDistrict());
        // A new listener is set on every bind, so a recycled row opens the destination it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no base url a tap does nothing.
                if (h5Url != null) {
                    Intent intent = new Intent(context, ChatWebViewActivity.class);
                    // The separator depends on whether the base url already has a query: page
                    // gives page?destination=..., page?a=1 gives page?a=1&destination=...; the
                    // name is percent-encoded so spaces and non-ASCII characters survive.
                    intent.putExtra("url", h5Url + (h5Url.contains("?") ? "&" : "?") + "destination=" + Uri.encode(destination.getName()));
                    context.startActivity(intent);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, district;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_destination_name);
            district = (TextView) itemView.findViewById(R.id.tv_destination_district);
        }
    }
}

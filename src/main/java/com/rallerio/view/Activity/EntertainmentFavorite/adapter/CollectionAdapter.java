/*
 * Binds a list of favorite entries to RecyclerView rows that show an image, a title, a subtitle
 * and either a love icon or a delete label. The list comes from setCollections, which must be
 * given a non-null list before the view asks for a count. Taps on a row go through the adapter
 * itself, which reads the position stored in the row's tag. The love and delete views instead
 * report the entry's getIndex value to listeners registered through the setters.
 */
package com.rallerio.view.Activity.EntertainmentFavorite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;
import com.rallerio.setting.util.CircleImageViewMe;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Both of these receive the tapped view and the entry's getIndex value, not its list position.
     */
    public interface OnLoveClickListener {
        void onLoveClicked(View view,  long id);
    }

    public interface OnDeleteClickListener {
        void onDeleteClicked(View view, long id);
    }

    /**
     * Any of these may stay null; the matching clicks then do nothing.
     */
    private OnItemClickListener itemClickListener;
    private OnLoveClickListener loveClickListener;
    private OnDeleteClickListener deleteClickListener;

    private Context context;
    private List<EntertainmentFavoriteBean.collectionBean> collections;

    public List<EntertainmentFavoriteBean.collectionBean> getCollections() {
        return collections;
    }

    public void setOnLoveClickListener(OnLoveClickListener loveListener) {
        this.loveClickListener = loveListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public CollectionAdapter(Context context) {
        this.context = context;
    }

    public void setCollections(List<EntertainmentFavoriteBean.collectionBean> collections) {
        this.collections = collections;
    }

    @Override
    public int getItemCount() {
        // Yields the list size, and an empty list gives 0; a null list throws a
        // NullPointerException at the size call.
        return collections.size() != 0 ? collections.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).itemView.setTag(position);
        ((ItemViewHolder) holder).titleView.setText(collections.get(position).getTitle());
        ((ItemViewHolder) holder).subTitleView.setText(collections.get(position).getSub_title());
        // Entries without an image get the music_default drawable; setting it explicitly also
        // replaces an image left in a recycled row.
        if (collections.get(position).getImg() != null) {
            Glide.with(context).load(collections.get(position).getImg()).into(((ItemViewHolder) holder).avatarView);
        } else {
            ((ItemViewHolder) holder).avatarView.setImageResource(R.drawable.music_default);
        }
        // A tag of 0 shows the love icon and any other value shows the delete label, so exactly
        // one of the two is visible per row.
        if (collections.get(position).getTag() == 0) {
            ((ItemViewHolder) holder).loveView.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).deleteView.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) holder).loveView.setVisibility(View.GONE);
            ((ItemViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
        }
        ((ItemViewHolder) holder).loveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up at click time, using the position captured when this row was
                // bound.
                if (loveClickListener != null) {
                    loveClickListener.onLoveClicked(v, getCollections().get(position).getIndex());
                }
            }
        });

        ((ItemViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClicked(v, getCollections().get(position).getIndex());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the Integer position stored in onBindViewHolder.
            itemClickListener.onItemClicked(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_entertainment_favorite, parent, false);

        // This one adapter instance is the click listener for every row.
        view.setOnClickListener(this);

        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private CircleImageViewMe avatarView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView deleteView;
        private ImageView loveView;

        /**
         * Looks up the row's child views once so each bind can reuse them without searching again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageViewMe) itemView.findViewById(R.id.img_music_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_Music_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_Music_sub_title);
            deleteView = (TextView) itemView.findViewById(R.id.tv_del);
            loveView = (ImageView) itemView.findViewById(R.id.img_love);
        }
    }
}

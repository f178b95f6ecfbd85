/*
 * Binds memo search results into list rows that show a content preview, the creation time and two
 * delete controls, and passes taps on those controls to an ItemActionListener set through
 * setListener. Each control gets its click handler only once per view. The handler reads the
 * position and memo id from view tags when the tap happens, so a recycled row reports the data it
 * was last bound to, not the data it held when the handler was made.
 */
package com.rallerio.view.Activity.memorandum.slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.memorandum.MemorandumSearch;
import com.rallerio.view.Activity.alarmclock.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.alarmclock.adapter.SparseViewHolder;

import java.util.List;

public class MemoSliderAdapter extends BaseRecyclerAdapter<MemorandumSearch.MemoSearchResult> {
    private Context context;
    private ItemActionListener listener;
    public MemoSliderAdapter(Context context, List<MemorandumSearch.MemoSearchResult> data){
        super(context,data, R.layout.item_memo_slidercv);
        this.context =context;
    }

    @Override
    protected void bindItem(SparseViewHolder holder, final MemorandumSearch.MemoSearchResult model,final int position) {
        // The plain tag holds the row position and the tag keyed by R.id.tv_delete holds the memo
        // id; both are refreshed on every bind, so they stay current even though the handler below
        // is attached once.
        final TextView deleteTextView = (TextView) holder.findView(R.id.tv_delete);
        deleteTextView.setTag(position);
        deleteTextView.setTag(R.id.tv_delete, model.getMemo_id());
        if (!deleteTextView.hasOnClickListeners()){
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come before setListener has been called are dropped.
                    if (listener !=null){
                        listener.onTextDeleteClick(view,(Integer) view.getTag(),(String) view.getTag(R.id.tv_delete));
                    }
                }
            });
        }
        String content = model.getMemo_content();
        // A preview longer than 16 characters is cut to 16 characters plus an ellipsis, e.g. a
        // 20-character memo shows its first 16 characters followed by "..."; 16 or fewer are shown
        // whole.
        if (content.length()>16){
            ((TextView)holder.findView(R.id.tv_content)).setText(model.getMemo_content().substring(0,16)+"...");
        }
        else {
            ((TextView)holder.findView(R.id.tv_content)).setText(model.getMemo_content());
        }

        ((TextView)holder.findView(R.id.tv_desc)).setText(model.getMemo_create_time());
        // The image delete control is visible only for results whose isTag() is true, and it is
        // set on every bind because rows are reused.
        if (!model.isTag()){
            ((ImageView)holder.findView(R.id.img_delete)).setVisibility(View.GONE);
        }else {
            ((ImageView)holder.findView(R.id.img_delete)).setVisibility(View.VISIBLE);
        }

        final ImageView deleteImageView = (ImageView) holder.findView(R.id.img_delete);
        deleteImageView.setTag(position);
        if (!deleteImageView.hasOnClickListeners()){
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener !=null){
                        listener.onImageDeleteClick(view,(Integer) view.getTag());
                    }
                }
            });
        }


    }
    /**
     * Implemented by the screen that owns the list: the image callback gets only the position,
     * while the text callback also gets the memo id read from the tag.
     */
    public interface ItemActionListener  {
        void onImageDeleteClick(View view, int position);
        void onTextDeleteClick(View view, int position,String del_id);
    }
    public void setListener(ItemActionListener listener){
        this.listener = listener;
    }

}

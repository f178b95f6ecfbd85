/*
 * Shows an order's detail entries as key and value rows in a RecyclerView, one row for each list
 * entry, with a single view holder type.
 */
package com.rallerio.view.Activity.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.taxi.OrderInfo;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter{
    private List<OrderInfo.Order_detail> details;
    private Context context;
    public OrderDetailAdapter(List<OrderInfo.Order_detail> details,Context context){
        this.details = details;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // A null detail list counts as empty, so the list shows no rows instead of failing.
        return details !=null?details.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderDetailViewHolder)holder).keyView.setText(details.get(position).getKeyword());
        ((OrderDetailViewHolder)holder).valueView.setText(details.get(position).getValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the row
        // itself.
        View convertView= LayoutInflater.from(context).inflate(R.layout.item_order_info,parent,false);
        return new OrderDetailViewHolder(convertView);
    }
    /**
     * Caches the key and value TextViews so binding does not look them up again for each row.
     */
    public class OrderDetailViewHolder extends RecyclerView.ViewHolder{
        private TextView keyView;
        private TextView valueView;
        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            keyView =(TextView)itemView.findViewById(R.id.tv_key);
            valueView = (TextView)itemView.findViewById(R.id.tv_value);
        }
    }
}

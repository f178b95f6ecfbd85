/*
 * Lists picked dialogues with their question and answer in quotes, plus one of two badges chosen
 * by isAdd. Two click paths reach the PickClickListener. Tapping the whole row goes through the
 * adapter's own onClick, which calls onItemClickAdd with the position, id and isAdd read via the
 * row's tag. Tapping the not-added badge calls onItemClick with the position captured at bind
 * time. setPicks must be called before layout because getItemCount reads the list.
 */
package com.rallerio.view.Activity.CustomAnswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.PickList;

import java.util.List;

public class PickAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<PickList.DialoguePick> picks;
    private PickClickListener listener;

    public PickAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(PickClickListener listener) {
        this.listener = listener;
    }

    public void setPicks(List<PickList.DialoguePick> picks) {
        this.picks = picks;
    }

    @Override
    public int getItemCount() {
        // Both branches give size(), so an empty list shows no rows.
        return (picks.size() != 0) ? picks.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PickViewHolder) viewHolder).questionView.setText("\"" + picks.get(i).getQuestion()
                        + "\"");
        ((PickViewHolder) viewHolder).answerView.setText("\"" + picks.get(i).getAnswer()
                        + "\"");

        // Exactly one badge is visible per row: added rows show addedView, others show noAddView.
        // noAddView is the only badge given its own click handler.
        if (picks.get(i).isAdd()) {
            ((PickViewHolder) viewHolder).addedView.setVisibility(View.VISIBLE);
            ((PickViewHolder) viewHolder).noAddView.setVisibility(View.GONE);
        } else {
            ((PickViewHolder) viewHolder).addedView.setVisibility(View.GONE);
            ((PickViewHolder) viewHolder).noAddView.setVisibility(View.VISIBLE);
        }

        ((PickViewHolder) viewHolder).itemView.setTag(i);

        // The position is copied into a final local so the anonymous listener can capture it.
        // Rebinding a recycled view replaces this listener with one holding the new position.
        final int position = i;
        ((PickViewHolder) viewHolder).noAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, picks.get(position).getId());
                }
            }
        });
    }

    /**
     * Fired by taps on the row outside noAddView. isAdd is read from the current list at tap time,
     * not cached at bind.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClickAdd(view, (int) view.getTag(),
                    picks.get((int) view.getTag()).getId(),
                    picks.get((int) view.getTag()).isAdd());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_dialogue_pick, parent, false);
        // The row listener is set once per created view. The badge listener is set on each bind
        // instead, because it needs the bound position.
        view.setOnClickListener(this);
        return new PickViewHolder(view);
    }

    /**
     * onItemClick comes from the not-added badge; onItemClickAdd comes from a tap on the whole
     * row.
     */
    public interface PickClickListener {
        void onItemClick(View view, int position, long id);
        void onItemClickAdd(View view, int position, long id, boolean isAdd);
    }

    public class PickViewHolder extends RecyclerView.ViewHolder {
        private TextView questionView;
        private TextView answerView;
        private TextView addedView;
        private TextView noAddView;

        public PickViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.tv_title);
            answerView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            addedView = (TextView) itemView.findViewById(R.id.tv_added);
            noAddView = (TextView) itemView.findViewById(R.id.tv_noadd);
        }
    }
}

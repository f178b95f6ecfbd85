/*
 * Shows plain answer strings in a RecyclerView, each wrapped in quotes, and reports which one was
 * tapped. The row position is saved as the view's tag at bind time. The adapter's shared onClick
 * reads it back and passes the position and the string itself to the AnswerClickListener.
 * setAnswers has to be called before layout, since getItemCount reads the list directly.
 */
package com.rallerio.view.Activity.CustomAnswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;

import java.util.List;

public class PickAnswerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<String> answers;
    private AnswerClickListener listener;

    public PickAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AnswerClickListener listener) {
        this.listener = listener;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    @Override
    public int getItemCount() {
        // Both branches give size(), so an empty list yields no rows.
        return (answers.size() != 0) ? answers.size() : 0;
    }

    /**
     * The tag is rewritten on every bind, so a recycled row reports its current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((AnswerViewHolder) viewHolder).answerView.setText("\"" + answers.get(i)
                        + "\"");
        ((AnswerViewHolder) viewHolder).itemView.setTag(i);
    }

    @Override
    public void onClick(View view) {
        // The string handed over is the list element at the tagged position, so the listener needs
        // no access to the list.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag(),
                    answers.get((int) view.getTag()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialogue_pick_detail_answer,
                parent, false);
        // A single shared listener serves all rows; the tag tells them apart.
        view.setOnClickListener(this);
        return new AnswerViewHolder(view);
    }

    public interface AnswerClickListener {
        /**
         * answer is the exact string shown in the row, without the added quotes.
         */
        void onItemClick(View view, int position, String answer);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView answerView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerView = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}

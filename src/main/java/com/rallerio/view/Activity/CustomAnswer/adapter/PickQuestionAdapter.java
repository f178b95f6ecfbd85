/*
 * Shows plain question strings in a RecyclerView, each wrapped in quotes, and reports taps.
 * Binding stores the row position as the view tag. The adapter's single onClick reads the tag back
 * and passes the position and the question string to the QuestionClickListener. setQuestions must
 * be called before the list is laid out, because getItemCount reads the list directly.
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

public class PickQuestionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<String> questions;
    private QuestionClickListener listener;

    public PickQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(QuestionClickListener listener) {
        this.listener = listener;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        // Both branches give size(), so an empty list shows no rows.
        return (questions.size() != 0) ? questions.size() : 0;
    }

    /**
     * The tag is rewritten on every bind, so recycled rows report the position they currently
     * show.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((QuestionViewHolder) viewHolder).questionView.setText("\"" + questions.get(i)
                        + "\"");
        ((QuestionViewHolder) viewHolder).itemView.setTag(i);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The question is fetched from the list at tap time using the tagged position, so the
            // listener receives the unquoted string.
            listener.onItemClick(view, (int) view.getTag(),
                    questions.get((int) view.getTag()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_dialogue_pick_detail_question, parent, false);
        // One listener instance serves every row created here.
        view.setOnClickListener(this);
        return new QuestionViewHolder(view);
    }

    public interface QuestionClickListener {
        /**
         * question is the list element itself, not the quoted text shown on screen.
         */
        void onItemClick(View view, int position, String question);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView questionView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.tv_question);
        }
    }
}

/*
 * Shows a list of question-and-answer dialogues in a RecyclerView, each row showing both texts
 * wrapped in double quotes. setDialogues has to be called before the list is laid out, because
 * getItemCount reads the list directly. During binding, each row's position is stored as its view
 * tag. The adapter itself handles clicks for every row: it reads that tag back, looks up the
 * dialogue's id and passes both to the registered listener.
 */
package com.rallerio.view.Activity.CustomAnswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.CustomList;

import java.util.List;

public class DialogueAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<CustomList.Dialogue> dialogues;
    private DialogueClickListener listener;

    public DialogueAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(DialogueClickListener listener) {
        this.listener = listener;
    }

    public void setDialogues(List<CustomList.Dialogue> dialogues) {
        this.dialogues = dialogues;
    }

    @Override
    public int getItemCount() {
        // Both branches give the same value as size(), so an empty list simply yields 0 rows.
        return (dialogues.size() != 0) ? dialogues.size() : 0;
    }

    /**
     * The tag stores the position so the shared onClick can tell which dialogue was tapped. A
     * recycled view has its tag overwritten on every bind, so the tag always matches the row it
     * currently shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((DialogueViewHolder) viewHolder).questionView.setText("\"" + dialogues.get(i).getQuestion()
                        + "\"");
        ((DialogueViewHolder) viewHolder).answerView.setText("\"" + dialogues.get(i).getAnswer()
                        + "\"");
        ((DialogueViewHolder) viewHolder).itemView.setTag(i);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Position and id both come from the tag written in onBindViewHolder. With no listener
            // registered, taps do nothing.
            listener.onItemClick(view, (int) view.getTag(),
                    dialogues.get((int) view.getTag()).getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_dialogue_custom_list, parent, false);
        // One listener instance serves every row, so no new listener is created per bind.
        view.setOnClickListener(this);
        return new DialogueViewHolder(view);
    }

    public interface DialogueClickListener {
        /**
         * The id is the tapped dialogue's getId value, passed alongside its row position.
         */
        void onItemClick(View view, int position, long id);
    }

    public class DialogueViewHolder extends RecyclerView.ViewHolder {
        private TextView questionView;
        private TextView answerView;

        public DialogueViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.tv_ques);
            answerView = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}

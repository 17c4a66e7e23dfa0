/*
 * Lists a user's questions in a RecyclerView from RewardRecord items, each row showing the
 * question, its type and either the reply rendered as HTML or a waiting message when the reply is
 * empty. onCreateViewHolder and onBindViewHolder forward to inflateViewHolder and bind.
 */
package com.calravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.model.RewardRecord;

import java.util.ArrayList;

public class QuestionHistoryAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<RewardRecord> items;

    public QuestionHistoryAdapter(Context context, ArrayList<RewardRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public QuestionHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public QuestionHistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_history_adapter, parent, false);

        QuestionHistoryViewHolder vh = new QuestionHistoryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((QuestionHistoryViewHolder) holder, position);
    }

    public void bind(QuestionHistoryViewHolder holder, int position) {
        // The reply must not be null.
        String text = items.get(position).getReply();
        // An empty reply string selects the fixed placeholder; any other reply is parsed as HTML,
        // so tags such as <b> are rendered and entities such as &amp; are decoded.
        if (text.equals("")) {
            holder.answerText.setText("Please wait while our representative are reach to you.");
        } else {
            holder.answerText.setText(Html.fromHtml(text));
        }
        // Type and question are set as plain text, so any markup in them is shown literally.
        holder.typeText.setText(items.get(position).getType());
        holder.questionText.setText(items.get(position).getQuestion());

    }

    /**
     * Caches the three TextViews found once per inflated row so bind does not search the layout
     * again.
     */
    public class QuestionHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView answerText, typeText, questionText;

        public QuestionHistoryViewHolder(View v) {
            super(v);
            answerText = v.findViewById(R.id.txt_answer);
            typeText = v.findViewById(R.id.txt_q_type);
            questionText = v.findViewById(R.id.txt_question);
        }
    }
}

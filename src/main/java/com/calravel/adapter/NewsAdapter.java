/*
 * Shows one line of text per TokenRecord in a RecyclerView, taken from its getNews value, with
 * onCreateViewHolder and onBindViewHolder forwarding to inflateViewHolder and bind.
 */
package com.calravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.model.TokenRecord;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<TokenRecord> news;

    public NewsAdapter(Context context, ArrayList<TokenRecord> news) {
        this.context = context;
        this.news = news;
    }

    /**
     * Ids equal positions, so an item's id changes if items are inserted, removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView never
     * reuses a holder bound at one position for another; the holder receives the type but does not
     * use it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_adapter, parent, false);

        NewsViewHolder vh = new NewsViewHolder(v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((NewsViewHolder) holder, position);
    }

    public void bind(NewsViewHolder holder, int position) {
        String text=news.get(position).getNews();
        holder.newsText.setText(text);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView newsText;

        public NewsViewHolder(View v, int viewType) {
            super(v);
            newsText = v.findViewById(R.id.txt_news);

        }
    }
}

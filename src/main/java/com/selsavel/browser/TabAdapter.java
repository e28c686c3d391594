/*
 * Shows browser tabs as cards in a RecyclerView, marking the card at activePosition with a darker
 * background, higher elevation and a visible badge. Tapping a card or its close control is
 * reported to the OnTabItemClickListener by position. A new list and active index arrive together
 * through updateData, which redraws every card.
 */
package com.selsavel.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    /**
     * Both callbacks receive the card's position at tap time, not a tab object.
     */
    public interface OnTabItemClickListener {
        void onTabSelected(int position);
        void onTabClosed(int position);
    }

    private List<WebTab> tabList;
    /**
     * Index into tabList of the highlighted tab; a value outside the list highlights no card.
     */
    private int activePosition;
    private OnTabItemClickListener listener;

    public TabAdapter(List<WebTab> tabList, int activePosition, OnTabItemClickListener listener) {
        this.tabList = tabList;
        this.activePosition = activePosition;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and the active index together and refreshes all rows, since the
     * highlight can move between any two cards.
     */
    public void updateData(List<WebTab> newList, int newActivePos) {
        this.tabList = newList;
        this.activePosition = newActivePos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_card, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        WebTab tab = tabList.get(position);
        // Activeness is decided by position alone, so the highlight is correct only while
        // activePosition stays in step with the list.
        boolean isActive = position == activePosition;

        holder.tvCardTitle.setText(tab.getTitle());
        holder.tvCardUrl.setText(tab.getUrl());

        // Tabs without a favicon get the search icon, so a recycled card never shows another tab's
        // image.
        if (tab.getFavicon() != null) {
            holder.ivCardFavicon.setImageBitmap(tab.getFavicon());
        } else {
            holder.ivCardFavicon.setImageResource(R.drawable.ic_search);
        }

        // Style highlight card cho tab đang kích hoạt
        if (isActive) {
            holder.cvCard.setCardBackgroundColor(android.graphics.Color.parseColor("#1E293B"));
            holder.cvCard.setElevation(10);
            holder.tvActiveBadge.setVisibility(View.VISIBLE);
        } else {
            holder.cvCard.setCardBackgroundColor(android.graphics.Color.parseColor("#334155"));
            holder.cvCard.setElevation(2);
            holder.tvActiveBadge.setVisibility(View.GONE);
        }

        // Chọn tab khi bấm vào Card
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read when tapped, not captured at bind, so the index
                // follows later inserts or removals. RecyclerView returns NO_POSITION (-1) for a
                // holder that is no longer bound to a row.
                listener.onTabSelected(holder.getAdapterPosition());
            }
        });

        // Xóa tab khi bấm vào nút "X" trên Card
        holder.btnCardClose.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabClosed(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cards.
        return tabList != null ? tabList.size() : 0;
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        CardView cvCard;
        ImageView ivCardFavicon;
        TextView tvCardTitle;
        TextView tvCardUrl;
        TextView btnCardClose;
        TextView tvActiveBadge;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            cvCard = itemView.findViewById(R.id.cvCard);
            ivCardFavicon = itemView.findViewById(R.id.ivCardFavicon);
            tvCardTitle = itemView.findViewById(R.id.tvCardTitle);
            tvCardUrl = itemView.findViewById(R.id.tvCardUrl);
            btnCardClose = itemView.findViewById(R.id.btnCardClose);
            tvActiveBadge = itemView.findViewById(R.id.tvActiveBadge);
        }
    }
}

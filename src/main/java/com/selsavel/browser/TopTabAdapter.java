/*
 * Renders each WebTab as a card showing its title and favicon, highlights the card at the active
 * index, and passes taps on the card or its close control to a caller-supplied listener as adapter
 * positions. The list and active index are held by reference and replaced together through
 * updateTabs, which redraws every row. The listener decides what selecting or closing a tab means;
 * the adapter only reports which position was tapped.
 */
package com.selsavel.browser;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TopTabAdapter extends RecyclerView.Adapter<TopTabAdapter.TopTabViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows; the caller's list is kept by
     * reference, so changes made to it elsewhere appear only after a notify call such as
     * updateTabs.
     */
    private List<WebTab> tabList;
    /**
     * Compared with each bound position; a value outside the list's range leaves no card
     * highlighted.
     */
    private int activePosition;
    /**
     * May be null, in which case taps on a card or its close control do nothing.
     */
    private OnTopTabClickListener listener;

    public interface OnTopTabClickListener {
        void onTabSelected(int position);
        void onTabClosed(int position);
    }

    public TopTabAdapter(List<WebTab> tabList, int activePosition, OnTopTabClickListener listener) {
        this.tabList = tabList;
        this.activePosition = activePosition;
        this.listener = listener;
    }

    /**
     * Redraws all rows because the highlight can move between any two rows and closing a tab
     * shifts every later position.
     */
    public void updateTabs(List<WebTab> tabList, int activePosition) {
        this.tabList = tabList;
        this.activePosition = activePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_tab, parent, false);
        return new TopTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopTabViewHolder holder, int position) {
        WebTab tab = tabList.get(position);
        boolean isActive = (position == activePosition);

        holder.tvTabTitle.setText(tab.getTitle());

        // The fallback icon must be set explicitly, or a recycled holder would keep the previous
        // tab's bitmap.
        if (tab.getFavicon() != null) {
            holder.ivFavicon.setImageBitmap(tab.getFavicon());
        } else {
            holder.ivFavicon.setImageResource(R.drawable.ic_search);
        }

        // Both branches set every style property, because holders are recycled and would otherwise
        // keep the previous row's look, e.g. a bold title on an inactive tab.
        if (isActive) {
            holder.cvTabContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvTabTitle.setTextColor(Color.parseColor("#1E293B"));
            holder.tvTabTitle.setTypeface(null, Typeface.BOLD);
            holder.cvTabContainer.setCardElevation(6f);
        } else {
            holder.cvTabContainer.setCardBackgroundColor(Color.parseColor("#E2E8F0"));
            holder.tvTabTitle.setTextColor(Color.parseColor("#64748B"));
            holder.tvTabTitle.setTypeface(null, Typeface.NORMAL);
            holder.cvTabContainer.setCardElevation(1f);
        }

        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than taken from the bind parameter, so a tab that moved
            // after binding reports its current index.
            int currentPos = holder.getAdapterPosition();
            if (listener != null) {
                listener.onTabSelected(currentPos);
            }
        });

        holder.btnCloseTab.setOnClickListener(v -> {
            int currentPos = holder.getAdapterPosition();
            if (listener != null) {
                listener.onTabClosed(currentPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabList != null ? tabList.size() : 0;
    }

    static class TopTabViewHolder extends RecyclerView.ViewHolder {
        CardView cvTabContainer;
        ImageView ivFavicon;
        TextView tvTabTitle;
        TextView btnCloseTab;

        public TopTabViewHolder(@NonNull View itemView) {
            super(itemView);
            cvTabContainer = itemView.findViewById(R.id.cvTabContainer);
            ivFavicon = itemView.findViewById(R.id.ivFavicon);
            tvTabTitle = itemView.findViewById(R.id.tvTabTitle);
            btnCloseTab = itemView.findViewById(R.id.btnCloseTab);
        }
    }
}

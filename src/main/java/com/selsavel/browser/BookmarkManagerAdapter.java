/*
 * Turns a list of JSON bookmark entries into RecyclerView rows, each with a title, a second text
 * line and a round icon, with folder entries and link entries drawn differently.
 * onCreateViewHolder inflates a row, and ViewHolder finds its four views once. onBindViewHolder
 * then reads the entry at the given position and fills those views in. Both a row click and an
 * options-button click hand the entry to the listener. The adapter keeps the caller's list by
 * reference, so whoever changes that list must notify the adapter.
 */
package com.selsavel.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public class BookmarkManagerAdapter extends RecyclerView.Adapter<BookmarkManagerAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's own list, not a copy; binding and getItemCount read it directly.
     */
    private final List<JSONObject> items;
    /**
     * May be null, in which case clicks do nothing.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
        void onOptionsClick(JSONObject item, View view);
    }

    public BookmarkManagerAdapter(Context context, List<JSONObject> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject item = items.get(position);
        // Missing keys fall back to defaults: any type other than "folder" is drawn as a link, a
        // missing title shows "Unknown", and a missing url becomes an empty string.
        String type = item.optString("type", "link");
        String title = item.optString("title", "Unknown");
        String url = item.optString("url", "");

        holder.tvTitle.setText(title);
        
        // Tạo background hình tròn
        GradientDrawable iconBg = new GradientDrawable();
        // A fresh drawable is made on every bind, so a recycled row never keeps the previous
        // entry's background colour.
        iconBg.setShape(GradientDrawable.OVAL);

        if ("folder".equals(type)) {
            // Hiển thị số lượng mục con
            int count = item.optInt("count", 0);
            // For example, a count of 3 shows "3 mục", and a missing count shows "0 mục".
            holder.tvUrl.setText(count + " mục");
            
            holder.ivIcon.setImageResource(android.R.drawable.ic_menu_agenda);
            // Nền xanh nhạt cho thư mục
            iconBg.setColor(Color.parseColor("#E3F2FD")); 
            // Icon xanh đậm
            holder.ivIcon.setColorFilter(Color.parseColor("#1976D2"));
        } else {
            holder.tvUrl.setText(url);
            // Icon and filter are set again on every bind because a recycled holder may still hold
            // a favicon with its filter cleared.
            holder.ivIcon.setImageResource(R.drawable.ic_bookmark);
            // Nền xám nhạt cho bookmark mặc định
            iconBg.setColor(Color.parseColor("#F5F5F5"));
            // Icon xám đậm
            holder.ivIcon.setColorFilter(Color.parseColor("#757575"));
            
            // Try to get favicon
            if (context instanceof MainActivity) {
                // Favicon lookup only happens when the context is MainActivity; otherwise the
                // default tinted icon stays.
                Bitmap favicon = ((MainActivity)context).getFaviconForUrl(url);
                if (favicon != null) {
                    holder.ivIcon.setImageBitmap(favicon);
                    // Nếu có favicon thật thì bỏ filter để giữ màu nguyên bản
                    holder.ivIcon.clearColorFilter();
                    // Và làm nền trong suốt
                    iconBg.setColor(Color.TRANSPARENT);
                }
            }
        }
        
        // Áp dụng background
        holder.ivIcon.setBackground(iconBg);

        // The lambda captures this bind's item, so rebinding the holder replaces it with the new
        // entry.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });

        holder.btnOptions.setOnClickListener(v -> {
            if (listener != null) listener.onOptionsClick(item, holder.btnOptions);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvUrl;
        ImageButton btnOptions;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does not search the layout again.
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvUrl = itemView.findViewById(R.id.tvUrl);
            btnOptions = itemView.findViewById(R.id.btnOptions);
        }
    }
}

/*
 * Binds each detected video entry from a shared list to a card row in a RecyclerView. Each row
 * shows the title, the address, a colored platform badge, a details line and a download panel
 * whose controls depend on the item's download status. Button taps are not handled here: each one
 * is forwarded with the bound item to the OnVideoActionListener supplied by the owner. Renaming is
 * the only in-place edit: a dialog writes the new title into the list item and asks for the row to
 * be redrawn. The list is held by reference, not copied, so changes to it appear only after the
 * adapter is notified.
 */
package com.selsavel.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DetectedVideoAdapter extends RecyclerView.Adapter<DetectedVideoAdapter.ViewHolder> {

    /**
     * Callbacks for the row buttons. Each receives the item object from the list rather than a
     * position, so the owner acts on the same instance this adapter displays.
     */
    public interface OnVideoActionListener {
        void onDownload(MainActivity.DetectedVideoItem item);
        void onCancel(MainActivity.DetectedVideoItem item);
        void onOpen(MainActivity.DetectedVideoItem item);
        void onCopy(MainActivity.DetectedVideoItem item);
        void onPreview(MainActivity.DetectedVideoItem item);
    }

    private final Context context;
    /**
     * Shared with the caller, not copied; positions passed to onBindViewHolder index straight into
     * it.
     */
    private final List<MainActivity.DetectedVideoItem> videoList;
    private final OnVideoActionListener listener;

    public DetectedVideoAdapter(Context context, List<MainActivity.DetectedVideoItem> videoList, OnVideoActionListener listener) {
        this.context = context;
        this.videoList = videoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_detected_video, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Picks the largest unit the value reaches, stepping by 1024: 1536 gives 1.5 KB and 5,242,880
     * gives 5.0 MB, while zero or negative counts print as 0 B. Locale.US fixes the decimal
     * separator whatever the device locale is.
     */
    private String formatBytes(long bytes) {
        if (bytes <= 0) return "0 B";
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(java.util.Locale.US, "%.1f KB", bytes / 1024.0);
        if (bytes < 1024 * 1024 * 1024) return String.format(java.util.Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
        return String.format(java.util.Locale.US, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * Returns an empty string for an unset timestamp, then buckets the age. Under 10 s gives a
     * fixed just-now text, under a minute the seconds, under an hour whole minutes (125 s gives
     * 2), under a day whole hours, and anything older an absolute date and time. A future
     * timestamp gives a negative age and so lands in the first bucket.
     */
    private String formatRelativeTime(long timestamp) {
        if (timestamp <= 0) return "";
        long diff = System.currentTimeMillis() - timestamp;
        long seconds = diff / 1000;

        if (seconds < 10) return "vừa xong";
        if (seconds < 60) return seconds + " giây trước";
        if (seconds < 3600) return (seconds / 60) + " phút trước";
        if (seconds < 86400) return (seconds / 3600) + " giờ trước";

        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(timestamp));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled across items, so visibility and text that differ between cases are
        // set again on every bind rather than left over from a previous item.
        MainActivity.DetectedVideoItem item = videoList.get(position);

        // Bind metadata
        holder.tvTitle.setText(item.title != null && !item.title.isEmpty() ? item.title : "Video không tên");
        holder.tvUrl.setText(item.videoUrl != null ? item.videoUrl : "");

        // Bind platform badge
        holder.tvBadge.setText(item.platformLabel != null ? item.platformLabel : "Video");
        
        // Cấu hình màu sắc cho Badge tùy theo nền tảng (Shopee cam, Facebook xanh, YouTube đỏ...)
        GradientDrawable badgeDrawable = new GradientDrawable();
        badgeDrawable.setCornerRadius(8f);
        // A null type becomes empty so contains() can run and fall through to the default color.
        // Order matters: the review type is tested before the broader token it contains, or
        // contains() would match the shorter one first.
        String type = item.platformType != null ? item.platformType : "";
        if (type.contains("SHOPEE_REVIEW")) {
            badgeDrawable.setColor(Color.parseColor("#E65100"));
        } else if (type.contains("SHOPEE")) {
            badgeDrawable.setColor(Color.parseColor("#EE4D2D"));
        } else if (type.contains("FACEBOOK")) {
            badgeDrawable.setColor(Color.parseColor("#1877F2"));
        } else if (type.contains("ALIBABA")) {
            badgeDrawable.setColor(Color.parseColor("#FF6000"));
        } else if (type.contains("VK")) {
            badgeDrawable.setColor(Color.parseColor("#0077FF"));
        } else if (type.contains("TIKTOK") || type.contains("DOUYIN")) {
            badgeDrawable.setColor(Color.parseColor("#111111"));
        } else if (type.contains("YOUTUBE")) {
            badgeDrawable.setColor(Color.parseColor("#CC0000"));
        } else {
            badgeDrawable.setColor(Color.parseColor("#00796B")); // Màu mặc định
        }
        holder.tvBadge.setBackground(badgeDrawable);

        // Builds the details line in parts: the quality or a fixed format fallback, then a review
        // marker if flagged, then clock time and relative age when a timestamp exists. For
        // example, quality 720p with a timestamp 125 s old gives 720p followed by the clock time
        // and a two-minute age.
        String extraInfoText = item.quality != null && !item.quality.isEmpty() ? item.quality : "MP4";
        if (item.isReviewVideo) {
            extraInfoText += " • Bình luận";
        }
        
        if (item.timestamp > 0) {
            String timeStr = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(item.timestamp));
            String relTime = formatRelativeTime(item.timestamp);
            extraInfoText += " • 🕒 " + timeStr + " (" + relTime + ")";
        }
        holder.tvExtraInfo.setText(extraInfoText);

        // Click listener để mở Dialog đổi tiêu đề video
        View.OnClickListener editTitleClickListener = v -> {
            // Shared by the title text and the optional edit button; the dialog opens with the
            // current title already filled in.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("✏️ Đổi tiêu đề video");
            final EditText input = new EditText(context);
            input.setText(item.title);
            if (item.title != null) {
                input.setSelection(item.title.length()); // Đưa con trỏ về cuối
            }
            input.setPadding(40, 25, 40, 25);
            builder.setView(input);
            builder.setPositiveButton("Lưu", (dialog, which) -> {
                // Input is trimmed and a blank result is ignored, so this dialog can never clear a
                // title. The rename writes into the list item itself so it survives rebinding, and
                // the holder is updated directly for immediate feedback before the redraw request.
                String newTitle = input.getText().toString().trim();
                if (!newTitle.isEmpty()) {
                    item.title = newTitle;
                    holder.tvTitle.setText(newTitle);
                    // position is the value captured when this row was bound, not looked up at
                    // click time.
                    notifyItemChanged(position);
                    Toast.makeText(context, "Đã đổi tiêu đề video", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("Hủy", null);
            builder.show();
        };

        // findViewById gives null when the layout has no edit button, hence the check; the title
        // text is always clickable.
        if (holder.btnEditTitle != null) {
            holder.btnEditTitle.setOnClickListener(editTitleClickListener);
        }
        holder.tvTitle.setOnClickListener(editTitleClickListener);

        // Bind download progress
        if (item.downloadStatus == 0) {
            // Downloading
            holder.layoutDownloadProgress.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.btnOpen.setVisibility(View.GONE);

            // Negative progress is shown as 0. With no known total the bar turns indeterminate and
            // the percent label shows a loading text instead of a number. The size line reads like
            // 1.5 MB / 10.0 MB only when the total is known, otherwise just the downloaded amount.
            int progress = item.downloadProgress >= 0 ? item.downloadProgress : 0;
            holder.pbDownload.setVisibility(View.VISIBLE);
            holder.pbDownload.setIndeterminate(item.totalBytes <= 0);
            holder.pbDownload.setProgress(progress);

            String sizeText = formatBytes(item.bytesDownloaded);
            if (item.totalBytes > 0) {
                sizeText += " / " + formatBytes(item.totalBytes);
                holder.tvDownloadPercent.setText(progress + "%");
            } else {
                holder.tvDownloadPercent.setText("Đang tải...");
            }
            holder.tvDownloadProgressInfo.setText("🔄 Đang tải: " + sizeText);
            holder.tvDownloadProgressInfo.setTextColor(Color.parseColor("#0F766E"));
        } else if (item.downloadStatus == 1) {
            // Completed
            holder.layoutDownloadProgress.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnOpen.setVisibility(View.VISIBLE);

            holder.pbDownload.setVisibility(View.VISIBLE);
            holder.pbDownload.setIndeterminate(false);
            holder.pbDownload.setProgress(100);

            // Uses the total when known and otherwise the downloaded count, so a finished download
            // of unknown length still reports a size.
            String finalSize = formatBytes(item.totalBytes > 0 ? item.totalBytes : item.bytesDownloaded);
            holder.tvDownloadProgressInfo.setText("✅ Đã tải xong (" + finalSize + ")");
            holder.tvDownloadProgressInfo.setTextColor(Color.parseColor("#059669"));
            holder.tvDownloadPercent.setText("100%");
        } else if (item.downloadStatus == 2) {
            // Failed
            holder.layoutDownloadProgress.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.VISIBLE);
            // The download button doubles as a retry button here; the idle branch sets its label
            // back, which a recycled holder needs.
            holder.btnDownload.setText("🔄 Thử lại");
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnOpen.setVisibility(View.GONE);
            holder.pbDownload.setVisibility(View.GONE);

            // Falls back to a generic connection-error text when no message was recorded.
            String errText = item.downloadError != null && !item.downloadError.isEmpty() ? item.downloadError : "Lỗi kết nối";
            holder.tvDownloadProgressInfo.setText("❌ " + errText);
            holder.tvDownloadProgressInfo.setTextColor(Color.parseColor("#DC2626"));
            holder.tvDownloadPercent.setText("Lỗi");
        } else {
            // Idle
            holder.layoutDownloadProgress.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.VISIBLE);
            holder.btnDownload.setText("⬇ Tải về");
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnOpen.setVisibility(View.GONE);
        }

        // Bấm nút
        holder.btnDownload.setOnClickListener(v -> {
            // Listeners are replaced on every bind so each captures this row's item; a null
            // listener makes every button do nothing.
            if (listener != null) listener.onDownload(item);
        });

        holder.btnCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel(item);
        });

        holder.btnOpen.setOnClickListener(v -> {
            if (listener != null) listener.onOpen(item);
        });

        holder.btnCopy.setOnClickListener(v -> {
            if (listener != null) listener.onCopy(item);
        });

        holder.btnPreview.setOnClickListener(v -> {
            if (listener != null) listener.onPreview(item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * Looks up each row view once at creation so binds avoid repeated findViewById calls.
     * btnEditTitle is typed as TextView, so any text view carrying that id can serve as the edit
     * control.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBadge, tvExtraInfo, tvTitle, tvUrl;
        TextView btnEditTitle;
        LinearLayout layoutDownloadProgress;
        TextView tvDownloadProgressInfo, tvDownloadPercent;
        ProgressBar pbDownload;
        Button btnDownload, btnCancel, btnOpen, btnCopy, btnPreview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBadge = itemView.findViewById(R.id.tvVideoPlatformBadge);
            tvExtraInfo = itemView.findViewById(R.id.tvVideoExtraInfo);
            tvTitle = itemView.findViewById(R.id.tvVideoItemTitle);
            btnEditTitle = itemView.findViewById(R.id.btnEditVideoTitle);
            tvUrl = itemView.findViewById(R.id.tvVideoItemUrl);

            layoutDownloadProgress = itemView.findViewById(R.id.layoutDownloadProgress);
            tvDownloadProgressInfo = itemView.findViewById(R.id.tvDownloadProgressInfo);
            tvDownloadPercent = itemView.findViewById(R.id.tvDownloadPercent);
            pbDownload = itemView.findViewById(R.id.pbDownloadItem);

            btnDownload = itemView.findViewById(R.id.btnDownloadVideoItem);
            btnCancel = itemView.findViewById(R.id.btnCancelDownloadItem);
            btnOpen = itemView.findViewById(R.id.btnOpenDownloadedVideo);
            btnCopy = itemView.findViewById(R.id.btnCopyVideoUrl);
            btnPreview = itemView.findViewById(R.id.btnPreviewVideo);
        }
    }
}

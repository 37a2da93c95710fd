/*
 * Shows image thumbnails in a grid and keeps a selection list in step with taps. The selection
 * list is passed in and changed directly, so any other holder of that list sees each change.
 * Membership is decided by path, not by object identity. A tap first asks the click listener
 * whether to go on. toggle then updates the selection, redraws every cell so the marks refresh,
 * and passes the selection to the optional selection listener.
 */
package com.image.gallery.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.listener.OnImageClickListener;
import com.image.gallery.imagepicker.listener.OnImageSelectionListener;
import com.image.gallery.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid. A tap selects the image: in single mode it replaces the selection, in multiple
 * mode it toggles it, up to the limit. The selection is the list it is given (the picker's shared one).
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {
    private final Context context;
    private final OnImageClickListener clickListener;
    private final List<Image> images = new ArrayList<>();
    /**
     * Not copied: adds and removes act on the caller's list.
     */
    private final List<Image> selected;
    private final boolean multiple;
    /**
     * In multiple mode, zero or a negative value means no cap.
     */
    private final int limit;
    private OnImageSelectionListener selectionListener;

    public ImagePickerAdapter(Context context, OnImageClickListener clickListener, List<Image> selected,
                              boolean multiple, int limit) {
        this.context = context;
        this.clickListener = clickListener;
        this.selected = selected;
        this.multiple = multiple;
        this.limit = limit;
    }

    public void setOnImageSelectionListener(OnImageSelectionListener listener) {
        selectionListener = listener;
    }

    public void setData(List<Image> data) {
        images.clear();
        if (data != null) images.addAll(data);
        notifyDataSetChanged();
    }

    public List<Image> getSelectedImages() {
        return selected;
    }

    /**
     * Two Image objects count as the same when their paths are equal. Scans the whole selection on
     * each call and returns -1 when nothing matches.
     */
    private int indexOfSelected(Image image) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(image.getPath())) return i;
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.imagepicker_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Image image = images.get(position);
        Glide.with(context).load(image.getPath()).into(holder.image);
        int index = indexOfSelected(image);
        holder.selected.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound one, since items may have moved
            // since binding. NO_POSITION means the cell is being removed, and the tap is ignored.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            // The listener gets the position and the current selected state. Returning false stops
            // the tap from changing the selection.
            if (!clickListener.onImageClick(at, indexOfSelected(images.get(at)) >= 0)) return;
            toggle(images.get(at));
        });
    }

    /**
     * Example in multiple mode with limit 2 and two images selected: tapping a third image adds
     * nothing, and tapping one of the two removes it. In single mode a new image replaces the
     * whole selection, and tapping the selected one empties it.
     */
    private void toggle(Image image) {
        int index = indexOfSelected(image);
        if (index >= 0) {
            selected.remove(index);
        } else if (!multiple) {
            selected.clear();
            selected.add(image);
        } else if (limit <= 0 || selected.size() < limit) {
            selected.add(image);
        }
        // A full redraw is needed because in single mode the cell that loses its mark can differ
        // from the tapped one.
        notifyDataSetChanged();
        // The listener receives the live selection list, not a snapshot.
        if (selectionListener != null) selectionListener.onSelectionUpdate(selected);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selected;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_thumbnail);
            selected = itemView.findViewById(R.id.view_selected);
        }
    }
}

/*
 * Binds a list of Folder objects to grid cells inflated from imagepicker_item_folder, and reports
 * a tapped folder to the listener given at construction. The adapter keeps its own list: setData
 * copies the given entries into it and redraws every cell. Later changes to the caller's list do
 * not show until setData is called again. Each bind looks up the folder by position, fills in the
 * name and the count, and loads the cover with Glide only when the folder holds at least one
 * image.
 */
package com.image.gallery.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.listener.OnFolderClickListener;
import com.image.gallery.imagepicker.model.Folder;

import java.util.ArrayList;
import java.util.List;

/** The folder grid: each folder's first image, name and image count. */
public class FolderPickerAdapter extends RecyclerView.Adapter<FolderPickerAdapter.Holder> {
    private final Context context;
    private final OnFolderClickListener listener;
    /**
     * Owned by the adapter and emptied and refilled in place by setData, never swapped for another
     * list.
     */
    private final List<Folder> folders = new ArrayList<>();

    public FolderPickerAdapter(Context context, OnFolderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<Folder> data) {
        folders.clear();
        // A null list leaves the grid empty rather than failing.
        if (data != null) folders.addAll(data);
        notifyDataSetChanged();
    }

    public List<Folder> getData() {
        // Returns the live internal list, not a copy.
        return folders;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.imagepicker_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Folder folder = folders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.count.setText(String.valueOf(folder.getImages().size()));
        // Glide is only asked to load when there is a first image to show.
        if (!folder.getImages().isEmpty()) {
            Glide.with(context).load(folder.getImages().get(0).getPath()).into(holder.image);
        }
        // The lambda captures the folder bound at this position, and each rebind replaces the
        // listener with one for the new folder.
        holder.itemView.setOnClickListener(v -> listener.onFolderClick(folder));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_folder_thumbnail);
            name = itemView.findViewById(R.id.text_folder_name);
            count = itemView.findViewById(R.id.text_photo_count);
        }
    }
}

/*
 * Lists image paths as strings, each shown through Glide in a view-binding item layout, with list
 * updates diffed by a shared callback. Clicks report the item's current adapter position to the
 * callback. The holder reads both its image path and its position from the adapter at the moment
 * of bind or click, not from the values passed in.
 */
package app.gallery.selection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.binding.ItemLayoutImageBinding;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageAdapter extends ListAdapter<String, RecyclerView.ViewHolder> {

    public final Function1<Integer, Unit> onItemClick;

    /**
     * Stateless, so a single instance serves every adapter.
     */
    public static final ImageAdapter.ImageDiffCallback DIFF_CALLBACK = new ImageDiffCallback();

    public ImageAdapter(Function1<? super Integer, Unit> onItemClick) {
        super(DIFF_CALLBACK);
        this.onItemClick = (Function1<Integer, Unit>) onItemClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so this check passes for each one. bind()
        // looks up its own position rather than using the parameter.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLayoutImageBinding binding = ItemLayoutImageBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageAdapter.ImageViewHolder(binding);
    }

    private String getItemAt(int position) {
        return this.getItem(position);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final void bind() {
            // The path is fetched by the holder's current adapter position at bind time.
            String imageUrl = ImageAdapter.this.getItemAt(this.getAdapterPosition());
            Glide.with(this.itemView.getContext()).load(imageUrl).into(this.binding.ivShow);
            this.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The position is read at click time, so after items move the callback
                    // receives the item's current index rather than the one it had when bound.
                    ImageAdapter.this.getOnItemClick().invoke(ImageViewHolder.this.getAdapterPosition());
                }
            });
        }

        public final ItemLayoutImageBinding binding;

        public ImageViewHolder(ItemLayoutImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * An item is identified only by its string. A changed path therefore counts as one item
     * removed and another inserted, never as a content change.
     */
    public static final class ImageDiffCallback extends DiffUtil.ItemCallback<String> {
        @Override
        public boolean areItemsTheSame(String oldItem, String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(String oldItem, String newItem) {
            return oldItem.equals(newItem);
        }
    }

    /**
     * Called by each holder's click listener to reach the callback.
     */
    public final Function1<Integer, Unit> getOnItemClick() {
        return this.onItemClick;
    }
}

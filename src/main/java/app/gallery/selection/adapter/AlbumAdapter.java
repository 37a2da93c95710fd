/*
 * Shows one row per album, with its cover (the first photo), name, photo count and a selection
 * checkbox. Each bind starts an asynchronous Glide load, and the cover's click listener is
 * attached only in that load's success or failure callback. Clicking a row either passes the album
 * to the callback or, while selectionMode is on, toggles the album's select flag and its checkbox.
 * Turning selection mode on or off rebinds every row.
 */
package app.gallery.selection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.AppDrawables;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.videotamplatedemo.gallery.model.AlbumModel;
import com.example.videotamplatedemo.gallery.widgets.RoundCornersImageView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * Read on every bind and every click. Change it through setSelectionMode so that visible rows
     * are redrawn.
     */
    public boolean selectionMode;
    public final Context context;
    public final ArrayList<AlbumModel> albums;
    public final Function1<AlbumModel, Unit> onItemClick;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> albums,
            Function1<? super AlbumModel, Unit> onItemClick) {
        super();
        this.context = context;
        this.albums = albums;
        // Unchecked cast that narrows the wildcard callback type to a plain Function1 for storage.
        // The callback is only invoked with AlbumModel values.
        this.onItemClick = (Function1<AlbumModel, Unit>) onItemClick;
    }

    public final boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Each album must contain at least one photo, because the cover is loaded from
     * getPhotos().get(0).
     */
    @Override
    public final void onBindViewHolder(final AlbumAdapter.AlbumViewHolder holder, final int position) {
        View itemView = holder.itemView;
        TextView albumNameView = (TextView) itemView.findViewById(ViewIds.txtAlbumName);
        if (albumNameView != null) {
            albumNameView.setText(albums.get(position).getAlbumName());
        }
        ImageView albumImageView = (RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg);
        if (albumImageView != null) {
            albumImageView.requestLayout();
            // Removes any listener left over from a recycled row, so the cover does not respond to
            // clicks until this bind's image load reports a result.
            albumImageView.setOnClickListener(null);
        }

        //region Glide Builder
        // Tags the cover with its load result and attaches the click handler once loading ends
        final RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(albums.get(position).getPhotos().get(0).getImagePath())
                .error(AppDrawables.corrupt_file)
                .listener(new RequestListener<Drawable>() {
            // On failure the cover is tagged "corrupted" and given 50-pixel padding on a white
            // background around the error drawable. Returning false lets Glide still show that
            // drawable.
            @Override
            public boolean onLoadFailed(GlideException exception, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                View itemView = holder.itemView;
                RoundCornersImageView roundCornersImageView = (RoundCornersImageView) itemView
                        .findViewById(ViewIds.imAlbumImg);
                roundCornersImageView.setTag(ViewIds.imAlbumImg, "corrupted");
                ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg)).setPadding(50, 50, 50, 50);
                ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg)).setBackgroundColor(Color.WHITE);
                // The click handler captures the position given to this bind, so it refers to that
                // row's album.
                bindClickListener(holder, position);
                return false;
            }

            // On success the tag, padding and background are reset, because a recycled view may
            // still carry the failure styling. Returning false lets Glide set the image on the
            // view.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg)).setTag(ViewIds.imAlbumImg, "ok");
                ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg)).setPadding(0, 0, 0, 0);
                ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg)).setBackgroundColor(Color.TRANSPARENT);
                bindClickListener(holder, position);
                return false;
            }
        });
        //endregion

        requestBuilder.into((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg));

        TextView countView = (TextView) holder.itemView.findViewById(ViewIds.txtCount);
        if (countView != null) {
            // For example, an album with 12 photos shows "12 Photos".
            countView.setText(albums.get(position).getPhotos().size() + " Photos");
        }

        CheckBox selectBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelectFolder);
        if (selectBox != null) {
            // The checkbox is hidden on every bind because rows are recycled. It becomes visible
            // again below only in selection mode.
            selectBox.setVisibility(View.GONE);
        }

        if (getSelectionMode()) {
            CheckBox visibleSelectBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelectFolder);
            if (visibleSelectBox != null) {
                visibleSelectBox.setVisibility(View.VISIBLE);
            }
            CheckBox checkedSelectBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelectFolder);
            if (checkedSelectBox != null) {
                // The checkbox state comes from the model, so toggles made by clicks carry over
                // when the row is rebound.
                checkedSelectBox.setChecked(albums.get(position).isSelect());
            }
        }
    }

    /**
     * Attaches the cover's click action. It checks selectionMode at click time, so a mode change
     * applies without rebinding the listener.
     */
    public final void bindClickListener(AlbumAdapter.AlbumViewHolder holder, int position) {
        ((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imAlbumImg))
                .setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (!AlbumAdapter.this.getSelectionMode()) {
                    onItemClick.invoke(albums.get(position));
                } else {
                    // Flips the album's flag in the model first and then mirrors it onto the
                    // checkbox, keeping the view and the model in step.
                    albums.get(position).setSelect(!albums.get(position).isSelect());
                    View itemView = holder.itemView;
                    CheckBox selectBox = (CheckBox) itemView.findViewById(ViewIds.cbSelectFolder);
                    selectBox.setChecked(albums.get(position).isSelect());
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return albums.size();
    }

    @Override
    public final AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the layout's root layout parameters from XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(LayoutIds.layout_album_item, (ViewGroup) null);
        return new AlbumViewHolder(view);
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Redraws every row so that each row's checkbox is shown or hidden to match the new mode.
        notifyDataSetChanged();
    }

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}

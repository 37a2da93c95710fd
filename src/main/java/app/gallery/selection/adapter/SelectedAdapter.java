/*
 * Shows the current selection in a panel, loading each thumbnail with Glide and marking videos
 * with a play icon. A row's delete button lowers that model's count and removes it from the panel
 * list. It then rebuilds the shared PhotoSelection list from the remaining items and refreshes the
 * count text and empty view. When the panel becomes empty, the done button is hidden and onEmpty
 * runs; the removed model then goes to onRemove.
 */
package app.gallery.selection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.videotamplatedemo.gallery.model.PhotoModel;
import com.example.videotamplatedemo.gallery.widgets.RoundCornersImageView;

import java.util.ArrayList;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.gallery.selection.PhotoSelection;
import app.ui.viewext.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * SelectedAdapter is an Adapter used to set up the Selection panel of the Gallery.
 * It shows the selected images, and a selected photo is removed from the selection
 * by its delete icon.
 * It is a subclass of the RecyclerView.Adapter class. */


public final class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Shows "Selected Images : n / selectLimit", rewritten after each deletion from the shared
     * selection size.
     */
    public final TextView countText;
    /**
     * Made visible when the shared selection becomes empty; nothing in this adapter hides it
     * again.
     */
    public final TextView emptyView;
    public Function0<Unit> onEmpty;
    public final Context context;

    /**
     * Made invisible when the last item is deleted.
     */
    public final ImageView doneButton;

    /**
     * List the rows are bound from; deletion removes items from it in place, so a list passed in
     * is changed too.
     */
    public ArrayList<PhotoModel> photos;

    public Function1<? super PhotoModel, Unit> onRemove;

    /**
     * Used only as the denominator in the count text; this adapter never enforces it.
     */
    public final int selectLimit;



    public SelectedAdapter(
            Context mContext,
            ArrayList<PhotoModel> mList,
            int selectionLimit,
            TextView textView,
            TextView textView1,
            ImageView imgBtnDone,
            Function1<? super PhotoModel, Unit> actionRefresh,
            Function0<Unit> action) {

        this.context = mContext;
        this.photos = mList;
        this.selectLimit = selectionLimit;
        this.countText = textView;
        this.emptyView = textView1;
        this.doneButton = imgBtnDone;
        this.onRemove = actionRefresh;
        this.onEmpty = action;
    }



    @Override
    public int getItemCount() {
        return photos.size();
    }

    public final void setPhotos(ArrayList<PhotoModel> list) {
        // ArrayList equality compares elements, so a list with the same items keeps the current
        // reference, while a differing list replaces it. Either way, every row is rebound.
        if (!java.util.Objects.equals(list, photos)) photos = list;

        notifyDataSetChanged();
    }

    public final Function0<Unit> getOnEmpty() {
        return onEmpty;
    }

    


    public final Function1<PhotoModel, Unit> getOnRemove() {
        return (Function1<PhotoModel, Unit>) this.onRemove;
    }

    public final void setOnRemove(Function1<? super PhotoModel, Unit> action) {
        this.onRemove = action;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int i = position;

        // Unlike the grid, no error drawable or load listener is attached here.
        RequestBuilder<Drawable> request = Glide.with(context).load(((PhotoModel) photos.get(i)).getImagePath());

        View itemView = holder.itemView;
        View photoView = itemView.findViewById(ViewIds.imgPhoto);
        request.into((RoundCornersImageView) photoView);
        ImageButton playIcon = (ImageButton) holder.itemView.findViewById(ViewIds.iv_play_icon);
        // Reset for recycled rows, then shown only for videos.
        ViewExtKt.hideView$default(playIcon, false, 1, null);
        if (((PhotoModel) photos.get(i)).isVideo()) {
            playIcon = (ImageButton) holder.itemView.findViewById(ViewIds.iv_play_icon);
            ViewExtKt.showView(playIcon);
        }



        // Each deletion calls notifyDataSetChanged, so every row is rebound and gets a listener
        // with a fresh index. The captured index therefore matches the list at the time of the
        // click.
        holder.itemView.findViewById(ViewIds.imgBtnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick( View it) {

                ((PhotoModel)photos.get(i)).setCount(((PhotoModel)photos.get(i)).getCount() - 1);

                // The count was just lowered by one on the line above; the model is kept so
                // onRemove can still receive it after it leaves the list.
                PhotoModel removed = photos.get(i);

                PhotoModel data = removed;
                photos.remove(i);
                // Reaching zero items hides the done button and calls onEmpty before the rows are
                // refreshed.
                if (photos.size() <= 0) {
                    doneButton.setVisibility(View.INVISIBLE);
                    getOnEmpty().invoke();
                }

                notifyDataSetChanged();
                // the shared selection mirrors the photos left in this panel
                // (copied first, as the panel may show the shared list itself)
                ArrayList<PhotoModel> left = new ArrayList<>(photos);
                // The shared list is cleared and then refilled in a second step, so afterwards it
                // holds exactly the panel's remaining items in the same order.
                ArrayList<PhotoModel> selectedPhotos = PhotoSelection.instance.getSelectedPhotos();
                if (selectedPhotos != null) {
                    selectedPhotos.clear();
                }

                selectedPhotos = PhotoSelection.instance.getSelectedPhotos();
                if (selectedPhotos != null) {
                    selectedPhotos.addAll(left);
                }

                ArrayList<PhotoModel> countedPhotos = PhotoSelection.instance.getSelectedPhotos();
                // Uses the shared list's size after the rebuild; with two items left and a limit
                // of 5 the text reads "Selected Images : 2 / 5". A null shared list would print
                // "null".
                countText.setText("Selected Images : " + (countedPhotos != null ? Integer.valueOf(countedPhotos.size()) : null) + " / " + selectLimit);
                ArrayList<PhotoModel> remainingPhotos = PhotoSelection.instance.getSelectedPhotos();
                if (remainingPhotos != null && remainingPhotos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Runs last, after the panel and the shared selection already reflect the removal,
                // and receives the removed model.
                getOnRemove().invoke(data);
            }
        });




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(
            LayoutIds.layout_selected_image,
                parent,
                 false
         );

        return new SelectedAdapter.SelectedViewHolder(view);
    }

    /**
     * Holds only the item view; child views are looked up by id on each bind.
     */
    public static final class SelectedViewHolder extends RecyclerView.ViewHolder {


        public SelectedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Binds a grid of gallery photos and videos, loading each thumbnail with Glide and toggling
 * selection when it is clicked. A row's checkmark follows the model's count, or, when that is
 * zero, whether the shared PhotoSelection list holds a photo with the same image path. The load
 * listener tags the image view with the load outcome, and the click handler checks that tag before
 * anything else. Selecting is refused once the shared selection reaches maxCount; each change
 * writes the count into the model and reports it through onSelect.
 */
package app.gallery.selection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.videotamplatedemo.gallery.model.PhotoModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import app.resources.AppDrawables;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.gallery.selection.PhotoSelection;
import app.ui.viewext.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * PhotoAdapter is an Adapter used to display the gallery photos as a grid of images.
 * It is a subclass of the RecyclerView.Adapter class.
 * The photos can be added to the list of selected photos by clicking on them individually.
 */

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Long-click callback, stored as given by the constructor.
     */
    public final Function1<Integer, Unit> onLongClick;
    public final Context context;

    /**
     * The caller's list itself, not a copy, so counts written during binding and clicks are seen
     * by the caller.
     */
    public final ArrayList<PhotoModel> photos;

    /**
     * Selection callback; may be null, so every call site checks it first, and its Boolean result
     * is not read.
     */
    public Function2<? super PhotoModel, ? super Boolean, Boolean> onSelect;

    /**
     * Upper bound on the size of the shared selection, checked before any new photo is selected.
     */
    public final int maxCount;
    /**
     * Only the value "double" takes a separate branch on click; that branch also logs the shared
     * selection size against maxCount.
     */
    public String mode;


    public PhotoAdapter(
            Context mCtx,
            ArrayList<PhotoModel> mList,
            Function2<? super PhotoModel, ? super Boolean, Boolean> action,
            String mode,
            TextView tvSelectAll,
            int maxCount,
            Function1<? super Integer, Unit> actionLongClick
    ) {
        this.context = mCtx;
        this.photos = mList;
        this.onSelect = action;
        this.mode = mode;
        this.maxCount = maxCount;
        // The wildcard parameter type is narrowed to Function1<Integer, Unit> so the field can be
        // invoked with an Integer.
        this.onLongClick = (Function1<Integer, Unit>) actionLongClick;
        new HashSet();
    }



    @Override
    public int getItemCount() {
        // Sized from the caller's list, so changes the caller makes to it need an adapter notify
        // call to show.
        return photos.size();
    }


    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The position is captured for the click listener below, which reads photos at that index
        // when the click happens.
        final int i = position;

        PhotoModel photoData = photos.get(i);
        final PhotoModel item = photoData;
        // On failure Glide shows the corrupt_file drawable, and the listener attached next marks
        // the view as corrupted.
        RequestBuilder<Drawable> request = Glide.with(context).load(item.getImagePath()).error(AppDrawables.corrupt_file);


        // The listener sets the "ok" or "corrupted" tag on this holder's image view, which the
        // click handler below depends on.
        ImageLoadListener listener = new ImageLoadListener(holder);

        RequestBuilder<Drawable> listenerRequest = request.listener(listener);
        View itemView = holder.itemView;

        ImageView photoView = itemView.findViewById(ViewIds.imgPhoto);
        listenerRequest.into(photoView);
        View playItemView = holder.itemView;
        ImageView playIcon = playItemView.findViewById(ViewIds.iv_play_icon);
        // Rows are recycled, so the play icon is hidden first and shown again only for videos;
        // otherwise a reused row could keep a video's icon.
        ViewExtKt.hideView$default(playIcon, false, 1, null);
        if (photos.get(i).isVideo()) {
            playItemView = holder.itemView;
            ImageView videoIcon = playItemView.findViewById(ViewIds.iv_play_icon);
            ViewExtKt.showView(videoIcon);
        }

        View selectItemView = holder.itemView;
        ImageView selectView = selectItemView.findViewById(ViewIds.cbSelect);
        // 8 is View.GONE; the checkmark is reset for the same recycling reason before selection
        // state is applied.
        int visibility = 8;
        selectView.setVisibility(visibility);
        // A positive count means the photo is already selected in this list, so the check shows
        // without searching the shared selection.
        if (photos.get(i).getCount() > 0) {
            selectItemView = holder.itemView;
            ImageView checkView = selectItemView.findViewById(ViewIds.cbSelect);
            checkView.setVisibility(View.VISIBLE);
            selectItemView = holder.itemView;
            ImageView checkViewAgain = selectItemView.findViewById(ViewIds.cbSelect);
            checkViewAgain.setVisibility(View.VISIBLE);
        } else {
            // a photo that is already in the shared selection is marked as selected
            Iterable<PhotoModel> selectedPhotos = PhotoSelection.instance.getSelectedPhotos();

            // Matching is by image path, not by object, so a different PhotoModel with the same
            // path still counts. For example, if the shared list holds a model for path P and this
            // row shows another model for P with count 0, the row is marked selected.
            Collection<PhotoModel> matches = new ArrayList<>();

            for (PhotoModel selected : selectedPhotos) {
                if (Objects.equals(selected.getImagePath(), photos.get(i).getImagePath())) {
                    matches.add(selected);
                }
            }
            boolean isSelected = !matches.isEmpty();

            if (isSelected) {
                // The count is written back so later binds and the click handler treat the photo
                // as selected.
                photos.get(i).setCount(1);
                selectItemView = holder.itemView;
                ImageView checkView = (ImageView) selectItemView.findViewById(ViewIds.cbSelect);
                checkView.setVisibility(View.VISIBLE);
                selectItemView = holder.itemView;
                checkView = (ImageView) selectItemView.findViewById(ViewIds.cbSelect);
                checkView.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on every bind, replacing the one from the row's previous item.
        holder.itemView.findViewById(ViewIds.imgPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // the image load listener tags the view "ok" only when the image loaded
                if (Objects.equals(it.getTag(ViewIds.imgPhoto), "ok")) {
                    Log.d("PhotoAdepter", "onBindViewHolder: ");
                    // Count 0 means this click selects the photo; any other count means it
                    // deselects, and deselecting never checks the limit.
                    if (photos.get(position).getCount() == 0) {
                        Log.d("PhotoAdepter", "onBindViewHolder: ");
                        Function2<? super PhotoModel, ? super Boolean, Boolean> callBack;
                        if (Objects.equals(mode, "double")) {
                            StringBuilder message = new StringBuilder();
                            ArrayList<PhotoModel> selectedPhotos = PhotoSelection.instance.getSelectedPhotos();

                            // This log line runs only in "double" mode; apart from it, both
                            // branches below do the same thing.
                            Log.d("PhotoAdepter", message.append("onBindViewHolder: ").append(selectedPhotos.size()).append(' ').append(maxCount).toString());
                            selectedPhotos = PhotoSelection.instance.getSelectedPhotos();

                            // The limit is read from the shared selection, not from counts in this
                            // list. With maxCount 5 and five shared items, a sixth click shows
                            // "Select only 5 images." and returns before any state changes or
                            // onSelect is called.
                            if (selectedPhotos.size() >= maxCount) {
                                Toast.makeText(context, "Select only " + maxCount + " images.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Reached only while the count is 0, so the expression always gives 0
                            // + 1 = 1.
                            photos.get(position).setCount(photos.get(position).getCount() == 0 ? photos.get(position).getCount() + 1 : 0);
                            // onSelect receives the model after its count changes, so a callback
                            // can read the new count.
                            callBack = onSelect;
                            if (callBack != null) {
                                PhotoModel photo = photos.get(position);
                                callBack.invoke(photo, false);
                            }

                            // The checkmark follows the count just set: shown when it is above
                            // zero, hidden otherwise.
                            if (photos.get(position).getCount() > 0) {
                                View clickedItemView = holder.itemView;
                                ImageView checkView = (ImageView) clickedItemView.findViewById(ViewIds.cbSelect);
                                checkView.setVisibility(View.VISIBLE);
                            } else {
                                View clickedItemView = holder.itemView;
                                ImageView checkView = (ImageView) clickedItemView.findViewById(ViewIds.cbSelect);
                                checkView.setVisibility(View.GONE);
                            }
                        } else {
                            ArrayList<PhotoModel> selectedPhotos = PhotoSelection.instance.getSelectedPhotos();

                            // Same shared-selection limit as in the "double" branch: at maxCount
                            // items the click is refused with a toast.
                            if (selectedPhotos.size() >= maxCount) {
                                Toast.makeText(context, "Select only " + maxCount + " images.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            photos.get(position).setCount(photos.get(position).getCount() == 0 ? photos.get(position).getCount() + 1 : 0);
                            callBack = onSelect;
                            if (callBack != null) {
                                PhotoModel photo = photos.get(position);
                                callBack.invoke(photo, false);
                            }

                            if (photos.get(position).getCount() > 0) {
                                View clickedItemView = holder.itemView;
                                ImageView checkView = (ImageView) clickedItemView.findViewById(ViewIds.cbSelect);
                                checkView.setVisibility(View.VISIBLE);
                            } else {
                                View clickedItemView = holder.itemView;
                                ImageView checkView = (ImageView) clickedItemView.findViewById(ViewIds.cbSelect);
                                checkView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Deselecting resets the count to 0 directly, whatever its value was, and
                        // then reports the model through onSelect.
                        photos.get(position).setCount(0);
                        Function2<? super PhotoModel, ? super Boolean, Boolean> callBack = onSelect;
                        if (callBack != null) {
                            PhotoModel photo = photos.get(position);
                            callBack.invoke(photo, false);
                        }

                        View clickedItemView = holder.itemView;
                        ImageView checkView = (ImageView) clickedItemView.findViewById(ViewIds.cbSelect);
                        checkView.setVisibility(View.GONE);
                    }

                    PhotoSelection.instance.getSelectedPhotos().isEmpty();
                } else {
                    (new MaterialAlertDialogBuilder(context)).setTitle("Photo Video Maker").setMessage("Corrupted image unable to load.").setPositiveButton("OK", DismissClickListener.INSTANCE).show();
                }

            }

        });





    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(
                LayoutIds.layout_photo_item,
                viewGroup,false

        );

        return new PhotoViewHolder(view);    }



    /**
     * Holds only the item view; each bind looks up child views by id on holder.itemView.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder( View itemView) {
            super(itemView);
        }
    }
}

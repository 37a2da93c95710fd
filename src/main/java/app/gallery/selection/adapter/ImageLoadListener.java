package app.gallery.selection.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.resources.ViewIds;

/**
 * Tags the photo view with the outcome of its image load, so a click can tell a corrupted file apart.
 */
public final class ImageLoadListener implements RequestListener<Drawable> {
   /**
    * The image view is looked up through the holder when the callback fires, so the tag lands on
    * whatever item that holder shows at that moment.
    */
   public final PhotoAdapter.PhotoViewHolder holder;

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      View itemView = this.holder.itemView;
      int photoId = ViewIds.imgPhoto;
      // Any tag other than "ok" makes a click show the corrupted-image dialog instead of
      // selecting.
      itemView.findViewById(photoId).setTag(photoId, "corrupted");
      itemView = this.holder.itemView;
      // The padding and white background (-1 is 0xFFFFFFFF) frame the error drawable.
      itemView.findViewById(photoId).setPadding(50, 50, 50, 50);
      itemView = this.holder.itemView;
      itemView.findViewById(photoId).setBackgroundColor(-1);
      // Returning false lets Glide go on and show the error drawable.
      return false;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      View itemView = this.holder.itemView;
      int photoId = ViewIds.imgPhoto;
      ImageView photoView = (ImageView) itemView.findViewById(photoId);
      photoView.setTag(photoId, "ok");
      // Clear the error framing a recycled view may still carry (0 is fully transparent).
      photoView.setPadding(0, 0, 0, 0);
      photoView.setBackgroundColor(0);

      // Returning false lets Glide set the drawable into the view as usual.
      return false;

   }

   public ImageLoadListener(PhotoAdapter.PhotoViewHolder holder) {
      super();
      this.holder = holder;
   }
}

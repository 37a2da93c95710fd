/*
 * Shows stickers as thumbnails, with a selection border and a lock icon on items that are not
 * unlocked for a user who is not subscribed. Two parallel lists feed each row: cakeList gives the
 * item identity for the lock check and the item count, and thumbList gives the image loaded at the
 * same position. A tap reports the position to the listener and redraws only the previously and
 * newly selected rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.database.AdInitializer;
import app.prefs.AppPrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
   public final ArrayList<String> cakeList;
   /**
    * Read by index alongside cakeList, so it needs at least as many entries as cakeList.
    */
   public final ArrayList<String> thumbList;
   public final Context context;
   public StickerAdapter.StickerClickListener listener;
   /**
    * Defaults to 0, so the first sticker shows as selected until something changes it.
    */
   public int selectedPosition;
   public final AdInitializer premiumHelper;



   public final class StickerViewHolder extends RecyclerView.ViewHolder {
      public StickerViewHolder(View itemView) {

         super(itemView);
      }
   }

   public interface StickerClickListener {
      void onItemClick(int position);
   }

   /** The click listener under the name the cake editor uses. */
   public interface ClickListener extends StickerClickListener {
   }



   public final StickerClickListener getListener() {
      return this.listener;
   }

   public StickerAdapter(ArrayList<String> mCakeList, ArrayList<String> mCakeThumbList, Context mContext, StickerClickListener mListener) {
      super();

      cakeList = mCakeList;
      thumbList = mCakeThumbList;


      context = mContext;
      listener = mListener;
      premiumHelper = new AdInitializer(mContext);
   }

   @Override
   public void onBindViewHolder(StickerViewHolder myViewHolder, int position) {

      // Both branches reset the border and padding because recycled holders keep the previous
      // row's state; the selected row's image is inset by 5px on each side.
      if (this.selectedPosition == position) {
         View itemView = myViewHolder.itemView;
         View selectedView = itemView.findViewById(ViewIds.selectedView);
         selectedView.setVisibility(View.VISIBLE);

         View iconItemView = myViewHolder.itemView;
         ImageView imageIcon = (ImageView)iconItemView.findViewById(ViewIds.imgSticker1);
         imageIcon.setPadding(5, 5, 5, 5);


      }else {
         View itemView = myViewHolder.itemView;
         View unselectedView = itemView.findViewById(ViewIds.selectedView);
         unselectedView.setVisibility(View.GONE);

         View iconItemView = myViewHolder.itemView;
         ImageView imageIcon2 = (ImageView)iconItemView.findViewById(ViewIds.imgSticker1);
         imageIcon2.setPadding(0, 0, 0, 0);

      }

      // The lock shows only when the item is neither unlocked nor the user subscribed.
      if (!this.premiumHelper.isUnlocked((String) this.cakeList.get(position)) && !AppPrefs.instance.getBoolean2(this.context, "subscribed", false)) {
         View lockImage = myViewHolder.itemView;
         ImageView mLockImage = (ImageView)lockImage.findViewById(ViewIds.icLock);
         mLockImage.setVisibility(View.VISIBLE);
      } else {

         View lockItemView = myViewHolder.itemView;
         ImageView mLockImage = (ImageView)lockItemView.findViewById(ViewIds.icLock);
         mLockImage.setVisibility(View.GONE);

      }


      // Loads a bitmap sized to 100px; loading into the ImageView lets Glide cancel any earlier
      // request on the same view when the holder is reused.
      RequestBuilder<Bitmap> thumbRequest = Glide.with(this.context).asBitmap().load(this.thumbList.get(position)).override(100);
      View stickerItemView = myViewHolder.itemView;
      thumbRequest.into((ImageView)stickerItemView.findViewById(ViewIds.imgSticker1));

      View clickItemView = myViewHolder.itemView;
      ImageView stickerImage = (ImageView)clickItemView.findViewById(ViewIds.imgSticker1);
      stickerImage.setOnClickListener((new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            StickerAdapter.this.getListener().onItemClick(position);
            // Notifying the old position before reassigning it, and the new one after, redraws
            // only those two rows; with the selection at 1 and a tap on 4, rows 1 and 4 rebind.
            StickerAdapter.this.notifyItemChanged(StickerAdapter.this.selectedPosition);
            StickerAdapter.this.selectedPosition = position;
            StickerAdapter.this.notifyItemChanged(StickerAdapter.this.selectedPosition);
         }
      }));
   }

   @Override
   public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

      View view = LayoutInflater.from(this.context).inflate(R.layout.rv_cake_list_item, viewGroup, false);
      return new StickerViewHolder(view);
   }



   @Override
   public int getItemCount() {
      return this.cakeList.size();
   }

   /**
    * Unlike a tap, this redraws every row.
    */
   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
      this.notifyDataSetChanged();
   }
}

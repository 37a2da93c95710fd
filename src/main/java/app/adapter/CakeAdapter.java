/*
 * Shows a row of cake images from a list of image sources, marking the selected one and putting a
 * lock icon on items that are not unlocked for a user who is not subscribed. Each bind loads the
 * image through Glide into a custom target held on the view holder, so a recycled holder can
 * cancel its previous load. A tap reports the position to the listener, moves the selection and
 * redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.database.AdInitializer;
import app.prefs.AppPrefs;
import app.prefs.PrefsStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;

public final class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeViewHolder> {
   public final ArrayList<String> cakeList;
   public final Context context;
   public final CakeAdapter.CakeClickListener listener;
   /**
    * Starts at 0 as an int default, so the first cake shows as selected until setSelectedPosition
    * or a tap changes it.
    */
   public int selectedPosition;
   public final AdInitializer premiumHelper;



   public final class CakeViewHolder extends RecyclerView.ViewHolder {
      /**
       * The last Glide target started for this holder, kept so the next bind can clear it.
       */
      public CakeAdapter.CakeImageTarget currentTarget;

      public CakeViewHolder(View itemView) {
         super(itemView);
      }
   }

   public interface CakeClickListener {
      void onItemClick(int position);
   }





   public CakeAdapter(ArrayList<String> mCakeList, ArrayList<Bitmap> cakeListBitmap, Context mContext, CakeClickListener mListener) {
      super();

      cakeList = mCakeList;


      context = mContext;
      listener = mListener;
      premiumHelper = new AdInitializer(mContext);
      new PrefsStore(mContext);
   }

   @Override
   public void onBindViewHolder(CakeViewHolder myViewHolder, int position) {

      // Both branches set visibility and padding explicitly because recycled holders keep whatever
      // the previous row left behind; for example, a holder that showed selected item 2 and is
      // rebound to item 4 must lose its border and its 6px padding.
      if (this.selectedPosition == position) {
         View itemView = myViewHolder.itemView;
         View selectedView = itemView.findViewById(ViewIds.selectedView);
         selectedView.setVisibility(View.VISIBLE);

         View iconItemView = myViewHolder.itemView;
         ImageView IconSelectedView = (ImageView)iconItemView.findViewById(ViewIds.imgSticker1);
         IconSelectedView.setPadding(6, 6, 6, 6);


      }else {
         View itemView = myViewHolder.itemView;
         View unSelectedView = itemView.findViewById(ViewIds.selectedView);
         unSelectedView.setVisibility(View.GONE);

         View iconItemView = myViewHolder.itemView;
         ImageView imageIcon2 = (ImageView)iconItemView.findViewById(ViewIds.imgSticker1);
         imageIcon2.setPadding(0, 0, 0, 0);

      }

      // The lock shows only when the item is neither unlocked nor the user subscribed; either
      // condition alone hides it.
      if (!this.premiumHelper.isUnlocked((String)this.cakeList.get(position)) && !AppPrefs.instance.getBoolean2(this.context, "subscribed", false)) {
         View lockImage = myViewHolder.itemView;
         ImageView mLockImage = (ImageView)lockImage.findViewById(ViewIds.icLock);
         mLockImage.setVisibility(View.VISIBLE);
      } else {

         View lockItemView = myViewHolder.itemView;
         ImageView mLockImage = (ImageView)lockItemView.findViewById(ViewIds.icLock);
         mLockImage.setVisibility(View.GONE);

      }


      RequestBuilder<Drawable> cakeRequest = Glide.with(this.context).load(cakeList.get(position)).override(50);
      // Cancels a load still running for this holder's old position, so it cannot overwrite the
      // image with the wrong cake after scrolling.
      Glide.with(this.context).clear(myViewHolder.currentTarget);
      myViewHolder.currentTarget = cakeRequest.into(new CakeImageTarget(myViewHolder));

      View clickItemView = myViewHolder.itemView;
      ImageView imageIcon = (ImageView)clickItemView.findViewById(ViewIds.imgSticker1);
      imageIcon.setOnClickListener((new View.OnClickListener() {

         @Override
         public final void onClick(View it) {
            // The listener hears the tap before the selection moves; the full refresh then redraws
            // both the old and the new selected rows.
            listener.onItemClick(position);
            selectedPosition = position;
            notifyDataSetChanged();
         }
      }));
   }

   @Override
   public CakeAdapter.CakeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

      View view = LayoutInflater.from(this.context).inflate(R.layout.rv_cake_list_item, viewGroup, false);
      return new CakeViewHolder(view);
   }




   @Override
   public int getItemCount() {
      return this.cakeList.size();
   }


   public final void setSelectedPosition(int index) {
      this.selectedPosition = index;

      this.notifyDataSetChanged();
   }

   public static final class CakeImageTarget extends CustomTarget<Drawable> {
      public final CakeAdapter.CakeViewHolder holder;

      public CakeImageTarget(CakeAdapter.CakeViewHolder viewHolder) {
         super();
         this.holder = viewHolder;
      }

      @Override
      public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
         View itemView = this.holder.itemView;
         ((ImageView)itemView.findViewById(ViewIds.imgSticker1)).setImageDrawable(resource);
      }

      /**
       * Leaves the current drawable in place when the load is cleared.
       */
      @Override
      public void onLoadCleared(Drawable placeholder) {
      }
   }
}

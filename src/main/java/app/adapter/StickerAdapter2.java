/*
 * Shows a list of image sources in a RecyclerView, loading each row with Glide and reporting taps
 * to a caller-supplied callback. The callback receives the tapped row's position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StickerAdapter2
    extends RecyclerView.Adapter<StickerAdapter2.StickerViewHolder> {
  public final ArrayList<String> assets;
  public final Context context;
  /**
   * Called with the position of the tapped sticker; its Unit result is ignored.
   */
  public final Function1<Integer, Unit> action;

  public StickerAdapter2(ArrayList<String> mAssetsList, Context mContext,
      Function1<? super Integer, Unit> action) {
    this.assets = mAssetsList;
    this.context = mContext;
    // The cast only narrows the generic type, which is erased at runtime, so no check happens
    // here.
    this.action = (Function1<Integer, Unit>) action;
  }

  @Override
  public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View inflate =
        LayoutInflater.from(this.context).inflate(R.layout.rv_row_sticker, viewGroup, false);
    return new StickerViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(StickerViewHolder myViewHolder, int position) {
    // Priority.HIGH asks Glide to start this load ahead of requests with normal priority.
    Glide.with(this.context).load(this.assets.get(position))
        .priority(Priority.HIGH)
        .into(
            (ImageView)
                myViewHolder.itemView.findViewById(ViewIds.imgSticker1));
    ((ImageView) myViewHolder.itemView
            .findViewById(ViewIds.imgSticker1))
        .setOnClickListener(view -> this.action.invoke(position));
  }

  @Override
  public int getItemCount() {
    return this.assets.size();
  }

  /**
   * The holder caches no views, so each bind looks up imgSticker1 again with findViewById.
   */
  public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public StickerViewHolder(View inflate) {
      super(inflate);
    }
  }
}

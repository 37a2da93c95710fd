/*
 * Lists colour swatches from a list of ARGB ints, where position 0 is a special entry drawn with a
 * "none" icon and never marked as selected. The chosen colour lives in selectedColor and its row
 * in selectedIndex, and each bind compares the row's colour with selectedColor to decide whether
 * to show the marker. A tap refreshes only the old and new rows, then passes the colour to the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
   public final ArrayList<Integer> colors;
   public final Context context;
   /**
    * The chosen colour value; the marker is decided by this value, not by selectedIndex.
    */
   public int selectedColor;
   public final ColorClickListener listener;
   /**
    * Row index of the last tap, used only to know which row to refresh on the next tap.
    */
   public int selectedIndex;
   public boolean smallLayout;


   public final class ColorViewHolder extends RecyclerView.ViewHolder {
      public ImageButton colorButton;
      public ImageView selectedMarker;
      public ImageView noneIcon;

      public ColorViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(R.id.imgColor);
         this.colorButton = (ImageButton)view;
         view = itemView.findViewById(R.id.txtNone);
         this.noneIcon = (ImageView)view;
         view = itemView.findViewById(R.id.selectedView);
         this.selectedMarker = (ImageView)view;
      }

      public final ImageButton getColorButton() {
         return this.colorButton;
      }

      public final ImageView getSelectedMarker() {
         return this.selectedMarker;
      }

      public final ImageView getNoneIcon() {
         return this.noneIcon;
      }
   }

   public interface ColorClickListener {
      void onColorClick(int color);
   }




   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public ColorAdapter(ArrayList<Integer> mColors, Context mContext, ColorClickListener mListener, boolean smallLayout) {
      super();

      colors = mColors;

      context = mContext;
      listener = mListener;
      this.smallLayout = smallLayout;
   }

   @Override
   public void onBindViewHolder(ColorViewHolder myViewHolder, final int position) {
      // Position 0 is the "none" entry.
      myViewHolder.getNoneIcon().setVisibility(View.GONE);
      // The icon is hidden first and then shown again for row 0, because a recycled holder may
      // still show it from an earlier bind of row 0.
      if (position == 0) {
         myViewHolder.getNoneIcon().setVisibility(View.VISIBLE);
      }

      Log.d("7894512123123", "onBindViewHolder: " + position + "  " + this.selectedColor + " = " + (Integer)this.colors.get(position));
      GradientDrawable btnDraw;
      if (position != 0) {
         btnDraw = new GradientDrawable();
         // Shape 0 is a rectangle; rows other than 0 get a 2px opaque black border on top of the
         // 10px rounded corners, while row 0 gets no border.
         btnDraw.setShape(0);
         btnDraw.setColor((Integer)this.colors.get(position));
         btnDraw.setCornerRadius(10.0F);
         btnDraw.setStroke(2, -16777216);
         (myViewHolder.getColorButton()).setBackground(btnDraw);
      } else {
         btnDraw = new GradientDrawable();
         btnDraw.setShape(0);
         btnDraw.setColor((Integer)this.colors.get(position));
         btnDraw.setCornerRadius(10.0F);
         (myViewHolder.getColorButton()).setBackground(btnDraw);
      }

      Integer color = this.colors.get(position);
      // Matching is by value, so if the list holds the same colour at two rows other than 0, both
      // rows show the marker.
      if (color != null && this.selectedColor == color && position != 0) {
         (myViewHolder.getSelectedMarker()).setVisibility(View.VISIBLE);
      } else {
         (myViewHolder.getSelectedMarker()).setVisibility(View.GONE);
      }

      (myViewHolder.getColorButton()).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Refreshing the old row before moving the index, and the new row after it, redraws
            // just those two; with selectedIndex 2 and a tap on 5, rows 2 and 5 rebind, and row 5
            // shows the marker because the colour is updated first.
            notifyItemChanged(getSelectedIndex());
            setSelectedIndex(position);
            updateSelectedColor(ColorAdapter.this.colors.get(position));
            notifyItemChanged(getSelectedIndex());
            ColorAdapter.this.listener.onColorClick(ColorAdapter.this.colors.get(position));
         }
      });
   }

   @Override
   public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      ColorViewHolder holder;
      // smallLayout picks row_color_small1, otherwise row_color_small is inflated.
      if (smallLayout) {
         View smallView1 = LayoutInflater.from(this.context).inflate(R.layout.row_color_small1, viewGroup, false);
         holder = new ColorViewHolder(smallView1);
      } else {
         View smallView = LayoutInflater.from(this.context).inflate(R.layout.row_color_small, viewGroup, false);
         holder = new ColorViewHolder(smallView);
      }

      return  holder;
   }

   @Override
   public int getItemCount() {
      return this.colors.size();
   }

   /**
    * Sets the colour from outside and redraws every row, since the marked row is not known by
    * index; selectedIndex is left unchanged.
    */
   public final void setSelectedColor(int color) {
      this.selectedColor = color;
      this.notifyDataSetChanged();
   }

   /**
    * Changes the colour without a refresh, for callers that notify the affected rows themselves.
    */
   public final void updateSelectedColor(int color) {
      this.selectedColor = color;
   }

   public final void setSelectedIndex(int selectedindex) {
      this.selectedIndex = selectedindex;
   }
}

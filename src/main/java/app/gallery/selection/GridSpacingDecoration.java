/*
 * Sets per-item offsets so items in a grid of spanCount columns get equal gaps between columns,
 * computed from the item's column. With includeEdge the outer edges and the first row's top also
 * get the full spacing; without it, only inner gaps are added and every row after the first gets
 * top spacing.
 */
package app.gallery.selection;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % this.spanCount; // column
        int i;
        int j;
        if (this.includeEdge) {
            // The left inset shrinks and the right inset grows with the column, so the two insets
            // on each side of a shared gap add up to spacing. For example, spanCount 3 and spacing
            // 30 give column 0 left 30 right 10, column 1 left 20 right 20, and column 2 left 10
            // right 30.
            i = this.spacing - (column * this.spacing) / this.spanCount;
            outRect.left = i;
            j = (column + 1) * this.spacing / this.spanCount;
            outRect.right = j;
			if (position < this.spanCount) {
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing;
        } else {
            // Here the outer edges get nothing. With spanCount 3 and spacing 30, column 0 is left
            // 0 right 20, column 1 is left 10 right 10, and column 2 is left 20 right 0, so each
            // inner gap is 30.
            i = column * this.spacing / this.spanCount;
            outRect.left = i;
            j = this.spacing
                    - (column + 1) * this.spacing / this.spanCount;
            outRect.right = j;
			if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }
}

package com.veldara.photo.birthday.cake.quotes.frame.editor.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.selection.GridSpacingDecoration

/**
 * Even spacing between the cells of a grid, done by the gallery's GridSpacingDecoration. The
 * fourth argument's form is accepted and has no effect of its own.
 */
class GridSpacingItemDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    private val spacingDecoration = GridSpacingDecoration(spanCount, spacing, includeEdge)

    constructor(spanCount: Int, spacing: Int, includeEdge: Boolean, @Suppress("UNUSED_PARAMETER") unused: Boolean) :
        this(spanCount, spacing, includeEdge)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        spacingDecoration.getItemOffsets(outRect, view, parent, state)
}

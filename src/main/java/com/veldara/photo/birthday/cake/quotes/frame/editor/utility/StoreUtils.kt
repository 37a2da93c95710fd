package com.veldara.photo.birthday.cake.quotes.frame.editor.utility

import android.content.res.Resources
import android.util.TypedValue
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** Converts dp to whole pixels for these resources' display. */
@JvmName("resourcesDpToPx")
fun Resources.dpToPx(dp: Int): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics))

fun dpToPx(resources: Resources, dp: Int): Int = resources.dpToPx(dp)

/**
 * Tells the adapter what changed between two lists (same item: same), so only those cells are
 * redrawn.
 */
fun <T> RecyclerView.Adapter<*>.autoNotify(old: List<T>, new: List<T>, same: (T, T) -> Boolean) {
    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            same(old[oldItemPosition], new[newItemPosition])
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            old[oldItemPosition] == new[newItemPosition]
    }).dispatchUpdatesTo(this)
}

/**
 * How many rewarded ads unlock an item of this coin price: one per started 10 coins, at least
 * one (items of 50 coins and more are unlocked only by PRO).
 */
fun pageCountFor(coins: Int): Int = maxOf(1, (coins + 9) / 10)

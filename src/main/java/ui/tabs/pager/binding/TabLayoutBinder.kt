package ui.tabs.pager.binding

import androidx.viewpager.widget.ViewPager
import lib.pager.view.helper.ViewPagerHelper

/** The same pager set-up as [ViewPagerHelper], under the name the tabbed screens call. */
object TabLayoutBinder {
    @JvmStatic
    fun bind(viewPager: ViewPager?) = ViewPagerHelper.setUp(viewPager)
}

package lib.pager.view.helper

import androidx.viewpager.widget.ViewPager
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/** The pager's edge bounce (overscroll-decor), as the quote sheets set it up on their pager. */
object ViewPagerHelper {
    @JvmStatic
    fun setUp(viewPager: ViewPager?) {
        OverScrollDecoratorHelper.setUpOverScroll(viewPager)
    }
}

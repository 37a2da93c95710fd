package app.util

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a second tap within half a second. */
abstract class BaseClickListener : View.OnClickListener {
    private var lastClick = 0L

    abstract fun onViewClicked(view: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < 500) return
        lastClick = now
        onViewClicked(v)
    }
}

// The views of the cell layout rv_story_new_live that StoryLiveNewAdapter reaches by their ids.
package kotlinx.android.synthetic.main.rv_story_new_live.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

/**
 * Each read searches this view's tree for the id anew, so a bind that uses a view several times
 * repeats the search each time.
 */
val View.imgForeground: ImageView get() = findViewById(R.id.imgForeground)
val View.imgLock: ImageView get() = findViewById(R.id.imgLock)
val View.layoutLi: LinearLayout get() = findViewById(R.id.layoutLi)
val View.layoutLock: ConstraintLayout get() = findViewById(R.id.layoutLock)
val View.progressContent: ProgressBar get() = findViewById(R.id.progressContent)
val View.tvAdCount: TextView get() = findViewById(R.id.tvAdCount)
/**
 * layoutPremium is the one name this file adds beyond those in the rv_cake_live package; it is
 * typed as plain View.
 */
val View.layoutPremium: View get() = findViewById(R.id.layoutPremium)

package kotlinx.android.synthetic.main.activity_digital_card

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// The views of activity_digital_card, as the removed Kotlin Android Extensions plugin exposed them.
val Activity.iv_ad_qureka: ImageView get() = findViewById(R.id.iv_ad_qureka)
val Activity.viewPager2: ViewPager get() = findViewById(R.id.viewPager2)
val Activity.bottomMenu: LinearLayout get() = findViewById(R.id.bottomMenu)
val Activity.back_img: View get() = findViewById(R.id.back_img)

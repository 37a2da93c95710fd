// The views of layout activity_bday_cake that BDayCakeActivity reaches by their ids.
package kotlinx.android.synthetic.main.activity_bday_cake

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.CustomFrameLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import com.xiaopo.flying.sticker.StickerView

/**
 * Each property runs findViewById again on every read and caches nothing, so it finds a view only
 * once the activity's content view holds that id, and each use pays the lookup again.
 */
val Activity.addTextToolbar: ConstraintLayout get() = findViewById(R.id.addTextToolbar)
val Activity.btnCake: LinearLayout get() = findViewById(R.id.btnCake)
val Activity.btnGallery: LinearLayout get() = findViewById(R.id.btnGallery)
/**
 * The declared type is the class the found view is cast to, so it has to match the class the
 * layout uses for that id. Changing the view's class in the layout means changing it here too.
 */
val Activity.btnMoreAPI: LottieAnimationView get() = findViewById(R.id.btnMoreAPI)
val Activity.btnSticker: LinearLayout get() = findViewById(R.id.btnSticker)
val Activity.btnStory: LinearLayout get() = findViewById(R.id.btnStory)
val Activity.btnText: LinearLayout get() = findViewById(R.id.btnText)
val Activity.cakeImage: ImageView get() = findViewById(R.id.cakeImage)
val Activity.clAddImage: ConstraintLayout get() = findViewById(R.id.clAddImage)
/**
 * Typed as CustomFrameLayout, so callers reach that class's own members without a cast.
 */
val Activity.frame: CustomFrameLayout get() = findViewById(R.id.frame)
val Activity.frmTextFragment: FrameLayout get() = findViewById(R.id.frmTextFragment)
val Activity.ic_close_water_mark: ImageView get() = findViewById(R.id.ic_close_water_mark)
val Activity.layoutCakeList: ConstraintLayout get() = findViewById(R.id.layoutCakeList)
val Activity.layoutMainLists: ConstraintLayout get() = findViewById(R.id.layoutMainLists)
/**
 * Typed as PorterShapeImageView rather than ImageView, giving callers its members directly.
 */
val Activity.originalImage: PorterShapeImageView get() = findViewById(R.id.originalImage)
val Activity.progressLoadStory: ProgressBar get() = findViewById(R.id.progressLoadStory)
val Activity.recycleCake: RecyclerView get() = findViewById(R.id.recycleCake)
val Activity.recycleSticker: RecyclerView get() = findViewById(R.id.recycleSticker)
val Activity.recycletextColor: RecyclerView get() = findViewById(R.id.recycletextColor)
val Activity.save_img: ImageView get() = findViewById(R.id.save_img)
/**
 * Typed as the sticker library's StickerView, so callers can use its sticker calls on the result.
 */
val Activity.stickerView: StickerView get() = findViewById(R.id.stickerView)
val Activity.thumbListView: RecyclerView get() = findViewById(R.id.thumbListView)
val Activity.toolbar: RelativeLayout get() = findViewById(R.id.toolbar)

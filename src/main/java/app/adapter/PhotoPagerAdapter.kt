/*
 * Supplies ViewPager pages for a list of photos, inflating a fresh page for each position rather
 * than recycling views. The page view itself is the key returned to the pager, so isViewFromObject
 * compares by identity and destroyItem removes that same view. instantiateItem shows a progress
 * spinner, reshapes the card for photos whose path contains "/Cake/", then has Glide load the
 * path. ImageLoadListener puts the loaded drawable into the touch view and hides the spinner
 * whether loading succeeds or fails.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.ExpandableImageViewTouch
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel

class PhotoPagerAdapter(
    private val context: Context,
    private val photos: ArrayList<PhotoModel>
) : PagerAdapter() {

    override fun getCount(): Int = photos.size

    /**
     * instantiateItem returns the page view as its key, so a page matches only itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * ViewPager passes back the view returned by instantiateItem as obj, so removing it detaches
     * exactly that page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.rv_gallery_image, null)
        val touch = view.findViewById<ExpandableImageViewTouch>(R.id.adapterImage)
        val progress = view.findViewById<ContentLoadingProgressBar>(R.id.progress_circular)
        // The spinner stays visible until ImageLoadListener hides it in one of its callbacks.
        progress.show()
        // Any exception while reshaping, including one from a null path, is printed and skipped,
        // so the card keeps its layout's default shape and loading still goes ahead.
        try {
            // Photos from the cake folder get a 2:3 card
            if (photos.get(position).path!!.contains("/Cake/")) {
                Log.d("TAGS", "instantiateItem: ${photos.get(position).path!!}")
                view.findViewById<View>(R.id.card)
                    .layoutParams as ConstraintLayout.LayoutParams
                // Constraints are copied from the root layout, changed and applied back, and the
                // "W" prefix tells ConstraintLayout to derive the card's width from its height.
                var set = ConstraintSet()
                set.clone(view.findViewById<ConstraintLayout>(R.id.constraint_lt))
                set.setDimensionRatio(R.id.card, "W,2:3")
                set.applyTo(view.findViewById<ConstraintLayout>(R.id.constraint_lt))
                view.findViewById<View>(R.id.card).requestLayout()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


        // Glide reports both outcomes through the listener, and dontAnimate skips its default
        // transition when the image appears.
        Glide.with(context).load(photos.get(position).path).listener(ImageLoadListener(progress, touch)).dontAnimate().into(touch)

        (container as ViewPager).addView(view, 0)
        view.post(NoOpRunnable)
        return view
    }


    /**
     * Both callbacks return true, so Glide treats the result as handled and does not set the
     * drawable on the target itself, which is why onResourceReady must do it.
     */
    class ImageLoadListener(
        private val progress: ContentLoadingProgressBar,
        private val touch: ExpandableImageViewTouch
    ) : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            touch.setImageDrawable(resource)
            progress.hide()
            return true
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // On failure only the spinner goes away, and the image view keeps whatever it already
            // showed.
            progress.hide()
            return true
        }
    }

    object NoOpRunnable : Runnable {
        override fun run() {

        }
    }
}

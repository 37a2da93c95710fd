/*
 * Horizontal progress bar that loads one of two layer-drawable resources and recolours its track
 * and fill layers. Every constructor ends by loading the drawable chosen by roundedCorners and
 * passing the two stored colours to setProgressColors. The XML constructors first fill those
 * fields from styled attributes, so readAttributes must run before the drawable is chosen.
 * setProgressColors looks layers up by the platform background and progress ids and casts them to
 * the types each resource is expected to hold, so a resource with other layer types fails with a
 * ClassCastException.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.Styleable

class RoundedHorizontalProgressBar : ProgressBar {


     /**
      * Opaque grey track colour, kept for bars built in code and used as the fallback when the XML
      * attribute is absent.
      */
     private var backgroundColor: Int = 0xFF888888.toInt()
     private var progressColor: Int = 0xFF0000FF.toInt()
    /**
     * Decides both which drawable resource is loaded and how the fill layer is coloured, so the
     * two branches in setProgressColors must match the two resources.
     */
    private var roundedCorners = true

    /**
     * Bars created in code skip attribute reading and keep the default colours and rounded style.
     */
    constructor(context: Context) : super(context) {
        initProgressDrawable()
    }


    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }


    constructor(context : Context, attrs : AttributeSet, defStyle : Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyAttributes(context, attrs)
    }

    fun initProgressDrawable() {
        progressDrawable =
            (if (roundedCorners)
                ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_horizontal, null)
            else
                ResourcesCompat.getDrawable(resources, R.drawable.progress_bar_horizontal, null)) as LayerDrawable?
        setProgressColors(backgroundColor, progressColor)
    }

    fun applyAttributes(context : Context, attrs : AttributeSet) {
        readAttributes(context, attrs)

        // Установка цвета фона и области заполнения полосы
        progressDrawable =
            (if (roundedCorners)
                ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_horizontal, null)
            else
                ResourcesCompat.getDrawable(resources, R.drawable.progress_bar_horizontal, null)) as LayerDrawable?
        setProgressColors(backgroundColor, progressColor)

    }

    /**
     * Indices 0, 2 and 1 are positions in the Styleable.RoundedHorizontalProgress array, so
     * reordering that array changes which attribute each field reads; the TypedArray must not be
     * read after recycle.
     */
    fun readAttributes(context : Context, attrs : AttributeSet) {
        val array = context.obtainStyledAttributes(
            attrs, Styleable.RoundedHorizontalProgress
        )

        // Чтение значений из XML-атрибутов
        backgroundColor = array.getColor(
            0,
            0xFF888888.toInt()
        )
        progressColor = array.getColor(
            2,
            0xFF0000FF.toInt()
        )
        roundedCorners = array.getBoolean(
            1,
            true
        )

        // Освобождение TypedArray
        array.recycle()
    }

  override fun onLayout(changed : Boolean, left : Int, top : Int, right : Int, bottom : Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    // Установка цвета для фоновой подложки и области заполнения
    fun setProgressColors(backgroundColor : Int, progressColor : Int) {
        // Throws if the current drawable is not a LayerDrawable, so this must only run after one
        // of the two loaders has set it.
        val progressDrawable = progressDrawable as LayerDrawable

        // Получение фоновой подложки
        val background = progressDrawable.findDrawableByLayerId(
            android.R.id.background
        ) as GradientDrawable
        background.setColor(backgroundColor)

        // Получение области заполнения
        if (roundedCorners) {
            // In rounded mode the fill is a ScaleDrawable whose inner GradientDrawable is coloured
            // directly; a null inner drawable throws at the !! below.
            val progress = progressDrawable.findDrawableByLayerId(
                android.R.id.progress
            ) as ScaleDrawable
            val progressShape = progress.drawable as GradientDrawable?
            progressShape!!.setColor(progressColor)

            // Обновление Drawable
            setProgressDrawable(progressDrawable)
        } else {
            val progress = progressDrawable.findDrawableByLayerId(
                android.R.id.progress
            ) as ClipDrawable
            // MULTIPLY scales each channel of the clip's content by the colour, so a white pixel
            // becomes exactly progressColor while a 0x80 channel under 0xFF stays 0x80.
            progress.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY)
            setProgressDrawable(progressDrawable)
        }
    }
}

/*
 * Builds a horizontal bar in code: a back icon on the left, a title that takes the remaining
 * width, and a Done text on the right that starts hidden. Each child is given a fixed resource id.
 * config applies the toolbar, title and icon colors from a Config. The other methods set the
 * title, show or enable Done, and attach the click listeners to the back and Done views.
 */
package com.image.gallery.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.model.Config;

/** The picker's toolbar: back button, title and a Done button. */
public class ImagePickerToolbar extends LinearLayout {
    private final ImageView backButton;
    private final TextView titleText;
    private final TextView doneButton;

    public ImagePickerToolbar(Context context) {
        this(context, null);
    }

    public ImagePickerToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 density-independent pixels converted to pixels; at density 2.0 that is 24 px of
        // padding on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setId(R.id.image_toolbar_back);
        backButton.setImageResource(R.drawable.ic_close_);
        backButton.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setId(R.id.text_toolbar_title);
        titleText.setTextSize(18);
        doneButton = new TextView(context);
        doneButton.setId(R.id.text_toolbar_done);
        doneButton.setText(R.string.imagepicker_action_done);
        doneButton.setPadding(pad, pad, pad, pad);
        // Hidden until showDoneButton(true) is called.
        doneButton.setVisibility(GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title fill the space between the two buttons.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void config(Config config) {
        // Title and Done share the title color; the back icon is tinted with the icon color.
        setBackgroundColor(config.getToolbarColor());
        titleText.setTextColor(config.getTitleColor());
        doneButton.setTextColor(config.getTitleColor());
        backButton.setColorFilter(config.getIconColor());
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void showDoneButton(boolean show) {
        doneButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Changes only the enabled state; visibility is set separately by showDoneButton.
     */
    public void setDoneEnable() {
        doneButton.setEnabled(true);
    }

    public void setDoneDisable() {
        doneButton.setEnabled(false);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }
}

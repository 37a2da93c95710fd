// Stand-in for the StickerView library's ColorIconEvent (see Sticker.java): an icon event that asks the listener to recolour the selected sticker (the fork's colour icon).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ColorIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.fireColor();
    }
}

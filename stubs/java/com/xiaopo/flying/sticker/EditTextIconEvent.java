// Stand-in for the StickerView library's EditTextIconEvent (see Sticker.java): an icon event that asks the listener to edit the selected text sticker (the fork's edit icon).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.fireEdit();
    }
}

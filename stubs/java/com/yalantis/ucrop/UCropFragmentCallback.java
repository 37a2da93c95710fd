// Stand-in for uCrop's UCropFragmentCallback (com.yalantis.ucrop, not served here): what the host of
// a UCropFragment hears.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}

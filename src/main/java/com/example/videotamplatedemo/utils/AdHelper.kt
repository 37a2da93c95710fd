package com.example.videotamplatedemo.utils

import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.FragmentManager

/**
 * The video module's bridge to the app's ads: the app registers its callbacks here (see
 * AdHelperForVideoModule) and the module's screens call them. Without a registration an action
 * runs at once and an ad counts as failed.
 */
object AdHelper {
    private var showAdCallback: ((() -> Unit) -> Unit)? = null
    private var rewardVideoAdCallback: ((Context, () -> Unit, () -> Unit) -> Unit)? = null
    private var watchAdDialogCallback: ((Context, Resources, FragmentManager, () -> Unit, () -> Unit) -> Unit)? = null

    fun initShowAdCallback(callback: (() -> Unit) -> Unit) {
        showAdCallback = callback
    }

    fun setRewardVideoAdCallback(callback: (Context, () -> Unit, () -> Unit) -> Unit) {
        rewardVideoAdCallback = callback
    }

    fun setWatchAdDialogCallback(callback: (Context, Resources, FragmentManager, () -> Unit, () -> Unit) -> Unit) {
        watchAdDialogCallback = callback
    }

    /** The show-ad function: shows an interstitial, then runs the action given to it. */
    @JvmStatic
    fun getInstance(): (() -> Unit) -> Unit = showAdCallback ?: { action -> action() }

    fun showRewardVideoAd(context: Context, onSuccess: () -> Unit, onFailed: () -> Unit) {
        rewardVideoAdCallback?.invoke(context, onSuccess, onFailed) ?: onFailed()
    }

    fun showWatchAdDialog(
        context: Context, resources: Resources, fragmentManager: FragmentManager,
        onSuccess: () -> Unit, onFailed: () -> Unit
    ) {
        watchAdDialogCallback?.invoke(context, resources, fragmentManager, onSuccess, onFailed) ?: onFailed()
    }
}

package com.veldara.photo.birthday.cake.quotes.frame.editor.base

import android.content.Context
import com.valrero.vision.subscription.ui.BaseSubscriptionActivity

/**
 * The app's paywall base: the billing of BaseSubscriptionActivity, plus the view hooks, which run
 * once the subclass sets its layout (views first).
 */
abstract class SubscriptionBaseActivity : BaseSubscriptionActivity() {
    lateinit var context: Context

    abstract fun setupViews()

    abstract fun setupObservers()

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupViews()
        setupObservers()
    }

    fun purchaseMonthly() = queryPurchases()

    fun purchaseYearly() = queryProductDetails()
}

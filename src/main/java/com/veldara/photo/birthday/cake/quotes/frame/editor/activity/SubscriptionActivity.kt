/*
 * Shows the subscription screen, lets the user pick a monthly or yearly plan, and calls the
 * matching inherited purchase method. Prices and trial periods arrive through two LiveData maps
 * keyed by the two product ids and are written straight into the plan cards. Taps on a plan card
 * or its radio button keep the two plans mutually exclusive, and the subscribe control reads the
 * checked radio button to choose the product id. When onPurchaseComplete runs, the activity logs
 * an event with the Facebook events logger, sets local flags, closes itself and sends a broadcast.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.button.MaterialButton
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.base.SubscriptionBaseActivity
import app.prefs.AppPrefs
import app.cake.settings.SettingsStore

import com.billing.subscription.helper.prefs.keys.PrefKeys

import h.q.w

import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap

class SubscriptionActivity : SubscriptionBaseActivity() {
    /**
     * Product id of the chosen plan. It starts as the yearly id, but each subscribe click
     * recomputes it from the radio buttons, so this default only matters before the first click.
     */
    private var selectedSku = "subscribe_yearly_namephoto"
    /**
     * Time in epoch milliseconds of the last accepted subscribe click; the starting value of 0
     * lets the first click through.
     */
    var lastClickTime: Long = 0
    /**
     * Null until onCreate creates it. The safe call in onPurchaseComplete tolerates null, but the
     * !! in logStartTrial does not.
     */
    private var logger: AppEventsLogger? = null

    /**
     * Only wires the click listeners; prices and trial labels are filled in by setupObservers.
     */
    override fun setupViews() {
        setupListeners()
    }

    // Turns a period such as "P3D" into a label; the last character is the unit.
    private fun getTrialLabel(text: String): String {
        // Fallback returned when parsing throws, for instance on "" or "P", where substring gets
        // an end before its start.
        var mode = "3 Day Free Trial"

        try {
            val size = text.length - 1
            // The count is everything between the leading character and the unit: for "P3D", size
            // is 3, days is "3" and interval is "D", giving "3 Day Free Trial"; "P1Y" gives "1
            // Year Free Trial".
            val days = text.substring(1, size)
            val interval = text.substring(size, text.length)

            Log.d(
                "SubscriptionActivity",
                "getTrial: ${text.length} $days - $interval"
            )

            // A unit letter other than Y, M or D also gets the day wording.
            mode = when (interval) {
                "Y" -> "$days Year Free Trial"
                "M" -> "$days Month Free Trial"
                "D" -> "$days Day Free Trial"
                else -> "$days Day Free Trial"
            }
        } catch (ignored: Exception) {
        }

        return mode
    }

    override fun onPurchaseComplete(orderId: String, sku: String, state: Int) {
        Log.d("SubscriptionActivity", "onPurchases: $orderId $sku $state")

        // Only states 1 and 2 reach the logging branches. Any other state skips them but still
        // runs the flag updates, finish and broadcast below.
        if (state == 1) {
            try {
                // The purchase event is logged only while the stored purchased flag reads false.
                if (!subscriptionManager.getBoolean(PrefKeys.purchasedKey(), false)) {
                    subscriptionManager.setPurchased(true)
                    try {
                        // Prices are kept in micros
                        val itemPrice = priceMicrosLiveData.value!![sku]!! / 1000000
                        // Dividing the micros price by 1,000,000 gives the amount in currency
                        // units, e.g. 2,000,000 micros becomes 2. A missing map or sku entry
                        // throws, and the inner catch skips the event. The currency falls back to
                        // INR when none has been published.
                        logger?.logPurchase(
                            BigDecimal.valueOf(itemPrice),
                            Currency.getInstance(currencyLiveData.value ?: "INR"),
                            Bundle().apply {
                                putString("PaymentState", "Payment Received")
                                putString("type", sku)
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (state == 2) {
            try {
                // Same micros conversion as above. If the price is missing, this line throws
                // before setPurchased(false), so the stored flag is left unchanged.
                val itemPrice = priceMicrosLiveData.value!![sku]!! / 1000000
                logStartTrial(orderId, currencyLiveData.value ?: "", itemPrice.toDouble(), sku)
                subscriptionManager.setPurchased(false)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Runs for every state once the branches above finish. It marks the app as subscribed in
        // preferences through the context set in onCreate and turns on the bold and italic
        // settings.
        AppPrefs.putBoolean2(context, "subscribed", true)
        SettingsStore.setBold(true)
        SettingsStore.setItalic(true)
        // finish only schedules the activity to close, so the broadcast below is still sent;
        // receivers registered for this action string are told about the subscription.
        finish()
        try {
            val intent = Intent("com.veldara.photo.birthday.cake.quotes.frame.editor.subscribe")
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setupObservers() {
        // Fills the two price labels from the map keyed by product id, showing the values as given
        // without reformatting.
        pricesLiveData.observe(this, object : w<HashMap<String, String>> {
            override fun a(data: HashMap<String, String>) {
                findViewById<TextView>(ViewIds.txtMonthPrize).text =
                    data["subscribe_monthly_namephoto"]

                findViewById<TextView>(ViewIds.txtYearPrize).text =
                    data["subscribe_yearly_namephoto"]
            }
        })

        // Each trial period string passes through getTrialLabel. Both product keys must be present
        // in the map, or the !! throws.
        freeTrialPeriodsLiveData.observe(this, object : w<HashMap<String, String>> {
            override fun a(data: HashMap<String, String>) {
                findViewById<TextView>(ViewIds.txtFreeTrialMonth).text =
                    getTrialLabel(
                        data["subscribe_monthly_namephoto"]!!
                    )
                findViewById<TextView>(ViewIds.txtFreeTrialYear).text =
                    getTrialLabel(
                        data["subscribe_yearly_namephoto"]!!
                    )
            }
        })
    }

    /**
     * Sends a StartTrial event with the price as the event's value sum, and also as a string
     * parameter. Requires onCreate to have created the logger.
     */
    fun logStartTrial(transactionId: String?, currency: String?, value: Double, type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("price", "$value")
        params.putString("fb_order_id", transactionId)
        params.putString("fb_currency", currency)
        logger!!.logEvent("StartTrial", value, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        Glide.with(this)
                .load(R.drawable.sub_ic_shape)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.imgBack))
        // context and logger must be set here before any purchase callback, because
        // onPurchaseComplete and logStartTrial read them.
        context = this
        logger = AppEventsLogger.newLogger(this)
    }

    override fun onResume() {
        super.onResume()

    }

    private fun setupListeners() {

        // The close icon behaves like the system back button.
        findViewById<ImageView>(ViewIds.icClose).setOnClickListener {
            onBackPressed()
        }

        // A tap on a card or on its radio button does the same work: check this plan's radio,
        // uncheck the other, and show only this plan's trial label. The radios are set by hand
        // here, so the card and radio handlers must stay in step.
        findViewById<ConstraintLayout>(ViewIds.cstOneMonth).setOnClickListener {
            findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked = true
            findViewById<RadioButton>(ViewIds.rdoOneYear).isChecked =
                false
            findViewById<TextView>(ViewIds.txtFreeTrialMonth).visibility =
                View.VISIBLE
            findViewById<TextView>(ViewIds.txtFreeTrialYear).visibility =
                View.GONE
        }

        findViewById<ConstraintLayout>(ViewIds.cstOneYear).setOnClickListener {
            findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked =
                false
            findViewById<RadioButton>(ViewIds.rdoOneYear).isChecked = true
            findViewById<TextView>(ViewIds.txtFreeTrialMonth).visibility =
                View.GONE
            findViewById<TextView>(ViewIds.txtFreeTrialYear).visibility =
                View.VISIBLE
        }

        findViewById<RadioButton>(ViewIds.rdoOneYear).setOnClickListener {
            findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked =
                false
            findViewById<RadioButton>(ViewIds.rdoOneYear).isChecked = true
            findViewById<TextView>(ViewIds.txtFreeTrialMonth).visibility =
                View.GONE
            findViewById<TextView>(ViewIds.txtFreeTrialYear).visibility =
                View.VISIBLE
        }

        findViewById<RadioButton>(ViewIds.rdoOneMonth).setOnClickListener {
            findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked =
                true
            findViewById<RadioButton>(ViewIds.rdoOneYear).isChecked = false
            findViewById<TextView>(ViewIds.txtFreeTrialMonth).visibility =
                View.VISIBLE
            findViewById<TextView>(ViewIds.txtFreeTrialYear).visibility =
                View.GONE
        }

        // On API 21 and above, the MaterialButton is the subscribe control and textView12 is
        // hidden. On older versions, textView12 takes its place with the same click handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<TextView>(ViewIds.textView12).visibility = View.GONE
            findViewById<MaterialButton>(ViewIds.btnSubscribe).visibility =
                View.VISIBLE

            findViewById<MaterialButton>(ViewIds.btnSubscribe).setOnClickListener {
                // Monthly is chosen when its radio is checked and yearly otherwise, so yearly is
                // also chosen when neither radio is checked.
                selectedSku =
                    if (findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked) "subscribe_monthly_namephoto" else "subscribe_yearly_namephoto"
                // Ignore repeated taps within one second
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis()
                    // Both branches call purchase methods inherited from the base class. No else
                    // is needed, since selectedSku can only hold one of the two ids here.
                    when (selectedSku) {
                        "subscribe_yearly_namephoto" -> {
                            purchaseYearly()
                        }
                        "subscribe_monthly_namephoto" -> {
                            purchaseMonthly()
                        }
                    }
                }
            }
        } else {
            findViewById<TextView>(ViewIds.textView12).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.textView12).setOnClickListener {
                selectedSku =
                    if (findViewById<RadioButton>(ViewIds.rdoOneMonth).isChecked) "subscribe_monthly_namephoto" else "subscribe_yearly_namephoto"
                // Same one-second window as the button path, shared through lastClickTime.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis()
                    when (selectedSku) {
                        "subscribe_yearly_namephoto" -> {
                            purchaseYearly()
                        }
                        "subscribe_monthly_namephoto" -> {
                            purchaseMonthly()
                        }
                    }
                }
            }
        }

        // The terms and privacy screens open as separate activities on top of this one, so the
        // plan selection stays as it was.
        findViewById<TextView>(ViewIds.txtTearmsCondition).setOnClickListener {
            val intent = Intent(this@SubscriptionActivity, TermsConditionActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(ViewIds.txtPrivacyPolicy).setOnClickListener {
            val intent = Intent(this@SubscriptionActivity, PrivacyPolicyActivity::class.java)
            startActivity(intent)
        }
    }
}

/*
 * Shows a subscription screen with weekly, monthly and yearly plans. It fills in their prices and
 * savings from the base activity's live data and starts a base-class query when the subscribe
 * button is pressed. Tapping a plan card restyles the cards and records that plan's sku in
 * selectedSku, which the subscribe click then reads. In onPurchaseComplete a purchase is logged
 * once through AppEventsLogger, a subscribed flag and two settings are saved, the screen closes
 * and a broadcast is sent. Views are found through findViewCached, which keeps each found view in
 * a map keyed by id.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.facebook.appevents.AppEventsLogger;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.base.SubscriptionBaseActivity;

import app.prefs2.SubscriptionSkus;
import app.main.core.common.shared.module.feature.base.ViewIds;
import app.prefs.AppPrefs;
import app.cake.settings.SettingsStore;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

public final class PremiumScreenActivity extends SubscriptionBaseActivity {
    /**
     * Filled lazily by findViewCached and keyed by view id.
     */
    public HashMap<Integer, View> viewCache;
    public AppEventsLogger appEventsLogger;
    /**
     * The yearly plan is selected until a plan card is tapped.
     */
    public String selectedSku = "subscribe_yearly_namephoto";

    @Override
    public void onPurchaseComplete(String orderId, String sku, int purchaseState) {
        Log.d("TAG", "onPurchases: " + orderId + " " + sku + " " + purchaseState);
        // Only state 1 leads to the purchase logging; the steps after this block run for every
        // state.
        if (purchaseState == 1) {
            try {
                // Logging is skipped when the subscription manager already reports the purchase
                // key as true, so a repeated callback logs nothing.
                if (!this.getSubscriptionManager().getBoolean(SubscriptionSkus.INSTANCE.getPurchaseKey(), false)) {
                    this.getSubscriptionManager().setPurchased(true);

                    try {
                        // A missing price map or sku throws here, and the inner catch skips the
                        // logging without stopping the rest of this method.
                        HashMap<String, Long> priceMicros = (HashMap<String, Long>) this.getPriceMicrosLiveData().getValue();
                        // Micros are divided down to whole units and the fraction is dropped:
                        // 1,499,990,000 micros becomes 1499.
                        long price = ((Number) priceMicros.get(sku)).longValue() / (long) 1000000;
                        AppEventsLogger logger = this.appEventsLogger;

                        if (logger != null) {
                            BigDecimal amount = BigDecimal.valueOf(price);
                            String currencyCode = (String) this.getCurrencyLiveData().getValue();
                            if (currencyCode == null) {
                                // Falls back to INR when no currency is known; an unknown code
                                // makes Currency.getInstance throw, and the inner catch absorbs
                                // that.
                                currencyCode = "INR";
                            }
                            Currency currency = Currency.getInstance(currencyCode);
                            Bundle params = new Bundle();
                            params.putString("PaymentState", "Payment Received");
                            params.putString("type", sku);
                            logger.logPurchase(amount, currency, params);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Runs whatever the purchase state was, after the logging attempt.
        AppPrefs.INSTANCE.putBoolean2(this.getContext(), "subscribed", true);
        SettingsStore.INSTANCE.setBold(true);
        SettingsStore.INSTANCE.setItalic(true);
        // finish is called before the broadcast is sent, and any failure of the broadcast is
        // caught and printed.
        this.finish();

        try {
            this.sendBroadcast(new Intent("com.veldara.photo.birthday.cake.quotes.frame.editor.subscribe"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void setupObservers() {
        // Both observers are tied to this activity's lifecycle, so their updates reach the views
        // only while it is active. The yearly price fills two text views: one on the plain year
        // card and one on the highlighted year card.
        this.getPricesLiveData().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public final void onChanged(HashMap<String, String> prices) {
                TextView textView = (TextView) findViewCached(ViewIds.txtYearPrize);
                textView.setText(prices.get("subscribe_yearly_namephoto"));
                textView = (TextView) findViewCached(ViewIds.txtYearPrizeclick);
                textView.setText(prices.get("subscribe_yearly_namephoto"));
                textView = (TextView) findViewCached(ViewIds.txtMonthPrize);
                textView.setText(prices.get("subscribe_monthly_namephoto"));
                textView = (TextView) findViewCached(ViewIds.txt1WeekPrize);
                textView.setText(prices.get("subscribe_weekly_namephoto"));
            }
        });
        this.getPriceMicrosLiveData().observe(this, new Observer<HashMap<String, Long>>() {
            @Override
            public final void onChanged(HashMap<String, Long> priceMicros) {

                // Each price is reduced to whole units and then cast to int, so the savings math
                // below works on whole amounts.
                Object value = priceMicros.get("subscribe_weekly_namephoto");
                int weekly = (int) (((Number) value).longValue() / 1000000);
                value = priceMicros.get("subscribe_yearly_namephoto");
                int yearly = (int) (((Number) value).longValue() / 1000000);
                value = priceMicros.get("subscribe_monthly_namephoto");
                int monthly = (int) (((Number) value).longValue() / 1000000);

                // Savings compared with paying weekly for 4 weeks and 48 weeks
                int monthSave = weekly * 4;
                int yearSave = weekly * 48;
                // Integer math truncates each percentage. For example, weekly 100, monthly 300 and
                // yearly 2400 give monthSave = (400 - 300) * 100 / 400 = 25 and yearSave = (4800 -
                // 2400) * 100 / 4800 = 50.
                monthSave = (monthSave - monthly) * 100 / monthSave;
                yearSave = (yearSave - yearly) * 100 / yearSave;

                TextView textView = (TextView) findViewCached(ViewIds.txtSave50click);
                textView.setText("Save " + yearSave + " % ");
                textView = (TextView) findViewCached(ViewIds.txtSave50);
                textView.setText("Save " + yearSave + " % ");
                textView = (TextView) findViewCached(ViewIds.save1Month);
                textView.setText("Save " + monthSave + " % ");
                textView = (TextView) findViewCached(ViewIds.txtPerM1W);
                // The currency is read from its live data at this moment, and a null value is
                // appended as the text null.
                StringBuilder builder = (new StringBuilder()).append((String) getCurrencyLiveData().getValue()).append(' ');
                value = priceMicros.get("subscribe_weekly_namephoto");
                textView.setText(builder.append((int) (((Number) value).longValue() / 1000000)).toString());
                textView = (TextView) findViewCached(ViewIds.txtPerM1M);
                builder = (new StringBuilder()).append((String) getCurrencyLiveData().getValue()).append(' ');
                value = priceMicros.get("subscribe_monthly_namephoto");
                textView.setText(builder.append((int) (((Number) value).longValue() / 1000000)).toString());
                textView = (TextView) findViewCached(ViewIds.txtPerMYearclick);
                builder = (new StringBuilder()).append((String) getCurrencyLiveData().getValue()).append(' ');
                value = priceMicros.get("subscribe_yearly_namephoto");
                // Shows the yearly price per month: 2,400,000,000 micros becomes 2400 units, and
                // 2400 / 12 = 200, with any remainder dropped.
                textView.setText(builder.append((int) (((Number) value).longValue() / 1000000 / (long) 12)).toString());
                textView = (TextView) findViewCached(ViewIds.txtPerMYear);
                builder = (new StringBuilder()).append((String) getCurrencyLiveData().getValue()).append(' ');
                value = priceMicros.get("subscribe_yearly_namephoto");
                textView.setText(builder.append((int) (((Number) value).longValue() / 1000000 / (long) 12)).toString());
            }
        });
    }


    @Override
    public void setupViews() {
        this.setupClickListeners();

    }

    /**
     * Looks each view up once and reuses it. A null result is stored too, but the map then returns
     * null again, so the next call searches once more.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public final String getSelectedSku() {
        return this.selectedSku;
    }


    /**
     * The three plan cards act as one choice. Week and month each take the pink ring while the
     * other takes the gray ring, and both show the plain year card and hide the highlighted one.
     * The year card turns both rings gray and swaps the two year cards the other way.
     */
    public final void setupClickListeners() {
        ((TextView) this.findViewCached(ViewIds.txtTearmsCondition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(PremiumScreenActivity.this, TermsConditionActivity.class));
            }
        });
        ((TextView) this.findViewCached(ViewIds.txtPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(PremiumScreenActivity.this, PrivacyPolicyActivity.class));
            }
        });
        ((ImageView) this.findViewCached(ViewIds.imgBtnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        ((ConstraintLayout) this.findViewCached(ViewIds.cst_1_week)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_pink_ring);
                ((TextView) findViewCached(ViewIds.save1Week)).setBackgroundColor(getResources().getColor(R.color.colorPickNew));
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((TextView) findViewCached(ViewIds.save1Month)).setBackgroundColor(getResources().getColor(R.color.colorPickGrey));
                ConstraintLayout layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year);
                layout.setVisibility(View.VISIBLE);
                layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year_click);
                layout.setVisibility(View.INVISIBLE);
                setSelectedSku("subscribe_weekly_namephoto");
            }
        });
        ((ConstraintLayout) this.findViewCached(ViewIds.cst_1_month)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_pink_ring);
                ((TextView) findViewCached(ViewIds.save1Month)).setBackgroundColor(getResources().getColor(R.color.colorPickNew));
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((TextView) findViewCached(ViewIds.save1Week)).setBackgroundColor(getResources().getColor(R.color.colorPickGrey));
                ConstraintLayout layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year);
                layout.setVisibility(View.VISIBLE);
                layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year_click);
                layout.setVisibility(View.INVISIBLE);
                setSelectedSku("subscribe_monthly_namephoto");
            }
        });
        ((ConstraintLayout) this.findViewCached(ViewIds.cst_1_year)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((TextView) findViewCached(ViewIds.save1Month)).setBackgroundColor(getResources().getColor(R.color.colorPickGrey));
                ((ConstraintLayout) findViewCached(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((TextView) findViewCached(ViewIds.save1Week)).setBackgroundColor(getResources().getColor(R.color.colorPickGrey));
                ConstraintLayout layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year);
                layout.setVisibility(View.INVISIBLE);
                layout = (ConstraintLayout) findViewCached(ViewIds.cst_1_year_click);
                layout.setVisibility(View.VISIBLE);
                setSelectedSku("subscribe_yearly_namephoto");
            }
        });
        ((ConstraintLayout) this.findViewCached(ViewIds.clSubscribe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String sku = getSelectedSku();
                // Each hash is paired with an equals check, so only the three exact skus start a
                // query and any other value does nothing. Weekly calls querySkuDetails, yearly
                // calls queryProductDetails and monthly calls queryPurchases, all methods of the
                // base activity.
                int hashCode = sku.hashCode();
                if (hashCode != -1828801890) {
                    if (hashCode != 1413510503) {
                        if (hashCode == 2114652448 && sku.equals("subscribe_monthly_namephoto")) {
                            queryPurchases();
                        }
                    } else if (sku.equals("subscribe_yearly_namephoto")) {
                        queryProductDetails();
                    }
                } else if (sku.equals("subscribe_weekly_namephoto")) {
                    querySkuDetails();
                }

            }
        });
    }

    public final void setSelectedSku(String sku) {
        this.selectedSku = sku;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.premium_screen_final);

        // appEventsLogger must be set before onPurchaseComplete runs, because a null logger skips
        // the purchase log; the second assignment below replaces this one.
        this.appEventsLogger = AppEventsLogger.newLogger(this);
        // Supplies the context that onPurchaseComplete passes to AppPrefs.
        setContext(this);
        this.appEventsLogger = AppEventsLogger.newLogger(this);

    }


}

/*
 * Checks the quote screen: its twelve relationship tabs and their quote lists, sharing and copying
 * a quote row, the shown page after recreation, and how the AppPrefs subscribed flag switches the
 * ad area and share button. Rows are reached by binding a fresh view holder from the resumed
 * page's adapter instead of waiting on the RecyclerView's own layout.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BoyfriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapter.QuotesAdapter;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    /**
     * Builds the activity through resume and drains the main looper so the pager's fragments are
     * attached and resumed before a test reads them.
     */
    private static QuoteActivity start() {
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first quote row of the page on screen, bound. */
    private static QuotesAdapter.QuoteViewHolder firstQuote(QuoteActivity activity) {
        // Keeps the last resumed BoyfriendFragment found; if none is resumed, page stays null and
        // the RecyclerView lookup below throws.
        BoyfriendFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BoyfriendFragment && f.isResumed()) page = (BoyfriendFragment) f;
        }
        RecyclerView list = page.recyclerView;
        QuotesAdapter adapter = (QuotesAdapter) list.getAdapter();
        // Creating and binding a holder for position 0 directly yields that page's first row
        // without a layout pass.
        QuotesAdapter.QuoteViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void showsTwelveRelationshipTabsOfQuotes() {
        QuoteActivity activity = start();
        SlidingTabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(12, tabs.getTabCount());
        assertEquals("Friends", tabs.getTitleView(0).getText().toString());
        assertEquals("Brother In Law", tabs.getTitleView(11).getText().toString());
        // Index 11 is the last of the twelve tabs, Brother In Law, and its list must hold ten
        // quotes.
        assertEquals(10, activity.getQuotes().get(11).size());
    }

    @Test
    public void aQuoteIsSharedAndCopiedAsItsText() {
        QuoteActivity activity = start();
        // Comparing against the first quote of list 0 relies on the resumed page after start being
        // the first tab.
        String quote = activity.getQuotes().get(0).get(0);
        QuotesAdapter.QuoteViewHolder holder = firstQuote(activity);

        holder.getShareButton().performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and that intent's
        // EXTRA_TEXT must equal the quote unchanged.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(quote, send.getStringExtra(Intent.EXTRA_TEXT));

        holder.getCopyButton().performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theShownPageKeepsItsQuotesWhenTheScreenIsRecreated() {
        ActivityController<QuoteActivity> controller = Robolectric.buildActivity(QuoteActivity.class).setup();
        // recreate() replaces the activity with a new one built from saved state; draining the
        // looper lets the restored pages resume before a row is bound.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        QuoteActivity activity = controller.get();
        // The row wraps the quote in a quote mark and a space on each side, so a quote Q reads as
        // " Q ".
        assertEquals("\" " + activity.getQuotes().get(0).get(0) + " \"", firstQuote(activity).getTextView().getText().toString());
    }

    @Test
    public void theAdAreaShowsUnlessSubscribedAndTheShareButtonOnlyWhenSubscribed() {
        QuoteActivity free = start();
        assertEquals(View.VISIBLE, free.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.btnShare).getVisibility());

        // The flag is written after the free instance has started, so only the second instance
        // starts as subscribed.
        AppPrefs.instance.putBoolean(RuntimeEnvironment.getApplication(), "subscribed", true);
        QuoteActivity paid = start();
        assertEquals(View.GONE, paid.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btnShare).getVisibility());
    }
}

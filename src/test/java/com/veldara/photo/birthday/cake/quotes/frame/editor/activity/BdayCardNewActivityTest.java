/*
 * Tests the birthday-card editor. open waits until start-up has put a background on the card.
 * tapBackground binds one cell of the card list by hand and clicks its image. One test adds a text
 * sticker and saves through the confirmation dialog, then checks the viewer intent and the file
 * under Pictures/Photo On Cake/Card. The other checks that a locked background unlocks only after
 * the offer dialog's watch button, with a rewarded ad loaded. Waiting reuses settle from
 * MyCreationNewActivityTest.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.adapter.CakeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds;
import app.database.AdInitializer;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class BdayCardNewActivityTest {
    /**
     * Set in grantStorage before each test; the static helpers open and tapBackground do not use
     * it.
     */
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The editor once its start-up has put the first card background on the card. */
    private static BdayCardNewActivity open() throws InterruptedException {
        // setup runs create, start and resume; the background arrives later, so settle polls until
        // the card's drawable is set.
        BdayCardNewActivity editor = Robolectric.buildActivity(BdayCardNewActivity.class).setup().get();
        ImageView card = editor.findViewById(R.id.cakeImage);
        MyCreationNewActivityTest.settle(() -> card.getDrawable() != null);
        return editor;
    }

    /** Taps a background of the card list, as its cell does. */
    private static void tapBackground(BdayCardNewActivity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.recycleCake);
        CakeAdapter adapter = (CakeAdapter) list.getAdapter();
        // The cell is created and bound outside the RecyclerView, so its click listener is the one
        // onBindViewHolder sets for that position; view type 0 is passed to onCreateViewHolder.
        CakeAdapter.CakeViewHolder cell = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(cell, position);
        cell.itemView.findViewById(R.id.imgSticker1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardWithTextIsSavedUnderCardAndOpensInTheViewer() throws Exception {
        // The subscribed flag is set before the editor opens, so the screen is built in the
        // subscriber state.
        AppPrefs.instance.putBoolean(app, "subscribed", true);
        BdayCardNewActivity editor = open();
        tapBackground(editor, 1);

        editor.findViewById(R.id.btnText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edtText)).setText("Happy Birthday");
        editor.findViewById(R.id.icDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((StickerView) editor.findViewById(R.id.stickerView)).getStickers().size());

        editor.findViewById(R.id.save_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is looked up by the tag dialog; the idle before this lookup lets the
        // dialog's view be created, which requireView needs.
        DialogFragment confirm = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog");
        confirm.requireView().findViewById(R.id.btnNagative).performClick(); // "Save"
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("simple", viewer.getStringExtra("status"));
        File saved = new File(viewer.getStringExtra("image"));
        // The saved file must sit directly in Pictures/Photo On Cake/Card, be named img_ followed
        // by digits and .png (for example img_1700.png), and have nonzero length.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo On Cake/Card"), saved.getParentFile());
        assertTrue(saved.getName().matches("img_\\d+\\.png"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aLockedBackgroundStaysLockedUntilARewardedAd() throws Exception {
        BdayCardNewActivity editor = open();
        // an ad network with a rewarded ad ready (no ad unit is configured here)
        RewardedAd.load(app, "test-unit", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // The loaded ad goes into the primary static slot before the tap, so the lock
                // offer has an ad to show.
                RewardVideoAds.setPrimaryRewardedAd(ad);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The background at list position 1 is the asset card_2.png, and its lock state is keyed
        // by this asset URI.
        String second = "file:///android_asset/card/card_2.png";
        AdInitializer unlocks = new AdInitializer(app);
        assertFalse(unlocks.isUnlocked(second));

        tapBackground(editor, 1);
        // Tapping a locked background opens the offer under the tag dialog without unlocking
        // anything yet.
        DialogFragment offer = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(offer);
        assertFalse(unlocks.isUnlocked(second));

        offer.requireView().findViewById(R.id.btnPositive).performClick(); // "Watch"
        // The unlock arrives asynchronously after the ad, so settle waits for it.
        MyCreationNewActivityTest.settle(() -> unlocks.isUnlocked(second));
    }
}

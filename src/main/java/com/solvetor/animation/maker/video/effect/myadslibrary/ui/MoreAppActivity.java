package com.solvetor.animation.maker.video.effect.myadslibrary.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;
import java.util.List;

import app.entity.AppEntity;
import app.model.MoreAppItem;
import app.response.AppModel;
import app.ui.adapter.AppListAdapter;
import app.ui.adapter.MoreAppsAdapter;
import app.ui.adapter.SliderPagerAdapter;

/**
 * The ads library's "more apps" screen: the apps that DataSyncWorker stored in
 * local_app_database, trending ones as a grid of icons, all of them as a list with an install
 * button, and a slider of three when there are enough. Each opens its store page.
 */
public class MoreAppActivity extends AppCompatActivity {

    /** Opens an app's store page; a bare package name becomes a Play Store address. */
    public static void openStore(Context context, String link) {
        if (link == null || link.isEmpty()) return;
        Uri uri = Uri.parse(link.contains("://") ? link : "https://play.google.com/store/apps/details?id=" + link);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private AppListAdapter trendingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        findViewById(R.id.imgMoreAppsBack).setOnClickListener(v -> finish());
        RecyclerView trending = findViewById(R.id.rvTrendingApps);
        trending.setLayoutManager(new GridLayoutManager(this, 4));
        trendingAdapter = new AppListAdapter(this, new ArrayList<>(), link -> openStore(this, link), 0);
        trending.setAdapter(trendingAdapter);
        RecyclerView list = findViewById(R.id.rvMoreApps);
        list.setLayoutManager(new LinearLayoutManager(this));
        AppDatabase.Companion.getDatabase(this).getAppDao().getAll().observe(this, this::showApps);
    }

    private void showApps(List<AppEntity> entities) {
        ArrayList<AppModel> trending = new ArrayList<>();
        ArrayList<MoreAppItem> items = new ArrayList<>();
        if (entities != null) {
            for (AppEntity entity : entities) {
                items.add(new MoreAppItem(entity.getName(), entity.getAppLink(), entity.getImage()));
                if (entity.isTrending()) {
                    trending.add(new AppModel(entity.getPosition(), entity.getName(), entity.getAppLink(), entity.getImage(), true));
                }
            }
        }
        trendingAdapter.updateList(trending);
        findViewById(R.id.rvTrendingApps).setVisibility(trending.isEmpty() ? View.GONE : View.VISIBLE);
        ((RecyclerView) findViewById(R.id.rvMoreApps)).setAdapter(
                new MoreAppsAdapter(this, items, app -> openStore(this, app.getAppLink()), 0, null));
        findViewById(R.id.txtNoApps).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The slider picks three different apps at random, so it needs at least three.
        ViewPager slider = findViewById(R.id.viewPagerSlider);
        if (items.size() >= 3) {
            slider.setAdapter(new SliderPagerAdapter(getSupportFragmentManager(), items, false));
            slider.setVisibility(View.VISIBLE);
        } else {
            slider.setVisibility(View.GONE);
        }
    }
}

/*
 * Fills a RecyclerView with AppModel rows, each showing an icon loaded through Glide, a name and
 * an ad label. A tap on the icon sends that entry's link to a LinkListener. The adapter keeps the
 * caller's list by reference; updateList diffs it against a new list by link and name, notifies
 * the RecyclerView, then refills that same list. Each image load switches the row between its
 * progress bar and a retry layout, and tapping retry reloads the same image. The hideLabels flag
 * is read at bind time and in each load result to hide the label and name.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.resourceids.IdRes;
import app.resourceids.LayoutRes;
import app.response.AppModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solvetor.animation.maker.video.effect.myadslibrary.widgets.SquareImageView;

import java.util.ArrayList;
import java.util.Objects;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in, so updateList changes the caller's list as well.
     */
    public ArrayList<AppModel> apps;
    public Context context;
    public LinkListener listener ;
    /**
     * Zero means leave the name's text color as the layout sets it; any other value is applied on
     * each bind.
     */
    public int textColor = 0;
    /**
     * Starts false in the constructor; it is read on every bind and load result, so a change shows
     * on rows bound or loaded afterwards.
     */
    public boolean hideLabels ;

    public AppListAdapter(Context context, ArrayList<AppModel> apps, LinkListener listener , int textColor){
        this.context = context ;
        this.apps = apps ;
        this.listener = listener;
        this.textColor = textColor;
        hideLabels = false;
    }


    /**
     * Compares the current list with newList, tells the RecyclerView which rows moved, changed,
     * were added or were removed, then copies newList into apps.
     */
    public void updateList(ArrayList<AppModel> newList){
        // diff callback comparing the current list with the new one
        DiffUtil.Callback diffUtil  = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // A null list counts as empty here, so the diff sees zero rows on that side.
                return apps != null ? apps.size() : 0;
            }

            @Override
            public int getNewListSize() {
                return newList != null ? newList.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Two rows are the same entry when their app links are equal as strings, so links
                // in both lists must be non-null. For example, an entry whose link stays the same
                // but moves from index 0 to 3 is reported as a move, not a removal and an insert.
                return newList.get(newItemPosition).getApp_link().compareTo(apps.get(oldItemPosition).getApp_link()) == 0;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Only the name is compared, and Objects.equals treats two null names as equal. An
                // entry whose image changes but whose name stays the same is not rebound.
                return Objects.equals(newList.get(newItemPosition).getName(), apps.get(oldItemPosition).getName());
            }
        };
        // The update is sent before apps is refilled; the list contents change only on the lines
        // below.
        DiffUtil.calculateDiff(diffUtil).dispatchUpdatesTo(this);
        // Clearing and re-adding keeps the same list instance. newList is copied first, so passing
        // that same instance keeps its items.
        ArrayList<AppModel> items = new ArrayList<>(newList);
        apps.clear();
        apps.addAll(items);

    }

    @Override
    public int getItemCount() {
        // Reads apps directly, so the list must be non-null whenever the RecyclerView asks.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only AppViewHolder rows are bound, the only holder type onCreateViewHolder makes; others
        // are left untouched.
        if (holder instanceof AppViewHolder){
            AppModel model = apps.get(position);
            if (model != null) {
                // Resets the name and retry views, because a recycled holder may still show the
                // state left by an earlier row.
                AppViewHolder.getAppName((AppViewHolder) holder).setVisibility(View.VISIBLE);
                AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.GONE);
                // The Glide request is tied to the adapter's context, and its result is drawn into
                // this row's icon.
                Glide.with(context).load(model.getImage())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                AppViewHolder.getProgressBar((AppViewHolder) holder).setVisibility(View.GONE);
                                AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on with its own failure handling
                                // after the progress bar and retry layout have been switched.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The ad label appears only once an image has loaded, and only
                                // while hideLabels is false.
                                AppViewHolder.getAdLabel((AppViewHolder) holder).setVisibility(hideLabels ? View.GONE : View.VISIBLE);
                                AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.GONE);
                                AppViewHolder.getProgressBar((AppViewHolder) holder).setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(AppViewHolder.getAppIcon((AppViewHolder) holder));

                AppViewHolder.getAppName((AppViewHolder) holder).setText(model.getName());
                // Tapping retry shows the progress bar, hides the retry layout and runs the same
                // load as above, with the same callbacks. The link captured from this bind's model
                // is used, not the row's current position.
                AppViewHolder.getRetryLayout((AppViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppViewHolder.getProgressBar((AppViewHolder) holder).setVisibility(View.VISIBLE);
                        AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.GONE);
                        Glide.with(getContext(AppListAdapter.this)).load(model.getImage())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        AppViewHolder.getProgressBar((AppViewHolder) holder).setVisibility(View.GONE);
                                        AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        AppViewHolder.getAdLabel((AppViewHolder) holder).setVisibility(hideLabels ? View.GONE : View.VISIBLE);
                                        AppViewHolder.getRetryLayout((AppViewHolder) holder).setVisibility(View.GONE);
                                        AppViewHolder.getProgressBar((AppViewHolder) holder).setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(AppViewHolder.getAppIcon((AppViewHolder) holder));
                    }
                });

                AppViewHolder.getAppIcon((AppViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this bind's app link to the listener; the adapter itself opens
                        // nothing.
                        getListener(AppListAdapter.this).onLinkSelected(model.getApp_link());
                    }
                });

                // A recycled holder keeps the color it was last given, which here is always the
                // same textColor.
                if (textColor != 0){
                    AppViewHolder.getAppName((AppViewHolder) holder).setTextColor(textColor);
                }

            }
            // This runs after the success path; the load callbacks also keep the ad label hidden
            // when hideLabels is set.
            if (hideLabels){
                AppViewHolder.getAdLabel((AppViewHolder) holder).setVisibility(View.GONE);
                AppViewHolder.getAppName((AppViewHolder) holder).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from the same layout, whatever viewType is passed.
        return new AppViewHolder(LayoutInflater.from(context).inflate(LayoutRes.layout_item_app , parent , false));
    }

    /**
     * Looks up the row's views once, when the holder is made, so binding does no findViewById.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView appIcon , adLabel;
        public TextView appName ;
        public ProgressBar progressBar ;
        public ConstraintLayout retryLayout ;

        public AppViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(IdRes.imgAppIcon);
            appName = itemView.findViewById(IdRes.appName);
            adLabel = itemView.findViewById(IdRes.ad_lable);
            progressBar = itemView.findViewById(IdRes.progressBar);
            retryLayout = itemView.findViewById(IdRes.cl_retry);
        }



        /**
         * These static getters only return the holder's fields; the adapter calls them with the
         * holder passed in explicitly.
         */
        public static TextView getAppName(AppViewHolder holder){
            return holder.appName ;
        }

        public static ConstraintLayout getRetryLayout(AppViewHolder holder){
            return holder.retryLayout ;
        }

        public static SquareImageView getAppIcon(AppViewHolder holder){
            return holder.appIcon ;
        }

        public static ProgressBar getProgressBar(AppViewHolder holder){
            return holder.progressBar ;
        }

        public static SquareImageView getAdLabel(AppViewHolder holder){
            return holder.adLabel ;
        }
    }

    /**
     * Gets the link of the entry whose icon was tapped.
     */
    public interface LinkListener {
        public void onLinkSelected(String link);
    }

    /**
     * Static access to the adapter's listener, used from the row click callbacks.
     */
    public static LinkListener getListener(AppListAdapter adapter){
        return adapter.listener ;
    }

    public static Context getContext(AppListAdapter adapter ){
        return adapter.context ;
    }
}

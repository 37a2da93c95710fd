/*
 * Shows a RecyclerView of MoreAppItem rows with an icon, a name and an install button. A tap on
 * either the icon or the button sends the whole item to a MoreAppsListener. The adapter holds the
 * caller's list by reference and has no method that replaces it. Icons load through Glide at a
 * fixed size, with callbacks that change nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resourceids.IdRes;
import app.resourceids.LayoutRes;
import app.model.MoreAppItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, not a copy; it must be non-null because getItemCount reads its size.
     */
    public ArrayList<MoreAppItem> apps;
    public Context context;
    public MoreAppsListener listener ;
    /**
     * Zero keeps the layout's text color; any other value is set on each bound row's name.
     */
    public int textColor = 0 ;
    public boolean enabled ;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppItem> apps, MoreAppsListener listener,
                           int textColer, MoreAppsMarker marker) {
        this.context = context;
        this.apps = apps;
        this.listener = listener ;
        textColor = textColer;
        enabled = true;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MoreAppViewHolder rows are bound, and a null item leaves the row as it was.
        if (holder instanceof MoreAppViewHolder){
            MoreAppItem item = apps.get(position);
            if (item != null){
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(context)
                        .load(item.getImage())
                        .override(150,150)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Both callbacks return false, so Glide handles the failure or the
                                // finished image as it would without a listener.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                requestBuilder.into(MoreAppViewHolder.getAppIcon((MoreAppViewHolder) holder));
                // The install button and the icon both report the same item, captured at this
                // bind.
                MoreAppViewHolder.getInstallButton((MoreAppViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener(MoreAppsAdapter.this).onAppClicked(item);
                    }
                });
                MoreAppViewHolder.getAppName((MoreAppViewHolder) holder).setText(item.getName());
                MoreAppViewHolder.getAppIcon((MoreAppViewHolder) holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener(MoreAppsAdapter.this).onAppClicked(item);
                    }
                });
                if (textColor != 0){
                    MoreAppViewHolder.getAppName((MoreAppViewHolder) holder).setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Finds the icon, name and install button once, when the holder is made.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        public Button installButton ;
        public ImageView appIcon ;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(IdRes.imgAppIcon);
            appName = itemView.findViewById(IdRes.txtAppName);
            ConstraintLayout installButtonLayout = itemView.findViewById(IdRes.constraintLayout3);
            installButton = itemView.findViewById(IdRes.btnInstall);
        }



        public static ImageView getAppIcon(MoreAppViewHolder holder){
            return holder.appIcon ;
        }

        public static Button getInstallButton(MoreAppViewHolder holder){
            return holder.installButton ;
        }

        public static TextView getAppName(MoreAppViewHolder holder){
            return holder.appName ;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from the same layout, whatever viewType is passed.
        return new MoreAppViewHolder(LayoutInflater.from(context).inflate(LayoutRes.layout_more_app_item , parent , false));
    }



    /**
     * Static access to the listener, used by the click callbacks in onBindViewHolder.
     */
    public static MoreAppsListener getListener(MoreAppsAdapter adapter){
        return adapter.listener ;
    }

    public interface MoreAppsListener {
        public void onAppClicked(MoreAppItem app);
    }

    /**
     * Declares no methods, so any class may implement it and be passed to the constructor.
     */
    public interface MoreAppsMarker {

    }
}

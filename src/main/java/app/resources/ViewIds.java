/*
 * Holds forty-six view-id constants under this package, each equal to the R.id value of the same
 * name, so callers look views up through ViewIds rather than R.id. The class holds only constants.
 */
package app.resources;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int album_list = R.id.album_list;
    public static final int back_img = R.id.back_img;
    public static final int btnCreate = R.id.btnCreate;
    public static final int btnTrim = R.id.btnTrim;
    public static final int cardView = R.id.cardView;
    public static final int cbSelect = R.id.cbSelect;
    public static final int cbSelectFolder = R.id.cbSelectFolder;
    public static final int cl_water_mark = R.id.cl_water_mark;
    public static final int constraintLayout1 = R.id.constraintLayout1;
    /**
     * This constant reads R.id.constraintLayout3, as app.resourceids.IdRes does, so both hold one
     * int and find the same view in whichever layout is inflated.
     */
    public static final int constraintLayout3 = R.id.constraintLayout3;
    public static final int fl_play_icon = R.id.fl_play_icon;
    public static final int fragment_container = R.id.fragment_container;
    public static final int horizontalScrollView = R.id.horizontalScrollView;
    public static final int ic_close_water_mark = R.id.ic_close_water_mark;
    public static final int imAlbumImg = R.id.imAlbumImg;
    public static final int imageListRecyclerView = R.id.imageListRecyclerView;
    /**
     * imageView2 through imageView6 are five separate ids; each needs its own R.id entry, or this
     * line stops compiling.
     */
    public static final int imageView2 = R.id.imageView2;
    public static final int imageView3 = R.id.imageView3;
    public static final int imageView4 = R.id.imageView4;
    public static final int imageView5 = R.id.imageView5;
    public static final int imageView6 = R.id.imageView6;
    public static final int imgBtnDelete = R.id.imgBtnDelete;
    public static final int imgPhoto = R.id.imgPhoto;
    public static final int iv_cut_music = R.id.iv_cut_music;
    public static final int iv_export = R.id.iv_export;
    public static final int iv_none = R.id.iv_none;
    public static final int iv_play_icon = R.id.iv_play_icon;
    public static final int iv_show = R.id.iv_show;
    public static final int iv_water_mark = R.id.iv_water_mark;
    public static final int lottieView = R.id.lottieView;
    public static final int photo_fragment = R.id.photo_fragment;
    public static final int photo_list = R.id.photo_list;
    /**
     * progressBar and progressbar differ only in case; Java keeps them as two fields bound to two
     * separate R.id entries, so using one in place of the other finds a different view or none.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int progressbar = R.id.progressbar;
    public static final int surfaceView = R.id.surfaceView;
    public static final int textView13 = R.id.textView13;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int tvEndTime = R.id.tvEndTime;
    public static final int tvSelectAll = R.id.tvSelectAll;
    public static final int tvStartTime = R.id.tvStartTime;
    public static final int tv_add_music = R.id.tv_add_music;
    public static final int txtAlbumName = R.id.txtAlbumName;
    public static final int txtCount = R.id.txtCount;
    public static final int txtNoFound = R.id.txtNoFound;
    /**
     * videoView and surfaceView are distinct ids, and the constant carries only the int, so the
     * view type comes from whatever layout declares the id.
     */
    public static final int videoView = R.id.videoView;
    public static final int waveformSeekBar = R.id.waveformSeekBar;
}

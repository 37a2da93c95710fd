package app.resources;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The layout ids its callers use, each pointing at R. */
public final class LayoutIds {
    private LayoutIds() {
    }

    // The video module's home screen; the app's own home is R.layout.activity_home.
    public static final int activity_home = R.layout.activity_home_video;
    // Each member is public static final int <name> = R.layout.<name>, added as the resource comes into res.
    public static final int activity_main = R.layout.activity_main;
    public static final int dialog_layout_music_trim = R.layout.dialog_layout_music_trim;
    public static final int fragment_album = R.layout.fragment_album;
    public static final int fragment_album_photo = R.layout.fragment_album_photo;
    public static final int item_layout_image = R.layout.item_layout_image;
    public static final int layout_album_item = R.layout.layout_album_item;
    public static final int layout_photo_item = R.layout.layout_photo_item;
    public static final int layout_selected_image = R.layout.layout_selected_image;
    // Each further member is public static final int <name> = R.layout.<name>, added as the resource comes into res.
}

package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper;

import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/**
 * The base URLs of the content and ads servers. They are read from the setting
 * {@code content_server_url} (res/values/strings_data.xml), which points at the content server
 * stand-in on this machine (stubs/server).
 */
public final class NativeHelper {

    public String getBaseUrl() {
        return NamePhotoOnCakeApplication.getInstance().getString(R.string.content_server_url);
    }

    public String getAppBaseUrl() {
        return getBaseUrl();
    }
}

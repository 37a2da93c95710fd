/*
 * Plain data holder for one entry of a photo list: a path, a date label with a count, and flags
 * that mark the entry as a header, an ad slot holding a UnifiedNativeAd, a sticker, playing, or
 * deletable. Both full constructors set path, date, count, header, ad flag and ad, but only the
 * seven-argument one sets isSticker. isPlay and isDeletable start false and change only through
 * their setters.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class PhotoModel {
    private String date;
    private int date_count;
    private boolean isDeletable;
    private boolean isHeader;
    private boolean isPlay;
    private boolean isShowAds;
    private boolean isSticker;
    private String path;
    private UnifiedNativeAd unifiedNativeAd;

    public PhotoModel() {
    }

    /**
     * Use this form when the sticker flag must be set at creation; the other constructors leave it
     * false.
     */
    public PhotoModel(String path, String date, int date_count, boolean isHeader, boolean isShowAds, UnifiedNativeAd unifiedNativeAd, boolean isSticker) {
        this.path = path;
        this.date = date;
        this.date_count = date_count;
        this.isHeader = isHeader;
        this.isShowAds = isShowAds;
        this.unifiedNativeAd = unifiedNativeAd;
        this.isSticker = isSticker;
    }

    /**
     * Leaves isSticker false, so callers set it later with setSticker if they need it.
     */
    public PhotoModel(String path, String date, int date_count, boolean isHeader, boolean isShowAds, UnifiedNativeAd unifiedNativeAd) {
        this.path = path;
        this.date = date;
        this.date_count = date_count;
        this.isHeader = isHeader;
        this.isShowAds = isShowAds;
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    /**
     * date_count has no setter, so it keeps the constructor value, or 0 after the no-argument
     * constructor.
     */
    public final int getDate_count() {
        return this.date_count;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isShowAds() {
        return this.isShowAds;
    }

    /**
     * Null after the no-argument constructor; the other constructors store whatever ad they are
     * given, null included.
     */
    public final UnifiedNativeAd getUnifiedNativeAd() {
        return this.unifiedNativeAd;
    }

    public final void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public final void setHeader(boolean header) {
        this.isHeader = header;
    }

    public final void setShowAds(boolean showAds) {
        this.isShowAds = showAds;
    }

    public final boolean isSticker() {
        return this.isSticker;
    }

    public final void setSticker(boolean sticker) {
        this.isSticker = sticker;
    }

    public final boolean isPlay() {
        return this.isPlay;
    }

    public final void setPlay(boolean play) {
        this.isPlay = play;
    }

    public final boolean isDeletable() {
        return this.isDeletable;
    }

    public final void setDeletable(boolean deletable) {
        this.isDeletable = deletable;
    }
}

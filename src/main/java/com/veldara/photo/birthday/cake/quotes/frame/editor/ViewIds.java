/*
 * Holds copies of layout view ids as static final ints, so callers can name an id through this
 * class instead of R.id. Each constant takes its value from the R.id field of the same name when
 * the class is initialized, so the values equal R's on every build. The class holds no state.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    /**
     * Private, so the class is used only through its static constants.
     */
    private ViewIds() {
    }

    /**
     * An id is only a number. findViewById with it returns a view only in a layout that declares
     * that id, and null otherwise.
     */
    public static final int adLayout = R.id.adLayout;
    public static final int btnAd = R.id.btnAd;
    public static final int btnCake = R.id.btnCake;
    public static final int btnGallery = R.id.btnGallery;
    public static final int btnHeaderText = R.id.btnHeaderText;
    public static final int btnMoreAPI = R.id.btnMoreAPI;
    public static final int btnNagative = R.id.btnNagative;
    public static final int btnPositive = R.id.btnPositive;
    public static final int btnShare = R.id.btnShare;
    public static final int btnSticker = R.id.btnSticker;
    public static final int btnStory = R.id.btnStory;
    public static final int btnSubscribe = R.id.btnSubscribe;
    public static final int btnText = R.id.btnText;
    public static final int cakeImage = R.id.cakeImage;
    public static final int clAddImage = R.id.clAddImage;
    public static final int cl_water_mark = R.id.cl_water_mark;
    /**
     * Each constant's name matches the R.id field it copies. Renaming a constant changes only what
     * callers write, but renaming the id in a layout also requires changing the right-hand side.
     */
    public static final int cstOneMonth = R.id.cstOneMonth;
    public static final int cstOneYear = R.id.cstOneYear;
    public static final int empty_view = R.id.empty_view;
    public static final int frame = R.id.frame;
    public static final int frameContainer = R.id.frameContainer;
    public static final int icBack = R.id.icBack;
    public static final int icClose = R.id.icClose;
    public static final int imgForeground = R.id.imgForeground;
    public static final int imgLock = R.id.imgLock;
    public static final int iv_dialog_logo = R.id.iv_dialog_logo;
    public static final int layoutCakeList = R.id.layoutCakeList;
    public static final int layoutDelete = R.id.layoutDelete;
    public static final int layoutLi = R.id.layoutLi;
    public static final int layoutLock = R.id.layoutLock;
    public static final int layoutMainLists = R.id.layoutMainLists;
    public static final int mainbottom = R.id.mainbottom;
    public static final int myphotos = R.id.myphotos;
    public static final int native_ad_container = R.id.native_ad_container;
    public static final int originalImage = R.id.originalImage;
    public static final int progressBar = R.id.progressBar;
    /**
     * progressBar, progressBar1 and progressBar3 to progressBar5 are separate ids. A caller must
     * use the one its layout declares.
     */
    public static final int progressBar3 = R.id.progressBar3;
    public static final int progressBar4 = R.id.progressBar4;
    public static final int progressBar5 = R.id.progressBar5;
    public static final int progressBar1 = R.id.progressBar1;
    public static final int progressContent = R.id.progressContent;
    public static final int progressLoadStory = R.id.progressLoadStory;
    public static final int rdoOneMonth = R.id.rdoOneMonth;
    public static final int rdoOneYear = R.id.rdoOneYear;
    public static final int recycleCake = R.id.recycleCake;
    public static final int recycleSticker = R.id.recycleSticker;
    public static final int recyclerViewCard = R.id.recyclerViewCard;
    public static final int recycletextColor = R.id.recycletextColor;
    public static final int save_img = R.id.save_img;
    public static final int stickerView = R.id.stickerView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int textView12 = R.id.textView12;
    public static final int thumbListView = R.id.thumbListView;
    public static final int tvAdCount = R.id.tvAdCount;
    public static final int txtFreeTrialMonth = R.id.txtFreeTrialMonth;
    public static final int txtFreeTrialYear = R.id.txtFreeTrialYear;
    public static final int txtMonthPrize = R.id.txtMonthPrize;
    public static final int txtPrivacyPolicy = R.id.txtPrivacyPolicy;
    public static final int txtTearmsCondition = R.id.txtTearmsCondition;
    public static final int txtYearPrize = R.id.txtYearPrize;
    public static final int viewPagerCard = R.id.viewPagerCard;
    public static final int viewpagerQuote = R.id.viewpagerQuote;
    public static final int viewpagertab = R.id.viewpagertab;
}

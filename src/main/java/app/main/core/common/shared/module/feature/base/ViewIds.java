/*
 * Gives callers in this package twenty view-id constants, each copying the R.id value of the same
 * name, so a lookup by ViewIds.clSubscribe finds the same view as R.id.clSubscribe.
 */
package app.main.core.common.shared.module.feature.base;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int clSubscribe = R.id.clSubscribe;
    public static final int cst_1_month = R.id.cst_1_month;
    public static final int cst_1_week = R.id.cst_1_week;
    public static final int cst_1_year = R.id.cst_1_year;
    /**
     * cst_1_year and cst_1_year_click are two separate ids, as are txtSave50, txtPerMYear and
     * txtYearPrize and their click forms, so each constant finds its own view.
     */
    public static final int cst_1_year_click = R.id.cst_1_year_click;
    public static final int imgBtnBack = R.id.imgBtnBack;
    public static final int save1Month = R.id.save1Month;
    public static final int save1Week = R.id.save1Week;
    public static final int txt1WeekPrize = R.id.txt1WeekPrize;
    public static final int txtMonthPrize = R.id.txtMonthPrize;
    public static final int txtPerM1M = R.id.txtPerM1M;
    public static final int txtPerM1W = R.id.txtPerM1W;
    public static final int txtPerMYear = R.id.txtPerMYear;
    public static final int txtPerMYearclick = R.id.txtPerMYearclick;
    public static final int txtPrivacyPolicy = R.id.txtPrivacyPolicy;
    public static final int txtSave50 = R.id.txtSave50;
    public static final int txtSave50click = R.id.txtSave50click;
    /**
     * The spelling follows the R.id name exactly, and changing it here alone would fail to
     * compile.
     */
    public static final int txtTearmsCondition = R.id.txtTearmsCondition;
    public static final int txtYearPrize = R.id.txtYearPrize;
    public static final int txtYearPrizeclick = R.id.txtYearPrizeclick;
}

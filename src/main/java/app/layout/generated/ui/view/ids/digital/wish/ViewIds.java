/*
 * Mirrors eight view ids under this package; each field takes the R.id value of the same name, so
 * code here looks views up without importing R.
 */
package app.layout.generated.ui.view.ids.digital.wish;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    /**
     * An id renamed in the layout XML breaks this line at compile time until it matches again.
     */
    public static final int digital_card_edit_btn_send = R.id.digital_card_edit_btn_send;
    public static final int digital_card_edit_cl_view = R.id.digital_card_edit_cl_view;
    public static final int digital_card_edit_et_text = R.id.digital_card_edit_et_text;
    public static final int digital_card_edit_tv_text = R.id.digital_card_edit_tv_text;
    public static final int digital_iv_card = R.id.digital_iv_card;
    public static final int digital_iv_gif = R.id.digital_iv_gif;
    public static final int digital_iv_quotes = R.id.digital_iv_quotes;
    public static final int digital_iv_sticker = R.id.digital_iv_sticker;
}

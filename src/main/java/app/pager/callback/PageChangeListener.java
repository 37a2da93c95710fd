/*
 * Callback pair telling a listener which page position gained or lost selection.
 */
package app.pager.callback;

public interface PageChangeListener {
    public void onPageSelected(int position);
    public void onPageUnselected(int position);
}

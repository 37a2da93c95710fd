/*
 * A callback that reports whether something is now showing or hidden.
 */
package app.listener;

public interface StateListener {
    public void onStateChanged(boolean isShowing);
}

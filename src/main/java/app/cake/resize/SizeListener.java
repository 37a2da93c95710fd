/*
 * Callback that receives a new width and height as two ints.
 */
package app.cake.resize;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}

/*
 * Stand-in for androidx.percentlayout (not served by the registry here): the percent box that
 * PercentRelativeLayout applies to a child. Only the members the app calls.
 */
package androidx.percentlayout.widget;

import android.view.ViewGroup;

public class PercentLayoutHelper {

    /** A child's size and position as fractions of its parent; a negative value means "unset". */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;

        // The short names some callers use for the four values.
        public float getA() { return widthPercent; }
        public void setA(float v) { widthPercent = v; }
        public float getB() { return heightPercent; }
        public void setB(float v) { heightPercent = v; }
        public float getC() { return leftMarginPercent; }
        public void setC(float v) { leftMarginPercent = v; }
        public float getD() { return topMarginPercent; }
        public void setD(float v) { topMarginPercent = v; }

        /** Width and left margin follow the parent's width, height and top margin its height. */
        public void fillLayoutParams(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {
            if (widthPercent >= 0) params.width = Math.round(parentWidth * widthPercent);
            if (heightPercent >= 0) params.height = Math.round(parentHeight * heightPercent);
            if (leftMarginPercent >= 0) params.leftMargin = Math.round(parentWidth * leftMarginPercent);
            if (topMarginPercent >= 0) params.topMargin = Math.round(parentHeight * topMarginPercent);
        }
    }
}

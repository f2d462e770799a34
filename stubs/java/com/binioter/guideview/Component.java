// Stand-in for the guide-view library (com.binioter.guideview): a view shown next to the target.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of a guide. getAnchor says on which side of the (padded) target the view goes, as a set
 * of side bits; getFitPosition how it lines up along that side; the offsets (px) move it after.
 */
public interface Component {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_RIGHT = 8;
    /** Top and bottom at once: centred on the target. */
    int ANCHOR_OVER = ANCHOR_TOP | ANCHOR_BOTTOM;

    /** Lined up with the target's left (or top) edge. */
    int FIT_START = 16;
    /** Lined up with the target's right (or bottom) edge. */
    int FIT_END = 32;
    /** Centred on the target. */
    int FIT_CENTER = 64;

    /** Shapes of the hole cut around the target. */
    int CIRCLE = 0;
    int ROUNDRECT = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}

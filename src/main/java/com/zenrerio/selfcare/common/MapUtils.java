package com.zenrerio.selfcare.common;

import android.content.res.Resources;

/**
 * Sizes for the map screens' list sheets.
 */
public class MapUtils {

    /**
     * Half the screen height in pixels: the least height of the spacer in a full-height list
     * sheet, so the sheet fills the screen even when its list is short.
     */
    public static int getSpacerHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels / 2;
    }
}

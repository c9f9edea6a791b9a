package com.app.rtt.Geofences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The surface over the map on which a zone is drawn. The main screen keeps it hidden.
 */
public class CustomPaintingSurface extends View {

    public CustomPaintingSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

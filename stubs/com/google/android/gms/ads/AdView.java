// Stand-in for the ads service's banner view. No ad service is reached: loadAd shows a plain
// placeholder banner, which has nothing to resume or pause; destroy() clears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, where the library's AdView is a ViewGroup.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks no ad size or unit ID, which the library requires, and fetches nothing.
     */
    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(230, 230, 230));
        setTextColor(Color.rgb(40, 40, 40));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setText("Advertisement");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        setText("");
        setBackgroundColor(Color.TRANSPARENT);
    }
}

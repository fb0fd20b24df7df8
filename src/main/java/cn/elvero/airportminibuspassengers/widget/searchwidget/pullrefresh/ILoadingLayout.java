/*
 * Declares setters that let a caller restyle a loading indicator: its last-updated, pull, release
 * and refreshing labels, its drawable and its text typeface.
 */
package cn.elvero.airportminibuspassengers.widget.searchwidget.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);
}

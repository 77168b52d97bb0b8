/*
 * Declares setters for a loading indicator's drawable and its four text labels: last-updated,
 * pull, refreshing and release.
 */
package com.dallanex.upay.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout
  {
    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setPullLabel(CharSequence label);

    public abstract void setRefreshingLabel(CharSequence label);

    public abstract void setReleaseLabel(CharSequence label);
  }

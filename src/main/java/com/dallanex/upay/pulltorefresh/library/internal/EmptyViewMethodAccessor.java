/*
 * Declares one method through which an empty-state view is handed to the implementing class.
 */
package com.dallanex.upay.pulltorefresh.library.internal;

import android.view.View;

public abstract interface EmptyViewMethodAccessor
{
  public abstract void setEmptyViewInternal(View emptyView);
}

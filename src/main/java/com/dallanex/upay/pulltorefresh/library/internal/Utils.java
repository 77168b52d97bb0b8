/*
 * Logs an informational message, labelled "PullToRefresh", that names a deprecated attribute and
 * the replacement to switch to.
 */
package com.dallanex.upay.pulltorefresh.library.internal;

import com.dallanex.upay.util.UmpLog;

public class Utils
{
  public static void warnDeprecation(String deprecated, String replacement)
  {
    UmpLog.i("PullToRefresh",
        "You're using the deprecated " + deprecated + " attr, please switch over to " + replacement);
  }
}

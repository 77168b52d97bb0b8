/*
 * Decides whether a result is still wanted: only when it is uncancelled and its group and call
 * number match; reSetNextGroup zeroes the counters and advances the group.
 */
package com.dallanex.upay.net;

public class NetOpTimes {
	public int currentTimes;
	public int currentGroup;
	public int selfTimes;
	public boolean isNetCanceled;

	public void reSetNextGroup() {
		selfTimes = 0;
		currentTimes = 0;
		isNetCanceled = false;
		currentGroup++;
	}

	public boolean isCurrentNetCancled(int selfTimes, int selfGroup) {
		return isNetCanceled || selfGroup != this.currentGroup || selfTimes != this.currentTimes;
	}
}

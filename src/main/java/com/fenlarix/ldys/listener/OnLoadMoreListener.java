/*
 * Single-method callback an adapter calls when it needs more data.
 */
package com.fenlarix.ldys.listener;

public interface OnLoadMoreListener {
    void onLoadMoreData();
}

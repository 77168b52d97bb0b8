/*
 * Callback an adapter calls with the clicked item view and its position.
 */
package com.fenlarix.ldys.listener;

import android.view.View;

/**
 * RecyclerView的Item点击回调接口
 */

public interface OnItemClickLitener {
    void onItemClick(View v, int position);

}

/*
 * Supplies an AdapterView grid with one cell per ItemModel in menus. Each cell shows the model's
 * text with its image drawn above the text. getView reuses convertView when one is passed and
 * keeps the ViewHolder in the view's tag, so view lookups happen only when a cell is first
 * inflated. A null menus list reports zero cells.
 */
package com.fenlarix.ldys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.model.ItemModel;

import java.util.List;

public class GridFunctionsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ItemModel> menus;

    private int grid_width;
    private int grid_height;

    @Override public int getCount() {
        // Returning 0 for a null list keeps the grid empty and avoids calling size on null.
        return menus != null ? menus.size() : 0;
    }

    @Override public Object getItem(int position) {
        return menus.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_grid_functions, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Each cell's size is a third of the grid width and half its height, using integer
            // division. For example, 900 by 600 gives 300 by 300, and a width of 1000 gives 333.
            // The size is set only on newly created holders, and recycled cells keep the values
            // they got when first inflated.
            holder.item_width = grid_width / 3;
            holder.item_height = grid_height / 2;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemModel menu = menus.get(position);
        if (menu != null) {
            holder.tvText.setText(menu.getmText());
            // The image resource goes in the second (top) slot, and the zeros leave the left,
            // right and bottom slots without a drawable.
            holder.tvText.setCompoundDrawablesWithIntrinsicBounds(0, menu.getmImage(), 0, 0);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tvText) TextView tvText;
        @BindView(R.id.llBackground) LinearLayout llBackground;
        int item_width;
        int item_height;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

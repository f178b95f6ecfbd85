/*
 * Gives each list item fixed pixel margins read from a map by key.
 */
package com.rallerio.setting.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * 列表项四周留白，键为 left/top/right/bottom_decoration，值为像素，缺省为 0
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private Map<String, Integer> spaces;

    public SpaceItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    private int get(String key) {
        Integer value = spaces.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four offsets, so the gap between two rows is bottom plus top,
        // e.g. 8 and 8 give 16 px.
        outRect.set(get("left_decoration"), get("top_decoration"), get("right_decoration"), get("bottom_decoration"));
    }
}

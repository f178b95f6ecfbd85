/*
 * Caps how many history strings a dropdown shows while the adapter keeps the full list.
 */
package com.rallerio.setting.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 登录历史下拉框，最多显示 maxCount 条（输入过滤后同样受限）
 */
public class HistoryAdapter extends ArrayAdapter<String> {
    private int maxCount;

    public HistoryAdapter(Context context, int resource, List<String> objects, int maxCount) {
        super(context, resource, objects);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // For example, 8 matches with maxCount 5 show 5 rows, and 3 matches show 3.
        return Math.min(super.getCount(), maxCount);
    }
}

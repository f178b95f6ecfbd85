/*
 * Shows a full-screen, focusable popup with one non-cyclic wheel offering '女' and '男', and reports
 * the confirmed choice to an OnSexSelectedListener. The constructor inflates the layout, wires the
 * buttons and preselects '女'. Each show call rebuilds the wheel around the requested value and
 * then displays it centred on the parent. The confirm button turns the wheel position back into
 * text through sexList, so sexList and the wheel's adapter must come from the same list, which
 * setupWheel ensures.
 */
package com.rallerio.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.view.widget.wheel.WheelAdapter;
import com.rallerio.view.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SexPickerPopup extends PopupWindow {
    private Context context;
    private OnSexSelectedListener listener;
    private View contentView;
    private TextView sureButton;
    private TextView cancelButton;
    private WheelView sexWheel;
    private List<String> sexList;

    /**
     * initView has to run first because bindListeners and initData use the buttons and the wheel
     * that it looks up.
     */
    public SexPickerPopup(Context context, OnSexSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        bindListeners();
        initData();
    }


    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.picker_sex_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sureButton = (TextView) contentView.findViewById(R.id.sure_btn);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);
        sexWheel = (WheelView) contentView.findViewById(R.id.sex_wv);

        sexWheel.setVisibleItems(2);

        // Because the popup fills the screen, taps outside the visible panel land on contentView.
        // On ACTION_UP, a tap whose x or y lies beyond the bounds of win_content_rl dismisses the
        // popup. Returning true keeps the rest of each gesture coming here.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /** 这里主要判断触点的位置在内容区域的内外 */
                int top = contentView.findViewById(R.id.win_content_rl).getTop();
                int left = contentView.findViewById(R.id.win_content_rl).getLeft();
                int bottom = contentView.findViewById(R.id.win_content_rl).getBottom();
                int right = contentView.findViewById(R.id.win_content_rl).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }

                    if (x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Rebuilds the list and adapter, then moves the wheel to the position of selected in that
     * list; an empty or unknown value falls back to index 0. For example, '男' selects index 1,
     * while 'x' gives indexOf -1 and so selects '女'.
     */
    private void setupWheel(String selected) {
        int index = 0;
        sexList = createSexList();
        if (sexList != null) {
            sexWheel.setAdapter(new WheelAdapter<String>(sexList.toArray(new String[sexList.size()]), sexList.size()));
            sexWheel.setCyclic(false);
            if (!StringUtil.isEmpty(selected)) {
                index = sexList.indexOf(selected);
                if (index == -1) {
                    index = 0;
                }
            }
            sexWheel.setCurrentItem(index);
        }
    }

    private void bindListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The wheel's current item is an index into sexList, and the adapter was built
                    // from that list in the same order.
                    listener.onSexSelected(sexList.get(sexWheel.getCurrentItem()));
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Preselects '女' so the wheel has an adapter and a position before the first show.
     */
    private void initData() {
        sexList = createSexList();
        setupWheel("女");
    }

    private List<String> createSexList() {
        List<String> list = new ArrayList<>();
        list.add("女");
        list.add("男");
        return list;
    }

    /**
     * Resets the wheel on every call, so a scroll from an earlier cancelled session is not carried
     * over; an empty selected is treated as '女'.
     */
    public void show(View parent, String selected) {
        if (StringUtil.isEmpty(selected)) {
            selected = "女";
        }
        setupWheel(selected);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    public interface OnSexSelectedListener {
        void onSexSelected(String sex);
    }
}

/*
 * Shows a full-width popup at the bottom of the screen with a four-column grid of Action items.
 * Tapping an item passes that Action and its index to the ActionSelectListener given at
 * construction. The constructor runs initData, initViews and initListeners in that order, because
 * initListeners attaches handlers to the adapter and delete button that initViews creates. The
 * delete button closes the popup, and so does releasing a touch above the picker's root view.
 */
package com.rallerio.view.Activity.SmartScene;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rallerio.R;
import com.rallerio.bean.smartScene.Action;
import com.rallerio.view.Activity.SmartScene.adapter.ActionAdapter;

import java.util.List;

public class ActionPickerPopupWindow extends PopupWindow{
    private Context context;
    private ActionSelectListener listener;
    private View contentView;
    private RecyclerView pickerRecycler;
    private ImageView deleteButton;

    private ActionAdapter actionAdapter;
    private List<Action> actions;

    public ActionPickerPopupWindow(Context context, ActionSelectListener listener, List<Action> actions) {
        this.context = context;
        this.listener = listener;
        this.actions =actions;
        initData();
        initViews();
        initListeners();
    }

    private void initData() {

    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.item_smart_scene_ayah_do,null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The background is semi-transparent black, drawn behind the picker content.
        setBackgroundDrawable(new ColorDrawable(0x61000000));
        deleteButton = (ImageView) contentView.findViewById(R.id.picker_top_delete);
        pickerRecycler = (RecyclerView) contentView.findViewById(R.id.smart_scene_picker_rcv);
        //RecyclerView位置布局管理器--网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        pickerRecycler.setLayoutManager(layoutManager);
        //适配器
        actionAdapter = new ActionAdapter(actions,context);
        pickerRecycler.setAdapter(actionAdapter);

        //如果用户点击PopupWindow以外的地方也要让PopWindow消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event's y coordinate is compared with the top of
                // smart_scene_picker_rootview. Only an ACTION_UP above it dismisses: with a top of
                // 200 px, a release at y=150 closes the popup and one at y=250 does not. Returning
                // true consumes every touch on the content view, including down and move events.
                int height = contentView.findViewById(R.id.smart_scene_picker_rootview).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private void initListeners() {
        actionAdapter.setClickListener(new ActionAdapter.ActionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The position indexes the same actions list the adapter was built from, so
                    // the two must hold the same items. Selecting an item does not dismiss the
                    // popup.
                    listener.onActionSelected(actions.get(position), position);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPicker();
            }
        });

    }

    public interface ActionSelectListener {
        void onActionSelected(Action action,int position);
    }

    public void dismissPicker() {
        dismiss();
    }

    public void showAt(View anchorView) {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
        // window.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

}

// Stand-in for yanzhenjie SwipeRecyclerView: a RecyclerView with swipe menus and drag sorting; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/** 条目左滑时在其右侧弹出菜单；长按拖动与侧滑删除交给 ItemTouchHelper。 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;
    private OnItemMoveListener itemMoveListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    private final GestureDetector gestureDetector;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every item may be dragged up or down and swiped left or right here, whatever the layout
        // manager; the library's own callback derives these flags from the layout manager's type
        // and orientation.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                return itemMoveListener != null && itemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (itemMoveListener != null) {
                    itemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }
        }).attachToRecyclerView(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a leftward fling that is mostly horizontal opens a menu here, shown as a
                // popup over the item's right end. The library instead slides the item itself to
                // reveal its menu, and a rightward swipe there opens the left menu, which this
                // stub fills through the creator but never shows.
                if (e1 != null && velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    View child = findChildViewUnder(e1.getX(), e1.getY());
                    if (child != null) {
                        showRightMenu(child);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showRightMenu(View child) {
        final int position = getChildAdapterPosition(child);
        if (menuCreator == null || position == NO_POSITION) {
            return;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(position));
        if (rightMenu.items.isEmpty()) {
            return;
        }
        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(rightMenu.orientation);
        final PopupWindow popup = new PopupWindow(menuLayout, 0, child.getHeight(), true);
        int menuWidth = 0;
        for (int i = 0; i < rightMenu.items.size(); i++) {
            SwipeMenuItem item = rightMenu.items.get(i);
            menuWidth = rightMenu.orientation == LinearLayout.VERTICAL ? Math.max(menuWidth, item.getWidth()) : menuWidth + item.getWidth();
            final int menuPosition = i;
            View itemView = item.createView();
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        // -1: 右侧菜单
                        menuItemClickListener.onItemClick(new Closeable() {
                            @Override
                            public void smoothCloseRightMenu() {
                                popup.dismiss();
                            }
                        }, position, menuPosition, -1);
                    }
                }
            });
            menuLayout.addView(itemView);
        }
        popup.setWidth(menuWidth);
        popup.showAsDropDown(child, child.getWidth() - menuWidth, -child.getHeight());
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }
}

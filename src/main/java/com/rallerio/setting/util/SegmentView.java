/*
 * A two-segment toggle for choosing gender: 女 at index 0 and 男 at index 1. Each segment is a
 * TextView whose selected state drives its color state list and background drawable. A click
 * selects the segment and notifies the listener only when the selection changes. setGender changes
 * the selection without notifying.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerio.R;

public class SegmentView extends LinearLayout {
    private TextView femaleView;
    private TextView maleView;
    private OnSegmentClickListener listener;

    public SegmentView(Context context) {
        super(context);
        init();
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        femaleView = new TextView(getContext());
        maleView = new TextView(getContext());

        // Width 0 with weight 1 gives both segments equal shares of the row. The -1 height is
        // MATCH_PARENT.
        femaleView.setLayoutParams(new LayoutParams( 0,-1,1));
        maleView.setLayoutParams(new LayoutParams( 0,-1,1));

        femaleView.setText("女");
        maleView.setText("男");
        // If parsing either color list throws, the exception is swallowed and both segments keep
        // the default text color. The parsers are still closed in finally.
        XmlResourceParser femalleColor = getResources().getXml(R.xml.seg_female_text_color);
        XmlResourceParser maleColor = getResources().getXml(R.xml.seg_male_text_color);


        try {
            ColorStateList femaleList = ColorStateList.createFromXml(getResources(), femalleColor);
            ColorStateList maleList = ColorStateList.createFromXml(getResources(), maleColor);
            femaleView.setTextColor(femaleList);
            maleView.setTextColor(maleList);
        } catch (Exception e) {

        } finally {
            femalleColor.close();
            maleColor.close();
        }

        femaleView.setGravity(Gravity.CENTER);
        maleView.setGravity(Gravity.CENTER);

        // These padding values are raw pixels, not dp.
        femaleView.setPadding(3, 6, 3, 6);
        maleView.setPadding(3, 6, 3, 6);

        setSegmentTextSize(16);

        femaleView.setBackgroundResource(R.drawable.seg_female);
        maleView.setBackgroundResource(R.drawable.seg_male);
        // Male starts selected, so the first tap on 男 does nothing until 女 has been chosen.
        maleView.setSelected(true);  //默认选择为男性

        // Clearing first leaves the two segments as the only children, female on the left.
        removeAllViews();
        addView(femaleView);
        addView(maleView);

        invalidate();

        femaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected segment produces no state change and no callback.
                if (!femaleView.isSelected()) {
                    femaleView.setSelected(true);
                    maleView.setSelected(false);

                    if (listener != null)
                        listener.onSegmentClick(femaleView, 0);
                }
            }
        });
        maleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!maleView.isSelected()) {
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                    if (listener != null)
                        listener.onSegmentClick(maleView, 1);
                }

            }
        });

    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnSegmentViewClickListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    public void setSegmentTextSize(int dp) {
        femaleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        maleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }


    public interface OnSegmentClickListener {
        public void onSegmentClick(View v, int index);
    }

    /**
     * Only the exact string "female" selects female; any other value selects male. A null argument
     * throws NullPointerException at toString.
     */
    public void setGender(String gender) {
        if ("female".equals(gender.toString())) {
            femaleView.setSelected(true);
            maleView.setSelected(false);
        } else{
            femaleView.setSelected(false);
            maleView.setSelected(true);
        }
    }


}

/*
 * Lists the user's speakers in a RecyclerView with a footer card for adding one. The names list
 * feeds a TextAdapter built over the item layout. Tapping any row opens the speaker settings
 * screen, and tapping the footer opens the add-speaker guide. The list holds one fixed name added
 * in initView and is not loaded from anywhere else in this class.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

public class LSpeakerListActivity extends MicroBaseActivity {

    // 标题
    private TextView titleTv;
    // 音箱列表
    private RecyclerView listRv;
    // 适配器
    private TextAdapter speakerAdapter;
    /**
     * Backs the adapter, and it is filled in initView before the adapter is built.
     */
    private List<String > names = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_list;
    }

    @Override
    protected void initView() {
        names.add("lily的音箱");
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("FitME 音箱");
        listRv = (RecyclerView) findViewById(R.id.ls_rcv);
        speakerAdapter = new TextAdapter(R.layout.item_lspeaker, names);
        View footerView = createFooterView();
        // The footer is attached before the adapter is set on the RecyclerView, and
        // createFooterView has already wired its click.
        speakerAdapter.addFooterView(footerView);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setAdapter(speakerAdapter);
    }

    @Override
    protected void initData() {
        speakerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // No position or extra is passed, so each row opens the same settings screen.
                Intent intent = new Intent(LSpeakerListActivity.this,LSpeakerSetMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds the footer card.
     */
    private View createFooterView(){
        View view = LayoutInflater.from(this).inflate(R.layout.footview_lspeaker_list,null);
        CardView cardView = (CardView) view.findViewById(R.id.add_newlspeaker_cv);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LSpeakerListActivity.this,LSpeakerAYAHHOMEActivity.class);
                startActivity(intent);
            }
        });
        // The returned view already carries the card's click listener, so the caller only has to
        // add it to the adapter.
        return view;
    }
}

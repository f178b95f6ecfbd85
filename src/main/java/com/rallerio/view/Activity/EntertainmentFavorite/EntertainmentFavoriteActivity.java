/*
 * Shows favorites in five tabs, each backed by its own fragment shown in one shared content
 * container. initView looks up the tab rows, their indicator bars and the container, and initData
 * makes this activity the click handler of every tab. initListener builds the five fragments and
 * adds the music one as the first content. onClick then restyles all five tabs so that only the
 * tapped one is white with its indicator visible, and swaps that tab's fragment into the
 * container; it depends on the fragment manager and fragments set in initListener, so that method
 * must have run before any tab is tapped.
 */
package com.rallerio.view.Activity.EntertainmentFavorite;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.EntertainmentFavorite.fragment.ChildrenSongFavoriteFragment;
import com.rallerio.view.Activity.EntertainmentFavorite.fragment.MusicFavoriteFragment;
import com.rallerio.view.Activity.EntertainmentFavorite.fragment.ProgramFavoriteFragment;
import com.rallerio.view.Activity.EntertainmentFavorite.fragment.RadioFavoriteFragment;
import com.rallerio.view.Activity.EntertainmentFavorite.fragment.StoryFavoriteFragment;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

public class EntertainmentFavoriteActivity extends MicroBaseActivity implements View.OnClickListener {

    private TextView titleView;

    /**
     * Each tab is a row plus an indicator view that onClick shows only while that tab is selected.
     */
    private RelativeLayout musicTab;
    private View musicIndicator;

    private RelativeLayout programTab;
    private View programIndicator;

    private RelativeLayout radioTab;
    private View radioIndicator;

    private RelativeLayout childrenSongTab;
    private View childrenSongIndicator;

    /**
     * The old_practice row and indicator, whose content is the StoryFavoriteFragment held in
     * oldPracticeFragment.
     */
    private RelativeLayout oldPracticeTab;
    private View oldPracticeIndicator;

    private RelativeLayout contentContainer;

    /**
     * Kept in fields so that switching back to a tab reuses the same fragment object instead of
     * building a new one.
     */
    private MusicFavoriteFragment musicFragment;
    private ProgramFavoriteFragment programFragment;
    private RadioFavoriteFragment radioFragment;
    private ChildrenSongFavoriteFragment childrenSongFragment;
    private StoryFavoriteFragment oldPracticeFragment;

    /**
     * Set in initListener and used by every branch of onClick.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entertainment_favorite;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("娱乐收藏");
        titleView.setTextColor(Color.parseColor("#FF333333"));

        musicTab = (RelativeLayout) findViewById(R.id.music);
        musicIndicator = findViewById(R.id.music_left);

        programTab = (RelativeLayout) findViewById(R.id.program);
        programIndicator = findViewById(R.id.program_left);

        radioTab = (RelativeLayout) findViewById(R.id.radio);
        // The radio row starts hidden; its listener and fragment are still set up, and nothing in
        // this class makes the row visible again.
        radioTab.setVisibility(View.GONE);
        radioIndicator = findViewById(R.id.radio_left);

        childrenSongTab = (RelativeLayout) findViewById(R.id.children_song);
        childrenSongIndicator = findViewById(R.id.children_song_left);

        oldPracticeTab = (RelativeLayout) findViewById(R.id.old_practice);
        oldPracticeIndicator = findViewById(R.id.old_practice_left);

        // The same view that the fragment transactions target through R.id.content.
        contentContainer = (RelativeLayout) findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        // All five tabs share this activity as listener, and onClick tells them apart by view id.
        musicTab.setOnClickListener(this);
        programTab.setOnClickListener(this);
        radioTab.setOnClickListener(this);
        childrenSongTab.setOnClickListener(this);
        oldPracticeTab.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

        // The fields start null, so the first call creates every fragment; the checks keep the
        // existing instances if the method runs again.
        if (musicFragment == null) {
            musicFragment = new MusicFavoriteFragment();
        }

        if (programFragment == null) {
            programFragment = new ProgramFavoriteFragment();
        }

        if (radioFragment == null) {
            radioFragment = new RadioFavoriteFragment();
        }

        if (childrenSongFragment == null) {
            childrenSongFragment = new ChildrenSongFavoriteFragment();
        }

        if (oldPracticeFragment == null) {
            oldPracticeFragment = new StoryFavoriteFragment();
        }

        // The music fragment is added rather than replaced because the container is still empty at
        // this point; later tab switches use replace.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, musicFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern: paint the tapped row #FFFFFFFF and the other four
        // #D8D8D8, show only its indicator, then put that tab's fragment into the container. Ids
        // other than the five tabs match no case and change nothing.
        switch (v.getId()) {
            case R.id.music:
                musicTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                musicIndicator.setVisibility(View.VISIBLE);
                programTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                programIndicator.setVisibility(View.GONE);
                radioTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                radioIndicator.setVisibility(View.GONE);
                childrenSongTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                childrenSongIndicator.setVisibility(View.GONE);
                oldPracticeTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                oldPracticeIndicator.setVisibility(View.GONE);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment is currently in R.id.content, so only one
                // favorites list is shown at a time.
                transaction.replace(R.id.content, musicFragment);
                transaction.commit();
                break;
            case R.id.program:
                musicTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                musicIndicator.setVisibility(View.GONE);
                programTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                programIndicator.setVisibility(View.VISIBLE);
                radioTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                radioIndicator.setVisibility(View.GONE);
                childrenSongTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                childrenSongIndicator.setVisibility(View.GONE);
                oldPracticeTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                oldPracticeIndicator.setVisibility(View.GONE);

                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.replace(R.id.content, programFragment);
                transaction1.commit();
                break;
            case R.id.radio:
                musicTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                musicIndicator.setVisibility(View.GONE);
                programTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                programIndicator.setVisibility(View.GONE);
                radioTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                radioIndicator.setVisibility(View.VISIBLE);
                childrenSongTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                childrenSongIndicator.setVisibility(View.GONE);
                oldPracticeTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                oldPracticeIndicator.setVisibility(View.GONE);

                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                transaction2.replace(R.id.content, radioFragment);
                transaction2.commit();
                break;
            case R.id.children_song:
                musicTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                musicIndicator.setVisibility(View.GONE);
                programTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                programIndicator.setVisibility(View.GONE);
                radioTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                radioIndicator.setVisibility(View.GONE);
                childrenSongTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                childrenSongIndicator.setVisibility(View.VISIBLE);
                oldPracticeTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                oldPracticeIndicator.setVisibility(View.GONE);

                FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                transaction3.replace(R.id.content, childrenSongFragment);
                transaction3.commit();
                break;
            case R.id.old_practice:
                musicTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                musicIndicator.setVisibility(View.GONE);
                programTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                programIndicator.setVisibility(View.GONE);
                radioTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                radioIndicator.setVisibility(View.GONE);
                childrenSongTab.setBackgroundColor(Color.parseColor("#D8D8D8"));
                childrenSongIndicator.setVisibility(View.GONE);
                oldPracticeTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                oldPracticeIndicator.setVisibility(View.VISIBLE);

                FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                transaction4.replace(R.id.content, oldPracticeFragment);
                transaction4.commit();
                break;
        }
    }
}

/*
 * Shows one picked question-and-answer set in two vertical lists and lets the user add that set to
 * their own account. initData reads the "id" and "add" extras and, when both an id and a profile
 * exist, asks detailPresenter for the detail; the reply lands in onPickDetailLoaded, which fills
 * the lists. Tapping the add button sends the profile and pickId to addPresenter, and onDialogue
 * closes the screen once the reply status is "success". initData depends on profile and
 * detailPresenter, which initView sets, so initView must run first.
 */
package com.rallerio.view.Activity.CustomAnswer;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.dialogue.DialogueInfoPresenter;
import com.rallerio.presenter.dialogue.PickDetailSavePresenter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SpaceItemDecoration;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.CustomAnswer.adapter.PickAnswerAdapter;
import com.rallerio.view.Activity.CustomAnswer.adapter.PickQuestionAdapter;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueCallback;
import com.rallerio.view.Activity.CustomAnswer.callback.PickDetailSelectCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Each of the two requests is answered through a callback method implemented here, and button taps
 * all route to the single onClick.
 */
public class DialoguePickDetailActivity extends MicroBaseActivity implements View.OnClickListener, DialogueCallback, PickDetailSelectCallback {


    //问题列表
    private RecyclerView questionList;
    //答案列表
    private RecyclerView answerList;
    //添加按钮
    private RelativeLayout addButton;
    //标题栏
    private RelativeLayout titleLayout;
    //请求选用精选问答详情
    private PickDetailSavePresenter detailPresenter;
    //请求添加精选问答
    private DialogueInfoPresenter addPresenter;
    //用户个人信息
    private ProfileInfo profile;
    /**
     * Read only in initView to get the profile.
     */
    private MainApplication application;
    //精选问答id
    private long pickId;
    //话语集合
    private List<String> questions;
    //回应集合
    private List<String> answers;
    //话语适配器
    private PickQuestionAdapter questionAdapter;
    //话语布局管理器
    private LinearLayoutManager questionLayoutManager;
    //答案布局管理器
    private LinearLayoutManager answerLayoutManager;
    //答案适配器
    private PickAnswerAdapter answerAdapter;
    /**
     * Set from the "add" extra (default false); true hides the add button in initData.
     */
    private boolean isAddMode;
    private ImageView backImage;

    /**
     * 标题栏顶部留出状态栏的高度
     */
    private void initTitleBar() {
        // getIdentifier returns 0 when the system has no such dimension, so the check keeps
        // statusBarHeight at its inherited value instead of reading resource 0.
        int statusBarResouceid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResouceid > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResouceid);
        }
        // The cast requires the title bar's parent to be a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        //设置透明状态栏
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_dialogue_pick_detail;
    }

    @Override
    public void onDialogue(BaseDialogue data) {
        LogUtil.log("添加精选问答到用户的请求结果:" + new Gson().toJson(data));
        // Comparing from the literal keeps a null status from throwing; any other status leaves
        // the screen open with no message.
        if ("success".equals(data.getStatus())) {
            //去除activity,执行onDestory方法
            this.finish();
        }
    }

    @Override
    public void onPickDetailLoaded(PickDetail data) {
        LogUtil.log("获取到的精选问答的详情：" + new Gson().toJson(data));
        if ("success".equals(data.getStatus())) {
            // pickId is overwritten with the server's id, and that is the value onClick later
            // sends when adding.
            pickId = data.getId();
            questions = data.getQuestions();
            answers = data.getAnswers();
            // The adapter is attached only when there is something to show, so a null or empty
            // list leaves that RecyclerView with no adapter and blank.
            if (questions != null && questions.size() != 0) {
                questionList.setAdapter(questionAdapter);
                questionAdapter.setQuestions(questions);
            }
            if (answers != null && answers.size() != 0) {
                answerList.setAdapter(answerAdapter);
                answerAdapter.setAnswers(answers);
            }
        }
    }

    @Override
    protected void initView() {
        //标题栏
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        //问题列表
        questionList = (RecyclerView) findViewById(R.id.rcy_question);
        //答案列表
        answerList = (RecyclerView) findViewById(R.id.rcy_answer);
        //添加按钮
        addButton = (RelativeLayout) findViewById(R.id.rl_add_btn);
        //退出
        backImage = (ImageView) findViewById(R.id.img_back);
        //初始化标题栏
        initTitleBar();

        // The profile may be null; both the detail request and the add request are skipped in that
        // case.
        application = MainApplication.getInstance();
        profile = application.getProfile();

        //初始化精选问答的详情请求presenter
        detailPresenter = new PickDetailSavePresenter(this);
        //添加请求
        addPresenter = new DialogueInfoPresenter(this);


        //处理问题和答案列表间隔
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // One map is shared by both lists' decorations; each dp value is converted to pixels and
        // cast to int, which drops any fraction.
        map.put("left_decoration", (int) DensityUtil2.dpToPx(this, 0));
        map.put("top_decoration", (int) DensityUtil2.dpToPx(this, 10));
        map.put("right_decoration", (int) DensityUtil2.dpToPx(this, 0));
        map.put("bottom_decoration", (int) DensityUtil2.dpToPx(this, 10));
        //初始化话语列表
        questionLayoutManager = new LinearLayoutManager(this);
        //线性布局
        questionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //初始化话语适配器
        questionAdapter = new PickQuestionAdapter(this);
        //设置布局管理器
        questionList.setLayoutManager(questionLayoutManager);
        //设置分隔区域
        questionList.addItemDecoration(new SpaceItemDecoration(map));
        //初始化答案列表
        answerLayoutManager = new LinearLayoutManager(this);
        //线性布局
        answerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //初始化答案适配器
        answerAdapter = new PickAnswerAdapter(this);
        //设计布局管理器
        answerList.setLayoutManager(answerLayoutManager);
        //设置分隔区域
        answerList.addItemDecoration(new SpaceItemDecoration(map));
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 0 is the default when no id was passed, and 0 is treated as "no set", so no detail
        // request is made.
        pickId = getIntent().getLongExtra("id", 0);
        isAddMode = getIntent().getBooleanExtra("add", false);
        if (pickId != 0 && profile != null) {
            detailPresenter.loadPickDetail(profile, pickId);
        }
        // The add button is hidden when "add" is true and shown otherwise.
        if (isAddMode) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.rl_add_btn:
                // Guards the request so a tap does nothing without a profile or a loaded id.
                if (profile != null && pickId != 0) {
                    addPresenter.addPickedDialogue(profile, pickId);
                }
                break;
        }
    }
}

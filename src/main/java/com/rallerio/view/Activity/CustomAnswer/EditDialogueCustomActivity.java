/*
 * Edits one of the user's own question-and-answer sets, held in memory as two string lists.
 * Tapping an item or an add card starts an editor activity for result (request 1 for questions, 2
 * for answers); onActivityResult applies the returned "method" (delete, change or add) at the
 * returned "position" and refreshes the list. Nothing reaches the server until save, which calls
 * addPresenter when tag is 0 and editPresenter for any other tag other than -1; the delete row
 * offers a confirmation whose confirm calls deletePresenter. Each server callback finishes the
 * screen only on a "success" status. initView must run before initListener and initData, since
 * those use the adapters, presenters and profile it creates.
 */
package com.rallerio.view.Activity.CustomAnswer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.dialogue.DialogueListPresenter;
import com.rallerio.presenter.dialogue.DialogueSubmitPresenter;
import com.rallerio.presenter.dialogue.DialogueUpdatePresenter;
import com.rallerio.presenter.dialogue.PickDetailPresenter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SpaceItemDecoration;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.CustomAnswer.adapter.PickAnswerAdapter;
import com.rallerio.view.Activity.CustomAnswer.adapter.PickQuestionAdapter;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueDeleteCallback;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueSelectCallback;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueUpdateCallback;
import com.rallerio.view.Activity.CustomAnswer.callback.PickDetailCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Several callback interfaces are implemented so that loading, adding, editing and deleting can
 * each report back to this one activity.
 */
public class EditDialogueCustomActivity extends MicroBaseActivity implements View.OnClickListener, DialogueUpdateCallback, DialogueSelectCallback, PickDetailCallback, DialogueDeleteCallback {

    //标题栏
    private RelativeLayout titleLayout;
    //返回按钮
    private ImageView backImage;
    //保存按钮
    private TextView saveText;
    //话语列表
    private RecyclerView questionList;
    //添加话语
    private CardView addQuestionCard;
    //答复列表
    private RecyclerView answerList;
    //添加答复
    private CardView addAnswerCard;
    //删除按钮
    private RelativeLayout deleteLayout;
    //实际话语列表
    private ArrayList<String> questions = new ArrayList<>();
    //实际答复列表
    private ArrayList<String> answers = new ArrayList<>();
    //启动状态
    private int tag;
    /**
     * Starts from the "id" extra and is replaced by the server's id in onPickDetail; 0 marks a new
     * set, which blocks both the edit and the delete requests.
     */
    private long dialogueId;
    //话语适配器
    private PickQuestionAdapter questionAdapter;
    //话语布局管理器
    private LinearLayoutManager questionLayoutManager;
    //答案布局管理器
    private LinearLayoutManager answerLayoutManager;
    //答案适配器
    private PickAnswerAdapter answerAdapter;


    //请求获取到自定义问答
    private PickDetailPresenter detailPresenter;
    //删除自定义问题
    private DialogueUpdatePresenter deletePresenter;
    //添加自定义问答
    private DialogueListPresenter addPresenter;
    //编辑自定义问答
    private DialogueSubmitPresenter editPresenter;

    //用户个人信息
    private ProfileInfo profile;
    /**
     * Used only to read the profile.
     */
    private MainApplication application;


    /**
     * 标题栏顶部留出状态栏的高度
     */
    private void initTitleBar() {
        // A zero identifier means the system has no such dimension, so statusBarHeight keeps its
        // inherited value.
        int statusBarResouceid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResouceid > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResouceid);
        }
        // The cast requires the title bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        //设置透明状态栏
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_edit_dialogue_custom;
    }

    @Override
    public void onDialogueDeleted(BaseDialogue data) {
        LogUtil.log("删除自定义问答：" + new Gson().toJson(data));
        // Only a "success" status closes the screen; otherwise the user stays with no message.
        if ("success".equals(data.getStatus())) {
            //删除成功
            this.finish();
        }
    }

    @Override
    public void onPickDetail(PickDetail data) {
        LogUtil.log("获取到的自定义问答集:" + new Gson().toJson(data));
        if ("success".equals(data.getStatus())) {
            // dialogueId takes the server's value, and the next lines replace the initial empty
            // lists. The casts require the bean to hold ArrayList instances, because these fields
            // feed putStringArrayListExtra and the save calls.
            dialogueId = data.getId();
            questions = (ArrayList<String>) data.getQuestions();
            answers = (ArrayList<String>) data.getAnswers();
            // Adapters are attached only for non-empty lists; for an empty list the adapter is
            // attached later, on the first "add" result in onActivityResult.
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
        //返回
        backImage = (ImageView) findViewById(R.id.img_back);
        //保存
        saveText = (TextView) findViewById(R.id.tv_save);
        //话语列表
        questionList = (RecyclerView) findViewById(R.id.rcv1);
        //添加话语
        addQuestionCard = (CardView) findViewById(R.id.card_add_question);
        //回复列表
        answerList = (RecyclerView) findViewById(R.id.rcv2);
        //添加回复
        addAnswerCard = (CardView) findViewById(R.id.card_add_answer);
        //删除按钮
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);

        // A null profile makes load, save and delete all do nothing.
        application = MainApplication.getInstance();
        profile = application.getProfile();

        // Each presenter receives this activity, which answers through the matching callback
        // method.
        detailPresenter = new PickDetailPresenter(this);
        //删除自定义问题
        deletePresenter = new DialogueUpdatePresenter(this);
        //添加自定义问答
        addPresenter = new DialogueListPresenter(this);
        //编辑添加问答
        editPresenter = new DialogueSubmitPresenter(this);

        //初始化标题栏
        initTitleBar();
        //处理问题和答案列表间隔
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // Both lists share this spacing map; dp values are converted to pixels and truncated to
        // int.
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
    public void onDialogueAdded(BaseDialogue data) {
        LogUtil.log("添加自定义问答:" + new Gson().toJson(data));
        // A non-success reply keeps the editor open so the lists stay available.
        if ("success".equals(data.getStatus())) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        //返回
        backImage.setOnClickListener(this);
        //保存
        saveText.setOnClickListener(this);
        //添加话语
        addQuestionCard.setOnClickListener(this);
        //添加回复
        addAnswerCard.setOnClickListener(this);
        //删除自定义问答
        deleteLayout.setOnClickListener(this);
        //话语列表点击事件
        questionAdapter.setOnItemClickListener(new PickQuestionAdapter.QuestionClickListener() {
            // Opens the question editor for an existing item with tag 1, the set id, the tapped
            // position and text, and the full question list so the editor can reject duplicates;
            // request code 1 routes the reply to the question branch of onActivityResult.
            @Override
            public void onItemClick(View view, int position, String question) {
                Intent intent = new Intent(EditDialogueCustomActivity.this, Say2AyahActivity.class);
                intent.putExtra("id", dialogueId);
                intent.putExtra("position", position);
                // When the list is empty no "questions" extra is sent, so the editor receives null
                // and skips its local duplicate check.
                if (questions != null && questions.size() != 0) {
                    intent.putStringArrayListExtra("questions", questions);
                }
                intent.putExtra("question", question);
                intent.putExtra("tag", 1);
                startActivityForResult(intent, 1);
            }
        });
        //答复列表点击事件
        answerAdapter.setOnItemClickListener(new PickAnswerAdapter.AnswerClickListener() {
            // Answers are opened with only position, text and tag 1; request code 2 routes the
            // reply to the answer branch.
            @Override
            public void onItemClick(View view, int position, String str) {
                Intent intent = new Intent(EditDialogueCustomActivity.this, AyahAnswerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("str", str);
                intent.putExtra("tag", 1);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onDialogueEdited(BaseDialogue data) {
        LogUtil.log("编辑自定义问答:" + new Gson().toJson(data));
        // Only a "success" status closes the screen.
        if ("success".equals(data.getStatus())) {
            finish();
        }
    }

    @Override
    protected void initData() {
        //启动状态
        tag = getIntent().getIntExtra("tag", -1);
        //问答集合的id
        dialogueId = getIntent().getLongExtra("id", 0);
        if (tag != -1) {
            if (tag == 0) {
                // A new set has nothing to delete, so the delete row is hidden.
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }
        // Only an existing set, with a nonzero id, is loaded from the server.
        if (dialogueId != 0 && profile != null) {
            //获取自定义问答集合
            detailPresenter.loadDialogueDetail(profile, dialogueId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries question edits and 2 carries answer edits, matching the codes
        // used with startActivityForResult.
        switch (requestCode) {
            case 1:
                // Any result other than RESULT_OK, for example pressing back, changes nothing, and
                // the data Intent is not read.
                if (resultCode == RESULT_OK) {
                    //返回后响应结果(话语)
                    int position = data.getIntExtra("position", -1);
                    String method = data.getStringExtra("method");
                    String str = data.getStringExtra("str");
                    if (position != -1) {
                        // Removes the entry at the returned index.
                        if ("delete".equals(method)) {
                            //删除成功
                            questions.remove(position);
                        } else if ("change".equals(method)) {
                            // An empty or null replacement is ignored. Otherwise the entry is
                            // replaced in place: with [a, b, c] and position 1 changed to x, the
                            // list becomes [a, x, c].
                            if (str != null && !"".equals(str)) {
                                questions.remove(position);
                                questions.add(position, str);
                            }
                        } else if ("add".equals(method)) {
                            // New entries always go to the end, whatever position was sent. The
                            // adapter is attached here in case onPickDetail left it off for an
                            // empty list.
                            questions.add(str);
                            if (questions != null && questions.size() != 0) {
                                questionList.setAdapter(questionAdapter);
                            }
                        }
                        // The list is handed back to the adapter and a full refresh is requested
                        // after every method, including an unknown one.
                        questionAdapter.setQuestions(questions);
                        questionAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                // Answers follow the same position, method and str protocol as questions.
                if (resultCode == RESULT_OK) {
                    //返回后响应结果(答复)
                    int position = data.getIntExtra("position", -1);
                    String method = data.getStringExtra("method");
                    String str = data.getStringExtra("str");
                    if (position != -1) {
                        // Removes the answer at the returned index.
                        if ("delete".equals(method)) {
                            //删除答复
                            answers.remove(position);
                        } else if ("change".equals(method)) {
                            // An empty or null replacement is ignored; otherwise the answer is
                            // swapped in at the same index.
                            if (str != null && !"".equals(str)) {
                                answers.remove(position);
                                answers.add(position, str);
                            }
                        } else if ("add".equals(method)) {
                            // New answers are appended, and the adapter is attached in case it was
                            // never set.
                            answers.add(str);
                            if (answers != null && answers.size() != 0) {
                                answerList.setAdapter(answerAdapter);
                            }
                        }
                        answerAdapter.setAnswers(answers);
                        answerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                //返回
                this.finish();
                break;
            case R.id.tv_save:
                //保存
                if (tag != -1) {
                    if (tag == 0) {
                        //添加自定义问答
                        if (profile != null && questions != null && questions.size() != 0 && answers != null && answers.size() != 0) {
                            addPresenter.addDialogue(profile, questions, answers);
                        }
                    } else {
                        //编辑自定义问答
                        if (profile != null && dialogueId != 0 && questions != null && questions.size() != 0 && answers != null && answers.size() != 0) {
                            editPresenter.editDialogue(profile, dialogueId, questions, answers);
                        }
                    }
                }
                break;
            case R.id.rl_delete:
                //删除自定义问答
                TipDialog dialog = new TipDialog(this, new DialogActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Without a profile or a saved id, confirming sends nothing.
                        if (profile != null && dialogueId != 0) {
                            deletePresenter.deleteDialogue(profile, dialogueId);
                        }
                    }
                });
                // Sets the confirmation text, the confirm and cancel labels, and a shared color
                // for both buttons.
                dialog.setMessage("确定要删除吗？");
                dialog.setSureTextOrDefault("确定");
                dialog.setCancelTextOrDefault("取消");
                dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
                break;
            case R.id.card_add_question:
                //添加话语
                Intent intent1 = new Intent(this, Say2AyahActivity.class);
                intent1.putExtra("id", dialogueId);
                intent1.putExtra("tag", 0);
                if (questions != null && questions.size() != 0) {
                    intent1.putStringArrayListExtra("questions", questions);
                }
                startActivityForResult(intent1, 1);
                break;
            case R.id.card_add_answer:
                //添加回复
                Intent intent2 = new Intent(this, AyahAnswerActivity.class);
                // The answer editor gets only tag 0, with no list, and replies under request code
                // 2.
                intent2.putExtra("tag", 0);
                startActivityForResult(intent2, 2);
                break;
        }
    }
}

/*
 * Screen for creating or editing a smart scene, which holds a name, a list of spoken phrases and
 * an ordered list of motions. initView wires the views, adapters and presenters. initData reads
 * the intent extras and, in edit mode, asks for the scene detail, whose callback replaces both
 * lists. Child editor activities report back through onActivityResult, where request code 0 means
 * phrases and 1 means motions; each return rebuilds a list and recomputes hasChanges, which
 * controls whether saving is allowed. Saving renumbers motion order, then calls the add or edit
 * presenter depending on isNew, and canSubmit blocks repeat requests until that presenter's
 * callback arrives.
 */
package com.rallerio.view.Activity.SmartScene;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.eventbus.SceneNameEditEvent;
import com.rallerio.bean.smartScene.Action;
import com.rallerio.bean.smartScene.SceneActionAllBean;
import com.rallerio.bean.smartScene.SceneAddBean;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.presenter.scene.SceneActionAllPresenter;
import com.rallerio.presenter.scene.SceneAddPresenter;
import com.rallerio.presenter.scene.SceneDetailPresenter;
import com.rallerio.presenter.scene.SceneDetailSavePresenter;
import com.rallerio.presenter.scene.SceneUpdatePresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.SmartScene.adapter.MotionAdapter;
import com.rallerio.view.Activity.SmartScene.adapter.SpeechAdapter;
import com.rallerio.view.Activity.SmartScene.callback.SceneActionAllCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneAddCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneDeleteCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneDetailCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneSaveCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：智能场景创建编辑界面
 */
public class SmAddNewSceneActivity extends MicroBaseActivity implements View.OnClickListener, ActionPickerPopupWindow.ActionSelectListener, SceneAddCallback, SceneActionAllCallback, SceneDeleteCallback, SceneDetailCallback, SceneSaveCallback {

    /**
     * 对爱芽说的内容列表、让爱芽执行的动作列表
     */
    private RecyclerView wordsRecyclerView;
    /**
     * Swipe-menu list whose long-press drag reorders motions; the order of the motions list at
     * save time is the order that is sent.
     */
    private SwipeMenuRecyclerView actionRecyclerView;

    /**
     * 标题栏
     */
    private TextView titleText,titleRightText;
    private ImageButton backButton;
    //编辑场景名称的EditText
    private EditText nameEditText;

    /**
     * CardView:add_new=对爱芽说、add_new_more_action=让爱芽执行
     *
     */
    private CardView addNewCard,addMoreActionCard;

    /**
     * 根布局、底部删除布局
     */
    private RelativeLayout rootView;
    private RelativeLayout deleteLayout;

    /**
     * Read from the "isNew" extra, defaulting to 0. Zero makes save call the add presenter; any
     * other value calls the edit presenter with sceneId. It is independent of whether sceneId
     * caused a detail load.
     */
    private int isNew;
    /**
     * 0 when the extra is absent. A nonzero value triggers the detail load and shows the delete
     * row; the detail response overwrites it.
     */
    private long sceneId;

    private MainApplication app;
    /**
     * May be null; every presenter request below checks it first and silently does nothing when it
     * is missing.
     */
    private ProfileInfo profileInfo;

    /**
     * 添加场景、更新场景、删除场景、获取场景详情、获取所有动作
     */
    private SceneAddPresenter addScenePresenter;
    private SceneDetailSavePresenter updateScenePresenter;
    private SceneDetailPresenter sceneDetailPresenter;
    private SceneActionAllPresenter actionsPresenter;
    private SceneUpdatePresenter deleteScenePresenter;

    /**
     * 对爱芽说List、让爱芽做List、动作类型
     */
    private List<String> words;
    /**
     * Each motion carries an order field. New entries get the current list size, and save
     * renumbers the whole list 0..n-1, so the order left by dragging is what is stored.
     */
    private List<SceneDetailBean.Motion> motions;
    private SpeechAdapter wordsAdapter;
    private com.rallerio.view.Activity.SmartScene.adapter.MotionAdapter motionsAdapter;
    /**
     * Popup picker for choosing an action type, rebuilt on each successful load; it stays null
     * until the first load.
     */
    private ActionPickerPopupWindow actionAdapter;

    /**
     * 对爱芽说、让爱芽做布局
     */
    private LinearLayoutManager wordsLayoutManager;
    private LinearLayoutManager  actionLayoutManager;

    /**
     * True only when the name is non-empty and both lists are non-empty, or after any drag. It
     * decides whether the save button acts and whether back asks for confirmation.
     */
    private boolean hasChanges; //是否有变化
    /**
     * Cleared when a save request is sent and set again only in onSceneAdded or onSaved, so a
     * request that never calls back leaves saving blocked.
     */
    private boolean canSubmit=true; //防止重复提交

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_add_new_scene;
    }

  @Override
  protected void initView() {
      //默认隐藏软键盘
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      rootView       = (RelativeLayout) findViewById(R.id.rootview);

      backButton     = (ImageButton) findViewById(R.id.title_back_btn);
      titleText      = (TextView) findViewById(R.id.title_tv);
      titleRightText = (TextView) findViewById(R.id.title_right_tv);
      titleRightText.setVisibility(View.VISIBLE);
      // Grey marks the save action as not ready, and teal marks it ready; the colour is only a
      // cue, and hasChanges holds the actual state.
      titleRightText.setTextColor(Color.parseColor("#FF999999"));
      // Default title for a new scene; onDetailLoaded replaces it with the scene name in edit
      // mode.
      titleText.setText("新增智能场景");

      nameEditText   = (EditText) findViewById(R.id.et_edit_name);
      nameEditText.clearFocus();

      addNewCard         = (CardView) findViewById(R.id.add_new);
      addMoreActionCard  = (CardView) findViewById(R.id.add_new_more_action);
      wordsRecyclerView  = (RecyclerView) findViewById(R.id.rv_say2_ayah_list);
      actionRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rv_ayah_action_list);
      deleteLayout       = (RelativeLayout) findViewById(R.id.Rl_delete);

      app         = MainApplication.getInstance();
      app.addActivity(this);
      profileInfo = app.getProfile();

      // Each presenter receives this activity as its callback, so results come back through the
      // on... methods below.
      addScenePresenter     = new SceneAddPresenter(this);
      updateScenePresenter  = new SceneDetailSavePresenter(this);
      sceneDetailPresenter  = new SceneDetailPresenter(this);
      actionsPresenter      = new SceneActionAllPresenter(this);
      deleteScenePresenter  = new SceneUpdatePresenter(this);

      words = new ArrayList<>();
      motions = new ArrayList<>();
      wordsLayoutManager   = new LinearLayoutManager(this);
      actionLayoutManager  = new LinearLayoutManager(this);

      wordsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      actionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

      wordsRecyclerView.setLayoutManager(wordsLayoutManager);
      actionRecyclerView.setLayoutManager(actionLayoutManager);

      //设置拖拽动画
      actionRecyclerView.setItemAnimator(new DefaultItemAnimator());
      // Enables long-press dragging, which drives onItemMove in initListener.
      actionRecyclerView.setLongPressDragEnabled(true);

      // The adapters start with these list objects; onDetailLoaded later swaps in new lists and
      // passes them on through setSpeeches and setMotions.
      wordsAdapter  = new SpeechAdapter(words,this);
      motionsAdapter  = new MotionAdapter(motions,this);

      wordsRecyclerView.setAdapter(wordsAdapter);
      actionRecyclerView.setAdapter(motionsAdapter);
  }

    @Override
    protected void initData() {
        isNew = getIntent().getIntExtra("isNew", 0);
        sceneId = getIntent().getLongExtra("scene_id", 0);
        // Edit mode needs both a nonzero id and a profile; otherwise the screen behaves as a new
        // scene with no delete row.
        if (sceneId != 0 && profileInfo != null) {
            sceneDetailPresenter.requestSceneDetail(profileInfo, sceneId);
            deleteLayout.setVisibility(View.VISIBLE); //编辑状态底部显示删除布局
        } else {
            deleteLayout.setVisibility(View.GONE);    //新增状态底部隐藏删除布局
        }
    }

    @Override
    protected void initListener() {
      backButton.setOnClickListener(this);
      titleRightText.setOnClickListener(this);
      addNewCard.setOnClickListener(this);
      addMoreActionCard.setOnClickListener(this);
      deleteLayout.setOnClickListener(this);

      //编辑场景名称
      nameEditText.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Readiness is recomputed on every keystroke from the name length and both list
              // sizes; the save path trims the name and checks again before sending.
              if(s.length()>0 && words.size()>0 && motions.size()>0) {
                  titleRightText.setTextColor(Color.parseColor("#FF1EC4BD"));
                  hasChanges=true;
              }else{
                  titleRightText.setTextColor(Color.parseColor("#FF999999"));
                  hasChanges=false;
              }
          }

          @Override
          public void afterTextChanged(Editable s) {

          }
      });

      //编辑对爱芽说
        wordsAdapter.setClickListener(new SpeechAdapter.SpeechClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SmAddNewSceneActivity.this, SmSay2AyahEditActivity.class);
                intent.putExtra("isAdd", 1);
                intent.putExtra("words", words.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 0);
            }
        });

        //编辑让爱芽做
        motionsAdapter.setClickListener(new MotionAdapter.MotionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SmAddNewSceneActivity.this, SmAyahSayEditActivity.class);
                intent.putExtra("isAdd", 1);
                intent.putExtra("position", position);
                intent.putExtra("action_id",motions.get(position).getAction_id());
                intent.putExtra("words", motions.get(position).getWords());
                intent.putExtra("delay_minute", motions.get(position).getDelay_minute());
                intent.putExtra("delay_second", motions.get(position).getDelay_second());
                startActivityForResult(intent, 1);
            }
        });

        //拖拽动作排序
        actionRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // 得到拖拽的原始位置和目标位置。
                // 当Item被拖拽的时候。
                // 交换数据
                Collections.swap(motions, fromPosition, toPosition);
                motionsAdapter.notifyItemMoved(fromPosition, toPosition);
                titleRightText.setTextColor(Color.parseColor("#FF1EC4BD"));
                // A reorder counts as a change without checking the name or lists; save
                // re-validates those.
                hasChanges=true;
                return true; // 返回true表示处理了移动。
            }

            @Override
            public void onItemDismiss(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //0-对爱芽说编辑返回，1-让爱芽做编辑返回
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String strResult = data.getExtras().getString("words");
                    int position = data.getExtras().getInt("position", -1);
                    boolean delete = data.getExtras().getBoolean("delete", false);
                    // Position -1 means a new phrase is appended. Otherwise the delete flag
                    // removes that slot or the text replaces it. For example, with [a,b], a return
                    // of position 1 with delete true leaves [a].
                    if (position == -1) {
                        words.add(strResult);
                    } else {
                        if (delete) {
                            words.remove(position);
                        } else {
                            words.set(position, strResult);
                        }
                    }
                    wordsAdapter.setSpeeches(words);

                    // Recomputed after every return because deleting an entry can empty a list and
                    // disable saving.
                    if(words.size()>0 && motions.size()>0 && nameEditText.getText().toString().trim().length() > 0 && !"".equals(nameEditText.getText().toString().trim())){
                        titleRightText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        hasChanges=true;
                    }else{
                        titleRightText.setTextColor(Color.parseColor("#FF999999"));
                        hasChanges=false;
                    }
                    break;
                case 1:
                    String  motionWords=data.getExtras().getString("words");
                    // The time string is read by fixed offsets: characters 0-1 give minutes and
                    // 3-4 give seconds, so "02:30" gives 2 minutes and 30 seconds. A null or empty
                    // string leaves the delay as it was.
                    String  delayTime=data.getExtras().getString("time");
                    long actionId=data.getExtras().getLong("action_id",0);
                    int motionPosition = data.getExtras().getInt("position");
                    boolean deleteMotion = data.getExtras().getBoolean("delete", false);

                    if (motionPosition == -1) {
                        // A new motion gets motion_id 0 and order equal to its index at the end of
                        // the list.
                        SceneDetailBean.Motion motion=new SceneDetailBean.Motion();
                        motion.setMotion_id(0);
                        motion.setAction_id(actionId);
                        motion.setWords(motionWords);
                        motion.setOrder(motions.size());
                        if(delayTime != null && delayTime.length() != 0 && !"".equals(delayTime)){
                            String minute = delayTime.substring(0, 2);
                            String second = delayTime.substring(3, 5);
                            motion.setDelay_minute(Integer.parseInt(minute));
                            motion.setDelay_second(Integer.parseInt(second));
                        }
                        motions.add(motion);
                    } else {
                        if (deleteMotion) {
                            motions.remove(motionPosition);
                        } else {
                            // Editing changes only the words and delay; the action id of an
                            // existing motion is kept.
                            motions.get(motionPosition).setWords(motionWords);
                            if(delayTime != null && delayTime.length() != 0 && !"".equals(delayTime)){
                                String minute = delayTime.substring(0, 2);
                                String second = delayTime.substring(3, 5);
                                motions.get(motionPosition).setDelay_minute(Integer.parseInt(minute));
                                motions.get(motionPosition).setDelay_second(Integer.parseInt(second));
                            }
                        }
                    }
                    motionsAdapter.setMotions(motions);

                    if(words.size()>0 && motions.size()>0 &&  nameEditText.getText().toString().trim().length() > 0 && !"".equals(nameEditText.getText().toString().trim())){
                        titleRightText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        hasChanges=true;
                    }else{
                        titleRightText.setTextColor(Color.parseColor("#FF999999"));
                        hasChanges=false;
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn: //标题返回按钮
                // With unsaved changes, the dialog's confirm closes the screen and cancel keeps
                // the user here. Without changes, the screen closes at once.
                if (hasChanges) {
                    TipDialog dialog = new TipDialog(SmAddNewSceneActivity.this, new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.setMessage("您还未保存已编辑的内容，确定要退出吗？");
                    dialog.setSureTextOrDefault("确定");
                    dialog.setCancelTextOrDefault("取消");
                    dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                    dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
                } else {
                    finish();
                }
                break;

            // Deletion targets the current sceneId, and onDeleted closes the screen only on
            // success.
            case R.id.Rl_delete: //删除场景
                TipDialog deleteSceneDialog = new TipDialog(SmAddNewSceneActivity.this, new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        if (profileInfo != null)
                            deleteScenePresenter.requestSceneDelete(profileInfo,sceneId);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                deleteSceneDialog.setMessage("确定要删除该场景？");
                deleteSceneDialog.setSureTextOrDefault("确定");
                deleteSceneDialog.setCancelTextOrDefault("取消");
                deleteSceneDialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                deleteSceneDialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
                break;

            case R.id.title_right_tv: //右上确定键
                if (hasChanges){
                    String name = nameEditText.getText().toString().trim();
                    // Checked again with the trimmed name, because hasChanges can be set by a drag
                    // alone or by a name made only of spaces.
                    if(!"".equals(name) && words.size()>0 && motions.size()>0 && profileInfo != null){
                        //遍历所有motions给里面的排序order进行赋值
                        for(int i=0;i<motions.size();i++){
                            motions.get(i).setOrder(i);
                        }
                        LogUtil.log("场景保存时的原始数据"+new Gson().toJson(motions));

                        // isNew 0 creates a new scene; any other value updates the scene
                        // identified by sceneId.
                        if (isNew == 0) {
                            if (canSubmit) {
                                addScenePresenter.requestSceneAdd(profileInfo, name, words, motions);
                                // Blocks further taps until onSceneAdded resets the flag.
                                canSubmit=false;
                            }
                        } else {
                            if (canSubmit){
                                updateScenePresenter.requestSceneEdit(profileInfo, sceneId, name, words, motions);
                                canSubmit=false;
                            }
                        }
                    }
                }
                break;

            // Adds a phrase: position -1 makes onActivityResult append the returned text.
            case R.id.add_new: //对爱芽说
                Intent intent = new Intent(SmAddNewSceneActivity.this, SmSay2AyahEditActivity.class);
                intent.putExtra("isAdd", 0);
                intent.putExtra("scene_id", sceneId);
                intent.putExtra("position", -1);
                startActivityForResult(intent,0);
                break;
            // The action types are fetched first; the picker opens only when onActionsLoaded
            // receives a success status.
            case R.id.add_new_more_action: //让爱芽做
                if (profileInfo != null) {
                    actionsPresenter.requestSceneActionAll(profileInfo);
                }
                break;
        }
    }

    /**
     * 获取动作类型之后的回调
     * @param actions
     */
    @Override
    public void onActionsLoaded(SceneActionAllBean actions) {
        LogUtil.log("获取到的动作类型：" + new Gson().toJson(actions));
        // A non-success status is only logged, and no picker appears.
        if ("success".equals(actions.getStatus())) {
            List<Action> actionlist = actions.getActions();
            // A new picker is built on each load and kept in the field so that onActionSelected
            // can dismiss it.
            actionAdapter = new ActionPickerPopupWindow(this,this,actionlist);
            actionAdapter.showAt(rootView);
        }
    }

    @Override
    public void onActionSelected(Action action,int position) {
        LogUtil.log("点击了下方弹出布局的条目" + position + "###" + action.getAction_name() + "#####" + action.getAction_id());
        actionAdapter.dismiss();
        Intent intent = new Intent(SmAddNewSceneActivity.this, SmAyahSayEditActivity.class);
        intent.putExtra("isAdd", 0);
        intent.putExtra("position", -1);
        intent.putExtra("scene_id", sceneId);
        intent.putExtra("action_id", action.getAction_id());
        intent.putExtra("action_name", action.getAction_name());
        startActivityForResult(intent, 1);
    }

    /**
     * 添加场景回调
     * @param response
     */
    @Override
    public void onSceneAdded(SceneAddBean response) {
        // Reset before the status check, so any reply, success or not, re-enables saving.
        canSubmit=true;
        LogUtil.log("添加场景后的回调：" + new Gson().toJson(response));
        // Success closes the screen, and the three repetition statuses each show a centred toast;
        // any other status is only logged.
        if ("success".equals(response.getStatus())) {
            finish();
        } else if ("speech repetition".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"对爱芽说的话不能重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else if ("speech repetition to motion".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"不能与让爱芽执行的动作重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else if ("motion repetition to speech".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"不能与对爱芽说的话重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * 场景详情回调
     * @param response
     */
    @Override
    public void onDetailLoaded(SceneDetailBean response) {
        LogUtil.log("查询场景详情的回调：" + new Gson().toJson(response));
        // Replaces the list references with those from the response, so later edits and the
        // adapters work on them. hasChanges is not set here, so saving stays disabled until an
        // edit recomputes it.
        if ("success".equals(response.getStatus())) {
            String sceneName=response.getScene_name();
            nameEditText.setText(sceneName);
            titleText.setText(sceneName);
            sceneId=response.getScene_id();
            words=response.getScene_words();
            motions=response.getScene_motions();
            wordsAdapter.setSpeeches(words);
            motionsAdapter.setMotions(motions);
        }
    }
    /**
     * 场景修改后回调
     * @param response
     */
    @Override
    public void onSaved(SmBaseResponse response) {
        // Same handling as onSceneAdded: the flag is reset first, then the status chooses between
        // finishing and a toast.
        canSubmit=true;
        LogUtil.log("场景修改后保存的回调：" +new Gson().toJson( response));
        if ("success".equals(response.getStatus())) {
            finish();
        } else if ("speech repetition".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"对爱芽说的话不能重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else if ("speech repetition to motion".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"不能与让爱芽执行的动作重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else if ("motion repetition to speech".equals(response.getStatus())) {
            Toast toast= Toast.makeText(SmAddNewSceneActivity.this,"不能与对爱芽说的话重复",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
    /**
     * 场景删除后回调
     * @param response
     */
    @Override
    public void onDeleted(SmBaseResponse response) {
        // Any other status leaves the screen open with no message.
        if ("success".equals(response.getStatus())) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Posts the current lists on every stop, including when a child editor or the picker flow
        // opens another activity, not only when this screen closes.
        super.onStop();
        EventBus.getDefault().post(new SceneNameEditEvent(words,motions));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches no child view consumed. If a view has focus, the keyboard is hidden and
        // that call's result is returned; otherwise default handling applies.
        return getCurrentFocus() != null
                ? ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0)
                : super.onTouchEvent(event);
    }
}

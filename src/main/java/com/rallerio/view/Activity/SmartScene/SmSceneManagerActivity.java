/*
 * Lists the user's smart scenes from a local cache file, then refreshes them from the server.
 * initView binds views and creates three presenters, and initListener checks storage permission
 * and builds the list, swipe menu and click handlers. The code expects initView to run before
 * initListener, because initListener uses sceneListView and the presenters. onResume loads the
 * cache and requests a server query, whose result in onQueried replaces both the list and the
 * cache. A delete removes the row and rewrites the cache at once, before the server replies
 * through onDeleted.
 */
package com.rallerio.view.Activity.SmartScene;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneQueryBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.presenter.scene.SceneQueryPresenter;
import com.rallerio.presenter.scene.SceneUpdatePresenter;
import com.rallerio.presenter.scene.SceneUserConfigPresenter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.SmartScene.adapter.SceneAdapter;
import com.rallerio.view.Activity.SmartScene.callback.SceneDeleteCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneQueryCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.SmUserConfigCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmSceneManagerActivity extends MicroBaseActivity implements View.OnClickListener,SceneDeleteCallback,SceneQueryCallback,SmUserConfigCallback {
    /**
     * 标题布局
     */
    private ImageButton backButton;
    private TextView titleText;
    /**
     * 顶部布局中，增加场景按钮
     */
    private RelativeLayout addSceneLayout;
    /**
     * The profile is read once in initView. While it is null, no scene query, delete or
     * speech-config request is sent.
     */
    private ProfileInfo profile;
    private MainApplication app;
    /**
     * 顶部布局中，了解更多
     */
    private TextView topLearnMoreText;
    /**
     * 引导布局中，了解更多
     */
    private TextView learnMoreText;
    /**
     * 智能场景引导布局
     */
    private RelativeLayout guideLayout;
    /**
     * 场景列表布局
     */
    private RelativeLayout contentLayout;
    /**
     * 场景列表
     */
    private SwipeMenuRecyclerView sceneListView;

    private LinearLayoutManager layoutManager;
    private SceneAdapter sceneAdapter;
    /**
     * This list is shared by the load, delete, move and click paths. onResume clears and refills
     * it in place, while onQueried points the field at the list taken from the response.
     */
    private List<SceneQueryBean.Scene> scenes;
    //获取场景列表的帮助类
    private SceneQueryPresenter sceneQueryHelper;


    //删除场景的帮助类
    private SceneUpdatePresenter sceneDeleteHelper;
    private SceneUserConfigPresenter speechConfigHelper;


    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    //创建条目的方法
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds the same right-hand menu for every row. Three items are stacked vertically with
        // height 0 and weights 1, 10 and 1, so the row height is split 1:10:1 and the red delete
        // item fills most of it.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            SwipeMenuItem spaceItem = new SwipeMenuItem(SmSceneManagerActivity.this)
                    .setBackgroundColor(Color.WHITE)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(SmSceneManagerActivity.this,90))
                    .setWeight(1)
                    .setHeight(0);
            rightMenu.setOrientation(LinearLayout.VERTICAL);
            SwipeMenuItem deleteItem = new SwipeMenuItem(SmSceneManagerActivity.this)
                    .setBackgroundColor(Color.RED)
                    .setImage(R.drawable.icon_dele_white)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(SmSceneManagerActivity.this,90))
                    .setWeight(10)
                    .setHeight(0);
            rightMenu.setOrientation(LinearLayout.VERTICAL);
            SwipeMenuItem doneItem = new SwipeMenuItem(SmSceneManagerActivity.this)
                    .setBackgroundColor(Color.WHITE)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(SmSceneManagerActivity.this,90))
                    .setWeight(1)
                    .setHeight(0);
            rightMenu.setOrientation(LinearLayout.VERTICAL);
            // The order of these calls sets each item's menuPosition: spacer 0, delete 1, spacer
            // 2. The click listener in initListener acts only on 1, so the delete item must stay
            // second.
            rightMenu.addMenuItem(spaceItem);
            rightMenu.addMenuItem(deleteItem);
            rightMenu.addMenuItem(doneItem);

        }
    };




    /**
     * 构建跳转到系统设置页面的Intent
     */
    private Intent getAppSettingsIntent() {
        // On GINGERBREAD and later, this opens the app's details page in system settings through a
        // package: URI. On FROYO and earlier, it targets the settings InstalledAppDetails class
        // with the package name as an extra. FLAG_ACTIVITY_NEW_TASK starts the settings screen in
        // its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_scene_manager;
    }

    /**
     * 检查存储权限，已授权时请求唤醒词表
     */
    public void checkStoragePermission(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked. It uses speechConfigHelper, profile and app, so
        // it depends on initView having run first. When the permission is granted, the speech
        // config result arrives in onResult. Any exception is printed and swallowed.
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // When the permission is missing, no permission request is made here. Confirming the
            // dialog opens the app settings page, and cancelling does nothing.
            if (permission != PackageManager.PERMISSION_GRANTED) {

                TipDialog tipDialog = new TipDialog(SmSceneManagerActivity.this, new DialogActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = getAppSettingsIntent();
                        startActivity(intent);
                    }
                });

                tipDialog.setMessage("爱芽需要您的存储权限才能使用自定义问答服务");
                tipDialog.setSureTextOrDefault("去开启");
                tipDialog.setCancelTextOrDefault("取消");
                tipDialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                tipDialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
            } else {
                //请求唤醒词表
                if (profile != null) {
                    // The call is guarded by the profile field but sends app.getProfile() with the
                    // current device id and the path string "user_config/speech".
                    speechConfigHelper.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId()
                            , "user_config/speech"
                    );

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询到场景列表后的回调
     */
    @Override
    public void onQueried(SceneQueryBean sceneQueryBean) {
        LogUtil.log("用户个人场景查询结果：" + new Gson().toJson(sceneQueryBean));
        // Any status other than "success" leaves the list, the visible layout and the cache
        // unchanged.
        if ("success".equals(sceneQueryBean.getStatus())) {
            // This empties the old list object, the one onResume filled from the cache, before the
            // field is pointed at the response's list.
            scenes.clear();
            scenes = sceneQueryBean.getScenes();
            // An empty result shows the guide; the cache is written in both cases, so an empty
            // result also replaces the previous cache file.
            if (scenes.size() == 0) {
                guideLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                guideLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                sceneAdapter.setScenes(scenes);
            }
            //写入缓存
            SceneCacheFiles.writeSceneListCache(scenes);

        }
    }

    /**
     * 获取到了用户配置
     */
    @Override
    public void onResult(SmUserConfigGetBean smUserConfigGetBean) {
        LogUtil.log("场景管理页获取到的用户配置的唤醒词表:" + new Gson().toJson(smUserConfigGetBean));
        // The speech list is cached only on a success status; other results leave the earlier
        // speech cache in place.
        if ("success".equals(smUserConfigGetBean.getStatus())) {
            SceneCacheFiles.writeSpeechCache(smUserConfigGetBean.getUser_config().getSpeechs());
        }
    }

    /**
     * init page
     */
    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("智能场景");
        addSceneLayout = (RelativeLayout) findViewById(R.id.add_smart_scene);
        learnMoreText = (TextView) findViewById(R.id.tv_learn_more);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        topLearnMoreText = (TextView) findViewById(R.id.tv_top_learn_more);
        topLearnMoreText.setVisibility(View.GONE);
        sceneListView = (SwipeMenuRecyclerView) findViewById(R.id.rv_list_scene);
        app = (MainApplication) getApplication();
        app.addActivity(this);

        profile = app.getProfile();
        // Each presenter receives this activity as its callback. Their results return through
        // onQueried, onDeleted and onResult.
        sceneQueryHelper = new SceneQueryPresenter(this);
        sceneDeleteHelper = new SceneUpdatePresenter(this);
        speechConfigHelper = new SceneUserConfigPresenter(this);

    }


    /**
     * 删除场景后的回调，列表为空时显示引导布局
     */
    @Override
    public void onDeleted(SmBaseResponse sceneUpdateBean) {
        LogUtil.log("删除场景后的回复状态：" + new Gson().toJson(sceneUpdateBean));
        if ("success".equals(sceneUpdateBean.getStatus())) {
            // The confirm handler has already removed the scene from scenes, so this check sees
            // the size after removal. A non-success status does not restore the removed row.
            if (scenes.size() == 0) {
                guideLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initData() {
        addSceneLayout.setOnClickListener(this);
        learnMoreText.setOnClickListener(this);
        topLearnMoreText.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

        // This runs before scenes and the adapter exist, which works because the permission check
        // only uses the presenters, profile and app.
        checkStoragePermission(this);

        //列表和适配器，布局管理器
        scenes = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sceneListView.setLayoutManager(layoutManager);


        sceneAdapter = new SceneAdapter(this);
        sceneAdapter.setScenes(scenes);
        sceneListView.setAdapter(sceneAdapter);

        sceneListView.setItemAnimator(new DefaultItemAnimator());

        //创建左滑显示的菜单
        sceneListView.setSwipeMenuCreator(swipeMenuCreator);
        //点击侧滑菜单时弹出删除确认框
        sceneListView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, final int direction) {
                // Only the red delete item, at index 1, opens the dialog. Taps on either spacer
                // return at once and leave the menu open.
                if (menuPosition != 1) {
                    return;
                }
                // The position is captured when the menu is tapped and used later, when the dialog
                // is confirmed. For example, deleting row 2 of 5 sends the delete request with
                // scene 2's id, then removes index 2 so four remain. It then refreshes the
                // adapter, rewrites the cache and closes the menu, all before the server answers.
                final int position = adapterPosition;
                //删除提示框
                TipDialog tipDialog = new TipDialog(SmSceneManagerActivity.this, new DialogActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        LogUtil.log("删除了条目" + position);
                        //请求删除接口
                        if (profile != null && scenes != null) {
                            sceneDeleteHelper.requestSceneDelete(profile, scenes.get(position).getScene_id());
                            //删除列表上的条目
                            scenes.remove(position);
                            sceneAdapter.setScenes(scenes);
                            SceneCacheFiles.writeSceneListCache(scenes);
                            //关闭侧滑窗口
                            closeable.smoothCloseRightMenu();
                        }
                    }
                });
                tipDialog.setMessage("确定要删除该场景？");
                tipDialog.setSureTextOrDefault("确定");
                tipDialog.setCancelTextOrDefault("取消");
                tipDialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                tipDialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
            }
        });


        // Long-press dragging and swipe-to-dismiss are both turned off, so rows only move or
        // disappear through the code below.
        sceneListView.setLongPressDragEnabled(false);//false标示关闭长按拖动
        sceneListView.setItemViewSwipeEnabled(false);//false标示关闭水平滑动

        //list item移动监听
        sceneListView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(int position) {
            }

            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Swapping scenes keeps the list order matched to the adapter's rows. The cache is
                // not rewritten after a move.
                Collections.swap(scenes, fromPosition, toPosition);
                sceneAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置
            }
        });


        /**
         * item点击监听
         */
        sceneAdapter.setClickListener(new SceneAdapter.SceneClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.log("点击了条目" + position);
                //跳转到编辑页面
                Intent intent = new Intent(SmSceneManagerActivity.this, SmAddNewSceneActivity.class);
                // An isNew of 1 with a scene_id opens an existing scene for editing. The add
                // button in onClick sends 0 and no id to create a new scene.
                intent.putExtra("isNew", 1);
                if (scenes != null) {
                    intent.putExtra("scene_id",scenes.get(position).getScene_id());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        // Both learn-more views only show a toast. Only the add-scene layout opens another screen.
        switch (v.getId()) {
            case R.id.tv_learn_more:
                Toast.makeText(this, "了解更多", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_top_learn_more:
                Toast.makeText(this, "了解智能场景", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_smart_scene:
                //跳转到添加场景页面
                Intent createScene = new Intent(this, SmAddNewSceneActivity.class);
                createScene.putExtra("isNew",0);
                startActivity(createScene);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 页面可见时，读取本地缓存
     */
    @Override
    protected void onResume() {
        super.onResume();
        //从缓存中读取数据
        List<SceneQueryBean.Scene> cachedScenes = SceneCacheFiles.readSceneListCache();
        LogUtil.log("读取到的智能场景首页缓存："+new Gson().toJson(cachedScenes));
        if (cachedScenes != null) {
            scenes.clear();
            scenes.addAll(cachedScenes);
            // The adapter receives the cached list itself, while scenes holds a copy of its
            // elements. The guide and content layouts are not switched here; onQueried switches
            // them when the server replies.
            sceneAdapter.setScenes(cachedScenes);
            //同时加载网络数据
            if (profile != null) {
                sceneQueryHelper.requestSceneQuery(profile);
            }
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                if (profile != null) {
                    sceneQueryHelper.requestSceneQuery(profile);
                }
            }else{
                guideLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }



}

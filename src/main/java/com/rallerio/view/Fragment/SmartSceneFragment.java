/*
 * Shows the user's smart scenes in a swipe-menu list and switches between a guide layout for no
 * scenes and a content layout for the list. onCreate builds three presenters with this fragment as
 * their callback, and onCreateView then finds the views, checks the storage permission and sets up
 * the list. On each resume, locally cached scenes are shown first and the server is queried when
 * the network is up. onQueried, onDeleted and onResult handle the query, delete and user-config
 * results. The sceneList field is shared by the adapter setup, the click handlers and the
 * callbacks, so setupSceneList must run before onResume uses it.
 */
package com.rallerio.view.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.SmartScene.SmAddNewSceneActivity;
import com.rallerio.view.Activity.SmartScene.adapter.SceneAdapter;
import com.rallerio.view.Activity.SmartScene.callback.SceneDeleteCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneQueryCallback;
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

/**
 * 主页 - 智能场景
 */
public class SmartSceneFragment extends Fragment implements View.OnClickListener, SceneDeleteCallback, SceneQueryCallback, SmUserConfigCallback {
    // 本类宿主Activity
    private Activity activity;

    /**
     * Inflated in onCreateView, and every lookup in initViews goes through it, so initViews must
     * run after inflation.
     */
    private View rootView;
    private MainApplication application;
    /**
     * Captured once in onCreate; when it is null, the scene query, the delete and the user-config
     * request are all skipped.
     */
    private ProfileInfo profile;

    // 了解更多（无空状态引导）
    private TextView learnMoreText;
    // 无场景状态引导容器
    private RelativeLayout guideLayout;
    // 有场景状态内容容器
    private RelativeLayout contentLayout;
    // 了解更多（内容页顶部）
    private TextView topLearnMoreText;
    // 场景列表容器
    private SwipeMenuRecyclerView sceneListView;
    //场景列表数据集合
    private List<SceneQueryBean.Scene> sceneList;
    // 场景列表的布局管理器
    private LinearLayoutManager layoutManager;
    // 定义场景列表的适配器
    private SceneAdapter sceneAdapter;

    // 轻提示助手
    private ToastPresenter speechHelper;


    // P 用户个人场景查询
    private SceneQueryPresenter sceneQueryPresenter;
    // P 更新场景配置（删除）
    private SceneUpdatePresenter deletePresenter;
    // P 获取智能场景用户配置
    private SceneUserConfigPresenter userConfigPresenter;

    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    /**
     * Looks up the guide, content and list views; the top learn-more text starts hidden.
     */
    private void initViews() {
        learnMoreText = (TextView) rootView.findViewById(R.id.tv_learn_more);
        guideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guide);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        topLearnMoreText = (TextView) rootView.findViewById(R.id.tv_top_learn_more);
        topLearnMoreText.setVisibility(View.GONE);

        sceneListView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.rv_list_scene);

        // Set in onAttach, which runs before onCreateView, so the toast helper is built here
        // unless the host is missing; other paths create it lazily.
        if (activity != null) {
            //构建轻提示对象
            speechHelper = new ToastPresenter(activity);
        }

    }

    /**
     * 检查存储权限，未授权时提示用户去设置页开启
     */
    private void requestStoragePermission(Activity activity) {
        try {
            // Only the write permission is checked, and the result is compared against
            // PERMISSION_GRANTED.
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 提示用户开启存储权限
                TipDialog dialog = new TipDialog(this.activity, new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        //打开应用详情设置页面
                        Intent startSet = buildAppSettingsIntent();
                        startActivity(startSet);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setMessage("爱芽需要您的存储权限才能使用智能场景服务");
                dialog.setSureTextOrDefault("去开启");
                dialog.setCancelTextOrDefault("取消");
                dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));

            } else {
                //获取唤醒词表,叠加缓存
                if (profile != null) {
                    // The request uses the profile read from the application at this moment, while
                    // the guard above checks the field captured in onCreate.
                    ProfileInfo profile = application.getProfile();
                    // The "user_config/speech" path selects the speech config for this device; the
                    // reply arrives in onResult, which caches the speech list.
                    userConfigPresenter.requestUserConfig(profile, UserSession.getInstance().getDeviceId(), "user_config/speech");
                }
            }
        } catch (Exception e) {
            // Any exception from the check or the request is printed and swallowed, so list setup
            // in setupSceneList still continues.
            e.printStackTrace();
        }


    }

    /**
     * Both learn-more views share this fragment's onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        learnMoreText.setOnClickListener(this);
        topLearnMoreText.setOnClickListener(this);

    }

    /**
     * 定义场景列表的布局
     */
    private void setupSceneList() {
        // Runs before sceneList exists; it only uses the dialog and the config presenter, never
        // the list.
        requestStoragePermission(activity);

        //初始化场景集合
        sceneList = new ArrayList<>();

        //创建布局管理器
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //RecyclerView 中放入布局管理器
        sceneListView.setLayoutManager(layoutManager);

        //初始化场景适配器
        sceneAdapter = new SceneAdapter(activity);
        //准备好数据源
        sceneAdapter.setScenes(sceneList);
        //为列表设置适配器
        sceneListView.setAdapter(sceneAdapter);

        //设置默认的item动画
        sceneListView.setItemAnimator(new DefaultItemAnimator());

        //设置活动侧滑菜单项
        sceneListView.setSwipeMenuCreator(swipeMenuCreator);

        //设置活动侧滑菜单项点击事件
        sceneListView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            // The right menu holds three items in add order: 0 a white spacer, 1 the red delete
            // button, 2 a white spacer.
            @Override
            public void onItemClick(final Closeable closeable, final int position, int menuPosition, int direction) {
                // Taps on a spacer return here, so tapping index 0 or 2 does nothing.
                if (menuPosition != 1) {
                    return;
                }
                //显示页面提示框
                TipDialog dialog = new TipDialog(activity, new DialogActionListener() {
                    @Override
                    public void onConfirm() {


                        LogUtil.log("删除了条目" + position);

                        // The scene id is read before removal; removing first would make
                        // get(position) return the next scene's id. The cache is rewritten with
                        // the shortened list so the next onResume does not show the deleted scene,
                        // and the guide-layout switch waits for onDeleted.
                        if (profile != null && sceneList != null) {
                            //1. 调删除接口
                            deletePresenter.requestSceneDelete(profile, sceneList.get(position).getScene_id());
                            //2. 删列表内容维护的集合
                            sceneList.remove(position);
                            //3. 刷页面
                            sceneAdapter.setScenes(sceneList);
                            SceneCacheFiles.writeSceneListCache(sceneList);

                            // The row's menu is closed only after the data and adapter are
                            // updated.
                            closeable.smoothCloseRightMenu();
                        }


                    }

                    @Override
                    public void onCancel() {

                    }
                });

                dialog.setMessage("确定要删除该场景？");
                dialog.setSureTextOrDefault("确定");
                dialog.setCancelTextOrDefault("取消");

                dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));

            }
        });


        //设置项不可移动、不可侧滑删除
        sceneListView.setLongPressDragEnabled(false);
        //禁用侧滑删除
        sceneListView.setItemViewSwipeEnabled(false);
        //设置移动监听
        sceneListView.setOnItemMoveListener(new OnItemMoveListener() {
            // Swapping the list entries before notifyItemMoved keeps the data order matching the
            // rows; for example, moving 0 to 1 exchanges the first two scenes. The new order is
            // not written to the cache here.
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {

                //展位互换集合数据
                Collections.swap(sceneList, fromPosition, toPosition);

                //刷新页面，页面位置也被交互
                sceneAdapter.notifyItemMoved(fromPosition, toPosition);

                // Returning true accepts the move.
                return true;
            }

            @Override
            public void onItemDismiss(int position) {

            }
        });

        //设置场景项点击事件
        sceneAdapter.setClickListener(new SceneAdapter.SceneClickListener() {
            // With network, opens SmAddNewSceneActivity for the tapped scene; without it, only the
            // no-network toast is shown.
            @Override
            public void onItemClick(View view, final int position) {
                LogUtil.log("点击了条目" + position);

                //判断是否有网络
                if (NetworkUtil.isNetworkAvailable()) {
                    //调出新界面 SmAddNewSceneActivity
                    Intent intent = new Intent(activity, SmAddNewSceneActivity.class);
                    // Every item tap sends isNew as 1, together with the tapped scene's id.
                    intent.putExtra("isNew", 1);
                    if (sceneList != null) {
                        intent.putExtra("scene_id", sceneList.get(position).getScene_id());
                    }
                    startActivity(intent);

                } else if (speechHelper != null) {
                    if (activity != null) {
                        speechHelper.showNoNetwork(activity);
                    }
                } else {
                    // The helper is created here when initViews ran without a host activity.
                    if (activity != null) {
                        speechHelper = new ToastPresenter(activity);
                        speechHelper.showNoNetwork(activity);
                    }
                }
            }

        });
    }

    /**
     * 构建跳转到本程序应用详情设置页的 Intent
     */
    private Intent buildAppSettingsIntent() {
        // NEW_TASK lets the settings screen start as its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Levels 9 and up use the details-settings action with a package: URI; levels 8 and below
        // use the settings app's InstalledAppDetails screen with the package as an extra. Together
        // the two branches cover every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return intent;
    }

    /**
     * 删除后的结果回调
     */
    @Override
    public void onDeleted(SmBaseResponse base) {
        // Gson turns the response into JSON text only for the log.
        LogUtil.log("删除场景后的回复状态：" + new Gson().toJson(base));
        // The scene was already removed from sceneList in the dialog; here, a success status with
        // no scenes left swaps in the guide layout.
        if ("success".equals(base.getStatus())) {
            if (sceneList.size() == 0) {
                guideLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建侧滑菜单项
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // With vertical orientation and height 0, the weights 1, 10 and 1 share the row's
            // height. The red button fills ten twelfths of it, with white strips above and below,
            // each item 90 dp wide.
            SwipeMenuItem addItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(Color.WHITE)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(activity, 90))
                    .setWeight(1)
                    .setHeight(0);

            // Each of the three calls sets the same vertical orientation.
            rightMenu.setOrientation(SwipeMenuRecyclerView.VERTICAL);

            SwipeMenuItem editItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(Color.RED)
                    .setImage(R.drawable.icon_dele_white)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(activity, 90))
                    .setWeight(10)
                    .setHeight(0);

            rightMenu.setOrientation(SwipeMenuRecyclerView.VERTICAL);

            SwipeMenuItem delItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(Color.WHITE)
                    .setTextColor(Color.BLACK)
                    .setTextSize(16)
                    .setWidth((int) DensityUtil2.dpToPx(activity, 90))
                    .setWeight(1)
                    .setHeight(0);

            rightMenu.setOrientation(SwipeMenuRecyclerView.VERTICAL);


            // Add order fixes the menuPosition values checked in the click listener, so reordering
            // these calls changes which item deletes.
            rightMenu.addMenuItem(addItem); // 白色占位项
            rightMenu.addMenuItem(editItem); // 添加删除按钮

            rightMenu.addMenuItem(delItem); // 白色占位项
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context passed to onAttach is the host; the cast assumes it is an Activity, and it
        // is stored for dialogs, toasts, intents and menu sizing.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both learn-more targets only show a short toast.
            case R.id.tv_learn_more: {
                Toast.makeText(activity, "了解更多", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.tv_top_learn_more: {
                Toast.makeText(activity, "了解智能场景", Toast.LENGTH_SHORT).show();

                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("FragmentSmartScene + onCreate");
        application = MainApplication.getInstance();
        // Read once, so a profile set later in the application is not seen by the query or delete
        // paths.
        profile = application.getProfile();

        // Each presenter reports back through this fragment: the query to onQueried, the delete to
        // onDeleted, and the user config to onResult.
        sceneQueryPresenter = new SceneQueryPresenter(this);
        deletePresenter = new SceneUpdatePresenter(this);
        userConfigPresenter = new SceneUserConfigPresenter(this);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("FragmentSmartScene + onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_smart_scene, container, false);
        //初始化界面
        initViews();
        //绑定监听器
        bindListeners();
        //定义列表样式
        setupSceneList();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentSmartScene + onResume");


        //加载缓存数据从本地文件
        List<SceneQueryBean.Scene> cache = SceneCacheFiles.readSceneListCache();
        LogUtil.log("读取到的智能场景首页缓存：" + new Gson().toJson(cache));

        //获取当前网络状态
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        // Three cases: with cached scenes, show them and refresh from the server when online; with
        // no cache but a network, only query; with neither, show the guide layout and the
        // no-network toast.
        if (cache != null && cache.size() > 0) {
            //1.先用缓存数据显示页面
            sceneList.clear();

            // The field gets its own copy of the cached scenes, which clicks and deletes index
            // into, while the adapter is given the cache list itself.
            sceneList.addAll(cache);
            sceneAdapter.setScenes(cache);
            if (networkAvailable) {
                //2.有网络时重新请求，使页面与服务端数据一致
                if (profile != null) {
                    // The reply replaces the cached list in onQueried.
                    sceneQueryPresenter.requestSceneQuery(profile);
                }
            } else {
                if (speechHelper != null) {
                    if (activity != null) {
                        speechHelper.showNoNetwork(activity);
                    }
                } else {
                    if (activity != null) {
                        speechHelper = new ToastPresenter(activity);
                        speechHelper.showNoNetwork(activity);
                    }
                }

            }

        } else if (networkAvailable) {
            //3. 无缓存且有网络时，请求场景列表
            if (profile != null) {
                sceneQueryPresenter.requestSceneQuery(profile);
            }

        } else {
            //展开无场景引导页，辅助卡片页
            guideLayout.setVisibility(View.VISIBLE);
            // The content layout is hidden so only the guide layout shows.
            contentLayout.setVisibility(View.GONE);
            if (speechHelper != null) {
                if (activity != null) {
                    speechHelper.showNoNetwork(activity);
                }
            } else {
                if (activity != null) {
                    speechHelper = new ToastPresenter(activity);
                    speechHelper.showNoNetwork(activity);
                }
            }

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentSmartScene + onPause");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("FragmentSmartScene + onDestroy");

    }

    /**
     * 智能场景列表 页面刷新回调
     */
    @Override
    public void onQueried(SceneQueryBean scene) {
        LogUtil.log("用户个人场景查询结果：" + new Gson().toJson(scene));
        // Any other status leaves the list, the layouts and the cache unchanged.
        if ("success".equals(scene.getStatus())) {

            //1.更新列表数据
            sceneList.clear();
            // The field now refers to the list returned in the response, so later removals and
            // clicks act on that list.
            sceneList = scene.getScenes();
            // An empty result shows the guide layout; otherwise the list is shown and handed to
            // the adapter.
            if (sceneList.size() == 0) {
                //展开无场景引导页，辅助卡片页
                guideLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                //展开列表页面
                guideLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                //2.展开列表页面
                sceneAdapter.setScenes(sceneList);
            }
            //3.存储缓存文件
            SceneCacheFiles.writeSceneListCache(sceneList);
        }
    }


    /**
     * 智能场景状态栏唤醒词表数据获取
     */
    @Override
    public void onResult(SmUserConfigGetBean configGet) {
        LogUtil.log("场景管理页获取到的用户配置的唤醒词表:" + new Gson().toJson(configGet));
        // Only a success status writes the cache; the speech list comes from the response's user
        // config.
        if ("success".equals(configGet.getStatus())) {
            List<SmUserConfigGetBean.Speech> speechs = configGet.getUser_config().getSpeechs();
            // This callback receives the reply to the request made in requestStoragePermission
            // when the permission is granted.
            SceneCacheFiles.writeSpeechCache(speechs);
        }
    }
}

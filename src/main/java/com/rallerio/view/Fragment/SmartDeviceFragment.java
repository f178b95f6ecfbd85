/*
 * Displays the user's smart devices as a three-column grid with a header that holds a room
 * selector, an offline red point, a refresh icon and an add-device panel. On each resume it first
 * shows the list cached as JSON in the app's files directory, then, when the network is up, asks
 * DeviceListPresenter for a fresh list. Scrolling back to the top while idle starts a manual sync
 * with a ten-second timeout. Responses arrive in onDeviceListLoaded, which updates the grid,
 * rebuilds the room choices and rewrites the cache. Room filtering, the popup, device detail
 * results and both load paths share devices, cachedDevices, currentRoom and requestPending, so the
 * header views must be built in onCreateView before onResume touches them.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceListBean;
import com.rallerio.devicecontrol.presenter.DeviceListPresenter;
import com.rallerio.devicecontrol.presenter.DeviceSettingsPresenter;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.util.GlideImageLoader;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.view.Activity.smartDevices.AddDeviceActivity;
import com.rallerio.view.Activity.smartDevices.DeviceInfoActivity;
import com.rallerio.view.Activity.smartDevices.NoRoomItem;
import com.rallerio.view.Activity.smartDevices.RoomFilter;
import com.rallerio.view.Activity.smartDevices.callback.DeviceListCallback;
import com.rallerio.view.Activity.smartDevices.callback.EmptyCallback;
import com.rallerio.view.adapter.DeviceListAdapter;
import com.rallerio.view.widget.DeviceGroupPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartDeviceFragment extends Fragment implements View.OnClickListener ,
        BaseRecyclerAdapter.OnItemClickListener, EmptyCallback, DeviceListCallback,
        DeviceGroupPopup.OnDeviceSelectedListener, OnBannerListener {

    /**
     * Root container whose background switches between the device_bg drawable when there are no
     * devices and a flat color when there are; it is also the anchor the room popup is shown
     * against.
     */
    private RelativeLayout rootLayout;
    private RecyclerView deviceRecycler;
    private GridLayoutManager gridLayoutManager;
    private DeviceListAdapter deviceAdapter;
    private Banner banner;

    private ImageView refreshIcon;

    private TextView groupText;
    private RelativeLayout addDeviceLayout; //默认没有设备显示的空白界面
    private Button addDeviceButton;
    private View redPointView;

    /**
     * Room name the grid is filtered by. It is taken from the header text when the views are built
     * and replaced whenever a room is picked in the popup.
     */
    private String currentRoom;
    /**
     * Index of the selected room, passed to the popup each time it opens; it is reset to 0 when a
     * detail result brings back no room.
     */
    private int roomIndex = 0;

    //记录每次进入该页面或点击切换房间都会去获取设备列表，然后将最新的告警状态信息保存到该集合中
    private List<DeviceListBean.DeviceSyncBean> devices;

    /**
     * Host activity captured in onAttach, which runs before onCreate, so the ToastPresenter built
     * there gets a non-null context.
     */
    private Activity activity;
    private MainApplication app;
    private View rootView;
    private ProfileInfo profile;

    private ToastPresenter toastHelper;

    private List<RoomFilter> roomItems; //用于记录房间item的集合
    private Animation refreshAnimation;
    private LinearInterpolator interpolator;
    private DeviceGroupPopup roomPopup;

    private DeviceSettingsPresenter syncPresenter;
    private DeviceListPresenter devicePresenter;

    /**
     * Created on the main thread in onResume, so both refresh runnables run on the main thread and
     * may touch views.
     */
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    private Runnable showRefreshRunnable;
    /**
     * Name of the device cache file, resolved against the app's internal files directory by both
     * the save and load methods.
     */
    String KEY_DEVICES_CACHE = "smartDeviceCache.txt";

    /**
     * Holds null after a resume that found no cache file; onItemSelected checks for this before
     * filtering it.
     */
    private List<DeviceListBean.DeviceSyncBean> cachedDevices;   //用于记录本地的设备同步集合

    /**
     * Posted 10 s after each manual sync. Only a successful response removes it; if it fires, it
     * stops the refresh icon and shows a timeout toast.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * Guards against overlapping loads. It is set whenever loadDeviceList is issued and cleared
     * when a response arrives, whatever its status.
     */
    private boolean requestPending;

    /**
     * Must run after initHeaderView because it reads groupText, which then holds "全部", so the
     * first filter shows the whole list. The handler and runnable are created once and reused
     * across syncs.
     */
    private void initTimeoutHandler() {
        currentRoom = groupText.getText().toString().trim();
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshIcon.clearAnimation();
                    refreshIcon.setVisibility(View.GONE);
                    toastHelper.showSyncFailed("设备同步超时");
                }
            };
        }
    }

    private void initHeaderView(LayoutInflater inflater) {
        // Inflated against the recycler's parent for layout params but not attached, then handed
        // to the adapter as a header so it scrolls with the grid. The banner starts with an empty
        // URL list and stays hidden.
        View headView = inflater.inflate(R.layout.headview_device_manager, (ViewGroup) deviceRecycler.getParent(), false);
        banner = (Banner) headView.findViewById(R.id.device_banner);
        banner.setVisibility(View.GONE);
        //设置图片加载器
        List<String> urls = new ArrayList<>();
        banner.setImages(urls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
        refreshIcon = (ImageView) headView.findViewById(R.id.icon_refresh);
        refreshIcon.setVisibility(View.GONE);
        groupText = (TextView) headView.findViewById(R.id.device_group_tv);
        groupText.setText("全部");
        addDeviceLayout = (RelativeLayout) headView.findViewById(R.id.add_new_device);
        addDeviceButton = (Button) headView.findViewById(R.id.btn_add_newdevice);
        redPointView = headView.findViewById(R.id.item_device_group_red_point);
        redPointView.setVisibility(View.GONE);

        deviceAdapter.addHeaderView(headView);
    }

    //判断设备集合中是否有observe_status为"0"的设备，如果有返回true，否则返回false
    private boolean hasOfflineDevice(List<DeviceListBean.DeviceSyncBean> deviceList) {
        // Scans the whole list, and an empty list yields false. Example: statuses "1", "0", "1"
        // give count 1, so the result is true.
        int count = 0;
        for (DeviceListBean.DeviceSyncBean deviceSyncBean : deviceList) {
            if ("0".equals(deviceSyncBean.getObserve_status())) {
                count += 1;
            }
        }
        if (count > 0) {
            return true;
        }
        return false;
    }

    private void initRecyclerView() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootview);
        deviceRecycler = (RecyclerView) rootView.findViewById(R.id.deivices_rcv);
        // Must run before initHeaderView, which needs deviceRecycler's parent and deviceAdapter to
        // already exist.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        deviceAdapter = new DeviceListAdapter(R.layout.item_config_device_main);
        deviceRecycler.setLayoutManager(gridLayoutManager);
        deviceRecycler.setAdapter(deviceAdapter);
    }

    //构造房间item的集合
    private void buildRoomItems(List<DeviceListBean.DeviceSyncBean> deviceList) {
        List<String> nameList = new ArrayList<>();

        // roomItems is cleared and refilled in this order: the "全部" entry, flagged when any device
        // has observe_status "0"; one entry per distinct non-null room in first-seen order; then
        // the unassigned entry if any device lacks a room.
        roomItems.clear();
        if (hasOfflineDevice(deviceList)) {
            roomItems.add(new RoomFilter("全部", true));
        } else {
            roomItems.add(new RoomFilter("全部", false));
        }
        for (DeviceListBean.DeviceSyncBean deviceSyncBean : deviceList) {
            // nameList is refreshed from roomItems before each device, so a room added for an
            // earlier device is not added again. A room's flag comes only from the first device
            // seen in it: A with status "1" then A with status "0" gives one unflagged A entry.
            for (int j = 0; j < roomItems.size(); j++) {
                if (!nameList.contains(roomItems.get(j).getItemName())) {
                    nameList.add(roomItems.get(j).getItemName());
                }
            }
            if (!nameList.contains(deviceSyncBean.getRoom())) {
                // Devices without a room are skipped here and counted by computeUngroupedStatus
                // instead.
                if (deviceSyncBean.getRoom() != null) {
                    if ("0".equals(deviceSyncBean.getObserve_status())) {
                        roomItems.add(new RoomFilter(deviceSyncBean.getRoom(), true));
                    } else {
                        roomItems.add(new RoomFilter(deviceSyncBean.getRoom(), false));
                    }
                }
            }
        }
        NoRoomItem noRoomItem = computeUngroupedStatus(deviceList);
        boolean showNoRoomItem = noRoomItem.getShowNoRoomItem();
        boolean showRedPoint = noRoomItem.getShowRedPoint();
        if (showNoRoomItem) {
            if (showRedPoint) {
                roomItems.add(new RoomFilter("未指定房间", true));
            } else {
                roomItems.add(new RoomFilter("未指定房间", false));
            }
        }
    }

    private void bindListeners() {
        groupText.setOnClickListener(this);
        deviceAdapter.setOnItemClickListener(this);
        addDeviceLayout.setOnClickListener(this);
        addDeviceButton.setOnClickListener(this);
        // When scrolling stops with adapter position 0 fully visible, meaning the list is back at
        // the top, a manual sync starts. Repeated stops at the top each call scheduleRefresh, but
        // requestDeviceList still sends only while no load is pending.
        deviceRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstItem = manager.findFirstCompletelyVisibleItemPosition();
                    int lastItem = manager.getItemCount();

                    if (firstItem == 0) {
                        LogUtil.debug("加载数据");
                        scheduleRefresh();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    //将同步成功的设备列表缓存到本地
    private void saveDevicesToCache(List<DeviceListBean.DeviceSyncBean> deviceSyncBeanList) {
        // Serializes with Gson and overwrites the whole file on every call. The bytes use the
        // platform default charset, the same one loadDevicesFromCache decodes with. An IOException
        // is only printed.
        File file = new File(activity.getFilesDir(), KEY_DEVICES_CACHE);
        String str = new Gson().toJson(deviceSyncBeanList);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(str.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private NoRoomItem computeUngroupedStatus(List<DeviceListBean.DeviceSyncBean> deviceList) {
        // Counts devices with a null room and, among those, the ones with observe_status "0". The
        // result tells buildRoomItems whether to add the unassigned entry and whether to flag it;
        // with no unassigned devices neither happens.
        int count = 0;
        int countOffline = 0;
        for (DeviceListBean.DeviceSyncBean deviceSyncBean : deviceList) {
            if (deviceSyncBean.getRoom() == null) {
                count += 1;
                if ("0".equals(deviceSyncBean.getObserve_status())) {
                    countOffline += 1;
                }
            }
        }
        if (count > 0) {
            if (countOffline > 0) {
                return new NoRoomItem(true, true);
            } else {
                return new NoRoomItem(true, false);
            }
        } else {
            return new NoRoomItem(false, false);
        }
    }

    /**
     * Shows the spinning refresh icon and starts a manual sync with syncFlag 1. The request is
     * sent only if the animation resource loaded. The timeout is posted here but not by
     * refreshRunnable.
     */
    private void scheduleRefresh() {
        // showRefreshRunnable is built once and reused. The method needs refreshHandler, created
        // in onResume, and timeoutHandler, created in onCreateView, to already exist.
        if (showRefreshRunnable == null) {
            showRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshIcon.setVisibility(View.VISIBLE);
                    refreshIcon.clearAnimation();
                    if (refreshAnimation == null && activity != null) {
                        refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate);
                    }
                    if (interpolator == null) {
                        interpolator = new LinearInterpolator(); //设置旋转速率变化为匀速
                    }
                    if (refreshAnimation != null) {
                        refreshAnimation.setInterpolator(interpolator);
                    }
                    if (refreshAnimation != null) {
                        refreshIcon.startAnimation(refreshAnimation);
                        requestDeviceList();
                    }
                }
            };
        }
        refreshHandler.post(showRefreshRunnable);
        // The 10 s are counted from this post, not from when the request is sent; a successful
        // response cancels the timeout.
        timeoutHandler.postDelayed(timeoutRunnable, 10000);
    }

    private List<DeviceListBean.DeviceSyncBean> loadDevicesFromCache() {
        File file = new File(activity.getFilesDir(), KEY_DEVICES_CACHE);
        // Returns null when no cache file exists or reading throws an IOException; callers treat
        // null like an empty cache.
        if (!file.exists()) {
            return null;
        } else {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The buffer is sized to the bytes available when the file is opened, so the file
                // is usually read in one pass; further reads append until read returns no bytes.
                byte[] buffer = new byte[fileInputStream.available()];
                int len = -1;
                StringBuilder builder = new StringBuilder("");
                while ((len = fileInputStream.read(buffer)) > 0) {
                    String str = new String(buffer, 0 , len);
                    builder.append(str);
                }
                fileInputStream.close();

                String jsonStr = builder.toString();
                // A TypeToken supplies the generic list type so Gson builds DeviceSyncBean
                // elements rather than untyped maps.
                List<DeviceListBean.DeviceSyncBean> list = new Gson().fromJson(jsonStr, new TypeToken<List<DeviceListBean.DeviceSyncBean>>(){}.getType());
                return list;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //手动同步时请求设备列表
    private void requestDeviceList() {
        // Uses syncFlag 1, so the response shows toasts. Nothing is sent without a profile.
        if (profile != null && !requestPending) {
            devicePresenter.loadDeviceList(profile, 1);
            requestPending = true;
        }
    }

    /**
     * Banner clicks are ignored; the banner is given no images and stays hidden.
     */
    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * syncFlag is 1 for a manual sync (scheduleRefresh) and 0 for the automatic load in
     * onResume. Only a manual sync shows the server message or the failure toast.
     */
    @Override
    public void onDeviceListLoaded(DeviceListBean deviceListBean, int syncFlag) {
        LogUtil.info("新版设备列表获取："+ new Gson().toJson(deviceListBean));
        // The message is read before the status check, so getData() must be non-null for both
        // outcomes.
        String message = deviceListBean.getData().getMessage();
        if ("success".equals(deviceListBean.getStatus())) {
            requestPending = false;
            // Only this success path cancels the pending timeout.
            timeoutHandler.removeCallbacks(timeoutRunnable);

            devices = deviceListBean.getData().getDevices();
            // An empty list shows the add-device panel and hides the room selector and red point.
            // Otherwise the list is filtered by currentRoom before the room entries are rebuilt
            // from it.
            if (devices.size() == 0) {
                deviceAdapter.setData(devices);
                deviceAdapter.notifyDataSetChanged();
                addDeviceLayout.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.GONE);
                redPointView.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.drawable.device_bg);
            } else {
                addDeviceLayout.setVisibility(View.GONE);
                groupText.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
                if (hasOfflineDevice(devices)) {
                    redPointView.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.GONE);
                }
                filterDevicesByRoom(currentRoom, devices);
                buildRoomItems(devices);
            }
            //加载到设备后停止动画
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
            if (syncFlag == 1) {
                toastHelper.showSyncFailed(message);
            }
            // The cache is written only after a successful response, even an empty list, so the
            // next resume starts from what the server last returned.
            saveDevicesToCache(devices);
        } else {
            requestPending = false;
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
            if (syncFlag == 1) {
                toastHelper.showSyncFailed("同步失败，请重试");
            }
        }
    }

    //每一项的点击事件跳转到设备详情页面
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Reads the tapped device from the adapter's current data, which is the filtered list. Its
        // details open with request code 0, the code onActivityResult handles, and the current
        // room is sent as selectRoom, the same extra name read back there.
        List<DeviceListBean.DeviceSyncBean> beanList = ((DeviceListAdapter)adapter).getData();
        long deviceId = beanList.get(position).getDevice_id();
        String deviceName = beanList.get(position).getDevice_name();
        String room = beanList.get(position).getRoom();

        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("room", room);
        intent.putExtra("selectRoom", currentRoom);
        startActivityForResult(intent, 0);
    }

    //房间选项的点击事件
    @Override
    public void onItemSelected(String roomName, int itemId) {
        // Filters the live server list when online and loaded, otherwise the cached list. If
        // neither is available the grid stays as is but the label still changes. No request is
        // sent here.
        roomIndex = itemId;
        currentRoom = roomName;
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();

        if (networkAvailable && devices != null) {
            filterDevicesByRoom(roomName, devices);
        } else if (cachedDevices != null) {
            filterDevicesByRoom(roomName, cachedDevices);
        }
        groupText.setText(roomName);

        if (!networkAvailable) {
            Toast noNetworkToast = Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            noNetworkToast.setGravity(Gravity.CENTER, 0, 0);
            noNetworkToast.show();
        }
        roomPopup.hide();
    }

    //对不同房间进行过滤
    public void filterDevicesByRoom(String roomName, List<DeviceListBean.DeviceSyncBean> deviceList) {
        // "全部" shows the list as given, "未指定房间" keeps devices with a null room, and any other name
        // keeps devices whose room equals it. When a filter matches nothing, the full list is
        // shown and the label falls back to "全部" while currentRoom keeps the old name. Example:
        // picking a room whose only device has moved shows every device under "全部".
        if ("全部".equals(roomName)) {
            deviceAdapter.setData(deviceList);
            deviceAdapter.notifyDataSetChanged();
        } else if ("未指定房间".equals(roomName)) {
            List<DeviceListBean.DeviceSyncBean> dataList = new ArrayList<>();
            for (DeviceListBean.DeviceSyncBean deviceSyncBean : deviceList) {
                if (deviceSyncBean.getRoom() == null) {
                    dataList.add(deviceSyncBean);
                }
            }
            if (dataList.size() == 0) {
                deviceAdapter.setData(deviceList);
                groupText.setText("全部");
            } else {
                deviceAdapter.setData(dataList);
            }
            deviceAdapter.notifyDataSetChanged();
        } else {
            List<DeviceListBean.DeviceSyncBean> dataList = new ArrayList<>();
            for (DeviceListBean.DeviceSyncBean deviceSyncBean : deviceList) {
                if (roomName.equals(deviceSyncBean.getRoom())) {
                    dataList.add(deviceSyncBean);
                }
            }
            if (dataList.size() == 0) {
                deviceAdapter.setData(deviceList);
                groupText.setText("全部");
            } else {
                deviceAdapter.setData(dataList);
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    //获取设备详情页面返回的值，并重新同步设备
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from request code 0, the device detail screen, is handled. The label is
        // restored to the room last viewed, or to "全部" with roomIndex 0 when none came back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String editedName = data.getExtras().getString("backDeviceName");
                    String editedRoom = data.getExtras().getString("backRoom");
                    String deployStatus = data.getExtras().getString("deploy_status");
                    long deviceId = data.getExtras().getLong("device_id", 0);
                    String selectRoom = data.getExtras().getString("selectRoom"); //记录最后一次查看的房间

                    if (!"".equals(selectRoom) && selectRoom != null) {
                        groupText.setText(selectRoom);
                    } else {
                        groupText.setText("全部");
                        roomIndex = 0;
                    }

                    // A silent reload with syncFlag 0 is queued first, then the edited name, room
                    // and deploy status are applied to the device with the matching id, so the
                    // grid shows them before the server answers. This only runs when a name came
                    // back and a server list exists; a missing device_id defaults to 0.
                    refreshHandler.post(refreshRunnable);
                    //若操作过设备
                    if (editedName != null && devices != null) {
                        for (DeviceListBean.DeviceSyncBean deviceSyncBean : devices) {
                            if (deviceId == deviceSyncBean.getDevice_id()) {
                                deviceSyncBean.setObserve_status(deployStatus);
                                deviceSyncBean.setDevice_name(editedName);
                                deviceSyncBean.setRoom(editedRoom);
                            }
                        }
                        deviceAdapter.setData(devices);
                        deviceAdapter.notifyDataSetChanged();
                    }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        switch (view.getId()) {
            case R.id.device_group_tv:
                // The popup is recreated on every tap from the current roomItems and roomIndex,
                // and stored so onItemSelected can hide it.
                roomPopup = new DeviceGroupPopup(activity, this, roomItems, roomIndex);
                roomPopup.show(rootLayout);
                break;
            case R.id.btn_add_newdevice: //点击添加新设备
                // AddDeviceActivity opens only with network; otherwise a centered no-network toast
                // is shown.
                if (networkAvailable) {
                    startActivity(new Intent(activity, AddDeviceActivity.class));

                } else {
                    Toast noNetworkToast = Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    noNetworkToast.setGravity(Gravity.CENTER, 0, 0);
                    noNetworkToast.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("FragmentSmartDevice + onCreate");
        // The profile is read once here, and a null profile makes both load paths send nothing.
        // Both presenters receive this fragment.
        app = MainApplication.getInstance();
        profile = app.getProfile();
        syncPresenter = new DeviceSettingsPresenter(this);
        devicePresenter = new DeviceListPresenter(this);
        toastHelper = new ToastPresenter(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debug("FragmentSmartDevice + onCreateView");
        // Order matters: the recycler and adapter must exist before the header is inflated, and
        // groupText must exist before initTimeoutHandler reads it. roomItems is created before
        // onResume can fill it from the cache.
        rootView = inflater.inflate(R.layout.fragment_smart_device, container, false);
        initRecyclerView();
        initHeaderView(inflater);
        initTimeoutHandler();
        bindListeners();
        //用于记录房间item的集合
        roomItems = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes queued refresh and timeout callbacks so none of them runs against the views
        // after the fragment is destroyed.
        super.onDestroy();
        LogUtil.debug("FragmentSmartDevice + onDestroy");
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.removeCallbacks(showRefreshRunnable);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("FragmentSmartDevice + onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("FragmentSmartDevice + onResume");

        // The handler is created on the first resume and reused on later ones.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }
        // Automatic load used when the page becomes visible. It sends syncFlag 0, so success and
        // failure stay silent, and it is sent even if the animation did not load.
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshIcon.setVisibility(View.VISIBLE);
                    refreshIcon.clearAnimation();
                    if (refreshAnimation == null && activity != null) {
                        refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate);
                    }
                    if (interpolator == null) {
                        interpolator = new LinearInterpolator(); //设置旋转速率变化为匀速
                    }
                    if (refreshAnimation != null) {
                        refreshAnimation.setInterpolator(interpolator);
                    }
                    if (refreshAnimation != null) {
                        LogUtil.debug("页面重新可见的时候执行动画----------------------------");
                        refreshIcon.startAnimation(refreshAnimation);
                    }
                    if (profile != null && !requestPending) {
                        devicePresenter.loadDeviceList(profile, 0);
                        requestPending = true;
                    }
                }
            };
        }

        // The grid is first reset to an empty list with the add-device panel shown, so nothing
        // stale remains if no cache exists.
        if (cachedDevices == null) {
            cachedDevices = new ArrayList<>();
        }
        cachedDevices.clear(); //重新进入该页面时，清空集合中的数据
        addDeviceLayout.setVisibility(View.VISIBLE);
        deviceAdapter.setData(cachedDevices);
        deviceAdapter.notifyDataSetChanged();

        //读取本地缓存的设备列表
        cachedDevices = loadDevicesFromCache();
        if (cachedDevices != null && cachedDevices.size() > 0) {
            rootLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            addDeviceLayout.setVisibility(View.GONE);
            groupText.setVisibility(View.VISIBLE);

            if (hasOfflineDevice(cachedDevices)) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }

            deviceAdapter.setData(cachedDevices);
            deviceAdapter.notifyDataSetChanged();
            filterDevicesByRoom(currentRoom, cachedDevices);
            buildRoomItems(cachedDevices);
            // With network, a silent reload follows the cached display. Without it, only a
            // no-network toast is shown, and the ToastPresenter is created first if it is missing.
            if (NetworkUtil.isNetworkAvailable()) {
                refreshHandler.post(refreshRunnable);
            } else {
                if (toastHelper != null) {
                    if (activity != null) {
                        toastHelper.showNoNetwork(activity);
                    }
                } else {
                    if (activity != null) {
                        toastHelper = new ToastPresenter(activity);
                        toastHelper.showNoNetwork(activity);
                    }
                }
            }
        } else {
            // With no cache or an empty one, the empty-state background stays; when offline, the
            // room selector is hidden as well.
            rootLayout.setBackgroundResource(R.drawable.device_bg);
            if (NetworkUtil.isNetworkAvailable()) {
                refreshHandler.post(refreshRunnable);
            } else {
                groupText.setVisibility(View.GONE);
                if (toastHelper != null) {
                    if (activity != null) {
                        toastHelper.showNoNetwork(activity);
                    }
                } else {
                    if (activity != null) {
                        toastHelper = new ToastPresenter(activity);
                        toastHelper.showNoNetwork(activity);
                    }
                }
            }
        }
    }
}

/*
 * Shows the user's smart devices in a three-column grid, filters them by room, and keeps the list
 * in step with the server and a local JSON cache. On each resume it first shows the list read back
 * from a file in app storage, then asks DeviceListPresenter for a fresh list. The answer arrives
 * in onDeviceListLoaded, which updates the grid, the red point and the room groups, and rewrites
 * the cache. The syncing flag allows only one outstanding request; a 10-second timeout armed by
 * the scroll-to-top refresh clears it if no answer comes. Picking a room in DeviceGroupPopup, or
 * returning from DeviceInfoActivity, re-filters the shown devices by room label.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.DeviceListCallback;
import com.rallerio.view.Activity.smartDevices.callback.EmptyCallback;
import com.rallerio.view.adapter.DeviceListAdapter;
import com.rallerio.view.widget.DeviceGroupPopup;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, grid item taps, popup room picks, banner taps and
 * presenter callbacks, so every event reaches one of the handlers below.
 */
public class DeviceManagerActivity extends MicroBaseActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener, EmptyCallback,
        DeviceListCallback, DeviceGroupPopup.OnDeviceSelectedListener, OnBannerListener {

    private RelativeLayout rootView;
    private TextView titleView;
    private ImageButton backButton, rightButton;
    private RecyclerView devicesView;
    private GridLayoutManager layoutManager;

    private DeviceListAdapter adapter;
    private Banner banner;
    private ImageView refreshIcon;
    private TextView groupText;
    private DeviceGroupPopup groupPopup;
    private RelativeLayout emptyAddLayout, addDeviceLayout;
    private Button addButton;
    private View redPoint;

    private ProfileInfo profile;
    private DeviceSettingsPresenter syncHelper;
    private DeviceListPresenter deviceSyncer;
    /**
     * Last list from a successful server response. It stays null until the first one arrives, and
     * onActivityResult edits its items in place.
     */
    private List<DeviceListBean.DeviceSyncBean> devices;
    private MainApplication app;

    /**
     * Index of the chosen entry in groupItems, passed to DeviceGroupPopup so it can mark the
     * current choice. It is reset to 0 when a return from the info page names no room.
     */
    private int groupPosition;
    private Animation refreshAnimation;
    private LinearInterpolator animationInterpolator;
    private ToastPresenter toaster =new ToastPresenter(this);

    /**
     * Label used by filterDevices: "全部" shows everything, "未指定房间" shows devices with a null room,
     * and any other value must match the room name exactly.
     */
    private String selectedRoom;
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    private Runnable spinRunnable;

    /**
     * Entries for the room popup, rebuilt by rebuildGroups after each list load; after a rebuild,
     * index 0 is the all-devices entry.
     */
    private List<RoomFilter> groupItems;

    private boolean firstLoad = true;
    /**
     * True from the moment a list request is sent until its callback or the timeout clears it;
     * both refresh paths check it, so overlapping refreshes send no second request.
     */
    private boolean syncing;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * List read from the cache file on each resume; null when the file is missing, empty or
     * unparsable.
     */
    private List<DeviceListBean.DeviceSyncBean> cachedDevices;


    /**
     * 判断所有的列表项里面有没有待绑定的设备
     */
    private boolean hasPendingDevices(List<DeviceListBean.DeviceSyncBean> items){
        int pendingDeviceNum =0;
        for (DeviceListBean.DeviceSyncBean item:items){
            // Observe status "0" marks a device whose binding is not finished; one such device is
            // enough to return true, and an empty list returns false.
            if("0".equals(item.getObserve_status())){
                pendingDeviceNum+=1;
            }
        }

        return pendingDeviceNum>0;
    }





    /**
     * Builds the popup entries: the all entry, then the no-room entry if any device has a null
     * room, then one entry per distinct room in order of first appearance. Each entry's flag is
     * true when any device it covers has status "0". Example: kitchen (status 1), kitchen (status
     * 0), null room (status 1) gives 全部 true, 未指定房间 false, and kitchen, which is added as false
     * and then set to true by the second device.
     */
    private void rebuildGroups(List<DeviceListBean.DeviceSyncBean> items) {


        //获取所有设备所在的房间，避免重复选择房间类型
        List<String> allRooms =new ArrayList<String>();

        groupItems.clear();
        if(hasPendingDevices(items)){
            groupItems.add(new RoomFilter("全部",true));
        }
        else{
            groupItems.add(new RoomFilter("全部",false));
        }


        NoRoomItem noRoomItem = classifyRooms(items);
        boolean showNoRoomItem = noRoomItem.getShowNoRoomItem();
        boolean showRedPoint = noRoomItem.getShowRedPoint();
        if(showNoRoomItem){
            if(showRedPoint){
                groupItems.add(new RoomFilter("未指定房间",true));
            }
            else{
                groupItems.add(new RoomFilter("未指定房间",false));
            }
        }
        for (DeviceListBean.DeviceSyncBean item:items){
            //遍历列表中已有的房间
            for(int i=0;i<groupItems.size();i++){
                //收集列表中已有的房间名
                if(!allRooms.contains(groupItems.get(i).getItemName())){
                    allRooms.add(groupItems.get(i).getItemName());
                }
            }

            //找一下所有规则列表中有没有当前设备对应的房间
            if( !allRooms.contains(item.getRoom()) && item.getRoom()!=null){
                //该设备的绑定还没完成
                if ("0".equals(item.getObserve_status())) {
                    groupItems.add(new RoomFilter(item.getRoom(),true));
                }
                else{
                    groupItems.add(new RoomFilter(item.getRoom(),false));
                }

            }
            else if(item.getRoom()!=null && "0".equals(item.getObserve_status())){
                // Starts past the fixed entries (index 1, or 2 when the no-room entry exists) and
                // replaces the matching entry with a flagged copy. Within one rebuild a flag only
                // goes from false to true.
                for(int i=showNoRoomItem?2:1;i<groupItems.size();i++){
                    if(item.getRoom().equals(groupItems.get(i).getItemName())){
                        groupItems.set(i,new RoomFilter(item.getRoom(),true));
                    }
                }
            }


        }
    }


    /**
     * 将设备分为有房间类型的和没有房间类型的
     * @return 有没有房间类型，有没有待配对设备
     */
    private NoRoomItem classifyRooms(List<DeviceListBean.DeviceSyncBean> items) {

        // Counts devices with a null room and the pending ones among them. NoRoomItem's first flag
        // says whether any null-room device exists, the second whether one of them has status "0";
        // an empty list gives (false, false).
        int noRoomDeviceCount =0;
        int noRoomPendingDeviceCount =0;

        //遍历所有的设备列表来归类房间
        for (DeviceListBean.DeviceSyncBean item:items){
            //如果设备属于没有房间类型的组
            if(item.getRoom()==null){
                //计算没有房间类型的设备个数
                noRoomDeviceCount +=1;

                //判断没有房间的设备里面有没有没有绑定完成的
                if("0".equals(item.getObserve_status())){
                    noRoomPendingDeviceCount +=1;
                }
            }
        }


        //有未指定房间的设备时，返回其中是否有待配对的设备
        if(noRoomDeviceCount >0){
            if(noRoomPendingDeviceCount >0){
                return new NoRoomItem(true,true);
            }
            else{
                return new NoRoomItem(true,false);
            }
        }

        return new NoRoomItem(false,false);

    }


    /**
     * 将设备列表进行本地保存
     */
    private void cacheDevices(List<DeviceListBean.DeviceSyncBean> devices) {
        //1.创建文件
        String path = getFilesDir() + "/" + "smartDeviceCache.txt";
        // This file name must match the one in loadCachedDevices, which reads this JSON back.
        File file = new File(path);
        //获取设备列表拼接的字符创
        String deviceInfoStr = new Gson().toJson(devices);

        // FileOutputStream replaces any earlier cache with the Gson JSON of the list; an
        // IOException is only printed, and the caller is not told.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(deviceInfoStr.getBytes());
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the header above the grid: the banner (hidden, no images), the refresh spinner
     * (hidden until a refresh), the room label starting at "全部", the empty-state layout with its
     * add button, and the red point. These views are fields used by most methods, so this must run
     * before any of them.
     */
    private void addListHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.headview_device_manager,(ViewGroup)devicesView.getParent(),false);
        banner  =(Banner)headerView.findViewById(R.id.device_banner);
        banner.setVisibility(View.GONE);
        banner.setImages(new ArrayList<String>())
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
        refreshIcon =(ImageView)headerView.findViewById(R.id.icon_refresh);
        refreshIcon.setVisibility(View.GONE);
        groupText =(TextView)headerView.findViewById(R.id.device_group_tv);
        groupText.setText("全部");
        emptyAddLayout=(RelativeLayout)headerView.findViewById(R.id.add_new_device);
        addButton =(Button)headerView.findViewById(R.id.btn_add_newdevice);
        redPoint =headerView.findViewById(R.id.item_device_group_red_point);
        redPoint.setVisibility(View.GONE);
        // adapter must already exist; initView creates it just before calling this method.
        adapter.addHeaderView(headerView);
    }




    /**
     * 刷新设备列表操作
     */
    private void startRefresh() {
        // The spinner runnable is built once and then reused, so onDestroy's removeCallbacks can
        // find it.
        if(spinRunnable == null){
            spinRunnable = new Runnable() {
                @Override
                public void run() {
                    //刷新的时候把刷新图标设置可见
                    refreshIcon.setVisibility(View.VISIBLE);

                    //设置转圈动画
                    refreshIcon.clearAnimation();
                    if (refreshAnimation == null) {
                        refreshAnimation = AnimationUtils.loadAnimation(DeviceManagerActivity.this, R.anim.refresh_rotate);
                    }
                    if (animationInterpolator == null) {
                        animationInterpolator = new LinearInterpolator();
                    }
                    refreshAnimation.setInterpolator(animationInterpolator);
                    if (refreshAnimation != null) {
                        refreshIcon.startAnimation(refreshAnimation);
                        // Flag 1 makes onDeviceListLoaded show a toast afterwards; the onResume
                        // refresh passes 0 and stays silent on success.
                        requestDeviceList();
                    }
                }
            };
        }

        // refreshHandler is created in onResume and timeoutHandler in initListener, so both must
        // have run before a refresh starts.
        refreshHandler.post(spinRunnable);
        // Arms the 10 s (10 * 1000 ms) timeout on every call; onDeviceListLoaded removes it on
        // either outcome. If no request goes out because one is already pending, this timeout
        // still stops the spinner after 10 s.
        timeoutHandler.postDelayed(timeoutRunnable,10*1000);
    }


    /**
     * 向设备同步表发送请求，获取绑定的设备列表
     */
    private void requestDeviceList() {
        // Sends nothing without a profile or while a request is outstanding. syncing is cleared
        // in onDeviceListLoaded, on both the success and the failure path, and by the timeout.
        if (profile != null && !syncing) {
            //向设备同步表发送请求，获取当前用户绑定的设备列表
            deviceSyncer.loadDeviceList(profile,1);
            syncing =true;
        }
    }

    /**
     * Reads back the whole file written by cacheDevices and parses it with Gson into a device
     * list.
     */
    private List<DeviceListBean.DeviceSyncBean> loadCachedDevices() {

        List<DeviceListBean.DeviceSyncBean> cachedDevices =null;


        //1.创建文件
        String path = getFilesDir() + "/" + "smartDeviceCache.txt";
        File file = new File(path);
        //2.做存在判断
        if (!file.exists()) {
            return null;
        } else {
            //3.进行字节的读取
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // The buffer is sized by available(), which is the remaining bytes of the local
                // file, so the loop normally ends after one read. For an empty file the first read
                // returns 0, and the string stays empty.
                byte[] bytes = new byte[inputStream.available()];
                StringBuilder builder = new StringBuilder("");
                int len = 0;
                while ((len = inputStream.read(bytes)) > 0) {
                    builder.append(new String(bytes, 0, len));
                }
                inputStream.close();
                String cachedDeviceListStr = builder.toString();
                // The TypeToken keeps the element type, so Gson builds DeviceSyncBean items rather
                // than generic maps.
                cachedDevices = new Gson().fromJson(cachedDeviceListStr, new TypeToken<List<DeviceListBean.DeviceSyncBean>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        // Returns null when the file is missing, empty or could not be read or parsed; callers check for
        // null before use.
        return cachedDevices;

    }



    /**
     * Banner taps do nothing; the banner is hidden and has no images.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager;
    }

    /**
     * 设备列表获取完毕之后的处理
     */
    @Override
    public void onDeviceListLoaded(DeviceListBean result, int isShowToast) {
        LogUtil.log("新版设备列表获取："+new Gson().toJson(result));

        // getData() is read before the status check, so result and its data must be non-null on
        // failure too.
        String message =result.getData().getMessage();
        //获取到保存的设备列表之后，筛选出待配对、已配对的设备，
        if("success".equals(result.getStatus())){
            // The flag and timeout are cleared first, so the next refresh can send again.
            syncing =false;
            timeoutHandler.removeCallbacks(timeoutRunnable);
            devices =result.getData().getDevices();
            //0.如果获取到的设备页面没有设备，则直接显示一个带提示的布局
            if(devices.size()==0){
                // With no devices, the empty-state layout replaces the label, red point and add
                // row. Filtering and rebuilding still run, so the grid empties and the popup keeps
                // only the all entry.
                emptyAddLayout.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.GONE);
                redPoint.setVisibility(View.GONE);
                addDeviceLayout.setVisibility(View.GONE);
                filterDevices(selectedRoom,devices);
                rebuildGroups(devices);
            }
            else{
                //1.隐藏emptyview,显示列表
                emptyAddLayout.setVisibility(View.GONE);
                // The label may have been hidden by an earlier empty result or an offline resume,
                // so it is shown again here.
                groupText.setVisibility(View.VISIBLE);
                addDeviceLayout.setVisibility(View.VISIBLE);

                //2.看看设备列表中是否有待绑定的设备
                if(hasPendingDevices(devices)){
                    // The header red point matches the flag that rebuildGroups gives the all
                    // entry.
                    redPoint.setVisibility(View.VISIBLE);
                }
                else{
                    redPoint.setVisibility(View.GONE);
                }

                //5.根据选择的房间显示设备的列表
                filterDevices(selectedRoom,devices);
                //3.将设备列表按房间进行分类
                rebuildGroups(devices);
            }

            //4.停止刷新的动画，及显示的状态
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
            // Only the startRefresh path passes 1; the server message is then shown through
            // showSyncFailed even on success.
            if(isShowToast==1){
                toaster.showSyncFailed(message);
            }

            //请求到列表之后将设备列表更新到本地
            cacheDevices(devices);


        }
        else{
            //同步失败之后的处理
            syncing =false;
            // A failure leaves devices, the grid and the cache file unchanged; only the flag, the
            // timeout and the spinner are reset.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
            if(isShowToast==1){
                toaster.showSyncFailed("同步失败，请重试");
            }
        }



    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The device is looked up in the adapter's current data, which is the filtered list last
        // set by filterDevices or onActivityResult.
        DeviceListAdapter deviceAdapter =(DeviceListAdapter)adapter;
        List<DeviceListBean.DeviceSyncBean> deivceList =deviceAdapter.getData();
        long deviceId =deivceList.get(position).getDevice_id();
        String deviceName =deivceList.get(position).getDevice_name();
        String room =deivceList.get(position).getRoom();

        Intent intent =new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("device_id",deviceId);
        intent.putExtra("device_name",deviceName);
        intent.putExtra("room",room);
        //把当前选择的房间传给设备信息页面
        intent.putExtra("selectRoom",selectedRoom);
        // Request code 0 is the case that onActivityResult handles. The extras carry the device
        // and the current room, so the info page can send the room choice back.
        startActivityForResult(intent,0);
    }


    @Override
    public void onItemSelected(String groupName, int groupId) {

        // Stored so the next popup opens with this entry marked.
        groupPosition =groupId;
        selectedRoom =groupName;



        //筛选选择的房间类型的设备列表，更新适配器并刷新
        boolean netWorkAvailable =NetworkUtil.isNetworkAvailable();
        // Offline, filtering uses the list loaded from the cache in onResume; online, it uses the
        // last successful response, or the cached list until one arrives.
        if(netWorkAvailable){
            filterDevices(groupName,devices!=null?devices:cachedDevices);
        }
        else{
            filterDevices(groupName,cachedDevices);
        }
        groupText.setText(groupName);
        if(!netWorkAvailable){

            Toast toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
//设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
//让toast显示出来
            toast.show();
        }
        // The popup is closed after filtering; the next label click builds a new one.
        groupPopup.hide();

    }


    /**
     * 根据设备分类筛选列表
     */
    public void filterDevices(String itemName,List<DeviceListBean.DeviceSyncBean> devicesList){
        // Example: with devices in kitchen, bedroom and a null room, "未指定房间" keeps only the
        // null-room one and "kitchen" keeps only kitchen; a room with no devices gives an empty
        // grid.
        if("全部".equals(itemName)){
            adapter.setData(devicesList);
            adapter.notifyDataSetChanged();
        }
        else if("未指定房间".equals(itemName)){
            List<DeviceListBean.DeviceSyncBean> selectedDevices =new ArrayList<DeviceListBean.DeviceSyncBean>();
            for (DeviceListBean.DeviceSyncBean item:devicesList){
                if(item.getRoom()==null){
                    selectedDevices.add(item);
                }
            }
            adapter.setData(selectedDevices);
            adapter.notifyDataSetChanged();
        }
        else{
            List<DeviceListBean.DeviceSyncBean> selectedDevices =new ArrayList<DeviceListBean.DeviceSyncBean>();
            for (DeviceListBean.DeviceSyncBean item:devicesList){
                // itemName comes first in the comparison, so a device with a null room simply does
                // not match.
                if(itemName.equals(item.getRoom())){
                    selectedDevices.add(item);
                }
            }
            adapter.setData(selectedDevices);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initView() {

        //将状态栏的颜色改成白色
        StatusBarUtil.setStatusBarColor(this, com.rallerio.R.color.colorWhite);

        app = (MainApplication) getApplication();
        app.addActivity(this);
        // The profile comes from the application; while it is null, neither refresh path sends a
        // request.
        profile = app.getProfile();
        syncHelper = new DeviceSettingsPresenter(this);
        deviceSyncer =new DeviceListPresenter(this);

        rootView=(RelativeLayout)findViewById(R.id.rootview);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("智能家居");
        rightButton =(ImageButton)findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        backButton =(ImageButton)findViewById(R.id.title_back_btn);
        devicesView =(RecyclerView)findViewById(R.id.deivices_rcv);
        addDeviceLayout =(RelativeLayout)findViewById(R.id.rl_add_device);
        // Three devices per row.
        layoutManager =new GridLayoutManager(this,3);
        adapter =new DeviceListAdapter(R.layout.item_config_device_main);
        devicesView.setLayoutManager(layoutManager);
        devicesView.setAdapter(adapter);
        // Needs devicesView and adapter from the lines above.
        addListHeader();

        // Created here, so rebuildGroups and the popup depend on initView having run.
        groupItems =new ArrayList<RoomFilter>();

    }

    @Override
    protected void initData() {
        // Every click goes to onClick, which dispatches on the view id.
        rightButton.setOnClickListener(this);
        groupText.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        emptyAddLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addDeviceLayout.setOnClickListener(this);

        devicesView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position 0 is the header. When it is fully visible after scrolling stops,
                    // the list is at the top, and a refresh that ends with a toast starts.
                    int lastVisibleItem =manager.findFirstCompletelyVisibleItemPosition();
                    manager.getItemCount();
                    //列表滚动到顶部时刷新设备列表
                    if(lastVisibleItem==0){
                        LogUtil.log("加载数据");
                        startRefresh();
                    }



                }
            }
        });
    }

    @Override
    protected void initListener() {


        //获取绑定设备页面选择设备的房间
        selectedRoom =groupText.getText().toString().trim();

        // Handler and runnable are created once. startRefresh posts the runnable;
        // onDeviceListLoaded and onDestroy remove it.
        if(timeoutHandler==null){
            timeoutHandler =new Handler();
        }
        if(timeoutRunnable ==null){
            // The timeout stops the spinner, reports the timeout and lets the next refresh send again.
            timeoutRunnable =new Runnable() {
                @Override
                public void run() {
                    //同步超时之后的处理
                    syncing =false;
                    refreshIcon.clearAnimation();
                    refreshIcon.setVisibility(View.GONE);
                    toaster.showSyncFailed("设备同步超时");
                }
            };
        }
    }





    @Override
    protected  void onActivityResult (int  requestCode, int  resultCode, Intent data){
        // Cancelled returns change nothing.
        if (resultCode == RESULT_OK) {
            // Only request code 0, sent by onItemClick, is handled.
            switch (requestCode) {
                case 0://修改设备返回
                    // getExtras() is called without a check, so an OK result must come with
                    // extras.
                    String backDeviceName = data.getExtras().getString("backDeviceName");
                    String backRoom = data.getExtras().getString("backRoom");
                    String deployStatus = data.getExtras().getString("deploy_status");
                    // A missing device_id gives 0, which matches only a device whose id is 0.
                    long backDeviceId = data.getExtras().getLong("device_id", 0);
                    //从设备信息页面返回的选择房间类型
                    String returnSelectRoom = data.getExtras().getString("selectRoom");

                    //如果返回的房间类型为""或者为null，则显示全部设备
                    if(returnSelectRoom ==null || "".equals(returnSelectRoom)){
                        // An empty returned room resets both the label and the popup mark to the
                        // all entry.
                        groupText.setText("全部");
                        groupPosition =0;
                    }
                    else{
                        groupText.setText(returnSelectRoom);
                    }

                    //后台再获取一次列表
                    refreshHandler.post(refreshRunnable);

                    // Without a returned name or a server list there is nothing to patch locally;
                    // the posted refresh still runs.
                    if (backDeviceName == null || devices == null) {
                        break;
                    }
                    // Patches the matching item in place, so the grid shows the edit before the
                    // refresh answers; the full unfiltered list is then given to the adapter.
                    for (DeviceListBean.DeviceSyncBean item : devices) {
                        //只根据设备ID修改设备状态、名字和房间
                        if (backDeviceId == item.getDevice_id()) {
                            item.setObserve_status(deployStatus);
                            item.setDevice_name(backDeviceName);
                            item.setRoom(backRoom);
                        }
                    }
                    adapter.setData(devices);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Network state is read once per click, but only the two add-device cases use it.
        boolean netWorkAvailable =NetworkUtil.isNetworkAvailable();
        switch (v.getId()) {
            case R.id.btn_add_newdevice:
                if(netWorkAvailable){
                    startActivity(new Intent(this,AddDeviceActivity.class));
                }
                else{
                    Toast toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
//设置toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
//让toast显示出来
                    toast.show();
                }
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(this,AddDeviceActivity.class));
                break;
            case R.id.device_group_tv:
                // A new popup is built on each click from the current groupItems and
                // groupPosition, so it shows the entries from the last rebuild.
                groupPopup =new DeviceGroupPopup(this,this, groupItems,groupPosition);
                groupPopup.show(rootView);
                break;

            case R.id.rl_add_device:
                if(netWorkAvailable){
                    startActivity(new Intent(this,AddDeviceActivity.class));
                }
                else{
                    Toast toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
//设置toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
//让toast显示出来
                    toast.show();
                }
                break;
            default:
                break;
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh, spinner and timeout posts are removed so they do not run against views after the
        // activity is destroyed.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.removeCallbacks(spinRunnable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }



    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("智能硬件页面的onResume");

        // Created here, not in initView; startRefresh, onActivityResult and onDestroy all use it,
        // so they rely on onResume having run.
        if(refreshHandler ==null){
            refreshHandler =new Handler();
        }

        // Same spin-and-request steps as spinRunnable, but it passes 0 and arms no timeout, so
        // syncing stays set until onDeviceListLoaded runs.
        if (refreshRunnable == null) {
            //刷新设备列表
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    //刷新的时候把刷新图标设置可见
                    refreshIcon.setVisibility(View.VISIBLE);

                    //设置转圈动画
                    refreshIcon.clearAnimation();
                    if (refreshAnimation == null) {
                        refreshAnimation = AnimationUtils.loadAnimation(DeviceManagerActivity.this, R.anim.refresh_rotate);
                    }
                    if (animationInterpolator == null) {
                        animationInterpolator = new LinearInterpolator();
                    }
                    refreshAnimation.setInterpolator(animationInterpolator);
                    if (refreshAnimation != null) {
                        LogUtil.log("页面重新可见的时候执行动画----------------------------");
                        refreshIcon.startAnimation(refreshAnimation);
                    }

                    //刷新设备
                    if (profile != null && !syncing) {
                        //向设备同步表发送请求，获取当前用户绑定的设备列表
                        deviceSyncer.loadDeviceList(profile,0);
                        syncing =true;
                    }
                }
            };
        }

        //当页面获得焦点的时候，先从本地获取保存过的设备列表进行显示，然后再获取
        if(cachedDevices ==null){
            cachedDevices =new ArrayList<DeviceListBean.DeviceSyncBean>();
        }
        // The grid is emptied and the empty layout shown before the cache is read, so a missing
        // cache leaves an empty screen rather than the previous list.
        cachedDevices.clear();
        emptyAddLayout.setVisibility(View.VISIBLE);
        addDeviceLayout.setVisibility(View.GONE);
        adapter.setData(cachedDevices);
        adapter.notifyDataSetChanged();
        // cachedDevices is replaced by the parsed list or by null; the cleared list stays only in
        // the adapter until the setData below.
        cachedDevices =loadCachedDevices();

        if(cachedDevices !=null && cachedDevices.size()>0){
            //隐藏emptyAddLayout
            emptyAddLayout.setVisibility(View.GONE);
            //将添加设备按钮的布局放开
            addDeviceLayout.setVisibility(View.VISIBLE);
            groupText.setVisibility(View.VISIBLE);
            if(hasPendingDevices(cachedDevices)){
                redPoint.setVisibility(View.VISIBLE);
            }
            else{
                redPoint.setVisibility(View.GONE);
            }
            // The full list is set, then narrowed at once by filterDevices to the current room.
            adapter.setData(cachedDevices);
            adapter.notifyDataSetChanged();

            filterDevices(selectedRoom,cachedDevices);

            // Builds popup entries from the cache, so the room picker works before the server
            // answers.
            rebuildGroups(cachedDevices);
            //显示之后向设备同步接口发送请求，刷新设备列表
            boolean netWorkAvailable =NetworkUtil.isNetworkAvailable();
            // Offline, the cached list stays on screen and no request is posted.
            if(netWorkAvailable){
                refreshHandler.post(refreshRunnable);
            }
            else{
                Toast toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
        else{
            boolean netWorkAvailable =NetworkUtil.isNetworkAvailable();
            if(netWorkAvailable){
                refreshHandler.post(refreshRunnable);
            }
            else{
                // With no cache and no network, the label is hidden, and only the empty layout
                // shown above remains.
                groupText.setVisibility(View.GONE);
                Toast toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }



    }

}

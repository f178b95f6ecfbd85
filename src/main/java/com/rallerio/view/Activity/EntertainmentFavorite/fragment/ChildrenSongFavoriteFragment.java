/*
 * Shows a signed-in user's favorites of type "fm_song" in a RecyclerView, paging them through
 * EntertainmentFavoriteListPresenter and removing them through
 * EntertainmentFavoriteDeletePresenter, which report back to this fragment through
 * onCollectionsLoaded and onDeleteResult. onCreateView finds the views, then initData builds the
 * list, adapter and presenters, then setListeners wires clicks and scrolling, and that order must
 * hold. Each onResume first shows the JSON copy of the first page kept in a file on external
 * storage, then asks for a fresh first page with maxId 0 and sign 0. Reaching the bottom, or
 * dropping to 15 or fewer entries after a delete, asks for the page after the last shown index
 * with sign 1, and that page is appended. The field collections is the list the adapter is given
 * and the one that the load, delete, love-click and scroll callbacks edit in place.
 */
package com.rallerio.view.Activity.EntertainmentFavorite.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;
import com.rallerio.bean.EntertainmentFavorite.deleteBean;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.collection.EntertainmentFavoriteDeletePresenter;
import com.rallerio.presenter.collection.EntertainmentFavoriteListPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.EntertainmentFavorite.adapter.CollectionAdapter;
import com.rallerio.view.Activity.EntertainmentFavorite.callback.CollectionCallback;
import com.rallerio.view.Activity.EntertainmentFavorite.callback.DeleteCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 儿歌多多
 */
public class ChildrenSongFavoriteFragment extends Fragment implements DeleteCallback, CollectionCallback {

    private RecyclerView recyclerView;
    private CollectionAdapter adapter;


    private RelativeLayout defaultLayout;
    private RelativeLayout dataLayout;

    /**
     * Entries shown in the list; created in initData and afterwards only cleared and refilled in
     * place, so the adapter keeps working on the same object.
     */
    private List<EntertainmentFavoriteBean.collectionBean> collections;

    private EntertainmentFavoriteListPresenter fetchRequest;
    private EntertainmentFavoriteDeletePresenter deleteRequest;


    private LinearLayoutManager layoutManager;
    private MainApplication application;
    /**
     * Read once in initData and used only for delete requests; every load request reads
     * application.getProfile() again instead.
     */
    private ProfileInfo profile;
    /**
     * maxId of the last append request, checked by loadMoreFavorites so that repeated
     * bottom-scroll events send one request per last index. Long.MIN_VALUE means none yet, and a
     * successful sign 0 reply resets it. Example: last index 57 is requested once, and later
     * bottom events still see 57 and return until a page is appended or a reload resets the field.
     */
    private long lastRequestedMaxId = Long.MIN_VALUE;

    /**
     * 初始化数据
     */
    private void initData() {

        // Runs from onCreateView after recyclerView is found; getContext() is used for the layout
        // manager and adapter, so the fragment must be attached.
        application = MainApplication.getInstance();

        //获取到用户的个人信息
        profile = application.getProfile();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        collections = new ArrayList<>();

        recyclerView.setLayoutManager(layoutManager);

        adapter = new CollectionAdapter(getContext());
        // The adapter gets the still-empty list now so it has data to bind before any reply
        // arrives.
        adapter.setCollections(collections);
        recyclerView.setAdapter(adapter);

        // Both presenters take this fragment as the callback that receives list and delete
        // results.
        fetchRequest = new EntertainmentFavoriteListPresenter(this);
        deleteRequest = new EntertainmentFavoriteDeletePresenter(this);

    }

    /**
     * 加载更多的数据
     */
    private void loadMoreFavorites(int position) {
        // No request without a profile or with an empty list, because maxId is read from a shown
        // entry.
        if (application == null || application.getProfile() == null) {
            return;
        }
        if (collections == null || collections.size() == 0) {
            return;
        }

        String type = "fm_song";

        // Called with the last position, so maxId is the index of the last shown entry; a value
        // equal to the previous append request returns early.
        long maxId = collections.get(position).getIndex();
        if (maxId == lastRequestedMaxId) {
            return;
        }
        lastRequestedMaxId = maxId;

        String userid = UserSession.getInstance().getDeviceId();

        // The final 1 is the sign that onCollectionsLoaded handles by appending the returned page
        // after the shown entries.
        fetchRequest.loadFavorites(application.getProfile(),
                userid, maxId, type, 1);

    }

    /**
     * 缓存数据，用来展示
     */
    private void cacheCollections(List<EntertainmentFavoriteBean.collectionBean> data) {
        LogUtil.log("缓存新获取的数据");

        // The file is overwritten on each call; write failures are only printed, so a failed write
        // leaves the previous file or none.
        File cachePath = Environment.getExternalStorageDirectory();
        File file = new File(cachePath, "childrenSongChatCache.txt");

        // Encoded with the platform default charset, the same one readCache decodes with.
        String s = new Gson().toJson(data);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(s.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 判断是否滑动到底部
     */
    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();

        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();

        int verticalScrollRange = recyclerView.computeVerticalScrollRange();

        // At the bottom when visible extent plus scrolled offset reaches the total range, e.g.
        // extent 800 + offset 1200 >= range 2000 gives true, while offset 1100 gives false.
        if ((verticalScrollExtent + verticalScrollOffset) >= verticalScrollRange) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 添加一些监听器
     */
    private void setListeners() {

        adapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
            }
        });

        adapter.setOnLoveClickListener(new CollectionAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, long position) {
                LogUtil.log("点击了红色爱心图片" + position);
                // Sets tag 1 only on entries whose index equals the clicked value and 0 on all
                // others, then redraws every row; the tag returns to 0 once scrolling stops.
                for (EntertainmentFavoriteBean.collectionBean itemBean : collections) {
                    if (itemBean.getIndex() == position) {
                        itemBean.setTag(1);
                    } else {
                        itemBean.setTag(0);
                    }
                }
                adapter.setCollections(collections);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnDeleteClickListener(new CollectionAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClicked(View view, long position) {
                LogUtil.log("取消收藏音乐：" + position);
                // The clicked value is sent as the index to delete; the shown list changes only
                // after onDeleteResult reports success.
                deleteRequest.deleteFavorite(profile, UserSession.getInstance().getDeviceId(), position, "fm_song");
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling comes to rest every tag goes back to 0 and all rows are
                        // redrawn, clearing any love-click mark.
                        for (EntertainmentFavoriteBean.collectionBean itemBean : collections) {
                            itemBean.setTag(0);
                        }
                        adapter.setCollections(collections);
                        adapter.notifyDataSetChanged();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll callback while at the bottom, and each call asks for
                // the page after the last shown index, which is requested only once.
                if (isScrolledToBottom(recyclerView)) {
                    LogUtil.log("加载更多收藏数据");

                    // On an empty list this is -1, but loadMoreFavorites returns on an empty list
                    // before using it.
                    int position = collections.size() - 1;
                    loadMoreFavorites(position);
                }

            }

        });

    }

    /**
     * 读取缓存数据，用来展示
     */
    private List<EntertainmentFavoriteBean.collectionBean> readCache() {

        LogUtil.log("读取新获取的数据");

        List<EntertainmentFavoriteBean.collectionBean> data = null;

        File cachePath = Environment.getExternalStorageDirectory();

        File file = new File(cachePath, "childrenSongChatCache.txt");

        // No cache file means nothing to show, and onResume goes straight on to the network
        // request.
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized to the bytes available at open, and the loop appends each chunk
            // read until no more bytes come back.
            byte[] temp = new byte[inputStream.available()];

            int len = 0;
            StringBuilder builder = new StringBuilder("");

            while ((len = inputStream.read(temp)) > 0) {
                builder.append(new String(temp, 0, len));
            }

            inputStream.close();

            LogUtil.logDetail("读取到的文件缓存：" + builder.toString());

            String s = builder.toString();
            Gson gson = new Gson();
            // The TypeToken carries the generic list type so Gson builds collectionBean elements
            // rather than untyped maps.
            data = gson.fromJson(s, new TypeToken<List<EntertainmentFavoriteBean.collectionBean>>() {
            }.getType());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Still null when reading or parsing threw an exception.
        return data;
    }

    @Override
    public void onCollectionsLoaded(EntertainmentFavoriteBean data, int sign) {
        LogUtil.log("获取到的收藏的列表数据：" + new Gson().toJson(data));

        String status = data.getStatus();

        // Any status other than "success" leaves the list, layouts and paging guard unchanged.
        if (!"success".equals(status)) {
            return;
        }

        int count = collections.size();

        if (sign == 0) {
            // A sign 0 reply clears the append guard so the next bottom scroll may request again,
            // even for an index asked before the reload.
            lastRequestedMaxId = Long.MIN_VALUE;
        }

        // This local collections is the received page and shadows the field; this.collections is
        // the shown list.
        List<EntertainmentFavoriteBean.collectionBean> collections = data.getCollections();

        for (EntertainmentFavoriteBean.collectionBean itemBean : collections) {
            // Every received entry starts unmarked.
            itemBean.setTag(0);
        }

        // An empty appended page returns here and changes nothing; an empty first page (sign 0)
        // also empties the shown list, deletes the cache file and shows the default layout.
        if (collections.size() == 0) {
            if (sign == 0) {
                this.collections.clear();
                adapter.notifyDataSetChanged();
                new File(Environment.getExternalStorageDirectory(), "childrenSongChatCache.txt").delete();
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
            return;
        }

        // sign 0 replaces the shown list (first load or reload from onResume);
        // sign 1 appends the next page after it.
        if (sign == 0) {
            this.collections.clear();
        }

        this.collections.addAll(collections);

        // Only sign 0 pages reach the cache, so the file holds the first page and never the
        // appended ones.
        if (sign == 0) {
            //第一次加载数据的时候
            cacheCollections(collections);
        }

        if (this.collections.size() == 0) {
            defaultLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);

            return;

        } else {
            defaultLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }

        if (collections.size() != 0) {
            //有数据
            adapter.setCollections(this.collections);

            if (sign == 0) {
                adapter.notifyDataSetChanged();
            } else {
                // The inserted range starts at the old size: 20 shown plus a page of 10 gives size
                // 30 and start 30 - 10 = 20 for 10 rows.
                adapter.notifyItemRangeInserted(this.collections.size() - collections.size(), collections.size());
            }
        }
    }

    @Override
    public void onDeleteResult(deleteBean data) {
        LogUtil.log("取消收藏回调结果：" + new Gson().toJson(data));

        String status = data.getStatus();

        if (!"success".equals(status)) {
            return;
        }

        Iterator<EntertainmentFavoriteBean.collectionBean> iterator = collections.iterator();
        while (iterator.hasNext()) {
            EntertainmentFavoriteBean.collectionBean itemBean = iterator.next();
            // Every entry whose index equals the index in the reply is removed, so duplicates of
            // it go too.
            if (itemBean.getIndex() == data.getIndex()) {
                //从集合中移除
                iterator.remove();
            }
        }

        adapter.setCollections(collections);

        adapter.notifyDataSetChanged();

        // count is read back from the adapter, which was just handed this list.
        int count = adapter.getCollections().size();

        if (count == 0) {
            //集合数据的大小为0时，显示默认状态的布局，即表示用户没有任何收藏
            defaultLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);

        } else if (count <= 15) {
            //说明集合中还有少量历史数据，可以加载
            List<EntertainmentFavoriteBean.collectionBean> collections = adapter.getCollections();
            // With 1 to 15 entries left, the page after the last remaining index is requested;
            // sign 1 makes the reply append after the remaining entries.
            long maxId = collections.get(collections.size() - 1).getIndex();

            if (application == null || application.getProfile() == null) {
                return;
            }

            if (this.collections == null || this.collections.size() == 0) {
                return;
            }

            String type = "fm_song";

            String userid = UserSession.getInstance().getDeviceId();

            // Unlike loadMoreFavorites, this sets the guard directly and sends the request without
            // comparing it first. Example: 16 entries, one deleted, 15 left with last index 40, so
            // maxId 40 is requested with sign 1.
            lastRequestedMaxId = maxId;
            fetchRequest.loadFavorites(application.getProfile(), userid, maxId, type, 1);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_children_song_fragment, container, false);

        defaultLayout = view.findViewById(R.id.default_rl);
        dataLayout = view.findViewById(R.id.main_data);

        //先设置为默认曾
        defaultLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerview);

        // initData needs recyclerView found above, and setListeners needs the adapter that
        // initData creates.
        initData();

        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cached entries replace the list in place first, so rows appear before the network reply.
        List<EntertainmentFavoriteBean.collectionBean> data = readCache();
        if (data != null && collections != null) {

            defaultLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            collections.clear();
            collections.addAll(data);

            recyclerView.setAdapter(adapter);
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();
        }

        // Without a profile only the cached entries, if any, are shown.
        if (application == null || application.getProfile() == null) {
            return;
        }

        String type = "fm_song";
        long maxId = 0L;

        String userid = UserSession.getInstance().getDeviceId();

        // maxId 0 with sign 0 asks for the first page; its reply replaces the list and rewrites
        // the cache, or clears both when the page is empty.
        fetchRequest.loadFavorites(application.getProfile(), userid, maxId, type, 0);

    }


}

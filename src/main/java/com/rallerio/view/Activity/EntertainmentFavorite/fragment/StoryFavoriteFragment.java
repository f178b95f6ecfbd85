/*
 * Shows the user's saved "fm_story" favorites as a vertical list, switching between an empty-state
 * layout and a list layout. onResume first fills the list from a JSON cache file, then requests
 * the first page from the list presenter with cursor 0 and mode 0. Both presenters are built with
 * this fragment as callback, so results come back in onCollectionsLoaded and onDeleteResult. Those
 * methods either replace or extend the list, scrolling to the bottom asks for more with mode 1,
 * and a confirmed delete removes the item and may trigger another page. All of them work on one
 * shared collections list that is handed back to the adapter after each change.
 */
package com.rallerio.view.Activity.EntertainmentFavorite.fragment;

import android.content.Context;
import android.os.Bundle;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏多媒体内容的数据展示页面
 * 备注：
 * 1、默认情况下展示空图
 * 2、有数据加载回来的情况下，更新列表展示布局
 */

public class StoryFavoriteFragment extends Fragment implements DeleteCallback, CollectionCallback {
    private RelativeLayout defaultLayout; //默认情况的展示布局
    private RelativeLayout dataLayout; //加载到数据情况下的收藏列表展示布局
    private RecyclerView recyclerView; //数据列表
    private CollectionAdapter adapter; //数据适配器
    private LinearLayoutManager layoutManager; //布局适配器
    private List<EntertainmentFavoriteBean.collectionBean> collections; //收藏的条目列表
    private EntertainmentFavoriteDeletePresenter collectionCanceller; //取消收藏
    private EntertainmentFavoriteListPresenter collectionLoader; //数据加载
    private MainApplication app;
    private ProfileInfo profile;
    /**
     * Cursor of the last page requested by requestMore, used to skip repeat requests for the same
     * cursor; it is set only in requestMore and cleared only in onResume, before the refresh
     * request.
     */
    private Long requestedIndex; //已请求的加载位置

    /**
     * 页面组件初始化
     */
    private void init() {
        app = MainApplication.getInstance();
        // The profile is captured once here for delete requests; load requests call
        // app.getProfile() afresh each time.
        profile = app.getProfile();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // This list is shared by the adapter, the cache writer and all callbacks; it is empty
        // until onResume or a load result fills it.
        collections = new ArrayList<>(); //列表数据
        recyclerView.setLayoutManager(layoutManager); //数据展示布局
        adapter = new CollectionAdapter(getContext());
        recyclerView.setAdapter(adapter);

        collectionLoader = new EntertainmentFavoriteListPresenter(this); //数据加载
        collectionCanceller = new EntertainmentFavoriteDeletePresenter(this); //数据操作
    }

    /**
     * 根据指示坐标加载更多的数据
     *
     * @param index 开始位置
     */
    private void requestMore(int index) {
        // An empty list has no last item, and requestMore is called with size() - 1, so without
        // this check get(-1) would be reached.
        if (app == null || app.getProfile() == null || collections == null || collections.size() == 0) {
            return;
        }
        // The next-page cursor is the item's own index value taken from the given position, which
        // bindListeners sets to the last one.
        long cursor = collections.get(index).getIndex();
        // Scroll callbacks repeat while the list sits at the bottom; if the last item's index is
        // 80, the first call records 80 and loads, and repeats with 80 stop here until the last
        // item changes or onResume clears the field.
        if (requestedIndex != null && requestedIndex == cursor) {
            return;
        }
        requestedIndex = cursor;
        // Mode 1 is sent here, and onCollectionsLoaded handles type 1 by adding the page after the
        // existing items.
        collectionLoader.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(),
                cursor, "fm_story",1);
    }

    /**
     * 缓存数据
     * @param collections 本次加载到的数据
     */
    private void cacheCollections(List<EntertainmentFavoriteBean.collectionBean> collections) {
        LogUtil.info("缓存新获取的数据");
        // Without a Context getCacheFile gives null and nothing is written.
        File cache = getCacheFile();
        if (cache == null) {
            return;
        }
        // Only the list passed in is written; onCollectionsLoaded passes just the first page of a
        // refresh, not later appended pages.
        String thisCollectionsJson = new Gson().toJson(collections);
        FileOutputStream outputStream = null;
        try {
            // Opening a FileOutputStream truncates the file, so each call overwrites the previous
            // cache.
            outputStream = new FileOutputStream(cache);
            outputStream.write(thisCollectionsJson.getBytes());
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

    private File getCacheFile() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Private app file used by cacheCollections, readCache and the cache delete on an empty
        // refresh.
        return new File(context.getFilesDir(), "oldPracticeChatCache.txt");
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // True when visible height plus scroll offset reaches the full content height, e.g.
            // 700 + 1300 >= 2000; a list shorter than the view (range 400, extent 700, offset 0)
            // also passes.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                return true;
        }
        return false;
    }

    /**
     * 事件处理
     */
    private void bindListeners() {
        adapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {

            }
        });
        // Flags only the clicked item with tag 1 and resets all others to 0, then rebinds the list
        // so the adapter can show the change.
        adapter.setOnLoveClickListener(new CollectionAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, long index) {
                LogUtil.info("点击了红色爱心图片" + index);
                for (EntertainmentFavoriteBean.collectionBean collection : collections) {
                    if (collection.getIndex() == index) {
                        collection.setTag(1);
                    } else {
                        collection.setTag(0);
                    }
                }
                adapter.setCollections(collections);
                adapter.notifyDataSetChanged();
            }
        });
        // This only sends the request; the list changes in onDeleteResult once the server reports
        // success.
        adapter.setOnDeleteClickListener(new CollectionAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClicked(View view, long index) {
                LogUtil.info("取消收藏音乐：" + index);
                collectionCanceller.deleteFavorite(profile, UserSession.getInstance().getDeviceId(), index, "fm_story");
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Scrolling coming to rest clears every tag back to 0, undoing any heart-click
                    // flag.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动
                        for (EntertainmentFavoriteBean.collectionBean collection : collections) {
                            collection.setTag(0);
                        }
                        adapter.setCollections(collections);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // requestMore takes its cursor from the last position and returns early on an
                // empty list, so the -1 from an empty list is not used as an index.
                if (isAtBottom(recyclerView)) {
                    LogUtil.info("加载更多收藏数据");
                    requestMore(collections.size() - 1);
                }
            }
        });
    }

    /**
     * 读取缓存
     */
    private List<EntertainmentFavoriteBean.collectionBean> readCache() {
        LogUtil.info("读取新获取的数据");
        File cache = getCacheFile();
        List<EntertainmentFavoriteBean.collectionBean> practiceCollections = null;
        // No file or no Context means a null return, which onResume reads as no cached data.
        if (cache != null && cache.exists()) {
            FileInputStream in;
            try {
                in = new FileInputStream(cache);
                // The buffer is sized from available(), and reading continues until read returns 0
                // or -1.
                int len = in.available();
                byte[] buffer = new byte[len];
                StringBuilder stringBuilder = new StringBuilder("");
                while ((len = in.read(buffer)) > 0) {
                    stringBuilder.append(new String(buffer, 0, len));
                }
                in.close();
                LogUtil.debug("读取到的文件缓存：" + stringBuilder.toString());
                String practiceCollectionsJson = stringBuilder.toString();
                Type type = new TypeToken<List<EntertainmentFavoriteBean.collectionBean>>() {}.getType();
                // Read errors and malformed JSON are caught and logged, and null is returned.
                practiceCollections = new Gson().fromJson(practiceCollectionsJson, type);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return practiceCollections;

    }

    @Override
    public void onCollectionsLoaded(EntertainmentFavoriteBean result, int type) {
        LogUtil.info("获取到的收藏的列表数据：" + new Gson().toJson(result));
        // A failed result changes nothing here, including the requestedIndex guard.
        if ("success".equals(result.getStatus())) {
            int originSize = collections.size();
            List<EntertainmentFavoriteBean.collectionBean> moreData = result.getCollections();
            // New items start with tag 0 so none arrive flagged.
            for (EntertainmentFavoriteBean.collectionBean collection : moreData) {
                collection.setTag(0);
            }
            // An empty page in mode 1 changes nothing; in mode 0 it empties the list and removes
            // the cache.
            if (moreData.size() == 0 && type == 0) {
                collections.clear();
                adapter.setCollections(collections);
                adapter.notifyDataSetChanged();
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                File cache = getCacheFile();
                if (cache != null) {
                    cache.delete();
                }
            }
            // For a non-empty page, a refresh (type 0) clears the list and rewrites the cache with
            // this page, while an append adds the page and leaves the cache as it was.
            if (moreData.size() != 0) {

                if(type==0){
                    collections.clear();
                }
                collections.addAll(moreData);
                if(type==0){
                    cacheCollections(moreData);
                }

                if (collections.size() == 0) {
                    defaultLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    defaultLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);

                    //更新UI
                    if (moreData.size() != 0) {
                        adapter.setCollections(collections);
                        if(type==0){
                            adapter.notifyDataSetChanged();
                        } else {
                            // Inserted rows begin after the old items; e.g. 30 items plus 15 new
                            // gives size 45 and an insert of 15 rows at position 30.
                            adapter.notifyItemRangeInserted(collections.size() - moreData.size(), moreData.size());
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDeleteResult(deleteBean result) {
        LogUtil.info("取消收藏回调结果：" + new Gson().toJson(result));
        if ("success".equals(result.getStatus())) {
            // Removes every item whose index matches the deleted one, duplicates included.
            Iterator<EntertainmentFavoriteBean.collectionBean> iterator = collections.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getIndex() == result.getIndex()) {
                    iterator.remove();
                }
            }
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();

            int size=adapter.getCollections().size();
            // No items left switches the page back to its empty-state layout.
            if(size==0){
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }else if(size<=15){
                List<EntertainmentFavoriteBean.collectionBean> allCollections= adapter.getCollections();
                long lastIndex=allCollections.get(allCollections.size()-1).getIndex();
                //加载
                if (app == null || app.getProfile() == null || collections == null || collections.size() == 0) {
                    return;
                }
                collectionLoader.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(),
                        lastIndex,"fm_story",1);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.item_old_practice_fragment, container, false);
        defaultLayout = main.findViewById(R.id.default_rl);
        dataLayout = main.findViewById(R.id.main_data);
        // The empty-state layout shows first until the cache or a load result provides items.
        defaultLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        recyclerView = main.findViewById(R.id.recyclerview);

        // init needs recyclerView already found to attach its layout manager and adapter, and
        // bindListeners needs the adapter and list made by init, so this order is required.
        init();
        bindListeners();
        return main;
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
        List<EntertainmentFavoriteBean.collectionBean> cacheCollections = readCache();
        // If readCache returns null the list keeps its current contents; otherwise cached items
        // replace it so they appear before the network reply.
        if (cacheCollections != null && collections != null) {
            //展示数据布局
            defaultLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            //数据更新
            collections.clear();
            collections.addAll(cacheCollections);
            // The same adapter is set on the RecyclerView again before it receives the refreshed
            // list.
            recyclerView.setAdapter(adapter);
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();
        }
        // Without an application or profile no request is made, leaving only cached items on
        // screen.
        if (app == null || app.getProfile() == null) {
            return;
        }
        // Clearing the guard lets bottom-of-list requests with any cursor go out again after this
        // refresh.
        requestedIndex = null;
        // Cursor 0 with mode 0 fetches the first page, which replaces the list and the cache when
        // it arrives.
        collectionLoader.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(), 0, "fm_story",0);
    }
}

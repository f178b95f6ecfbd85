/*
 * Shows the user's fm_radio favorites in a RecyclerView, combining a JSON file cache with paged
 * loads through a list presenter and removals through a delete presenter. onCreateView finds the
 * views, then initData and setListeners wire up the adapter, presenters and listeners. onResume
 * shows any cached list and requests page 0, and reaching the bottom while scrolling requests the
 * page after the last item's index. Responses arrive in onCollectionsLoaded, which replaces or
 * extends the single collections list given to the adapter and caches a fresh first page. The
 * loadingMore flag limits repeated bottom hits to one append request, and onDeleteResult removes
 * the deleted item and may ask for more.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioFavoriteFragment extends Fragment implements DeleteCallback, CollectionCallback {

    /**
     * emptyLayout and dataLayout are always switched together, so exactly one of them is visible
     * at a time.
     */
    private RelativeLayout emptyLayout;
    private RelativeLayout dataLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MainApplication app;
    private ProfileInfo profileInfo;
    private EntertainmentFavoriteListPresenter listPresenter;
    private CollectionAdapter adapter;
    /**
     * The fragment clears and refills this one list instance rather than replacing it, and hands
     * it to the adapter again before each notify.
     */
    private List<EntertainmentFavoriteBean.collectionBean> collections;
    private EntertainmentFavoriteDeletePresenter deletePresenter;
    /**
     * True while an append request is pending. It is set in loadCollections and cleared by any
     * non-zero page response and by onResume, so a burst of bottom-scroll events sends only one
     * request.
     */
    private boolean loadingMore;

    /**
     * 初始化各种布局
     */
    private void initData() {
        // Must run after onCreateView has found recyclerView. Both presenters receive this
        // fragment as their callback, which is how results reach onCollectionsLoaded and
        // onDeleteResult.
        app = MainApplication.getInstance();
        //从中心化应用MainApplication获取的临时全局变量数据
        profileInfo = app.getProfile();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collections = new ArrayList<>();

        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(getContext());
        adapter.setCollections(collections);
        recyclerView.setAdapter(adapter);
        listPresenter = new EntertainmentFavoriteListPresenter(this);
        deletePresenter = new EntertainmentFavoriteDeletePresenter(this);

    }

    /**
     * 当上拉加载更多触发时，即请求加载更多的收藏数据
     *
     * @param index 作为起点的收藏在列表中的位置
     */
    private void loadCollections(int index) {
        // Returns early when there is no profile, when nothing is loaded yet (so there is no item
        // to read) or when an append is already pending.
        if (app == null || app.getProfile() == null || collections == null || collections.size() == 0 || loadingMore) {
            return;
        }
        loadingMore = true;
        // The start point is the stored index field of the item at that position, not the position
        // itself; for example, position 19 of a 20-item list sends item 19's getIndex() with page
        // flag 1.
        listPresenter.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(), collections.get(index).getIndex(), "fm_radio", 1);

    }

    /**
     * 缓存第一次加载的收藏数据
     *
     * @param collections 要缓存的收藏列表
     */
    private void cacheCollections(List<EntertainmentFavoriteBean.collectionBean> collections) {
        LogUtil.debug("缓存新获取的数据");
        /*缓存要显示的收藏列表*/
        File cacheFile = getCacheFile();
        // Without an attached context there is no cache directory, so nothing is written.
        if (cacheFile == null) {
            return;
        }

        Gson gson = new Gson();
        // Stored as a JSON array, which readCache parses back with the matching list type.
        String json = gson.toJson(collections);
        FileOutputStream out = null;
        /*新建以流的形式进行缓存操作*/
        try {
            out = new FileOutputStream(cacheFile);
            // Encoded with the platform default charset, the same one readCache uses to decode; a
            // write error is only printed and the caller carries on.
            out.write(json.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getCacheFile() {
        // Returns null while the fragment is detached. Otherwise cacheCollections, readCache and
        // the delete in onCollectionsLoaded all use this same file in the app cache directory.
        Context context = getContext();
        return context == null ? null : new File(context.getCacheDir(), "radioChatCache.txt");
    }

    /**
     * @param recyclerView 要检查的列表
     * @return 返回是否到达了RecyclerView的底部
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        // The list counts as at the bottom when the visible extent plus the scroll offset covers
        // the whole range; for example, extent 800 plus offset 1200 reaches a range of 2000.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    /**
     * 设置列表和各个点击事件的监听
     */
    private void setListeners() {
        // Uses the adapter, the collections list and deletePresenter created in initData, so it
        // must be called after it.
        adapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
            }
        });
        //红色爱心图片被点击
        adapter.setOnLoveClickListener(new CollectionAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, long index) {
                LogUtil.debug("点击了红色爱心图片" + index);
                // Only the tapped item gets tag 1 and every other item gets 0; the tag is reset to
                // 0 on all items when scrolling stops.
                for (EntertainmentFavoriteBean.collectionBean bean : collections) {
                    if (bean.getIndex() == index) {
                        bean.setTag(1);
                    } else {
                        bean.setTag(0);
                    }
                }
                adapter.setCollections(collections);
                adapter.notifyDataSetChanged();
            }
        });
        //取消收藏
        adapter.setOnDeleteClickListener(new CollectionAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClicked(View view, long index) {
                LogUtil.debug("取消收藏音乐：" + index);
                // Only sends the request, using the profileInfo captured in initData; the item
                // leaves the list later in onDeleteResult, once the status is success.
                deletePresenter.deleteFavorite(profileInfo, UserSession.getInstance().getDeviceId(), index, "fm_radio");
            }
        });
        //底部加载更多的数据，上拉
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling settles, every tag goes back to 0, which undoes any
                        // marking made by a heart tap.
                        for (EntertainmentFavoriteBean.collectionBean bean : collections) {
                            bean.setTag(0);
                        }
                        adapter.setCollections(collections);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires many times during one gesture; the loadingMore check in
                // loadCollections turns repeated bottom hits into a single request keyed on the
                // last item.
                if (isAtBottom(recyclerView)) {
                    LogUtil.debug("加载更多收藏数据");
                    loadCollections(collections.size() - 1);
                }
            }
        });

    }

    /**
     * 读取缓存过的数据
     *
     * @return 缓存的收藏列表，没有缓存或读取失败时为null
     */
    private List<EntertainmentFavoriteBean.collectionBean> readCache() {
        LogUtil.debug("读取新获取的数据");
        List<EntertainmentFavoriteBean.collectionBean> collections = null;
        File cacheFile = getCacheFile();
        //文件不存在时没有缓存
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }

        try {
            FileInputStream in = new FileInputStream(cacheFile);
            // Reads chunks into a buffer sized from available() and decodes each chunk with the
            // default charset; the loop ends when read returns 0 or -1.
            byte[] buffer = new byte[in.available()];
            StringBuilder result = new StringBuilder("");
            int byteCount;
            //读取数据
            while ((byteCount = in.read(buffer)) > 0) {
                result.append(new String(buffer, 0, byteCount));
            }
            in.close();
            LogUtil.info("读取到的文件缓存：" + result.toString());
            String cache = result.toString();
            Gson gson = new Gson();
            // The TypeToken supplies the generic list type, so Gson builds collectionBean
            // elements. An I/O or JSON error is printed and leaves collections null, so null is
            // returned.
            collections = gson.fromJson(cache, new TypeToken<List<EntertainmentFavoriteBean.collectionBean>>() {
            }.getType());
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }

        return collections;
    }

    /**
     * 收藏列表加载成功的回调
     */
    @Override
    public void onCollectionsLoaded(EntertainmentFavoriteBean collection, int mNextRequestPage) {
        // onResume requests page 0 and the other callers request 1; here 0 replaces the list,
        // while any other value appends to it.
        Gson gson = new Gson();
        LogUtil.debug("获取到的收藏的列表数据：" + gson.toJson(collection));
        // Only append responses release loadingMore, and they do so before the status check, so a
        // failed append still allows a new request. A page-0 response relies on onResume having
        // already reset the flag.
        if (mNextRequestPage != 0) {
            loadingMore = false;
        }
        // Any other status leaves the list, the cache and the layouts untouched.
        if ("success".equals(collection.getStatus())) {
            collections.size();
            List<EntertainmentFavoriteBean.collectionBean> items = collection.getCollections();

            // Every incoming item starts unmarked, with tag 0.
            for (EntertainmentFavoriteBean.collectionBean bean : items) {
                bean.setTag(0);
            }
            // An empty appended page returns before the clear; an empty page-0 load clears the
            // list and cache and shows the empty layout.
            if (items.size() == 0 && mNextRequestPage != 0) {
                return;
            }

            //清理collections
            if (mNextRequestPage == 0) {
                collections.clear();
            }

            //将刷新获取到的items数据放到collections
            collections.addAll(items);
            //第一次刷新自动加载收藏数据，并且在前端显示，此时进行本地缓存
            if (mNextRequestPage == 0) {
                // Only non-empty page-0 results are cached, and an empty one deletes the cache;
                // after the clear above, items equals the whole list.
                if (items.size() != 0) {
                    cacheCollections(items);
                } else if (getCacheFile() != null) {
                    getCacheFile().delete();
                }
            }

            // The choice of layout uses the whole list, so appending 10 items to 20 keeps the data
            // layout. Only an empty page-0 result reaches the empty layout here.
            if (collections.size() == 0) {
                //无数据时，显示默认的空白的页面布局
                emptyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);

            } else {
                //有数据展示
                emptyLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);

                if (items.size() != 0) {
                    adapter.setCollections(collections);
                    // Both refreshed and appended pages are set on the adapter and notified here.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 取消收藏音乐成功的回调，取消收藏操作
     *
     * @param deleteBean 取消收藏的结果
     */
    @Override
    public void onDeleteResult(deleteBean deleteBean) {
        Gson gson = new Gson();
        LogUtil.debug("取消收藏回调结果：" + gson.toJson(deleteBean));
        // Nothing changes unless the status is success. Matching items are removed through the
        // iterator, because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        if ("success".equals(deleteBean.getStatus())) {
            // collects refers to the same list object as collections, so the removals change the
            // shared list directly.
            List<EntertainmentFavoriteBean.collectionBean> collects = collections;
            for (Iterator<EntertainmentFavoriteBean.collectionBean> iter = collects.iterator(); iter.hasNext(); ) {
                EntertainmentFavoriteBean.collectionBean c = iter.next();
                if (c.getIndex() == deleteBean.getIndex())
                    iter.remove();
            }
            //将删除后的数据更新到adapter的数据中
            adapter.setCollections(collects);
            adapter.notifyDataSetChanged();
            int size = adapter.getCollections().size();
            if (size == 0) {
                //当所有的收藏为空时，显示默认布局
                emptyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            } else if (size <= 15) {
                List<EntertainmentFavoriteBean.collectionBean> c = adapter.getCollections();
                long index = c.get(c.size() - 1).getIndex();
                if (app == null || app.getProfile() == null || collections == null || collections.size() == 0) {
                    return;
                }
                listPresenter.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(), index, "fm_radio", 1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 加载收藏列表的布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_radio_fragment, container, false);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.default_rl);
        dataLayout = (RelativeLayout) view.findViewById(R.id.main_data);

        // Starts with the empty layout showing until a cached list or a load result provides data.
        emptyLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // recyclerView must already be found here, because initData and setListeners both use it.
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

    /**
     * 该操作保证在界面onPause或者onStop后返回当前界面后都能获取当地的缓存的音乐的收藏的信息，
     * 便于操作修改和取消收藏
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that a request left pending before the pause cannot block paging.
        loadingMore = false;

        // A cached list, if one exists, replaces the current contents at once; the page-0 request
        // below then refreshes it and rewrites the cache.
        List<EntertainmentFavoriteBean.collectionBean> c = readCache();
        if (c != null && collections != null) {
            emptyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            collections.clear();
            collections.addAll(c);
            // The adapter is attached to the RecyclerView in initData.
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();
        }
        // Without a profile, only the cached list is shown.
        if (app == null || app.getProfile() == null) {
            return;
        }
        // Start index 0L with page flag 0 makes onCollectionsLoaded replace the list and update
        // the cache.
        listPresenter.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(), 0L, "fm_radio", 0);
    }
}

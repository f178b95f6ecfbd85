/*
 * Shows the user's saved "fm_program" favorites in a vertical list, switching between an
 * empty-state layout and a list layout. On resume it fills the list from a JSON cache file and
 * then asks the list presenter for the first page with cursor 0 and mode 0. The presenters get
 * this fragment as their callback, so results arrive in onCollectionsLoaded and onDeleteResult.
 * onCollectionsLoaded replaces or appends to the list, scrolling to the bottom requests further
 * pages with mode 1, and a confirmed delete removes the item locally. The single collections list
 * is shared by every callback and handed back to the adapter after each change.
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

public class ProgramFavoriteFragment extends Fragment implements DeleteCallback, CollectionCallback {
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
     * Cursor of the last page request made by requestMore, so the same page is not asked for
     * twice; null means no request is being guarded, and onCollectionsLoaded clears it after a
     * refresh result or any failed load.
     */
    private Long pendingCursor; //已请求下一页的游标

    /**
     * 页面组件初始化
     */
    private void init() {
        // The profile is read once here and kept for delete requests, while load requests read
        // app.getProfile() again on each call.
        app = MainApplication.getInstance();
        profile = app.getProfile();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // This is the one list that the adapter, the cache and every callback work on; it starts
        // empty until onResume or a load result fills it.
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
        // With an empty list there is no last item to take a cursor from, and collections.get(size
        // - 1) would be get(-1), so nothing is requested.
        if (app == null || app.getProfile() == null || collections == null || collections.size() == 0) {
            return;
        }
        // The cursor for the next page is the index value of the item at the given position, not
        // the position itself; bindListeners passes the last position.
        long cursor = collections.get(index).getIndex();
        // onScrolled fires many times while the list stays at the bottom; for example, with a last
        // item whose index is 120, the first call stores 120 and sends the request, and later
        // calls with 120 return here until new items change the last index.
        if (pendingCursor != null && pendingCursor == cursor) {
            return;
        }
        pendingCursor = cursor;
        // Mode 1 is passed here, and onCollectionsLoaded handles type 1 by appending the page
        // after the current items.
        collectionLoader.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(),
                cursor, "fm_program",1);
    }

    /**
     * 缓存数据
     * @param collections 本次加载到的数据
     */
    private void cacheCollections(List<EntertainmentFavoriteBean.collectionBean> collections){
        LogUtil.info("缓存新获取的数据");
        // getCacheFile returns null once the fragment has no Context, so nothing is written after
        // it is detached.
        File cache=getCacheFile();
        if(cache==null){
            return;
        }
        // Only the list passed in is serialized, which onCollectionsLoaded does with the first
        // page of a refresh, so the cache holds that page rather than everything scrolled in.
        String thisCollectionsJson=new Gson().toJson(collections);
        FileOutputStream outputStream = null;
        try {
            // A new FileOutputStream truncates the file, so each call replaces the previous cache
            // instead of adding to it.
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
        // The file lives in the app's private files directory and is shared by cacheCollections,
        // readCache and the empty-result delete.
        return new File(context.getFilesDir(), "programChatCache.txt");
    }
    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Visible height plus scrolled distance reaches the total content height at the
            // bottom; for example, extent 800 + offset 1200 >= range 2000 is true. A list shorter
            // than the screen (range 500, extent 800, offset 0) also counts as at the bottom.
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
        // Sets tag 1 on the item whose index matches and tag 0 on all others, so at most one item
        // is flagged per click; the adapter reads the tags when rebound.
        adapter.setOnLoveClickListener(new CollectionAdapter.OnLoveClickListener() {
            @Override
            public void onLoveClicked(View view, long index) {
                LogUtil.info("点击了红色爱心图片"+index);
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
        // Only the request is sent here; the item stays in the list until onDeleteResult reports
        // success.
        adapter.setOnDeleteClickListener(new CollectionAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClicked(View view, long index) {
                LogUtil.info("取消收藏音乐："+index);
                collectionCanceller.deleteFavorite(profile,UserSession.getInstance().getDeviceId(),index,"fm_program");
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    // When scrolling stops every tag is reset to 0, clearing any item flagged by a
                    // heart click.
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
                // Position size() - 1 gives the last item's index as the cursor; requestMore
                // returns early for an empty list, so the -1 is never used as an index.
                if(isAtBottom(recyclerView)){
                    LogUtil.info("加载更多收藏数据");
                    requestMore(collections.size()-1);
                }
            }
        });
    }

    /**
     * 读取缓存
     */
    private List<EntertainmentFavoriteBean.collectionBean> readCache(){
        LogUtil.info("读取新获取的数据");
        File cache = getCacheFile();
        List<EntertainmentFavoriteBean.collectionBean> programCollections=null;
        // A missing file or a missing Context leaves the result null, which onResume treats as no
        // cache.
        if (cache != null && cache.exists()) {
            FileInputStream in;
            try {
                in = new FileInputStream(cache);
                // available() sizes the buffer from the bytes the stream reports as readable, and
                // the loop keeps appending until read returns 0 or -1.
                int len = in.available();

                byte[] buffer = new byte[len];
                StringBuilder stringBuilder = new StringBuilder("");
                while((len=in.read(buffer))>0){
                    stringBuilder.append(new String(buffer, 0,len));
                }
                in.close();

                LogUtil.debug("读取到的文件缓存："+stringBuilder.toString());
                String programCollectionsJson = stringBuilder.toString();
                Type type = new TypeToken<List<EntertainmentFavoriteBean.collectionBean>>() {}.getType();
                // A read error or malformed JSON is caught and logged, leaving the method to
                // return null.
                programCollections = new Gson().fromJson(programCollectionsJson, type);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return programCollections;

    }

    @Override
    public void onCollectionsLoaded(EntertainmentFavoriteBean result, int type) {
        LogUtil.info("获取到的收藏的列表数据："+new Gson().toJson(result));
        // A refresh result or any failure clears the guard, so the same cursor can be requested
        // again; for example, a failed append at cursor 120 lets the next bottom scroll retry 120.
        if (type == 0 || !"success".equals(result.getStatus())) {
            pendingCursor = null;
        }
        if ("success".equals(result.getStatus())) {
            List<EntertainmentFavoriteBean.collectionBean> moreData = result.getCollections();
            // Incoming items start with tag 0, so no item arrives flagged.
            for (EntertainmentFavoriteBean.collectionBean collection : moreData) {
                collection.setTag(0);
            }
            // An empty page in mode 1 changes nothing; in mode 0 it empties the list and removes the cache.
            if (moreData.size() == 0 && type == 0) {
                collections.clear();
                File cache = getCacheFile();
                if (cache != null) {
                    cache.delete();
                }
                adapter.setCollections(collections);
                adapter.notifyDataSetChanged();
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
            // A non-empty refresh (type 0) replaces the whole list and rewrites the cache with
            // this page, while any other type appends and leaves the cache untouched.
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
                            // Appended rows are announced as a range starting after the old items;
                            // for example, 20 items plus a page of 10 gives size 30 and an insert
                            // of 10 rows starting at position 20.
                            adapter.notifyItemRangeInserted(collections.size() - moreData.size(), moreData.size());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteResult(deleteBean result) {
        LogUtil.info("取消收藏回调结果："+new Gson().toJson(result));
        if("success".equals(result.getStatus())){
            // Every item whose index equals the deleted one is removed, so duplicates of that
            // index also go.
            Iterator<EntertainmentFavoriteBean.collectionBean> iterator=collections.iterator();
            while(iterator.hasNext()){
                if(iterator.next().getIndex()==result.getIndex()){
                    iterator.remove();
                }
            }
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();

            int size=adapter.getCollections().size();
            // An empty list after the delete switches back to the empty-state layout.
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
                        lastIndex,"fm_program",1);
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
        View main=inflater.inflate(R.layout.item_program_fragment,container,false);
        defaultLayout=main.findViewById(R.id.default_rl);
        dataLayout=main.findViewById(R.id.main_data);
        // The empty-state layout is shown first and stays until the cache or a load result brings
        // items.
        defaultLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        recyclerView=main.findViewById(R.id.recyclerview);

        // init must run after recyclerView is found, since it sets the layout manager and adapter
        // on it, and bindListeners must run after init, since it uses the adapter and list that
        // init creates.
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
        // A null from readCache leaves whatever the list already shows; otherwise the cached page
        // replaces the list so items appear before the network result.
        if(cacheCollections!=null&&collections!=null){
            //展示数据布局
            defaultLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            //数据更新
            collections.clear();
            collections.addAll(cacheCollections);
            // The adapter is attached again to the same RecyclerView before the new data is handed
            // to it.
            recyclerView.setAdapter(adapter);
            adapter.setCollections(collections);
            adapter.notifyDataSetChanged();
        }
        // Without an application or profile no fresh data is requested, so only cached items, if
        // any, are shown.
        if(app==null||app.getProfile()==null){
            return;
        }
        // Cursor 0 with mode 0 asks for the first page, whose result replaces the list and the
        // cache.
        collectionLoader.loadFavorites(app.getProfile(), UserSession.getInstance().getDeviceId(),0,"fm_program",0);
    }
}

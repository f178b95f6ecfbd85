/*
 * Shows an image carousel above a vertical list of eight captions picked at random from a string
 * array resource, with list scrolling turned off. onCreateView looks up the views and then calls
 * initContent, which builds the caption list, wires the adapter and layout manager, and calls
 * initBanner; that starts the carousel and attaches the item click listener. Tapping a caption
 * posts its text as a StringEvent on the default EventBus, then an EnabledEvent(true). The
 * activity captured in onAttach is needed to build the image URI and to start the carousel.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rallerio.R;
import com.rallerio.event.EnabledEvent;
import com.rallerio.event.StringEvent;
import com.rallerio.setting.util.GlideImageLoader;
import com.rallerio.view.adapter.BannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BannerFragment extends Fragment implements OnBannerListener {
    private Activity activity;
    private Banner banner;
    private RecyclerView tipRecyclerView;
    private List<String> imageUrls;
    private List<String> titles;
    private BannerAdapter bannerAdapter;
    private CustomLinearLayoutManager layoutManager;
    public RelativeLayout rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so initBanner can build the resource URI from the package name; while it is null
        // the carousel is not started.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainFragmentView = inflater.inflate(R.layout.frament_banner, container, false);
        // banner
        banner = (Banner) mainFragmentView.findViewById(R.id.main_banner);
        tipRecyclerView = (RecyclerView) mainFragmentView.findViewById(R.id.banner_tip_ll);
        rootView = (RelativeLayout) mainFragmentView.findViewById(R.id.banner_rootview_rl);
        // The views must be looked up first, because initContent reads tipRecyclerView and banner.
        initContent();
        return mainFragmentView;
    }

    public void initContent() {
        // 为rv随机设置内容
        titles = randomTitles();
        // 设置adapter和layoutmanager
        bannerAdapter = new BannerAdapter(titles, getContext());
        layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With scrolling off, canScrollVertically returns false, so the caption list stays fixed
        // in place.
        layoutManager.setScrollEnabled(false);
        // 把layoutmanager加载到tip_recyclerView里面
        if (tipRecyclerView != null && layoutManager != null) {
            tipRecyclerView.setLayoutManager(layoutManager);
        }
        // 把bannerAdapter加载进rv中
        if (titles != null && bannerAdapter != null && tipRecyclerView != null) {
            tipRecyclerView.setAdapter(bannerAdapter);
        }
        // banner初始化
        initBanner();
    }

    //为rv随机加载内容
    private List<String> randomTitles() {
        // 获取list字符串数组
        List<String> strings = null;
        // Without an attached activity this returns null, and initContent then skips setting the
        // adapter.
        if (getActivity() != null) {
            String[] list = getActivity().getResources().getStringArray(R.array.banner_list);
            strings = new ArrayList<>();
            Random random = new Random();
            // 随机取出8个不重复的条目
            do {
                // A draw can repeat an entry; a repeat is skipped and the loop draws again, and it
                // only ends once eight distinct strings are held, since sizes 0 to 7 keep it
                // going.
                int rd = random.nextInt(list.length);
                if (!strings.contains(list[rd])) {
                    strings.add(list[rd]);
                }
            } while (strings.size() <= 7);
        }

        return strings;
    }

    /**
     * banner初始化
     */
    private void initBanner() {
        // 加载的图片url
        imageUrls = new ArrayList<>();
        if (activity != null) {
            // The carousel gets a single image, given as an android.resource URI inside this app's
            // package.
            Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/2130837928");
            imageUrls.add(uri + "");
            banner.setImages(imageUrls)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(this)
                    .start();
        }
        // Runs even when activity is null; initContent has already created bannerAdapter by this
        // point.
        initAdapterListener();
    }


    @Override
    public void OnBannerClick(int position) {

    }

    private void initAdapterListener() {
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (titles != null) {
                    // position indexes the same titles list that the adapter was built from.
                    EventBus.getDefault().post(new StringEvent(titles.get(position)));
                }
                // Posted after the StringEvent on every click, even when titles is null.
                EventBus.getDefault().post(new EnabledEvent(true));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public class CustomLinearLayoutManager extends LinearLayoutManager {
        private boolean scrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        /**
         * True only when scrolling is enabled here and the base manager also allows vertical
         * scrolling, which it does for this vertical list.
         */
        @Override
        public boolean canScrollVertically() {
            // 同时判断父类的 canScrollVertically() 方法
            return this.scrollEnabled && super.canScrollVertically();
        }
    }
}

/*
 * Feeds a RecyclerView with a city list grouped under sticky letter headers. If the first city's
 * sort letter is "$", that row becomes a nested three-column grid of hot cities, driven by a
 * second adapter. Header ids come from the first character of each sort letter, so neighbouring
 * cities with the same initial share one header, and the "$" group gets a hot-city label.
 * getPositionForLetter lets an index bar jump to the first city of a letter. Tapping an ordinary
 * city row finishes the hosting activity.
 */
package com.rallerio.setting.cityList;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.City;
import com.rallerio.setting.stickyheader.StickyHeaderAdapter;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * 所有城市数据
     */
    private List<City> cities;

    /**
     * 热门城市数据
     */
    private List<City> hotCities;

    /**
     * Used for inflating rows and cast to Activity when a city row is clicked, so it must be an
     * Activity.
     */
    private Context context;

    /**
     * Adapter for the nested hot-city grid, attached to every grid row this adapter creates.
     */
    private CityListAdapter2 hotCitiesAdapter;

    /**
     * 最近创建的列表项视图
     */
    private View hotCitiesView;

    /**
     * 热门城市GridView管理类
     */
    private GridLayoutManager gridLayoutManager;

    public CityListAdapter(Context context, List<City> cities, List<City> hotCities) {
        this.context = context;
        this.cities = cities;
        this.hotCities = hotCities;
        hotCitiesAdapter = new CityListAdapter2(context, hotCities);
        gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    }

    /**
     * Scans from the top and returns the first index whose upper-cased sort letter equals letter,
     * or -1 if none matches; letter is not upper-cased here, so callers pass capitals. Example:
     * with sort letters "$", "a", "b", the letter 'A' returns 1.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (cities.get(i).getSortLetter().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the character code of the first sort character, so "b" gives 98; case matters
        // here, unlike in getPositionForLetter.
        return cities.get(position).getSortLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_letter_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Redraws only the nested grid; the outer city list is not notified.
     */
    public void refreshHotCities() {
        hotCitiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String letter = String.valueOf(cities.get(position).getSortLetter().charAt(0));
        // The "$" sort letter marks the hot-city group, which gets a fixed label instead of a
        // letter.
        if ("$".equals(letter)) {
            textView.setText("★热门城市");
        } else {
            textView.setText(letter.toUpperCase());
        }
    }

    @Override
    public int getItemCount() {

        return cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the grid row, and only when its sort letter is exactly "$"; any
        // later "$" entry is a plain city row.
        if (position == 0 && cities.get(position).getSortLetter().equals("$")){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid rows need no binding here because their nested adapter was attached when the holder
        // was created.
        if (holder instanceof AllCityHolder) {
            AllCityHolder allCityHolder = (AllCityHolder) holder;
            String cityName = cities.get(position).getCityName();
            allCityHolder.nameView.setText(cityName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The holder stays null for any view type other than 0 and 1, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                hotCitiesView = inflater.inflate(R.layout.item_city_grid, parent,
                        false);
                HotCitiesHolder hotCitiesHolder = new HotCitiesHolder(hotCitiesView);
                holder = hotCitiesHolder;

                // Each grid gets its own three-column layout manager and uses hotCitiesAdapter.
                gridLayoutManager = new GridLayoutManager(context, 3);
                gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                hotCitiesHolder.gridView.setLayoutManager(gridLayoutManager);
                hotCitiesHolder.gridView.setAdapter(hotCitiesAdapter);
                break;
            case 1:
                hotCitiesView = inflater.inflate(R.layout.item_all_city, parent,
                        false);
                holder = new AllCityHolder(hotCitiesView);
                // The cast fails unless context is an Activity.
                hotCitiesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) context).finish();
                    }
                });
                break;
        }
        return holder;
    }

    /**
     * Holds the nested RecyclerView from item_city_grid that shows the hot cities.
     */
    static class HotCitiesHolder extends RecyclerView.ViewHolder {
        RecyclerView gridView;

        public HotCitiesHolder(View itemView) {
            super(itemView);
            gridView = (RecyclerView) itemView.findViewById(R.id.item_grid_content);
        }
    }

    /**
     * Holds the TextView that shows one city name.
     */
    static class AllCityHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AllCityHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_all_city_name);
        }
    }
}

/*
 * Shows a searchable list of destinations for picking one. The list starts with suggestions parsed
 * from a JSON string passed in the starting intent. Typing or pressing search sends an AMap
 * input-tips query limited to the selected city, and each reply replaces the shown list. Clearing
 * the field restores the original suggestions. The adapter holds the same `destinations` list that
 * every path edits in place. Three views swap visibility (search tip, list, no-destination
 * notice), so exactly one of them shows at a time.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.rallerio.R;
import com.rallerio.bean.Destination;
import com.rallerio.setting.adapter.DestinationAdapter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.DividerItemDecoration;
import com.rallerio.setting.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AMap input-tips listener for queries sent from the keyboard's search action, and
 * as the adapter's listener for the rows it shows.
 */
public class DestinationActivity extends Activity
        implements Inputtips.InputtipsListener, DestinationAdapter.DestinationAdapterListener {

    private RelativeLayout header;
    private RecyclerView recyclerView;
    private DestinationAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Owned jointly with the adapter, which receives this same instance. It is therefore cleared
     * and refilled in place rather than replaced, and `notifyDataSetChanged` follows every change.
     */
    private ArrayList<Destination> destinations = new ArrayList<>();
    /**
     * Holds the suggestions parsed once from the intent, so that an empty search field can restore
     * them.
     */
    private ArrayList<Destination> allDestinations = new ArrayList<>();
    private Spinner citySpinner;
    private ArrayList<String> cityNames = new ArrayList<>();
    private ImageView cancelImage;
    private EditText destinationEdit;
    /**
     * Passed as the city of every query, with city limiting on. A spinner selection overwrites it
     * with that item's text.
     */
    private String city = "杭州市";
    private LinearLayout searchTipLayout;
    private RelativeLayout destinationLayout;
    private InputMethodManager inputMethodManager = null;
    /**
     * True while the search field is empty. It makes `onGetInputtips` drop replies that arrive
     * after the field was cleared.
     */
    private boolean cleared;
    /**
     * Increases by one for each query sent from the text watcher. A reply is used only if its
     * captured number still equals this value.
     */
    private int querySeq;
    private LinearLayout noDestinationLayout;
    private String h5Url;
    private Intent intent;

    /**
     * Pushes the header down by the system `status_bar_height` dimension. The margin stays 0 when
     * that resource is missing or the API level is below KITKAT. The header's parent must be a
     * RelativeLayout, or the cast fails.
     */
    private void setStatusBarMargin() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        header.setLayoutParams(params);
    }

    private void setListeners() {
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DestinationActivity.this.finish();
            }
        });
        destinationEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the destination field is handled here; any other view falls through and
                // returns false.
                switch (textView.getId()) {
                    case R.id.edit_destination:
                        // UNSPECIFIED is accepted as well as SEARCH, so both the Enter key and the
                        // search key trigger a query.
                        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String s = destinationEdit.getText().toString().trim();
                            if (!TextUtils.isEmpty(s)) {
                                InputtipsQuery inputtipsQuery = new InputtipsQuery(s, city);
                                inputtipsQuery.setCityLimit(true);//限制在当前城市
                                Inputtips inputTips = new Inputtips(DestinationActivity.this, inputtipsQuery);
                                // The activity is registered directly here, so this reply skips
                                // the `querySeq` check applied to queries sent while typing.
                                inputTips.setInputtipsListener(DestinationActivity.this);
                                inputTips.requestInputtipsAsyn();

                                // The search tip stays visible until `onGetInputtips` swaps it for
                                // the list or the no-destination notice.
                                searchTipLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                noDestinationLayout.setVisibility(View.INVISIBLE);
                            } else {
                                // Passing the list to its own `removeAll` empties it while keeping
                                // the instance the adapter refers to.
                                destinations.removeAll(destinations);
                                destinations.addAll(allDestinations);
                                adapter.notifyDataSetChanged();
                                scrollToItem(layoutManager, recyclerView, 0);

                                searchTipLayout.setVisibility(View.INVISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                noDestinationLayout.setVisibility(View.INVISIBLE);
                            }

                            // Returning true consumes the action, so the editor does no default
                            // handling of it.
                            hideKeyboard();
                            return true;
                        }
                        break;
                }

                return false;
            }
        });

        destinationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Sends a query on every change, and replies can arrive out of order. Only the
                // reply to the latest query is passed on, and the cleared flag filters the rest.
                String s = charSequence.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    cleared = false;

                    InputtipsQuery inputtipsQuery = new InputtipsQuery(s, city);
                    inputtipsQuery.setCityLimit(true);//限制在当前城市
                    Inputtips inputTips = new Inputtips(DestinationActivity.this, inputtipsQuery);
                    // Example: typing "a" then "ab" sends query 1 and then query 2. If reply 1
                    // arrives after reply 2, its seq of 1 no longer equals `querySeq` (now 2), so
                    // it is dropped.
                    final int seq = ++querySeq;
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int code) {
                            if (seq == querySeq) {
                                DestinationActivity.this.onGetInputtips(list, code);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();

                    searchTipLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    noDestinationLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Set before the list is restored. A reply that still carries the latest seq
                    // can arrive afterwards, and this flag makes `onGetInputtips` ignore it.
                    cleared = true;

                    destinations.removeAll(destinations);
                    destinations.addAll(allDestinations);
                    adapter.notifyDataSetChanged();
                    scrollToItem(layoutManager, recyclerView, 0);

                    searchTipLayout.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noDestinationLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Uses the window token of the currently focused view to close the soft keyboard.
     */
    private void hideKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Expects extra "addressString" to be a JSON object whose "suggestions" array holds objects
     * with "value". Every entry is paired with the same top-level "parameter_original_value". If
     * that key is missing, the JSONException is thrown before the loop and no entries are added. A
     * failure partway through keeps the entries added so far.
     */
    private void initRecyclerView() {
        String s = intent.getStringExtra("addressString");
        h5Url = intent.getStringExtra("h5Url");

        //从传入的字符串解析地址建议列表
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("suggestions");
            String parameter_original_value = jsonObject.getString("parameter_original_value");
            for (int i = 0; i < array.length(); i++) {
                JSONObject j = array.getJSONObject(i);
                String value = j.getString("value");
                allDestinations.add(new Destination(value, parameter_original_value));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1,
                DensityUtil2.dpToPx(this, 1.0F), getResources().getColor(R.color.divider_gray_color), 28));
        // Copies the parsed entries rather than sharing `allDestinations`, so later clearing of
        // `destinations` leaves the originals intact.
        destinations.addAll(allDestinations);
        // The activity is passed both as the context and as the row listener, along with "h5Url"
        // from the intent.
        adapter = new DestinationAdapter(this, this, destinations, h5Url);
        recyclerView.setAdapter(adapter);

        recyclerView.setVisibility(View.VISIBLE);
        searchTipLayout.setVisibility(View.INVISIBLE);
        noDestinationLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The local array shadows the `city` field. The field only changes once the listener reports a
     * selection.
     */
    private void initCitySpinner() {
        String[] city = new String[]{"杭州", "北京", "上海", "广州", "深圳", "天津", "成都", "重庆", "厦门", "苏州"};
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, city);
        citySpinner.setAdapter(cityAdapter);

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Spinner spinner = (Spinner) adapterView;
                DestinationActivity.this.city = (String) spinner.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void findViews() {
        header = findViewById(R.id.header);
        citySpinner = findViewById(R.id.spinner);
        recyclerView = findViewById(R.id.recyclerview);
        cancelImage = findViewById(R.id.image_cancel);
        destinationEdit = findViewById(R.id.edit_destination);
        searchTipLayout = findViewById(R.id.search_tip);
        destinationLayout = findViewById(R.id.rl_destination);
        noDestinationLayout = findViewById(R.id.ll_no_destination_tip);
    }

    /**
     * Picks how to bring `pos` into view. If it is at or above the first visible row, or below the
     * last visible row, it jumps directly. If it is on screen, it scrolls by that child's top
     * offset so the row lands at the top. Example: first is 3, last is 8, pos is 5, so child index
     * 2's top is scrolled. With an empty list, both positions are -1, so pos 0 takes the final
     * branch.
     */
    public void scrollToItem(LinearLayoutManager layoutManager, RecyclerView recycler, int pos) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (pos <= firstItem) {
            recycler.scrollToPosition(pos);
        } else if (pos <= lastItem) {
            int top = recycler.getChildAt(pos - firstItem).getTop();
            recycler.scrollBy(0, top);
        } else {
            recycler.scrollToPosition(pos);
        }
    }

    /**
     * The order matters. Views must be found before the margin, the spinner and the list use them.
     * `intent` must be set before `initRecyclerView` reads its extras. The adapter and layout
     * manager exist before the listeners can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_destination);

        intent = getIntent();

        findViews();
        setStatusBarMargin();
        initCitySpinner();
        initRecyclerView();
        setListeners();

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only result code 1000 fills the list. Any other code shows the no-destination layout.
        if (1000 == i && !cleared) {
            destinations.removeAll(destinations);
            if (list.size() > 0) {
                searchTipLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noDestinationLayout.setVisibility(View.INVISIBLE);

                for (int j = 0; j < list.size(); j++) {
                    // Each tip becomes a Destination from its name and district, in the order the
                    // reply lists them.
                    destinations.add(new Destination(list.get(j).getName(), list.get(j).getDistrict()));
                }
                adapter.notifyDataSetChanged();
                scrollToItem(layoutManager, recyclerView, 0);
            } else {
                // Notifies even with no tips, so the now-empty list is reflected before it is
                // hidden behind the no-destination notice.
                adapter.notifyDataSetChanged();
                searchTipLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                noDestinationLayout.setVisibility(View.VISIBLE);
            }
        } else if (!cleared) {
            searchTipLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            noDestinationLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows a popup for picking a province, city and district in three levels and hands the joined
 * choice to a listener. The constructor inflates and binds the layout, wires the listeners, fills
 * the grid with five fixed shortcut cities and parses province.json from assets into flat lists.
 * Each city stores its province's index in count, and each district stores its city's name. The
 * lookups depend on each list keeping file order, so that one parent's children sit together.
 * level records which list is shown: list taps move it forward, tab taps move it back, and submit
 * checks all three names.
 */
package com.eltavo.ohters.views;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.eltavo.App;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ProvinceCityData;
import com.eltavo.mvp.ui.adapter.ProvinceCityAdapter;
import com.eltavo.mvp.ui.adapter.ProvinceGridAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceCitySelectPopwin extends PopupWindow implements View.OnClickListener {
    private View contentView;

    /**
     * View references that initView uses right after the ButterKnife.bind call in the constructor.
     */
    ImageView popClose;
    TextView chooseOne;
    TextView chooseTwo;
    TextView chooseThree;
    GridView gridView;
    ListView listView;
    TextView toolsOne;
    TextView addressSubmitBtn;


    /**
     * The five shortcut cities shown in the grid; their choose flags mark the highlighted one.
     */
    private List<ProvinceCityData> topCities;
    private List<ProvinceCityData> provinces;
    /**
     * Every city of every province in file order; count is the index of its province, so one
     * province's cities sit together.
     */
    private List<ProvinceCityData> allCities;
    /**
     * Every district in file order, with fatherName set to its city's name; no province index is
     * stored.
     */
    private List<ProvinceCityData> allDistricts;

    /**
     * Cleared and refilled in place, then passed to listAdapter.setCities for levels 2 and 3; the
     * tabs test their size.
     */
    private List<ProvinceCityData> currentCities;
    private List<ProvinceCityData> currentDistricts;

    /**
     * 1 shows provinces, 2 currentCities, 3 currentDistricts; it also decides which list a tapped
     * position in onListItemClick refers to.
     */
    private int level = 1;//表示顶部目前选中位置，默认选中第1个

    /**
     * The submit button joins these three names; each lower one is reset to null when a higher
     * level changes.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    private ProvinceCityAdapter listAdapter;
    private ProvinceGridAdapter gridAdapter;

    /**
     * Fixed height of 1000 pixels; with a background set, outside touches can dismiss the popup.
     */
    public ProvinceCitySelectPopwin() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        setBackgroundDrawable(new ColorDrawable(0x0000));//设置背景透明
        setOutsideTouchable(true);

        setTouchable(true);
        setFocusable(true);

        // Inflated with the application context, so no activity is needed to build it.
        contentView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.pop_province_city, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setAnimationStyle(R.style.pop_animation);

        // Runs last because it uses the bound views.
        initView();
    }

    //初始化视图
    private void initView() {

        gridAdapter = new ProvinceGridAdapter(App.getAppContext());
        listAdapter = new ProvinceCityAdapter(App.getAppContext());
        gridView.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);

        popClose.setOnClickListener(this);
        chooseOne.setOnClickListener(this);
        chooseTwo.setOnClickListener(this);
        chooseThree.setOnClickListener(this);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onTopCityClick(parent, view, position, id);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onListItemClick(parent, view, position, id);
        });

        // Nothing is checked when no listener is set. Otherwise the checks go province, city,
        // district and stop with a toast at the first missing name; a full pick is sent as the
        // three names joined by single spaces.
        addressSubmitBtn.setOnClickListener(view -> {
            if (addressListener != null) {
                if (TextUtils.isEmpty(selectedProvince)) {
                    ToastUtil.makeText(App.getAppContext(), "请选择所在省(市)", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(selectedCity)) {
                    ToastUtil.makeText(App.getAppContext(), "请选择所在市(区)", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(selectedDistrict)) {
                    ToastUtil.makeText(App.getAppContext(), "请选择所在区(县)", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = selectedProvince + " " + selectedCity + " " + selectedDistrict;
                addressListener.onAddressSelected(address);
            }
        });

        // If reading or parsing fails, the exception is only printed, and any lists not yet
        // created stay null.
        loadTopCities();
        loadProvinceData();
    }

    /**
     * 网格顶部的默认五个市
     */
    public void loadTopCities() {
        // Only cityName is set; the click handlers match these names as substrings of city,
        // province and district-parent names.
        topCities = new ArrayList<>();

        ProvinceCityData topCity1 = new ProvinceCityData();
        topCity1.setCityName("北京");
        topCities.add(topCity1);

        ProvinceCityData topCity2 = new ProvinceCityData();
        topCity2.setCityName("上海");
        topCities.add(topCity2);

        ProvinceCityData topCity3 = new ProvinceCityData();
        topCity3.setCityName("广州");
        topCities.add(topCity3);

        ProvinceCityData topCity4 = new ProvinceCityData();
        topCity4.setCityName("深圳");
        topCities.add(topCity4);

        ProvinceCityData topCity5 = new ProvinceCityData();
        topCity5.setCityName("杭州");
        topCities.add(topCity5);

        gridAdapter.setCities(topCities);
        gridAdapter.notifyDataSetChanged();

    }

    /**
     * 点击顶部弹窗
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The second and third tabs only switch when their list is non-empty, so they do nothing
        // before a province or city has been picked.
        switch (view.getId()) {
            case R.id.id_tv_choose_one:
                level = 1;
                listAdapter.setCities(provinces);
                updateTabs(level);
                break;
            case R.id.id_tv_choose_two:
                if (currentCities.size() > 0) {
                    level = 2;
                    listAdapter.setCities(currentCities);
                    updateTabs(level);
                }

                break;
            case R.id.id_tv_choose_three:
                if (currentDistricts.size() > 0) {
                    level = 3;
                    listAdapter.setCities(currentDistricts);
                    updateTabs(level);
                }
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void loadProvinceData() {
        try {
            // Lines are joined without newlines, which the JSON parser does not need. The file
            // holds an array of provinces, each with a name and a city array; each city has a name
            // and an area array of district strings.
            InputStreamReader inputReader = new InputStreamReader(App.getAppContext().getAssets().open("province.json"), StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }

            bufReader.close();
            inputReader.close();
            JSONArray ja = new JSONArray(builder.toString());

            provinces = new ArrayList<>();
            allCities = new ArrayList<>();
            allDistricts = new ArrayList<>();

            currentCities = new ArrayList<>();
            currentDistricts = new ArrayList<>();

            // Example: the third province gets count 2, and so does each of its cities, which is
            // how cities are tied back to provinces.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject provinceItem = ja.getJSONObject(i);//JSONObject格式

                // 省
                ProvinceCityData provinceCity = new ProvinceCityData();
                provinceCity.setCityName(provinceItem.getString("name"));
                provinceCity.setCount(i);
                provinces.add(provinceCity);
                JSONArray cityArray = provinceItem.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityItem = cityArray.getJSONObject(j);

                    // 市
                    ProvinceCityData cityCity = new ProvinceCityData();
                    // optString gives an empty name instead of throwing; provinces use getString,
                    // so a province without a name ends the whole load.
                    cityCity.setCityName(cityItem.optString("name"));
                    cityCity.setCount(i);
                    allCities.add(cityCity);

                    JSONArray areaArray = cityItem.getJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        // 区/县
                        String areaItem = areaArray.getString(k);
                        ProvinceCityData areaCity = new ProvinceCityData();
                        areaCity.setCityName(areaItem);
                        // The link to the city is by name only; both handlers compare against this
                        // string.
                        areaCity.setFatherName(cityItem.optString("name"));
                        allDistricts.add(areaCity);
                    }
                }
            }
            // The province list is shown as soon as loading finishes.
            listAdapter.setCities(provinces);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部菜单
     **/
    private void updateTabs(int index) {

        // Each level shows its own tab and the ones before it; the current tab gets colour g999999
        // and the others g333333.
        if (index == 1) {
            chooseOne.setVisibility(View.VISIBLE);
            chooseTwo.setVisibility(View.INVISIBLE);
            chooseThree.setVisibility(View.INVISIBLE);

            chooseTwo.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
            chooseOne.setTextColor(App.getAppContext().getResources().getColor(R.color.g999999));
            chooseThree.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));

            gridView.setVisibility(View.VISIBLE);
            toolsOne.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            chooseOne.setVisibility(View.VISIBLE);
            chooseTwo.setVisibility(View.VISIBLE);
            chooseThree.setVisibility(View.INVISIBLE);

            chooseTwo.setTextColor(App.getAppContext().getResources().getColor(R.color.g999999));
            chooseOne.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
            chooseThree.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));

            gridView.setVisibility(View.VISIBLE);
            toolsOne.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            chooseOne.setVisibility(View.VISIBLE);
            chooseTwo.setVisibility(View.VISIBLE);
            chooseThree.setVisibility(View.VISIBLE);

            chooseTwo.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
            chooseOne.setTextColor(App.getAppContext().getResources().getColor(R.color.g333333));
            chooseThree.setTextColor(App.getAppContext().getResources().getColor(R.color.g999999));

            gridView.setVisibility(View.VISIBLE);
            toolsOne.setVisibility(View.VISIBLE);
        }
        scrollToSelected(index);
    }

    /**
     * 定位弹窗选中
     **/
    private void scrollToSelected(int level) {
        // Scrolls to the first item whose choose flag is set; if none is set, the list does not
        // move.
        if (level == 1) {
            if (provinces.size() <= 0) {
                return;
            }
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).isChoose()) {
                    listView.smoothScrollToPosition(i);
                    break;
                }
            }

        } else if (level == 2) {
            if (currentCities.size() <= 0) {
                return;
            }
            for (int i = 0; i < currentCities.size(); i++) {
                if (currentCities.get(i).isChoose()) {
                    listView.smoothScrollToPosition(i);
                    break;
                }
            }

        } else if (level == 3) {
            if (currentDistricts.size() <= 0) {
                return;
            }
            for (int i = 0; i < currentDistricts.size(); i++) {
                if (currentDistricts.get(i).isChoose()) {
                    listView.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }

    // 同步市和区
    private void onTopCityClick(AdapterView<?> parent, View view, int position, long id) {

        for (int i = 0; i < topCities.size(); i++) {
            if (position == i) {
                topCities.get(i).setChoose(true);
            } else {
                topCities.get(i).setChoose(false);
            }
        }

        // The province index comes from the first city whose name contains the shortcut's name; if
        // none matches, count stays 0, the first province.
        int count = 0;
        for (int i = 0; i < allCities.size(); i++) {
            if (allCities.get(i).getCityName().contains(topCities.get(position).getCityName())) {
                count = allCities.get(i).getCount();
                break;
            }
        }
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getCount() == count) {
                selectedProvince = provinces.get(i).getCityName();
                provinces.get(i).setChoose(true);
            } else {
                provinces.get(i).setChoose(false);
            }
        }

        // Because cities are in province order, the loop stops at the first city of a later
        // province; with count 2 it stops on the first city with count 3.
        currentCities.clear();
        for (int i = 0; i < allCities.size(); i++) {
            if (count == allCities.get(i).getCount()) {
                if (allCities.get(i).getCityName().contains(topCities.get(position).getCityName())) {
                    selectedCity = allCities.get(i).getCityName();
                    allCities.get(i).setChoose(true);
                } else {
                    allCities.get(i).setChoose(false);
                }
                currentCities.add(allCities.get(i));
            } else if (allCities.get(i).getCount() > count) {
                break;
            }
        }

        currentDistricts.clear();
        int countSize = 0;

        // Collects the districts whose city name contains the shortcut's name. countSize always
        // equals the size at the end of the previous step, so the first non-match that comes after
        // any match ends the loop.
        for (int i = 0; i < allDistricts.size(); i++) {

            if (allDistricts.get(i).getFatherName().contains(topCities.get(position).getCityName())) {
                currentDistricts.add(allDistricts.get(i));
            } else {
                if (countSize != 0 && countSize == currentDistricts.size()) {
                    break;
                }

            }
            countSize = currentDistricts.size();
        }

        // Goes straight to level 3 with the districts shown; the district is cleared, so submit
        // needs a new pick.
        listAdapter.setCities(currentDistricts);
        level = 3;

        chooseOne.setText(selectedProvince);
        chooseTwo.setText(selectedCity);

        gridAdapter.setCities(topCities);

        // The third tab shows placeholder text until a district is tapped.
        chooseThree.setText("请选择省份/地区");
        selectedDistrict = null;
        updateTabs(level);

    }

    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes whatever list the current level shows: provinces, currentCities or
        // currentDistricts.
        if (level == 1) {
            // Same ordering rule as in onTopCityClick: the loop stops at the first city of a later
            // province.
            currentCities.clear();
            for (int i = 0; i < allCities.size(); i++) {
                if (provinces.get(position).getCount() == allCities.get(i).getCount()) {
                    currentCities.add(allCities.get(i));
                } else if (allCities.get(i).getCount() > provinces.get(position).getCount()) {
                    break;
                }
            }

            for (int i = 0; i < provinces.size(); i++) {
                if (position == i) {
                    provinces.get(i).setChoose(true);
                } else {
                    provinces.get(i).setChoose(false);
                }
            }

            // A shortcut is highlighted when the tapped province's name contains its name.
            for (int i = 0; i < topCities.size(); i++) {
                if (provinces.get(position).getCityName().contains(topCities.get(i).getCityName())) {
                    topCities.get(i).setChoose(true);
                } else {
                    topCities.get(i).setChoose(false);
                }
            }

            for (int i = 0; i < topCities.size(); i++) {
                if (provinces.get(position).getCityName().contains(topCities.get(i).getCityName())) {
                    topCities.get(i).setChoose(true);
                } else {
                    topCities.get(i).setChoose(false);
                }
            }

            gridAdapter.setCities(topCities);
            listAdapter.setCities(currentCities);
            level = 2;

            chooseOne.setText(provinces.get(position).getCityName());
            chooseTwo.setText("请选择省份/地区");
            selectedProvince = provinces.get(position).getCityName();
            selectedCity = null;
            selectedDistrict = null;
            updateTabs(level);
            // Replaces the INVISIBLE that updateTabs sets for level 2 with GONE, so the third tab
            // also gives up its space.
            chooseThree.setVisibility(View.GONE);

        } else if (level == 2) {

            // Districts of the tapped city, matched here by exact name rather than by substring,
            // ending at the first non-match after a match.
            currentDistricts.clear();
            int countSize = 0;
            for (int i = 0; i < allDistricts.size(); i++) {

                if (currentCities.get(position).getCityName().equals(allDistricts.get(i).getFatherName())) {
                    currentDistricts.add(allDistricts.get(i));
                } else {
                    if (countSize != 0 && countSize == currentDistricts.size()) {
                        break;
                    }
                }
                countSize = currentDistricts.size();
            }

            if (currentCities != null) {
                for (int i = 0; i < currentCities.size(); i++) {
                    if (position == i) {
                        currentCities.get(i).setChoose(true);
                    } else {
                        currentCities.get(i).setChoose(false);
                    }
                }
            }

            listAdapter.setCities(currentDistricts);
            level = 3;

            chooseTwo.setText(currentCities.get(position).getCityName());
            selectedCity = currentCities.get(position).getCityName();
            selectedDistrict = null;
            chooseThree.setText("请选择省份/地区");
            updateTabs(level);
        } else if (level == 3) {
            // Only the flags, the third tab's text and selectedDistrict change; level stays 3, so
            // another tap picks a different district.
            for (int i = 0; i < currentDistricts.size(); i++) {
                if (position == i) {
                    currentDistricts.get(i).setChoose(true);
                } else {
                    currentDistricts.get(i).setChoose(false);
                }
            }
            listAdapter.setCities(currentDistricts);
            level = 3;

            chooseThree.setText(currentDistricts.get(position).getCityName());
            selectedDistrict = currentDistricts.get(position).getCityName();
            updateTabs(level);

        }

    }


    public interface OnAddressSelectListener {
        void onAddressSelected(String address);
    }

    /**
     * Optional; without it the submit button does nothing.
     */
    private OnAddressSelectListener addressListener;

    public void setAddressListener(OnAddressSelectListener addressListener) {
        this.addressListener = addressListener;
    }
}

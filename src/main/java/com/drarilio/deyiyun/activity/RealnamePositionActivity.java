/*
 * Shows a letter-indexed list of provinces and, for the chosen province, a list of its cities.
 * Picking a city opens hospital selection, and a result code of 12 from that screen is handed back
 * to this screen's caller. onCreate binds the views and calls onDestroy2, which builds both
 * adapters and starts the province request. When provinces arrive they are sorted by pinyin
 * initial. The last known device location is then formatted and sent to a geocoder so the matching
 * province can be preselected, unless the user has already tapped one. The shared provinces and
 * cities lists are filled only from network callbacks and are read by the adapters and listeners.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ProvinceAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.CheckPositionModel;
import com.drarilio.deyiyun.model.CityModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.ProvinceModel;
import com.drarilio.deyiyun.model.ProvinceSortModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PinyinComparator2;
import com.drarilio.deyiyun.utils.PinyinUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证时选择位置
 */
public class RealnamePositionActivity extends BaseActivity {

    /**
     * Holds this activity; the anonymous adapter and listener classes use it to inflate rows and
     * build intents.
     */
    private Context context;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.top_char)
    TextView xuanfaText;
    @BindView(R.id.top_layout)
    LinearLayout xuanfuLayout;
    @BindView(R.id.city_rv)
    RecyclerView city_rv;

    @BindView(R.id.country_lvcountry)
    ListView sortListView;
    private ProvinceAdapter provinceAdapter;
    private LiveService liveService;
    /**
     * Backing list of ProvinceAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference and only needs notifyDataSetChanged.
     */
    private List<ProvinceSortModel> provinces = new ArrayList<>();
    /**
     * Backing list of the city adapter, replaced in place by loadCities.
     */
    private List<String> cities = new ArrayList<>();
    private RecyclerView.Adapter cityAdapter;
    /**
     * Set while a province request is in flight so that a second loadProvinces call returns early;
     * both province callbacks reset it.
     */
    private boolean requesting = false;
    private PinyinComparator2 pinyinComparator;
    /**
     * Index of the top visible row from the previous onScroll call; when it differs, the sticky
     * header margin is reset and its letter is updated.
     */
    private int firstVisibleItem;
    private LocationManager locationManager;
    private Location location;
    /**
     * The "lat,long" pair sent to the geocoder, or MyConfig.location when no fix is available.
     */
    private String coordinates;
    /**
     * Set once the user taps a province, so a later geocoder reply no longer overrides that
     * choice.
     */
    private boolean manualSelection = false;
    private String provider;
    /**
     * Province whose cities are loaded or loading; city replies for any other province are
     * dropped, and this value is passed to hospital selection.
     */
    private String selectedProvince = "";


    /**
     * 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The catch reports a setup failure instead of crashing, which can leave the screen only
        // partly built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_province);
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            // All view setup, both adapters and the first province request happen in onDestroy2,
            // after ButterKnife has filled the fields it uses.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.realname_selectcity));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        pinyinComparator = new PinyinComparator2();
        // The adapter wraps the provinces list itself, so later clear/addAll calls followed by
        // notifyDataSetChanged update what it shows.
        provinceAdapter = new ProvinceAdapter(context, provinces);
        sortListView.setAdapter(provinceAdapter);
        // 顶部列信息给控件设置监听
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {
                    // With no provinces there are no sections to look up, so the header is left
                    // untouched.
                    if (provinces.size() == 0) {
                        return;
                    }
                    // section is a character code, shown below as the header letter; nextSection
                    // is the list position where the following letter's group starts.
                    int section = provinceAdapter.getSectionForPosition(firstVisibleItem);
                    int nextSection = provinceAdapter.getPositionForSection(section + 1);
                    if (firstVisibleItem != RealnamePositionActivity.this.firstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xuanfuLayout.getLayoutParams();
                        params.topMargin = 0;
                        xuanfuLayout.setLayoutParams(params);
                        // The section code is shown as its character; for example, 66 displays
                        // "B".
                        xuanfaText.setText(String.valueOf((char) section));
                    }
                    // The next letter's group starts right under the top row, so the header may
                    // have to slide up as that row scrolls off.
                    if (nextSection == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = xuanfuLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) xuanfuLayout.getLayoutParams();

                            // Example: a header 60 px high and a top row ending at 40 px give a
                            // topMargin of -20, so the next group's row appears to push the header
                            // off screen.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                xuanfuLayout.setLayoutParams(layoutParams);
                            } else {
                                // The margin is reset only when it is non-zero, which avoids a
                                // layout request on every scroll event.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    xuanfuLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                    // Stored after the comparison above, so the next call can tell whether the top
                    // row changed.
                    RealnamePositionActivity.this.firstVisibleItem = firstVisibleItem;
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // Set before the cities load, so a geocoder reply arriving later leaves this
                    // choice in place.
                    manualSelection = true;
                    String province = provinces.get(position).getName();
                    provinceAdapter.setSelectedPosition(position);
                    loadCities(province);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }
        });
        loadProvinces("");

        city_rv.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

                View v = LayoutInflater.from(context).inflate(R.layout.city_item_layout, viewGroup, false);
                return new RecyclerView.ViewHolder(v) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

                View itemView = viewHolder.itemView;
                // The holder keeps no view references, so the text view is looked up on every
                // bind.
                TextView city_tv = itemView.findViewById(R.id.city_tv);
                city_tv.setText(MyUtil.nullToEmpty(cities.get(position)));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 10 ties the result to onActivityResult; the city comes from
                        // the position captured when this row was bound.
                        Intent intent = new Intent(context, HospitalSelectActivity.class);
                        intent.putExtra("province", selectedProvince);
                        intent.putExtra("city", cities.get(position));
                        startActivityForResult(intent, 10);

                    }
                });


            }

            @Override
            public int getItemCount() {
                return cities.size();
            }
        };
        city_rv.setAdapter(cityAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 from the hospital screen is forwarded, together with its data; any
        // other result leaves this screen open so another city can be chosen.
        if (requestCode == 10 && resultCode == 12) {
            setResult(12, data);
            finish();
        }
    }

    /**
     * 按钮点击事件的统一方法
     */
    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            // back_img is the only id bound to this handler.
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }


    /**
     * 加载省级以上列表
     */
    public void loadProvinces(String search_key) {
        try {
            // Guards against a call made before onDestroy2 has created the adapter or before the
            // service exists.
            if (liveService == null || provinceAdapter == null) {
                return;
            }
            if (requesting) {
                return;
            }
            requesting = true;
            Call<ProvinceModel> call = liveService.getProvinceList(MyConfig.token);
            call.enqueue(new Callback<ProvinceModel>() {
                @Override
                public void onResponse(Call<ProvinceModel> call, Response<ProvinceModel> response) {
                    try {
                        requesting = false;
                        ProvinceModel result = response.body();
                        // A null body ends silently; requesting has already been cleared, so
                        // another request is allowed.
                        if (result == null) return;
                        ProvinceModel.TransferBean data = result.getTransfer();
                        if (data == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                        } else {
                            // A FAILED status shows the first server message, if there is one, and
                            // leaves the current list unchanged.
                            if ("FAILED".equals(result.getStatus())) {
                                List<MessageListBean> messageList = result.getMessageList();
                                if (messageList != null && messageList.size() >= 1) {
                                    String msg = messageList.get(0).getValue();
                                    if (msg != null) {
                                        MyApplication.showToast(msg);
                                    }
                                }
                                return;
                            }
                            List<String> list = data.getShengs();
                            // An empty or missing list keeps the previous provinces instead of
                            // clearing them, but the adapter is still notified and the location
                            // lookup still runs.
                            if (list != null && list.size() > 0) {
                                provinces.clear();
                                List<ProvinceSortModel> sortModels = toSortModels(list);
                                provinces.addAll(sortModels);
                                // 根据a-z进行排序源数据
                                Collections.sort(provinces, pinyinComparator);
                            }
                            provinceAdapter.notifyDataSetChanged();
                            // The location lookup starts only after the province list is filled,
                            // because the geocoder reply is matched against that list.
                            readLastLocation();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }


                }

                @Override
                public void onFailure(Call<ProvinceModel> call, Throwable t) {
                    try {
                        requesting = false;
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Builds one model per name: the name with null turned into "", plus a sort letter taken from
     * the first character of its pinyin and uppercased. Anything outside A–Z becomes "#"; for
     * example, pinyin "beijing" gives "B".
     */
    private List<ProvinceSortModel> toSortModels(List<String> list) {

        List<ProvinceSortModel> sortModels = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {

                String province = MyUtil.nullToEmpty(list.get(i));
                ProvinceSortModel sortModel = new ProvinceSortModel();
                sortModel.setName(province);
                String pinyin = PinyinUtils.toPinyin(province);
                // If toPinyin returns an empty string, substring throws, and the catch returns
                // only the models built before that entry.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                sortModels.add(sortModel);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return sortModels;
    }

    // 取最近一次已知位置，用于自动选中当前省份
    private void readLastLocation() {
        try {
            // Without permission nothing happens here, and no province is preselected.
            if (MyUtil.checkLocationPermission(this)) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Only enabled providers are listed; GPS is preferred, then network.
                List<String> providers = locationManager.getProviders(true);
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else {
                    // With neither provider enabled, the config location is stored but no geocode
                    // request is sent, so nothing is preselected.
                    coordinates = MyConfig.location;
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    // A null last fix from GPS falls back to the network provider's last fix; if
                    // that is also null, formatCoordinates stops without geocoding.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                formatCoordinates();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    private void formatCoordinates() {
        // The pattern pads the integer part to at least two digits and fixes six decimals:
        // latitude 5.5 becomes "05.500000" and longitude 116.4 becomes "116.400000".
        DecimalFormat df = new DecimalFormat("00.000000");
        if (location == null) return;
        double lat = location.getLatitude();
        double longi = location.getLongitude();
        // Latitude comes first in the pair.
        coordinates = df.format(lat) + "," + df.format(longi);
        geocodeProvince();
    }

    private void geocodeProvince() {
        // coordinates is normally set by formatCoordinates just before this call; the config
        // location covers the case where it is null.
        if (coordinates == null) {
            coordinates = MyConfig.location;
        }
        // The geocoder's address is a setting (system property deyiyun.geocoderUrl), so that tests
        // point it at the stand-in server.
        String url = System.getProperty("deyiyun.geocoderUrl", "https://api.map.baidu.com/")
                + "geocoder?output=json&location=" + coordinates;
        Call<CheckPositionModel> call = liveService.getPositionCheck(url);
        call.enqueue(new Callback<CheckPositionModel>() {
            @Override
            public void onResponse(Call<CheckPositionModel> call,
                                   Response<CheckPositionModel> response) {
                try {
                    // The province name is read from result.addressComponent.province; a null at
                    // any level ends the handler without a selection.
                    CheckPositionModel result = response.body();
                    if (result == null) return;
                    CheckPositionModel.ResultBean resultBean = result.getResult();
                    if (resultBean == null) return;
                    CheckPositionModel.ResultBean.AddressComponentBean addressComponentBean = resultBean.getAddressComponent();
                    if (addressComponentBean == null) return;
                    String currentProvinceDetail = addressComponentBean.getProvince();
                    // A missing province, or a tap the user made before this reply arrived, stops
                    // the automatic selection.
                    if (currentProvinceDetail == null || manualSelection) {
                        return;
                    }
                    for (int i = 0; i < provinces.size(); i++) {
                        String province = provinces.get(i).getName();
                        // Prefix match: a geocoder province "Sichuan Province" matches a list name
                        // "Sichuan". The loop runs in sorted order and the first match wins.
                        if (currentProvinceDetail.startsWith(province)) {
                            // Scrolls to the matched row, loads its cities and highlights it as a
                            // tap would, but leaves manualSelection false.
                            sortListView.setSelection(i);
                            loadCities(province);
                            provinceAdapter.setSelectedPosition(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<CheckPositionModel> call, Throwable t) {
            }
        });
    }

    private void loadCities(String province) {
        // Set before the request, so the reply check compares against the newest selection even
        // when replies arrive out of order.
        selectedProvince = province;
        // The previous province's cities are cleared so they are never shown under this one.
        cities.clear();
        cityAdapter.notifyDataSetChanged();
        Map<String, Object> paramMap = new HashMap<>();
        // The body is JSON of the form {"sheng": province}.
        paramMap.put("sheng", province);
        String data = new Gson().toJson(paramMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Call<CityModel> cityCall = liveService.getCityList(MyConfig.token, requestBody);
        cityCall.enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                try {
                    requesting = false;
                    // A reply for a province that is no longer selected is ignored.
                    if (!province.equals(selectedProvince)) return;
                    CityModel result = response.body();
                    if (result == null) return;
                    CityModel.TransferBean data = result.getTransfer();

                    if (data == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } else {
                        if ("FAILED".equals(result.getStatus())) {
                            List<MessageListBean> messageList = result.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null) {
                                    MyApplication.showToast(msg);
                                }
                            }
                            return;
                        }
                        List<String> list = data.getShis();
                        // An empty or missing list leaves the cities cleared, so the panel stays
                        // empty for this province.
                        if (list != null && list.size() > 0) {
                            cities.clear();
                            cities.addAll(list);
                            cityAdapter.notifyDataSetChanged();
                            // The list is made visible and scrolled to its start, so the new
                            // province's cities are shown from the top.
                            city_rv.setVisibility(View.VISIBLE);
                            city_rv.scrollToPosition(0);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }


            }

            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                try {
                    requesting = false;
                    // A failure shows a generic error, and the city list stays cleared.
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager = null;
    }
}

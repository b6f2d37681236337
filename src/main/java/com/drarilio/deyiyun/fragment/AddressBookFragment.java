/*
 * Hosts two child tabs, a message list and an address book, switched by a two-button radio group,
 * and marks the friend-request icon when requests are waiting. onCreateView binds the views and
 * calls initViews, which makes or recovers the tab fragments by their "tab0" and "tab1" tags, adds
 * new ones to the child manager and shows tab 0. The fragments list keeps the tabs by index, and
 * showFragment, the radio listener and refreshCurrentTab all treat index 0 as the message tab and
 * 1 as the address book. loadFriendRequests sends one request at a time, guarded by the loading
 * flag, and sets the icon and the host activity's tab badge from the reply.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.CreateGroupActivity;
import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.SearchPersonActivity;
import com.drarilio.deyiyun.api.CallApi;
import com.drarilio.deyiyun.model.FriendRequestModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MyUtil;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressBookFragment extends Fragment {

    @BindView(R.id.radio1_rbt)
    RadioButton mRadio1Rbt;
    @BindView(R.id.radio2_rbt)
    RadioButton mRadio2Rbt;
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.addFdMsg_img)
    ImageView addFdMsg_img;
    /**
     * Taken from the inflater in onCreateView and used to build the intents for the activities
     * this fragment starts.
     */
    private Context context;
    /**
     * Null until the first click on add_img, then kept for later clicks.
     */
    private TopRightMenu topRightMenu;
    private FragmentManager fragmentManager;
    private CallApi apiService;

    /**
     * Cleared and refilled in initViews, so a second onCreateView on the same instance still
     * leaves two entries, message tab first.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private MsgFragment msgFragment;
    private AddressFragment addressFragment;

    /**
     * Set by the bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * True while a friend-request call is pending; loadFriendRequests returns early while it is
     * set, and both callbacks reset it.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addressbook_fragment, container, false);

        // Any exception during binding or setup is reported, not thrown, so the inflated view is
        // still returned.
        try {
            unbinder = ButterKnife.bind(this, view);
            context = inflater.getContext();
            // Must run after bind, because it uses the bound mRadiogroup and radio buttons.
            initViews();
        } catch (Exception e) {

            MyApplication.reportError(e);
        }
        return view;
    }

    private void initViews() {
        // The tabs live in this fragment's own framelayout, not in the first one of the activity.
        fragmentManager = getChildFragmentManager();
        // Assigned before loadFriendRequests, which does nothing while apiService is null.
        apiService = HttpManager.create(CallApi.class);
        loadFriendRequests();
        // After a recreation the child manager restores tabs it already had, so they are looked up
        // by the tags they were added with.
        msgFragment = (MsgFragment) fragmentManager.findFragmentByTag("tab0");
        addressFragment = (AddressFragment) fragmentManager.findFragmentByTag("tab1");
        // Existing instances are reused only when both tags are found; otherwise two new fragments
        // are made.
        boolean restored = msgFragment != null && addressFragment != null;
        if (!restored) {
            msgFragment = new MsgFragment();
            addressFragment = new AddressFragment();
        }
        // Set on restored and new instances alike.
        msgFragment.setAddressBookFragment(this);
        fragments.clear();
        fragments.add(msgFragment);
        fragments.add(addressFragment);

        // Only new fragments are added; restored ones are already attached, and adding an attached
        // fragment again makes the transaction fail.
        if (!restored) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                // The tag matches the lookup above: index 0 is added as "tab0" and index 1 as
                // "tab1".
                transaction.add(R.id.framelayout, fragments.get(i), "tab" + i);
            }
            transaction.commit();
        }

        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    //每次切换时先隐藏清除
                    addressFragment.resetSearchState();
                    // The checked button picks the style and tab: radio1 gets the left shape and
                    // white text and shows tab 0, then reloads the message list; radio2 does the
                    // same with the right shape, tab 1 and the address book.
                    if (group.getCheckedRadioButtonId() == R.id.radio1_rbt) {
                        mRadio1Rbt.setBackground(getResources().getDrawable(R.drawable.addressbook_radiobutton_left_shape));
                        mRadio1Rbt.setTextColor(getResources().getColor(R.color.white));
                        mRadio2Rbt.setBackground(null);
                        mRadio2Rbt.setTextColor(getResources().getColor(R.color.baseColor));
                        showFragment(0);
                        if (msgFragment != null) {
                            msgFragment.loadGuideList("");
                        }
                    } else if (group.getCheckedRadioButtonId() == R.id.radio2_rbt) {
                        mRadio1Rbt.setBackground(null);
                        mRadio1Rbt.setTextColor(getResources().getColor(R.color.baseColor));
                        mRadio2Rbt.setBackground(getResources().getDrawable(R.drawable.addressbook_radiobutton_right_shape));
                        mRadio2Rbt.setTextColor(getResources().getColor(R.color.white));
                        showFragment(1);
                        if (addressFragment != null) {
                            addressFragment.loadAddressBook("");
                        }
                    }
                } catch (Exception e) {

                    MyApplication.reportError(e);
                }
            }
        });
        // Tab 0 is shown without touching the radio group, so the listener does not run and
        // nothing is reloaded here.
        showFragment(0);
    }
    //显示fragment
    private void showFragment(int position) {
        // One transaction shows the chosen tab and hides the other, so both stay attached and keep
        // their state. A position outside 0..1 hides every tab.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    @OnClick({R.id.addFdMsg_img, R.id.add_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.addFdMsg_img:
                    //好友请求
                    Intent requestsIntent = new Intent(context, FriendRequestActivity.class);
                    startActivity(requestsIntent);
                    break;
                case R.id.add_img:
                    //需要每次讲搜索栏隐藏
                    addressFragment.resetSearchState();
                    // The menu and its items are created once and reused.
                    boolean isNewMenu = topRightMenu == null;
                    // Items go into menuItems only on the first click; on later clicks the list
                    // passed to addMenuList is empty.
                    if (isNewMenu) {
                        topRightMenu = new TopRightMenu(getActivity());
                    }
                    List<MenuItem> menuItems = new ArrayList<>();
                    if (isNewMenu) {
                        menuItems.add(new MenuItem(R.drawable.icon_search02, getString(R.string.search_dialog)));
                        menuItems.add(new MenuItem(R.drawable.icon_create, getString(R.string.creategroup_dialog)));
                    }
                    // The settings and the item-click listener are applied again on each click,
                    // before showAsDropDown opens the menu under add_img.
                    topRightMenu
                            .setHeight(getResources().getDimensionPixelOffset(R.dimen.dm170))
                            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .showIcon(true)
                            .dimBackground(true)
                            .needAnimationStyle(true)
                            .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                            .addMenuList(menuItems)
                            .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                                @Override
                                public void onMenuItemClick(int position) {
                                    // Positions follow the order of items added to menuItems: 0 is
                                    // search and 1 is create group.
                                    if (position == 0) {
                                        Intent intent = new Intent(context, SearchPersonActivity.class);
                                        startActivity(intent);
                                    } else if (position == 1) {
                                        Intent intent = new Intent(context, CreateGroupActivity.class);
                                        // CreateGroupActivity receives "create" under the "type"
                                        // key.
                                        intent.putExtra("type", "create");
                                        startActivity(intent);

                                    }
                                }
                            })
                            .showAsDropDown(add_img, -225, 0);//-225 ，0 是x，y轴
                    break;
            }
        } catch (Exception e) {

            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why refreshCurrentTab checks
        // mRadiogroup before use.
        unbinder.unbind();
    }


    /**
     * 刷新当前显示的tab页面
     */
    public void refreshCurrentTab(boolean isHaveContact) {
        // With isHaveContact true only the message tab reloads, and only when radio1 is checked;
        // with false whichever tab is checked reloads. If no button is checked the id is -1 and
        // nothing reloads.
        try {
            if (mRadiogroup != null) {
                int radioId = mRadiogroup.getCheckedRadioButtonId();
                if (isHaveContact) {
                    if (radioId == R.id.radio1_rbt)
                        msgFragment.loadGuideList("");
                } else {
                    if (radioId == R.id.radio1_rbt)
                        msgFragment.loadGuideList("");
                    else if (radioId == R.id.radio2_rbt)
                        addressFragment.loadAddressBook("");
                }
            }
        } catch (Exception e) {

            MyApplication.reportError(e);
        }
    }


    //查找好友请求
    public void loadFriendRequests() {
        try {
            // No request is sent before apiService exists or while another call is pending.
            if (apiService == null || loading)
                return;
            loading = true;
            apiService.getFriendRequests(MyConfig.token).enqueue(new Callback<FriendRequestModel>() {
                @Override
                public void onResponse(Call<FriendRequestModel> call, Response<FriendRequestModel> response) {
                    try {
                        // Cleared before anything else so an exception later in this handler does
                        // not leave loading stuck at true.
                        loading = false;
                        MyUtil.handleResponseError(response);
                        FriendRequestModel model = response.body();
                        // A null body changes nothing on screen.
                        if (null != model) {
                            FriendRequestModel.TransferBean bean = model.getTransfer();
                            // A reply without transfer data is treated as a connection error.
                            if (bean == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                                return;
                            }
                            // On "FAILED" only the first message value is shown, and only if the
                            // list has an entry and its value is not null.
                            if ("FAILED".equals(model.getStatus())) {
                                List<MessageListBean> list = model.getMessageList();
                                if (null != list && list.size() >= 1) {
                                    String message = list.get(0).getValue();
                                    if (null != message)
                                        MyApplication.showToast(message);

                                }
                                return;
                            }

                            // Badge rule: a list with entries shows the dot icon and makes tab 3
                            // of MainActivity visible; an empty or null list shows the plain icon
                            // and hides it. For example, 2 entries give the dot and 0 entries give
                            // the plain icon. The casts need the host activity to be MainActivity.
                            List<FriendRequestModel.TransferBean.YhtxlListBean> infos = bean.getYhtxlList();
                            if (null != infos) {
                                if (infos.size() > 0) {
                                    addFdMsg_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_news_dot));
                                    ((MainActivity) getActivity()).setTabVisibility(3, View.VISIBLE);
                                } else {
                                    addFdMsg_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_news));
                                    ((MainActivity) getActivity()).setTabVisibility(3, View.GONE);
                                }

                            } else {
                                addFdMsg_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_news));
                                ((MainActivity) getActivity()).setTabVisibility(3, View.GONE);
                            }


                        }


                    } catch (Exception e) {

                        MyApplication.reportError(e);
                    }


                }

                @Override
                public void onFailure(Call<FriendRequestModel> call, Throwable t) {
                    try {
                        // Clears the flag so a later call can try again, then shows the connection
                        // error.
                        loading = false;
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

}

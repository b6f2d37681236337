/*
 * Hosts two child pages, a message list and an organization list, in one container and switches
 * between them with a two-button radio group; it also offers an add menu and a friend-request
 * icon. initData, gated by the base-class flags viewCreated and userVisible, calls initFragments.
 * That method sets up the child manager, starts the friend-request check, reuses or adds the
 * children under tags "tab0" and "tab1", and shows index 0. Radio changes and updateOnVisible both
 * route work to the children: the message tab calls removeSelfMessages and the organization tab
 * calls refreshCurrentPage. refreshFriendRequestDot shares isRequesting with its callbacks, so one
 * request runs at a time, and its result swaps the icon and toggles tab 3 of MainActivity.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AddressBookActivity;
import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.SearchPersonActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.FriendRequestModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeAndMsgFragment extends BaseRxLazyFragment {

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

    private MsgFragment msgFragment;
    private OrganizeFragment organizeFragment;
    private MainActivity mainActivity;
    /**
     * Order sets the indices: 0 is msgFragment and 1 is organizeFragment, matching the tags
     * "tab"+i and the showFragment(0)/showFragment(1) calls in the radio listener.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Assigned in initFragments; showFragment and refreshFriendRequestDot's children rely on it
     * being set first.
     */
    private FragmentManager fragmentManager;

    private LiveService friendRequestService;
    /**
     * True while a friend-request call is pending, so repeated refreshFriendRequestDot calls do
     * not stack; both callbacks clear it.
     */
    private boolean isRequesting = false;


    @Override
    public int getLayoutId() {
        return R.layout.addressbook_fragment;
    }

    /**
     * Built lazily on the first add_img tap and kept, so later taps only show it again.
     */
    private TopRightMenu topRightMenu;
    /**
     * The first onResume only clears this flag; each later resume re-signals visibility through
     * setUserVisibleHint(true).
     */
    private boolean isFirstResume = true;

    /**
     * Runs only when the view exists and the page is visible to the user. viewCreated is reset
     * afterwards so that later calls do not run initFragments again until the view is created
     * anew; that run reuses the children the child manager kept.
     */
    @Override
    public void initData() {
        try {
            // 如果视图还未创建，不执行初始化
            if (!viewCreated) {
                return;
            }

            if (!userVisible) {
                return;
            }

            initFragments();

            viewCreated = false;
        } catch (Exception e) {
        	// Errors are reported, not rethrown; if initFragments fails before viewCreated is
        	// reset, the next initData call tries again.
        	MyApplication.reportError(e);
        }
    }

    /**
     * Order matters here. friendRequestService must be created before refreshFriendRequestDot, which
     * returns at once while it is null. fragmentManager must be set before any transaction or
     * showFragment call.
     */
    private void initFragments() {
        // Its own child manager: AddressBookFragment's view in the same activity has a
        // R.id.framelayout too.
        fragmentManager = getChildFragmentManager();
        friendRequestService = HttpManager.create(LiveService.class);
        refreshFriendRequestDot();

        // Children kept by the child manager from an earlier view are reused, not added again.
        msgFragment = (MsgFragment) fragmentManager.findFragmentByTag("tab0");
        organizeFragment = (OrganizeFragment) fragmentManager.findFragmentByTag("tab1");
        // Counts as restored only when both tags are found; if either is missing, two new
        // instances are made.
        boolean restored = msgFragment != null && organizeFragment != null;
        if (!restored) {
            msgFragment = new MsgFragment();
            organizeFragment = new OrganizeFragment();
        }
        //把主页面传递给组织页面
        organizeFragment.setMainActivity(mainActivity);
        //把组织页面传递给消息页面
        msgFragment.setOrganizeFragment(this);

        // Clearing keeps the list at exactly two entries when initFragments runs again on a new
        // view, so indices 0 and 1 point at the current children.
        fragments.clear();
        fragments.add(msgFragment);
        fragments.add(organizeFragment);

        // Only new children are added, under the same tags looked up above, so a later run finds
        // and reuses them.
        if (!restored) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.add(R.id.framelayout,
                        fragments.get(i), "tab" + i);
            }
            // showFragment(0) below commits a second transaction after this one, so its show/hide
            // applies to fragments already added.
            transaction.commit();
        }

        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Reads the group's checked id instead of the checkedId argument; both give
                    // the button just selected.
                    if (group.getCheckedRadioButtonId() == R.id.radio1_rbt) {
                        mRadio1Rbt.setBackground(getResources().getDrawable(R.drawable.addressbook_radiobutton_left_shape));
                        mRadio1Rbt.setTextColor(getResources().getColor(R.color.white));
                        mRadio2Rbt.setBackground(null);
                        mRadio2Rbt.setTextColor(getResources().getColor(R.color.baseColor));
                        showFragment(0);
                        //移除自己发送的消息
                        if (msgFragment != null) {
                            msgFragment.removeSelfMessages();
                        }
                    } else if (group.getCheckedRadioButtonId() == R.id.radio2_rbt) {
                        mRadio1Rbt.setBackground(null);
                        mRadio1Rbt.setTextColor(getResources().getColor(R.color.baseColor));
                        mRadio2Rbt.setBackground(getResources().getDrawable(R.drawable.addressbook_radiobutton_right_shape));
                        mRadio2Rbt.setTextColor(getResources().getColor(R.color.white));
                        showFragment(1);

                        if (organizeFragment != null) {
                            organizeFragment.refreshCurrentPage();
                        }
                    }
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }
        });
        // Starts on index 0, the message page, on every run, including one that reuses restored
        // children.
        showFragment(0);
    }

    /**
     * Shows index i and hides every other entry in one transaction; for example, showFragment(1)
     * shows organizeFragment and hides msgFragment. An index outside the list hides both.
     */
    private void showFragment(int i) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int j = 0; j < fragments.size(); j++) {
            if (j == i) {
                transaction.show(fragments.get(j));
            } else {
                transaction.hide(fragments.get(j));
            }
        }
        transaction.commit();
    }

    @OnClick({R.id.add_img, R.id.addFdMsg_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.add_img:
                    // Menu items are built once; position 0 is search and 1 is address book, which
                    // is the order onMenuItemClick checks.
                    if (topRightMenu == null) {
                        topRightMenu = new TopRightMenu(getActivity());
                        List<MenuItem> menuItems = new ArrayList<>();
                        menuItems.add(new MenuItem(R.drawable.icon_search02, getString(R.string.address_addfriend) + getString(R.string.address_space) + getString(R.string.address_space)));
                        menuItems.add(new MenuItem(R.drawable.icon_addressbook, getString(R.string.address_friend) + getString(R.string.address_space) + getString(R.string.address_space)));

                        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT for both
                        // dimensions.
                        topRightMenu
                                .setHeight(-2)
                                .setWidth(-2)
                                .showIcon(true)
                                .dimBackground(true)
                                .needAnimationStyle(true)
                                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                                .addMenuList(menuItems)
                                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                                                                @Override
                                                                public void onMenuItemClick(int position) {

                                                                    if (position == 0) {
                                                                        //按搜索查找
                                                                        Intent intent = new Intent(hostContext, SearchPersonActivity.class);
                                                                        startActivity(intent);
                                                                    } else if (position == 1) {
                                                                        //按通讯录查找
                                                                        startActivity(new Intent(hostContext, AddressBookActivity.class));

                                                                    }
                                                                }
                                                            }
                                );

                    }
                    // Anchored to add_img with an x offset of -225 and a y offset of 0.
                    topRightMenu.showAsDropDown(add_img, -225, 0);
                    break;

                case R.id.addFdMsg_img:
                    // No lookup needed: the friend-request screen opens directly from the icon
                    // whose image refreshFriendRequestDot updates.
                    startActivity(new Intent(hostContext, FriendRequestActivity.class));
                    break;
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }


    /**
     * Does nothing until initFragments has created msgFragment or once the radio group is unbound.
     * On the message tab, both becoming visible and being hidden remove self-sent messages; only
     * being hidden with the organization tab checked refreshes that page.
     */
    public void updateOnVisible(boolean isVisibleToUser) {
    	try{
    		if (mRadiogroup == null) {
                return;
            }
            if (msgFragment == null) {
                return;
            }
            int checkedId = mRadiogroup.getCheckedRadioButtonId();
            if (isVisibleToUser) {
                if (checkedId == R.id.radio1_rbt) {
                    //移除自己发送的消息
                    msgFragment.removeSelfMessages();
                }
            } else {
                if (checkedId == R.id.radio1_rbt) {
                    //移除自己发送的消息
                    msgFragment.removeSelfMessages();
                } else if (checkedId == R.id.radio2_rbt) {
                    //刷新组织页面
                    organizeFragment.refreshCurrentPage();
                }
            }
    	}catch (Exception e){
    		MyApplication.reportError(e);
    	}
    }

    /**
     * Returns at once until initFragments has created friendRequestService, and while an earlier
     * call is still pending.
     */
    public void refreshFriendRequestDot() {
    	try{
    		if (friendRequestService == null) {
                return;
            }

            if (isRequesting) {
                return;
            }

            // Set before enqueue so that any call made before the response arrives returns early.
            isRequesting = true;
            Call<FriendRequestModel> call = friendRequestService.getFriendRequests(MyConfig.token);
            call.enqueue(new Callback<FriendRequestModel>() {
                @Override
                public void onResponse(Call<FriendRequestModel> call, Response<FriendRequestModel> response) {
                    try{
                    	// Cleared first, so every early return below still allows the next
                    	// refresh.
                    	isRequesting = false;

                        FriendRequestModel model = response.body();

                        // A missing body ends the callback quietly, leaving the icon as it was.
                        if (model == null) {
                            return;
                        }

                        FriendRequestModel.TransferBean transferBean = model.getTransfer();

                        // Checked before the status, so a missing transfer shows the
                        // connection-error toast even when the status is FAILED.
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // On failure, only the first message's value is shown, and the icon and
                        // tab are left unchanged.
                        if ("FAILED".equals(model.getStatus())) {
                            //失败
                            List<MessageListBean> messageListBeanList = model.getMessageList();

                            if (messageListBeanList != null && messageListBeanList.size() >= 1) {
                                MessageListBean messageListBean = messageListBeanList.get(0);
                                String content = messageListBean.getValue();
                                if (content != null) {
                                    MyApplication.showToast(content);
                                }
                            }
                        } else {
                            List<FriendRequestModel.TransferBean.YhtxlListBean> list = transferBean.getYhtxlList();

                            // Stops if the fragment is no longer attached, before it touches
                            // resources or casts the activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // A non-empty list shows the red-dot icon and makes tab 3 visible; an
                            // empty or null list shows the plain icon and hides tab 3. The cast
                            // requires the host to be MainActivity.
                            if(null != list){
                            	if (list.size() > 0) {
                                    addFdMsg_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_news_reddot));
                                    ((MainActivity)getActivity()).setTabVisibility(3,View.VISIBLE);
                                } else {
                                    addFdMsg_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_news));
                                     ((MainActivity)getActivity()).setTabVisibility(3,View.GONE);
                                }
                            }else{
                            	addFdMsg_img.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.icon_news));
                            	((MainActivity)getActivity()).setTabVisibility(3,View.GONE);
                            }
                        }
                    }catch (Exception e){
                    	MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<FriendRequestModel> call, Throwable t) {
                    try{
                    	isRequesting = false;

                        MyApplication.showToast(getString(R.string.connect_error));
                    }catch (Exception e){
                    	MyApplication.reportError(e);
                    }
                }
            });
    	}catch (Exception e){
    		MyApplication.reportError(e);
    	}
    }

    /**
     * Must be called before initFragments for organizeFragment to receive the activity.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResume() {
    	try{
    		super.onResume();
            if (isFirstResume) {
                isFirstResume = false;
            } else {
                //再次回到页面时重新触发可见刷新
                setUserVisibleHint(true);
            }
    	}catch (Exception e){
    		MyApplication.reportError(e);
    	}
    }


}

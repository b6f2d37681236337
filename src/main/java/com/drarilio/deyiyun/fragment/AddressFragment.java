/*
 * Shows a contact list. It fetches recent contacts through LiveService, turns each one into a
 * SortModel keyed by an uppercase pinyin initial, and sorts them together with a fixed group-chat
 * row before handing them to SortAdapter. displayList is the same list object the adapter renders;
 * allSortModels keeps the full loaded set so the search box can rebuild displayList from it. A
 * SideBar jumps to a letter's section, and the scroll listener pins a section header that the next
 * section pushes up. A tap opens the group-chat list for row 0 or a one-to-one chat for any other
 * row, or toggles a check mark in select mode.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.GroupChatActivity;
import com.drarilio.deyiyun.activity.GroupChatListActivity;
import com.drarilio.deyiyun.adapter.SortAdapter;
import com.drarilio.deyiyun.model.AddressBookModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SortModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PinyinComparator;
import com.drarilio.deyiyun.utils.PinyinUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联系人列表页面
 */
public class AddressFragment extends Fragment {
    private Context context;
    /**
     * Ordering passed to Collections.sort when the loaded contacts are merged with the group row.
     */
    private PinyinComparator pinyinComparator;

    /**
     * Container of the pinned section header drawn over the list; its top margin is changed while
     * scrolling.
     */
    private LinearLayout topLayout;
    private TextView topChar;
    private TextView dialogText;
    private SideBar sideBar;
    private ListView listView;
    private SortAdapter adapter;
    private LiveService liveService;
    /**
     * When true, taps toggle a row's checked flag instead of opening a chat.
     */
    private boolean selectMode;
    private TextView headerText;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.searchHint_ll)
    LinearLayout searchHint_ll;
    @BindView(R.id.search2_img)
    ImageView search2_img;
    /**
     * Handed to SortAdapter by reference, so every clear/add here followed by notifyDataSetChanged
     * changes what the list shows.
     */
    private List<SortModel> displayList = new ArrayList<>();
    /**
     * Full set from the last successful load, group row first; filterContacts only reads it, and
     * only loadAddressBook rewrites it.
     */
    private List<SortModel> allSortModels = new ArrayList<>();
    private List<AddressBookModel.TransferBean.TxlyhxxListBean> beanList;
    Unbinder unbinder;
    /**
     * Starts at -1 so the first onScroll call always resets the header margin and letter.
     */
    private int lastScrollPosition = -1;

    public AddressFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_fragment, container, false);

        // Binding must come before initView because initSearch attaches listeners to mSearchEt,
        // and liveService must exist before initView's loadAddressBook call, which returns early
        // while it is null. On any exception the inflated view is still returned.
        try {
            unbinder = ButterKnife.bind(this, view);
            context = inflater.getContext();
            liveService = HttpManager.create(LiveService.class);
            initView(view);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        return view;
    }

    private void initView(View view) {
        initSearch();
        pinyinComparator = new PinyinComparator();
        topLayout = view.findViewById(R.id.top_layout);
        topChar = view.findViewById(R.id.top_char);
        sideBar = view.findViewById(R.id.sidrbar);
        dialogText = view.findViewById(R.id.dialog);
        // The side bar shows the touched letter in this dialog text view.
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // The adapter maps the letter's character code to the first row of that
                    // section; -1 means no row has that letter, so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        listView = view.findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (!selectMode && position == 0) {
                        // Row 0 is always the group-chat entry (see loadAddressBook).
                        startActivity(new Intent(context, GroupChatListActivity.class));
                    } else if (!selectMode) {
                        // Indexes displayList, not allSortModels, so a tap on a filtered list
                        // opens the contact shown at that row.
                        SortModel sortModel = (SortModel) displayList.get(position);
                        Intent intent = new Intent(context, GroupChatActivity.class);
                        intent.putExtra("qlid", MyUtil.nullToEmpty(sortModel.getYhdm()));
                        intent.putExtra("name", MyUtil.nullToEmpty(sortModel.getName()));
                        intent.putExtra("chatStatus", "C2C");
                        intent.putExtra("tpdz", MyUtil.nullToEmpty(sortModel.getIconUrl()));
                        startActivity(intent);
                    } else {
                        // Toggles the flag in place; notifyDataSetChanged makes the adapter redraw
                        // the check mark.
                        displayList.get(position).setChecked(!displayList.get(position).isChecked());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });


        adapter = new SortAdapter(context, displayList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // Any scroll start or stop drops focus from the search box, hides the keyboard
                    // and brings the hint back when the box is empty.
                    resetSearchState();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    if (displayList.size() == 0) {
                        return;
                    }

                    // The section value is later shown as a character, so the adapter's section
                    // numbers are treated as character codes.
                    int section = adapter.getSectionForPosition(firstVisibleItem);
                    int nextSectionPosition = adapter.getPositionForSection(section + 1);
                    topLayout.setVisibility(View.VISIBLE);

                    // The header is reset to margin 0 and relabelled only when the first visible
                    // row changes, which avoids relayout on every pixel of scroll.
                    if (firstVisibleItem != lastScrollPosition) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        topLayout.setLayoutParams(params);
                        topChar.setText(String.valueOf((char) section));
                    }
                    // This case applies when the row right after the first visible one starts a
                    // new section, so the pinned header must slide out as that row reaches it.
                    if (nextSectionPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = topLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                // The header moves up by however much of it the first child no
                                // longer covers. Example: header height 40, child bottom 25, so
                                // topMargin becomes -15 and only 25 pixels of the header remain
                                // visible.
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                topLayout.setLayoutParams(layoutParams);
                            } else {
                                // Restores the header once the child again covers its full height,
                                // writing layout params only when the margin is actually off.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    topLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                    lastScrollPosition = firstVisibleItem;
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

        });


        loadAddressBook("");
    }

    // 联系人请求进行中
    private boolean loading = false;

    /**
     * The bdpp argument is not read. The request always asks for recent contacts with
     * MyConfig.token.
     */
    public void loadAddressBook(String bdpp) {
        try {
            // Returns before initView has built the adapter or when onCreateView failed, so a call
            // made from outside at that point does nothing.
            if (liveService == null || adapter == null) {
                return;
            }

            // Only one request runs at a time; both onResponse and onFailure clear the flag, and
            // any later call made while one is in flight is dropped rather than queued.
            if (loading) {
                return;
            }
            loading = true;
            Call<AddressBookModel> addressBook = liveService.getRecentContacts(MyConfig.token);
            addressBook.enqueue(new Callback<AddressBookModel>() {
                @Override
                public void onResponse(Call<AddressBookModel> call, Response<AddressBookModel> response) {
                    try {
                        // Cleared first so that every early return below still allows a new load.
                        loading = false;
                        AddressBookModel model = response.body();
                        if (model == null) {
                            return;
                        }

                        AddressBookModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // Any status other than "FAILED" counts as success; on "FAILED" the first
                        // server message, if present, is shown instead and the current lists are
                        // left unchanged.
                        if (!"FAILED".equals(model.getStatus())) {
                            beanList = transferBean.getTxlyhxxList();
                            nameList.clear();
                            displayList.clear();
                            // The group-chat entry: its letter "@" sorts it first
                            // (PinyinComparator), and filterContacts always keeps row 0.
                            SortModel groupModel = new SortModel();
                            groupModel.setName(getString(R.string.groupchat));
                            groupModel.setSortLetters("@");
                            displayList.add(groupModel);
                            if (beanList != null && beanList.size() > 0) {
                                // The header is hidden when the group row is the only entry, since
                                // there is no contact section to pin.
                                topLayout.setVisibility(View.VISIBLE);
                                List<SortModel> sortModelList = toSortModels(beanList);
                                displayList.addAll(sortModelList);
                                Collections.sort(displayList, pinyinComparator);
                            } else {
                                topLayout.setVisibility(View.GONE);
                            }
                            // The snapshot is taken after sorting, so allSortModels keeps the same
                            // order and the same row 0 that filterContacts depends on.
                            allSortModels.clear();
                            allSortModels.addAll(displayList);
                            adapter.notifyDataSetChanged();
                        } else {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<AddressBookModel> call, Throwable t) {
                    try {
                        loading = false;
                        // A network failure leaves the previously loaded list in place and only
                        // shows a toast.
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

    private ArrayList<String> nameList = new ArrayList<>();

    /**
     * Each view is checked for null because unbind sets these views to null in onDestroyView,
     * while scroll callbacks can still arrive afterwards.
     */
    public void resetSearchState() {
        if (mSearchEt == null || searchHint_ll == null) {
            return;
        }
        mSearchEt.clearFocus();
        MyUtil.hideKeyboard(getActivity());
        if (mSearchEt.getText().toString().equals("")) {
            searchHint_ll.setVisibility(View.VISIBLE);
        }
    }

    private void initSearch() {
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (mSearchEt == null) {
                        return;
                    }
                    // Focus hides the hint overlay; when focus is lost, the hint comes back only
                    // if no text was typed, so it never covers a query.
                    if (mSearchEt.isFocused()) {
                        searchHint_ll.setVisibility(View.GONE);
                    } else {
                        mSearchEt.clearFocus();
                        if (mSearchEt.getText().toString().equals("")) {
                            searchHint_ll.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key is handled here; any other editor action returns false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        String searchKey = mSearchEt.getText().toString();
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        //判空
                        if (searchKey.equals("")) {
                            MyApplication.showToast(getString(R.string.searchnotempty));
                            return true;
                        }

                        //匹配
                        filterContacts(searchKey);
                        return true;
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                        return false;
                    }
                }
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Filtering runs on every edit with the trimmed text, so clearing the box
                    // restores the full list right away.
                    String searchKey = s.toString().trim();
                    filterContacts(searchKey);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Rebuilds displayList from allSortModels. Empty text restores every row; otherwise matching
     * rows are collected while walking the list from the end, and index 0, the group row, is
     * always put back in front last.
     */
    private void filterContacts(String searchKey) {
        displayList.clear();
        if ("".equals(searchKey)) {
            displayList.addAll(allSortModels);
            adapter.notifyDataSetChanged();
            return;
        }

        // Inserting each matched row at index 0 while walking backwards keeps the rows in their
        // original order.
        for (int i = allSortModels.size() - 1; i > -1; i--) {
            SortModel sortModel = allSortModels.get(i);
            if (i == 0) {
                displayList.add(0, sortModel);
                continue;
            }
            String name = sortModel.getName().toString();
            String phone = sortModel.getYhdh().toString();
            // An exact name match clears everything collected so far and keeps that row. Rows at
            // lower indexes are still checked afterwards, and the group row is re-added at the
            // front.
            if (searchKey.equals(name)) {
                displayList.clear();
                displayList.add(sortModel);
            } else if (!"".equals(searchKey) && searchKey.length() > 0 && MyUtil.isLetters(searchKey.substring(0, 1))) {
                if (searchKey.substring(0, 1).equalsIgnoreCase(sortModel.getSortLetters())) {
                    displayList.add(sortModel);
                }
            } else if (name.contains(searchKey) || phone.contains(searchKey)) {
                displayList.add(0, sortModel);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.search2_img})
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.search2_img) {
                // 回到最顶部
                listView.setSelection(0);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Builds one SortModel per bean, turning null strings into empty ones first. If a bean throws,
     * the models built so far are returned and the rest are skipped.
     */
    private List<SortModel> toSortModels(List<AddressBookModel.TransferBean.TxlyhxxListBean> beans) {
        List<SortModel> sortModels = new ArrayList<>();
        try {
            for (int i = 0; i < beans.size(); i++) {
                AddressBookModel.TransferBean.TxlyhxxListBean bean = beans.get(i);

                String name = MyUtil.nullToEmpty(bean.getYhmc());
                SortModel sortModel = new SortModel();
                sortModel.setName(name);
                sortModel.setYhdh(MyUtil.nullToEmpty(bean.getYhdh()));
                sortModel.setYhdm(MyUtil.nullToEmpty(bean.getYhdm()));
                sortModel.setIconUrl(MyUtil.nullToEmpty(bean.getTxtpdz()));
                // The check box is shown only when sfyzgqz is exactly "Y"; null, which becomes an
                // empty string, hides it.
                sortModel.setCheckedShow("Y".equals(MyUtil.nullToEmpty(bean.getSfyzgqz())));
                String pinyin = MyUtil.nullToEmpty(PinyinUtils.toPinyin(name));
                //获取字符串中的第一个汉字拼音的首字母并转化为大写
                String sortLetters = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                if (sortLetters.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortLetters.toUpperCase());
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the click listener. It throws if called a second time
        // on the same binding.
        unbinder.unbind();
    }
}

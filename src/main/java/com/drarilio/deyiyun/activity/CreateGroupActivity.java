/*
 * Shows a contact list where the user ticks people, then creates a group chat, invites them into a
 * group or removes them from it, depending on the "type" extra ("create", "add" or "delete").
 * onCreate runs onDestroy2, which sets up the title bar, search box and list views and then calls
 * loadContacts; its response fills allList (the sorted master list) and displayList (the rows
 * shown, narrowed by filterContacts). Both lists hold the same SortModel objects, so a tap that
 * flips a row's checked flag is seen by both, and selectedList mirrors the picks as a horizontal
 * avatar strip. The finish button joins the checked yhdm values with "&" and sends them to the
 * server. Only after the server reports success is the same change made through TIMGroupManager,
 * and the page closes when that succeeds.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.SortAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.AddGroupModel;
import com.drarilio.deyiyun.model.AddressBookModel;
import com.drarilio.deyiyun.model.CreateGroupChatModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.SortModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PinyinComparator;
import com.drarilio.deyiyun.utils.PinyinUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.view.SideBar;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建群聊
 */

public class CreateGroupActivity extends BaseActivity {
	@BindView(R.id.cancel_tv)
	TextView cancel_tv;

	@BindView(R.id.click_tv)
	TextView click_tv;

	/**
	 * The activity itself, kept so anonymous listeners can build intents and Glide requests.
	 */
	private Context context;
	/**
	 * Created in onCreate; loadContacts returns early while it is still null.
	 */
	private LiveService liveService;
	/**
	 * Rows backing sortAdapter; ListView positions index into this list, and loadContacts and
	 * filterContacts both rebuild it in place.
	 */
	private List<SortModel> displayList = new ArrayList<>();
	/**
	 * Contacts shown in the avatar strip; selectedAdapter reads it by position and reports its
	 * size as the item count.
	 */
	private List<SortModel> selectedList = new ArrayList<>();
	/**
	 * Full pinyin-sorted result of the last non-empty load; filterContacts copies from it and
	 * every submit path reads checked flags from it.
	 */
	private List<SortModel> allList = new ArrayList<>();
	/**
	 * Set when the finish button starts a request and cleared when the request's callback runs, so
	 * repeated taps send nothing.
	 */
	private boolean submitting = false;
	private PinyinComparator pinyinComparator;
	private LinearLayout topLayout;
	private TextView topChar;
	private TextView extraTextView;
	/**
	 * First visible row seen by the previous onScroll; it starts at -1 so the first call always
	 * resets the sticky header.
	 */
	private int lastFirstVisible = -1;
	private ListView listView;
	private SideBar sideBar;
	private TextView dialogText;
	private SortAdapter sortAdapter;
	private RecyclerView.Adapter selectedAdapter;
	/**
	 * Never changed in this class, so taps toggle selection; the other branch opens the group list
	 * for row 0 and a person page for other rows.
	 */
	private boolean selectMode = true;
	private ArrayList<String> cachedIds = new ArrayList<>();
	@BindView(R.id.back_img)
	ImageView mBackImg;

	@BindView(R.id.search_et)
	EditText mSearchEt;

	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;

	@BindView(R.id.search2_img)
	ImageView search2_img;

	@BindView(R.id.searchHint_ll)
	LinearLayout searchHint_ll;

	@BindView(R.id.title)
	RelativeLayout title;
	/**
	 * Raw contact beans from the most recent response, before conversion to SortModel.
	 */
	private List<AddressBookModel.TransferBean.TxlyhxxListBean> contactBeans;
	/**
	 * Read from the "type" extra, or empty when missing; it picks both the list request and the
	 * submit action.
	 */
	private String actionType;
	/**
	 * Read from the "qlid" extra and used by the add and delete requests.
	 */
	private String groupId;
	/**
	 * True while a contact request is in flight; a second loadContacts call in that time is
	 * dropped.
	 */
	private boolean loading = false;
	/**
	 * Built by onClick as yhdm values joined with "&", for example "u1&u2" for two picks.
	 */
	private String selectedIds = "";

	/**
	 * Binds views and creates the HTTP service before running the page setup; any exception is
	 * reported instead of crashing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_creategroup);
			//对页面内控件进行绑定
			ButterKnife.bind(this);
			context = this;
			liveService = HttpManager.create(LiveService.class);
			// Has to run after bind and HttpManager.create, because the setup touches the bound
			// views and its final loadContacts needs liveService.
			onDestroy2();
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}

	/**
	 * Styles the title bar, reads the intent extras and builds the views before loading.
	 * openWirelessSettings creates sortAdapter, which loadContacts checks for null, so it has to
	 * come first.
	 */
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		//设置确定,取消按钮可见
		cancel_tv.setVisibility(View.VISIBLE);
		click_tv.setVisibility(View.VISIBLE);
		//设置按钮上的显示文字
		click_tv.setText(getString(R.string.finish));
		//设置标题栏的背景颜色
		title.setBackgroundColor(getColorById(R.color.white));
		//设置标题上文字
		mToolbarTitle.setText(getString(R.string.select_linkman));
		//设置标题上的文字颜色
		mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
		//设置确定,取消字的颜色
		click_tv.setTextColor(getColorById(R.color.mine_msg_text));
		cancel_tv.setTextColor(getColorById(R.color.mine_msg_text));
		Intent intent = getIntent();
		//获取操作类型
		actionType = MyUtil.nullToEmpty(intent.getStringExtra("type"));
		//传递的群聊id
		groupId = MyUtil.nullToEmpty(intent.getStringExtra("qlid"));
		//设置View的属性
		openWirelessSettings();
		loadContacts("");
	}

	//开始设置页面view的相关属性
	private void openWirelessSettings(){
		// Sets up the search listeners, the side letter bar, the contact ListView with its sticky
		// letter header, and the horizontal strip of chosen avatars.
		onCameraClick();
		//创建对象,对字符串中不同汉字进行排序
		pinyinComparator = new PinyinComparator();
		//获取layout的值并绑定
		topLayout = (LinearLayout) this.findViewById(R.id.top_layout);
		//获取View的值并绑定
		topChar = (TextView) this.findViewById(R.id.top_char);
		//设置对象绑定对象
		sideBar = (SideBar)this.findViewById(R.id.sidrbar);
		dialogText = (TextView)this.findViewById(R.id.dialog);
		//设置触摸屏幕变化响应
		sideBar.setTextView(dialogText);
		// Touching a letter on the side bar jumps to the first row whose section matches it; -1
		// means no contact sits under that letter, so the list stays put.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				try{
					//该字母首次出现的位置
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						listView.setSelection(position);
					}
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
		});
		listView = (ListView)this.findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					if(!selectMode){
						if(position == 0){
							Intent intent=new Intent(context,GroupChatListActivity.class);
							startActivity(intent);
						} else {
							SortModel model = displayList.get(position);
							Intent intent = new Intent(context, PersonDetailActivity.class);
							intent.putExtra("name", MyUtil.nullToEmpty(model.getName()));
							intent.putExtra("tpdz", MyUtil.nullToEmpty(model.getIconUrl()));
							intent.putExtra("yhdm", MyUtil.nullToEmpty(model.getYhdm()));
							startActivity(intent);
						}
					} else{
						// Flipping the flag on the shared SortModel also changes the copy in
						// allList, which is what submit reads.
						displayList.get(position).setChecked(!displayList.get(position).isChecked());
						SortModel model = displayList.get(position);
						// On untick, the first strip entry with the same yhdm is removed and both
						// views are refreshed.
						if(!model.isChecked()){
							for(int i=0; i<selectedList.size(); i++){
								if(MyUtil.nullToEmpty(selectedList.get(i).getYhdm()).equals(model.getYhdm())){
									selectedList.remove(i);
									refreshList();
									selectedAdapter.notifyDataSetChanged();
									break;
								}
							}
						} else{
							// Contacts whose sfyzgqz flag was "Y" stay ticked but never enter the
							// strip, and onClick leaves them out of selectedIds.
							if(displayList.get(position).isCheckedShow()){
								return;
							}
							selectedList.add(model);
							refreshList();
							selectedAdapter.notifyDataSetChanged();
						}
					}
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
		});

		sortAdapter = new SortAdapter(context, displayList);
		sortAdapter.setChoiceMode(true);
		listView.setAdapter(sortAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try{
					// Any scroll state change clears the search focus, hides the keyboard and may
					// show the hint again.
					onGalleryClick();
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try{
					// With no rows there is no section to look up, so the header is left alone.
					if(displayList.size() == 0){
						return;
					}
					// section is the first letter of the top row and nextSection is where the next
					// letter group starts; for a top row under 'A' (65) it looks up 'B' (66).
					int section = sortAdapter.getSectionForPosition(firstVisibleItem);
					int nextSection = sortAdapter.getPositionForSection(section + 1);
					// A new top row puts the header back at margin 0 and shows its letter, for
					// example char 65 shown as "A".
					if(firstVisibleItem != lastFirstVisible){
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
						params.topMargin = 0;
						topLayout.setLayoutParams(params);
						topChar.setText(String.valueOf(((char) section)));
					}
					// When the next letter group begins right below the top row, the header slides
					// up as that row's bottom rises above the header's height.
					if(nextSection == firstVisibleItem + 1){
						View childView = view.getChildAt(0);
						if(childView != null){
							int titleHeight = topLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
							// Example: a header 40 px tall and a row bottom at 25 give a topMargin
							// of -15, so the header is pushed up 15 px.
							if(bottom < titleHeight){
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								topLayout.setLayoutParams(params);
							} else {
								// Resets the margin only when it was moved, so no layout pass runs
								// on every scroll.
								if(params.topMargin != 0){
									params.topMargin = 0;
									topLayout.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisible = firstVisibleItem;
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
		});

		// 设置为横向布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// 对rv进行设置
		allcontent_rv.setLayoutManager(layoutManager);
		// Avatar strip adapter: each item loads the contact's icon through Glide, and tapping it
		// removes that contact from the selection.
		selectedAdapter = new RecyclerView.Adapter() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icontop_itme_layout, parent, false);
				return new RecyclerView.ViewHolder(view) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
				try{
					View itemView = holder.itemView;
					ImageView imageView = (ImageView) itemView.findViewById(R.id.topIcon_img);
					// position indexes selectedList, which matches getItemCount after each
					// notifyDataSetChanged.
					final SortModel model = selectedList.get(position);
					Glide.with(context)
							.load(MyUtil.nullToEmpty(model.getIconUrl()))
							.into(imageView);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try{
								// model is the contact this item was bound to.
								SortModel deleteModel = model;
								// Removes the bound contact from the strip before its checked flag
								// is cleared in allList below.
								selectedList.remove(model);
								// Unchecks the same contact in the full list by yhdm so both lists
								// agree. The row is removed and re-inserted at the same index.
								for(int i=0; i<allList.size(); i++){
									SortModel tempModel = allList.get(i);
									if(MyUtil.nullToEmpty(tempModel.getYhdm()).equals(deleteModel.getYhdm())){
										tempModel.setChecked(false);
										allList.remove(i);
										allList.add(i, tempModel);
										break;
									}
								}
								// Redraws the contact list so the row shows as unticked, then
								// redraws the strip without the item.
								refreshList();
								selectedAdapter.notifyDataSetChanged();
							}catch(Exception e){
								MyApplication.reportError(e);
							}
						}
					});
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}

			@Override
			public int getItemCount() {
				return selectedList.size();
			}
		};
		allcontent_rv.setAdapter(selectedAdapter);
	}

	/**
	 * Declared below openWirelessSettings, but ButterKnife binds it in onCreate before that method
	 * uses it.
	 */
	@BindView(R.id.allcontent_rv)
	RecyclerView allcontent_rv;

	/**
	 * 加载联系人列表
	 */
	public void loadContacts(String filter){
		try{
			// Returns quietly if the page setup has not created the service or the adapter yet.
			if(liveService == null || sortAdapter == null){
				return;
			}
		
			if(loading){
				return;
			}
			loading = true;
		
			Call<AddressBookModel> call = null;
			// The request depends on actionType: "create" loads recent contacts, "delete" loads
			// the members of groupId, and "add" loads contacts who can be invited to groupId.
			if("create".equals(actionType)){
				call = liveService.getRecentContacts(MyConfig.token);
			} else if("delete".equals(actionType)){
				call = liveService.getGroupMemberList(MyConfig.token, groupId);
			} else if("add".equals(actionType)){
				call = liveService.getInvitableContacts(MyConfig.token, groupId);
			}
			call.enqueue(new Callback<AddressBookModel>() {
				@Override
				public void onResponse(Call<AddressBookModel> call, Response<AddressBookModel> response) {
					try{
						// Cleared before the body is checked, so a bad or failed reply does not
						// block later loads.
						loading = false;
						AddressBookModel addressBookModel = response.body();
						if(addressBookModel == null){
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						AddressBookModel.TransferBean transferBean = addressBookModel.getTransfer();
						if(transferBean == null){
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						String status = addressBookModel.getStatus();
						// A FAILED status shows the first message's value when one exists and
						// leaves the lists unchanged.
						if("FAILED".equals(status)){
							List<MessageListBean> messageListBeanList = addressBookModel.getMessageList();
							if(messageListBeanList != null && messageListBeanList.size() >= 1){
								MessageListBean messageListBean = messageListBeanList.get(0);
								String msg = messageListBean.getValue();
								if(msg != null){
									MyApplication.showToast(msg);
								}
							}
							return;
						}
						contactBeans = transferBean.getTxlyhxxList();
						// Only a non-empty list replaces the data; a null or empty list keeps the
						// previous rows, and refreshList still runs.
						if (contactBeans != null && contactBeans.size() > 0) {
							cachedIds.clear();
							displayList.clear();
							List<SortModel> cacheList = toSortModels(contactBeans);
							displayList.addAll(cacheList);
							//最后对联系人列表进行排序
							Collections.sort(displayList, pinyinComparator);
							allList.clear();
							allList.addAll(displayList);
						}
						refreshList();
					}catch(Exception e){
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<AddressBookModel> call, Throwable t) {
					// Network failure only clears the flag and shows a connection toast.
					loading = false;
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}
	
	/**
	 * Shows the sticky header only when there are rows and sets its letter from row 0 only while
	 * the list is at the top, because onScroll sets it for other positions; the adapter is then
	 * redrawn.
	 */
	private void refreshList(){
		if(displayList.size() > 0){
			topLayout.setVisibility(View.VISIBLE);
			// 列表在顶部时显示第一项的首字母
			if(listView.getFirstVisiblePosition() == 0){
				final String firstLetter = MyUtil.nullToEmpty(displayList.get(0).getSortLetters());
				topChar.setText(firstLetter);
			}
		} else {
			topLayout.setVisibility(View.GONE);
		}
		sortAdapter.notifyDataSetChanged();
	}

	public void onGalleryClick() {
		// Returns early when the views are not bound yet.
		if (mSearchEt == null || searchHint_ll == null) return;
		mSearchEt.clearFocus();
		MyUtil.hideKeyboard(this);
		// The hint comes back only when the box is empty, so typed text is never covered.
		if (mSearchEt.getText().toString().equals("")) {
			searchHint_ll.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Rebuilds displayList from allList for the given text; an empty filter restores every
	 * contact.
	 */
	private void filterContacts(String filter){
		displayList.clear();
		if("".equals(filter)){
			displayList.addAll(allList);
			refreshList();
			return;
		}
		// 模糊搜索拼音首字母和汉字的关联行
		for (int i = allList.size() - 1; i > -1; i--) {
			SortModel model = allList.get(i);
			String tname = model.getName().toString();
			String tphone=model.getYhdh().toString();
			//名字完全匹配
			if(filter.equals(tname)){
				displayList.clear();
				displayList.add(model);
			}
			//根据首字母搜索
			else if(!"".equals(filter) && filter.length() > 0 && MyUtil.isLetters(filter.substring(0, 1))){
				if(filter.substring(0, 1).equalsIgnoreCase(model.getSortLetters()))
				{
					displayList.add(model);
				}
			}else//搜索名字和电话
				if(tname.contains(filter) || tphone.contains(filter)){
				displayList.add(0, model);
			}
		}
		refreshList();
	}
	//设置搜索框的焦点、搜索和输入监听
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	private void onCameraClick(){
		mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				try{
					if(mSearchEt.isFocused()){
						searchHint_ll.setVisibility(View.GONE);
					} else{
						mSearchEt.clearFocus();
						if(mSearchEt.getText().toString().equals("")) {
							searchHint_ll.setVisibility(View.VISIBLE);
						}
					}
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
		});
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
				// Only the search action is handled and consumed with true; any other action
				// returns false for default handling.
				if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
					try{
						String searchText = mSearchEt.getText().toString();
						InputMethodManager imm = (InputMethodManager) view.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
						// Pressing search on empty text only shows a toast; deleting the text
						// resets the list through afterTextChanged instead.
						if (searchText.equals("")) {
							MyApplication.showToast(getString(R.string.searchnotempty));
						} else {
							filterContacts(searchText);
						}
					}catch(Exception e){
						MyApplication.reportError(e);
						return false;
					}
					return true;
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
			public void afterTextChanged(Editable editable) {
				try{
					// The text is trimmed, so whitespace alone restores the full list.
					String tempFilterStr = editable.toString().trim();
					filterContacts(tempFilterStr);
				}catch(Exception e){
					MyApplication.reportError(e);
				}
			}
		});
	}

	/**
	 * Turns server beans into SortModels, with null fields as empty strings and the checked-show
	 * flag set when sfyzgqz is "Y". On an exception it reports it and returns the models built so
	 * far.
	 */
	private List<SortModel> toSortModels(List<AddressBookModel.TransferBean.TxlyhxxListBean> contactBeans){
		List<SortModel> result = new ArrayList<>();
		try{
			for(int i=0; i<contactBeans.size(); i++){
				AddressBookModel.TransferBean.TxlyhxxListBean contactBean = contactBeans.get(i);
				String name = MyUtil.nullToEmpty(contactBean.getYhmc());
				
				SortModel model = new SortModel();
				model.setName(name);
				model.setYhdh(MyUtil.nullToEmpty(contactBean.getYhdh()));
				model.setYhdm(MyUtil.nullToEmpty(contactBean.getYhdm()));
				model.setIconUrl(MyUtil.nullToEmpty(contactBean.getTxtpdz()));
				model.setCheckedShow("Y".equals(MyUtil.nullToEmpty(contactBean.getSfyzgqz())));
				String pinyin = PinyinUtils.toPinyin(name);
				// An empty pinyin string becomes "#", so substring never runs on an empty string.
				String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
				// Only A to Z count as letters: a name whose pinyin is "zhang" files under "Z",
				// while one whose pinyin starts with a digit files under "#".
				if(sortString.matches("[A-Z]")){
					model.setSortLetters(sortString.toUpperCase());
				} else {
					model.setSortLetters("#");
				}
				
				result.add(model);
			}
		}catch(Exception e){
			MyApplication.reportError(e);
		}
		return result;
	}
	/**
	 * Cancel closes the page; finish builds selectedIds from allList and then runs the action
	 * chosen by actionType.
	 */
	@OnClick({R.id.cancel_tv, R.id.click_tv})
	public void onClick(View view) {
		try{
			switch (view.getId()) {
				case R.id.cancel_tv:
					finish();
					break;
				case R.id.click_tv:
					// Ignores taps while an earlier submit is still waiting for its reply.
					if(submitting){
						return;
					}
					submitting = true;
					selectedIds = "";
					//遍历全部联系人列表
					for(int i = 0; i <allList.size(); i++){
						SortModel model = allList.get(i);
						String yhdm = model.getYhdm();
						// Unticked contacts and those flagged checked-show are skipped: ticked u1
						// and u2 plus a flagged u3 give "u1&u2".
						if(!model.isChecked() || model.isCheckedShow()){
							continue;
						}
						if("".equals(selectedIds)){
							selectedIds = yhdm;
						} else {
							selectedIds = selectedIds + "&" + yhdm;
						}
					}
					// An empty selection still reaches these calls with selectedIds set to "".
					if("create".equals(actionType)){
						//创建群组
						restartApp();
					} else if("delete".equals(actionType)){
						removeMembers();
					} else if("add".equals(actionType)){
						addMembers();
					}
					break;
				}
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}


	/**
	 * Creates the group in two steps: the server creates it and returns its id (qlid) and name
	 * (qlmc), then TIMGroupManager creates a group with that same id. The chat page opens only
	 * when the SDK reports that id back.
	 */
	private void restartApp(){
		try{
			// While imOffline is set, no request is sent and only the offline toast shows.
			if(MyApplication.imOffline){
				submitting = false;
				MyApplication.showToast(getString(R.string.login_offline));
				return;
			}
			liveService.createGroupChat(MyConfig.token, selectedIds).enqueue(new Callback<CreateGroupChatModel>() {
				@Override
				public void onResponse(Call<CreateGroupChatModel> call, Response<CreateGroupChatModel> response) {
					try{
						// The guard is lifted as soon as any reply arrives, so the user can try
						// again after an error.
						submitting = false;
						hideLoading();
						//创建群聊返回的数据
						CreateGroupChatModel createGroupChatModel = response.body();
						if (createGroupChatModel == null) {
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						CreateGroupChatModel.TransferBean transferBean = createGroupChatModel.getTransfer();
						if (transferBean == null) {
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						String status = createGroupChatModel.getStatus();
						if ("FAILED".equals(status)) {
							List<MessageListBean> messageListBeanList = createGroupChatModel.getMessageList();
							if (messageListBeanList != null && messageListBeanList.size() >= 1) {
								MessageListBean messageListBean = messageListBeanList.get(0);
								String msg = messageListBean.getValue();
								if (msg != null) {
									MyApplication.showToast(msg);
								}
							}
							return;
						}
						final CreateGroupChatModel.TransferBean.QlxxBean groupInfo = transferBean.getQlxx();
						if (groupInfo == null) {
							MyApplication.showToast(getString(R.string.connect_error));
							return;
						}
						final String qlid = groupInfo.getQlid();
						// Without an id the SDK group cannot be named, so the method stops without
						// a toast.
						if(qlid == null || "".equals(qlid)){
							return;
						}
						// This local list hides the field of the same name. It gathers every
						// ticked yhdm in allList, including checked-show contacts that selectedIds
						// leaves out, and then adds the current user's code.
						ArrayList<String> selectedList = new ArrayList<>();
						for(int i = 0; i < allList.size(); i ++){
							SortModel model = allList.get(i);
							String yhdm = model.getYhdm();
							if(model.isChecked()){
								selectedList.add(yhdm);
							}
						}
						String myChatId = MyConfig.userCode;
						selectedList.add(myChatId);
						TIMValueCallBack<String> cb = new TIMValueCallBack<String>() {
							@Override
							public void onSuccess(String s) {
								handleCreated(s);
							}

							@Override
							public void onError(int i, String s) {
								// The page stays open and says so. The server is asked to dissolve
								// its group, as a retry asks it for a new one.
								Log.e("", "create group failed: " + i + " desc");
								liveService.quitGroupManager(MyConfig.token, qlid).enqueue(new Callback<EmptyModel>() {
									@Override
									public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
									}

									@Override
									public void onFailure(Call<EmptyModel> call, Throwable t) {
									}
								});
								MyApplication.showToast(getString(R.string.oprate_error));
							}

							private void handleCreated(String groupId) {
								try{
									Log.e("", "create group succ: " + groupId);
									// If the SDK returns a different id, nothing happens and the
									// page stays open.
									if(qlid.equals(groupId)){
										Toast.makeText(getApplication(), getString(R.string.groupcreatesuccess),Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(context, GroupChatActivity.class);
										intent.putExtra("qlid", qlid);
										intent.putExtra("name", MyUtil.nullToEmpty(groupInfo.getQlmc()));
										startActivity(intent);
										finish();
									}
								}catch(Exception e){
									MyApplication.reportError(e);
								}
							}
						};
						// Passes "Private" as the group type, qlmc (or "") as the name, and the
						// server's qlid as the group id.
						TIMGroupManager.getInstance().createGroup("Private", selectedList, MyUtil.nullToEmpty(groupInfo.getQlmc()), qlid, cb);
					}catch(Exception e){
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<CreateGroupChatModel> call, Throwable t) {
					submitting = false;
					hideLoading();
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}

	/**
	 * Invites through the server first and then through TIMGroupManager, and closes the page only
	 * after the SDK call succeeds.
	 */
	private void addMembers(){
		try{
			clearErrors();
			liveService.inviteToGroup(MyConfig.token, groupId, selectedIds).enqueue(new Callback<AddGroupModel>() {
				@Override
				public void onResponse(Call<AddGroupModel> call, Response<AddGroupModel> response) {
					// The guard is lifted on any reply, before the body is checked.
					submitting = false;
					AddGroupModel addGroupModel = response.body();
					if (addGroupModel == null) {
						hideLoading();
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if (addGroupModel.getTransfer() == null) {
						hideLoading();
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					String status = addGroupModel.getStatus();
					if ("FAILED".equals(status)) {
						hideLoading();
						List<MessageListBean> messageListBeanList = addGroupModel.getMessageList();
						if (messageListBeanList != null && messageListBeanList.size() >= 1) {
							MessageListBean messageListBean = messageListBeanList.get(0);
							String msg = messageListBean.getValue();
							if (msg != null) {
								MyApplication.showToast(msg);
							}
						}
						return;
					}
					// Continues only on SUCCESS with a first message code of exactly "XTXX_CZCG";
					// any other status or code ends here with no toast.
					if ("SUCCESS".equals(status)) {
						List<MessageListBean> messageListBeanList = addGroupModel.getMessageList();
						if (messageListBeanList != null && messageListBeanList.size() >= 1) {
							MessageListBean messageListBean = messageListBeanList.get(0);
							String code = messageListBean.getCode();
							if (!"XTXX_CZCG".equals(code)) {
								return;
							}
							// The SDK list is rebuilt from every ticked contact in allList,
							// including checked-show ones, and is not parsed from selectedIds.
							ArrayList<String> identifierArray = new ArrayList<>();
							for(int i = 0; i < allList.size(); i ++){
								SortModel model = allList.get(i);
								String yhdm = model.getYhdm();
								if(model.isChecked()){
									identifierArray.add(yhdm);
								}
							}
							TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>() {
								@Override
								public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
									handleMembers(timGroupMemberResults);
								}
								@Override
								public void onError(int i, String s) {
									// An SDK error only hides the loading view, and the page stays
									// open.
									hideLoading();
								}
								private void handleMembers(List<TIMGroupMemberResult> timGroupMemberResults){
									try{
										hideLoading();
										for(TIMGroupMemberResult timGroupMemberResult : timGroupMemberResults){
										}
										// The success toast and close happen whatever results the
										// SDK returns for each member.
										MyApplication.showToast(getString(R.string.invitesuccess));
										finish();
									}catch(Exception e){
										MyApplication.reportError(e);
									}
								}
							};
							TIMGroupManager.getInstance().inviteGroupMember(groupId, identifierArray, cb);
						}
					}
				}
				@Override
				public void onFailure(Call<AddGroupModel> call, Throwable t) {
					submitting = false;
					hideLoading();
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}

	/**
	 * Removes members through the server first and then through TIMGroupManager, with the same
	 * reply checks as addMembers.
	 */
	private void removeMembers(){
		try{
			clearErrors();
			liveService.removeMembers(MyConfig.token, groupId, selectedIds).enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					// The guard is lifted on any reply, so a failed removal can be retried.
					submitting = false;
					EmptyModel emptyModel = response.body();
					if (emptyModel == null) {
						hideLoading();
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					if (emptyModel.getTransfer() == null) {
						hideLoading();
						MyApplication.showToast(getString(R.string.connect_error));
						return;
					}
					String status = emptyModel.getStatus();
					if ("FAILED".equals(status)) {
						hideLoading();
						List<MessageListBean> messageListBeanList = emptyModel.getMessageList();
						if (messageListBeanList != null && messageListBeanList.size() >= 1) {
							MessageListBean messageListBean = messageListBeanList.get(0);
							String msg = messageListBean.getValue();
							if (msg != null) {
								MyApplication.showToast(msg);
							}
						}
						return;
					}
					if ("SUCCESS".equals(status)) {
						List<MessageListBean> messageListBeanList = emptyModel.getMessageList();
						if (messageListBeanList != null && messageListBeanList.size() >= 1) {
							MessageListBean messageListBean = messageListBeanList.get(0);
							String code = messageListBean.getCode();
							// Stops silently unless the first message code is exactly "XTXX_CZCG".
							if (!"XTXX_CZCG".equals(code)) {
								return;
							}
							// The ticked contacts in allList are the group members chosen for
							// removal, because the "delete" load lists the group's members.
							ArrayList<String> identifierArray = new ArrayList<>();
							for(int i = 0; i < allList.size(); i ++){
								SortModel model = allList.get(i);
								String yhdm = model.getYhdm();
								if(model.isChecked()){
									identifierArray.add(yhdm);
								}
							}
							TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>() {
								@Override
								public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
									handleMembers(timGroupMemberResults);
								}
								@Override
								public void onError(int i, String s) {
									// An SDK error only hides the loading view, so the server-side
									// removal stands and the page remains.
									hideLoading();
								}
								private void handleMembers(List<TIMGroupMemberResult> timGroupMemberResults){
									try {
										hideLoading();
										for(TIMGroupMemberResult timGroupMemberResult : timGroupMemberResults){
										}
										// The success toast and close follow once the SDK reports
										// success, whatever the per-member results say.
										MyApplication.showToast(getString(R.string.deletesuccess));
										finish();
									}catch(Exception e){
										MyApplication.reportError(e);
									}
								}
							};
							TIMGroupManager.getInstance().deleteGroupMember(groupId, identifierArray, cb);
						}
					}
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					submitting = false;
					hideLoading();
					MyApplication.showToast(getString(R.string.connect_error));
				}
			});
		}catch(Exception e){
			MyApplication.reportError(e);
		}
	}
}

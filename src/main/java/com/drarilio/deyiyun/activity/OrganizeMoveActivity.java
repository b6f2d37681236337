/*
 * Lets the user browse an organization tree and pick a destination organization to move one member
 * into, and also delete members from the organization on screen. Startup reads the root id, source
 * organization id and user code from the intent, sets up a horizontal breadcrumb list and a
 * vertical content list, and then fetches the root's structure. Each fetch through onGalleryClick
 * sends currentId, rebuilds the breadcrumb trail in indexList and refills the org and member lists
 * that the content adapter renders. Tapping a breadcrumb or an organization row changes currentId
 * and fetches again. The confirm button sends the move to whichever organization ends the trail.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.OrganizeMoveAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrganizeIndexModel;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row clicks and delete-button clicks from OrganizeMoveAdapter through its listener
 * interface; only the delete callback acts.
 */
public class OrganizeMoveActivity extends BaseActivity  implements OrganizeMoveAdapter.IonSlidingViewClickListener {
	
	private Context context;
	
	private LiveService liveService;
	
	@BindView(R.id.cancel_tv) TextView cancel_tv;
	@BindView(R.id.click_tv) TextView click_tv;

	@BindView(R.id.index_rv)RecyclerView index_rv;
	/**
	 * Breadcrumb adapter built in onDestroy2. indexList holds the trail from the first fetched
	 * organization to the one now shown, and the last entry is the current one.
	 */
	private RecyclerView.Adapter indexAdapter;
	private List<OrganizeIndexModel> indexList = new ArrayList<>();


	@BindView(R.id.content_rv)RecyclerView content_rv;
	private OrganizeMoveAdapter  contentAdapter;

	@BindView(R.id.contentDetail_rv)RecyclerView contentDetail_rv;
	private RecyclerView.Adapter detailAdapter;

	/**
	 * Organization rows and member rows of the shown organization. They are handed to the content
	 * adapter at construction and afterwards only cleared and refilled in place, never reassigned,
	 * so every change needs notifyDataSetChanged.
	 */
	private List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgItems = new ArrayList<>();
	/**
	 * The backup lists are cleared, refilled and trimmed in step with the main lists on every
	 * refill and member deletion.
	 */
	private List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgItemsBackup = new ArrayList<>();
	private List<OrganizeStructureModel.TransferBean.ZzrylbBean> memberItems = new ArrayList<>();
	private List<OrganizeStructureModel.TransferBean.ZzrylbBean> memberItemsBackup = new ArrayList<>();
	
	/**
	 * Confirmation dialog, null until the first delete request, then created once and reused.
	 */
	private MyDialogHit dialog;
	
	private SlidingButtonView slidingView = null;
	
	/**
	 * Navigation taps overwrite this before each fetch, and the fetch response then replaces it
	 * with the id the server returns.
	 */
	private String currentId = "";//当前组织检参id
	private String fromId = "";//要转移的人员组织检参id
	private String fromUserCode = "";//要转移人的用户代码
	private String initialId = "";//初始组织id


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_organizemove);
			ButterKnife.bind(this);
			context = this;
			
			liveService = HttpManager.create(LiveService.class);
			
			// Setup must come before the first fetch because the fetch callback writes to
			// indexAdapter and contentAdapter.
			onDestroy2();

			onGalleryClick();
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}


	@Override
	public void onDestroy2() {
		super.onDestroy2();
		Intent intent = getIntent();
		// If an extra is absent, getStringExtra yields null, and these fields lose their
		// empty-string defaults.
		currentId = intent.getStringExtra("rootId");
		fromId = intent.getStringExtra("fromId");
		fromUserCode = intent.getStringExtra("fromYhdm");
		initialId = currentId;
		//index_rv  index结点列表
		LinearLayoutManager layoutManager= new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		index_rv.setLayoutManager(layoutManager);
		indexAdapter = new RecyclerView.Adapter() {
			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.organize_stracture_index_item, null)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
				try {
					View view = holder.itemView;
					TextView name_tv = view.findViewById(R.id.name_tv);
					ImageView next_img = view.findViewById(R.id.next_img);
					name_tv.setText(MyUtil.nullToEmpty(indexList.get(position).getName()));
					// The last breadcrumb is the organization on screen, so it gets no arrow and
					// the muted colour. Both branches set visibility and colour because item views
					// are recycled.
					if(position==indexList.size()-1){
						next_img.setVisibility(View.GONE);
						name_tv.setTextColor(getResources().getColor(R.color.discover_msg_content));
					}else{
						next_img.setVisibility(View.VISIBLE);
						name_tv.setTextColor(getResources().getColor(R.color.baseColor));
					}
					name_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a breadcrumb fetches that organization, and the response
							// then trims the trail back to it.
							currentId = indexList.get(position).getId();
							onGalleryClick();
						}
					});
				} catch (Exception e) {
					MyApplication.reportError(e);
				}
			}
			
			@Override
			public int getItemCount() {
				return indexList.size();
			}
		};
		index_rv.setAdapter(indexAdapter);
		

		//content_rv 底下展示的list布局  index_rv下面的大幅面布局
		LinearLayoutManager layoutManager3= new LinearLayoutManager(this);
		layoutManager3.setOrientation(OrientationHelper.VERTICAL);
		content_rv.setLayoutManager(layoutManager3);
		contentAdapter = new OrganizeMoveAdapter(OrganizeMoveActivity.this, orgItems, memberItems);
		content_rv.setAdapter(contentAdapter);
		contentAdapter.setHomeOnItemClick(new OrganizeMoveAdapter.HomeOnItemClick() {
			@Override
			public void OnItemClick(View view, int position, OrganizeStructureModel.TransferBean.ZzmklbBean data) {
				/*组织机构 */
				currentId = data.getZzjgid();
				onGalleryClick();
			}
		});

		content_rv.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});
	}

	@OnClick({R.id.cancel_tv,R.id.click_tv})
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.cancel_tv:
					finish();
					break;
				case R.id.click_tv:
					// The move target is the last breadcrumb, which is the organization on screen.
					// With an empty trail, because the first fetch has not returned or it failed,
					// the tap does nothing.
					if(indexList.size()!=0){
						String zzjgid = indexList.get(indexList.size()-1 ).getId();
						submitMove(zzjgid);
					}
					break;
			}
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	private void submitMove(String zzjgid){
		try {
			showLoading();
			// Sends the user code, the source organization and the target id. The loading
			// indicator is hidden in both callbacks.
			liveService.moveMember(MyConfig.token,fromUserCode,fromId,zzjgid).enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						hideLoading();
						EmptyModel model = response.body();
						if (model == null) {
							return;
						}
						if (model.getTransfer() == null) {
							return;
						}
						if ("FAILED".equals(model.getStatus())) {
							List<MessageListBean> messageList = model.getMessageList();
							if (messageList == null || messageList.size() < 1) {
								return;
							}
							String value = messageList.get(0).getValue();
							if (value != null) {
								MyApplication.showToast(value);
								// the dialog exists only after a delete was requested
								if(dialog!=null){dialog.dismiss();}
								contentAdapter.closeMenu();
							}
							return;
						}
						// Success needs both the SUCCESS status and a first message code equal to
						// XTXX_CZCG; otherwise the screen stays open with no toast. Result code 1
						// tells the caller the move succeeded.
						if ("SUCCESS".equals(model.getStatus())) {
							List<MessageListBean> messageList = model.getMessageList();
							if (messageList == null || messageList.size() < 1) {
								return;
							}
							if (!"XTXX_CZCG".equals(messageList.get(0).getCode())) {
								return;
							}
							MyApplication.showToast(getString(R.string.hint_oprate_success));
							setResult(1);
							finish();
						}
					} catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					hideLoading();
					MyApplication.showToast(getString(R.string.connect_error));//连接不上服务器
				}
			});
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}

	@Override
	public void onItemClick(View view, int position) {

	}
	
	//完全退出监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and returns true so the event is consumed; other keys get the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	//点击删除按钮
	@Override
	public void onDeleteClick(final int position) {
		// Listeners are set anew on every request, so the confirm button deletes the position of
		// the most recently tapped row.
		if(dialog==null){
			dialog = getDialogHit();
		}
		dialog.show();
		dialog.setMessage(getString(R.string.organize_deletemenber));
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMember(position);
			}
		});
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				contentAdapter.closeMenu();
			}
		});
	}
	//删除人员
	private void deleteMember(int position){
		try {
			showLoading();
			// The adapter position counts organization rows first, so subtracting orgItems.size()
			// gives the member index. For example, with 3 organizations, position 5 is member 2.
			OrganizeStructureModel.TransferBean.ZzrylbBean zzrylb = memberItems.get(position - orgItems.size());
			liveService.deleteMember(MyConfig.token,zzrylb.getYhdm(),zzrylb.getZzjcxxid()).enqueue(new Callback<EmptyModel>() {
				@Override
				public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
					try {
						hideLoading();
						EmptyModel model = response.body();
						if (model == null) {
							return;
						}
						if (model.getTransfer() == null) {
							return;
						}
						if ("FAILED".equals(model.getStatus())) {
							List<MessageListBean> messageList = model.getMessageList();
							if (messageList == null || messageList.size() < 1) {
								return;
							}
							String value = messageList.get(0).getValue();
							if (value != null) {
								MyApplication.showToast(value);
								// The dialog is non-null here because deleteMember is only reached
								// from its confirm button.
								dialog.dismiss();
								contentAdapter.closeMenu();
							}
							return;
						}
						if ("SUCCESS".equals(model.getStatus())) {
							List<MessageListBean> messageList = model.getMessageList();
							if (messageList == null || messageList.size() < 1) {
								return;
							}
							if (!"XTXX_CZCG".equals(messageList.get(0).getCode())) {
								return;
							}
							MyApplication.showToast(getString(R.string.deletesuccess));
							if(dialog!=null){dialog.dismiss();}
							contentAdapter.closeMenu();
							// Both lists drop the same index, computed from the current orgItems
							// size, which only the fetch callback changes.
							memberItems.remove(position - orgItems.size());
							memberItemsBackup.remove(position - orgItems.size());
							contentAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				@Override
				public void onFailure(Call<EmptyModel> call, Throwable t) {
					hideLoading();
					MyApplication.showToast(getString(R.string.connect_error));//连接不上服务器
				}
			});
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	
	
	/**
	 * 根据id获取组织机构结构信息
	 */
	private void onGalleryClick() {
		try {
			liveService.getOrganizeStructure(MyConfig.token,currentId).enqueue(new Callback<OrganizeStructureModel>() {
				@Override
				public void onResponse(Call<OrganizeStructureModel> call, Response<OrganizeStructureModel> response) {
					try {
						OrganizeStructureModel model = response.body();
						if (model == null) {
							return;
						}
						OrganizeStructureModel.TransferBean transfer = model.getTransfer();
						if (transfer == null) {
							return;
						}
						if ("FAILED".equals(model.getStatus())) {
							List<MessageListBean> messageList = model.getMessageList();
							if (messageList == null || messageList.size() < 1) {
								return;
							}
							String value = messageList.get(0).getValue();
							if (value != null) {
								MyApplication.showToast(value);
							}
							return;
						}
						
						// The server's id, not the requested one, becomes current. A null id
						// becomes an empty string so the equals check below cannot throw.
						currentId = MyUtil.nullToEmpty(transfer.getZzjgid());
						String mc = transfer.getZzjgmc();
						
						// If the loaded id is already in the trail, every entry after it is
						// removed; otherwise it is appended. For example, with the trail [A,B,C],
						// loading B leaves [A,B], and loading D gives [A,B,C,D]. The loop then
						// reaches D at the new end, matches it and stops.
						if (indexList.size() != 0) {
							for (int i = 0; i < indexList.size(); i++) {
								OrganizeIndexModel bean = indexList.get(i);
								if (currentId.equals(bean.getId())) {
									for (int j = indexList.size() - 1; j > i; j--) {
										indexList.remove(j);
									}
									break;
								} else if (i == indexList.size() - 1) {
									indexList.add(new OrganizeIndexModel(currentId, mc));
								}
							}
							
						} else {
							indexList.add(new OrganizeIndexModel(currentId, mc));
						}
						indexAdapter.notifyDataSetChanged();
						// All four lists are emptied before refilling, so a null organization or
						// member list from the server shows as none.
						orgItems.clear();
						memberItems.clear();
						orgItemsBackup.clear();
						memberItemsBackup.clear();

						List<OrganizeStructureModel.TransferBean.ZzmklbBean> zzmklb = transfer.getZzmklb();
						List<OrganizeStructureModel.TransferBean.ZzrylbBean> zzrylb = transfer.getZzrylb();
						if (zzmklb != null) {
							orgItems.addAll(zzmklb);
							orgItemsBackup.addAll(zzmklb);
						}
						if (zzrylb != null) {
							memberItems.addAll(zzrylb);
							memberItemsBackup.addAll(zzrylb);
						}

						String addUser = transfer.getYhlx();
						contentAdapter.setUserType(addUser);
						contentAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						MyApplication.reportError(e);
					}
				}
				
				@Override
				public void onFailure(Call<OrganizeStructureModel> call, Throwable t) {
					// Fetches never show the loading indicator, so only a toast is needed on
					// failure.
					MyApplication.showToast(getString(R.string.connect_error));//连接不上服务器
				}
			});
		} catch (Exception e) {
			MyApplication.reportError(e);
		}
	}
	
}

/*
 * Browses an organization tree one level at a time. Each load fetches the node named by currentId,
 * replaces the child units and members shown in content_rv, and updates a horizontal breadcrumb in
 * index_rv. Tapping a breadcrumb entry, tapping a child unit or pressing the back key only changes
 * currentId and calls loadOrganizeStructure, and the response callback then reconciles the
 * breadcrumb. Members can be deleted after a confirm dialog, or moved through
 * OrganizeMoveActivity, whose result triggers a reload. The search box filters the cached member
 * list locally, without a request.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.OrganizeAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrganizeIndexModel;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the adapter's swipe-menu callbacks (delete, move, item click) so that OrganizeAdapter
 * can report row actions back to this screen.
 */
public class OrganizeStructureActivity extends BaseActivity implements OrganizeAdapter.IonSlidingViewClickListener {
    private Context activityContext;

    /**
     * Retrofit service created in onCreate; every request made through it passes MyConfig.token.
     */
    private LiveService liveService;
    /**
     * Created on the first delete and reused afterwards, so its button listeners are replaced on
     * each delete request.
     */
    private MyDialogHit dialog;//对话框

    @BindView(R.id.back_img)
    ImageView mBackImg;//返回按钮
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;//头标题
    @BindView(R.id.title)
    RelativeLayout title;//title
    @BindView(R.id.index_rv)
    RecyclerView index_rv;//索引
    @BindView(R.id.content_rv)
    RecyclerView content_rv;//内容列表
    @BindView(R.id.contentDetail_rv)
    RecyclerView contentDetail_rv;//详情列表
    @BindView(R.id.search_et)
    EditText mSearchEt;//搜索控件
    @BindView(R.id.searchHint_ll)
    LinearLayout searchHint_ll;//搜索布局

    private OrganizeAdapter organizeAdapter;

    private RecyclerView.Adapter indexAdapter;
    private RecyclerView.Adapter detailAdapter;

    /**
     * Breadcrumb path from the first loaded node to the current one; after each successful load
     * its last entry carries the id of the node being shown.
     */
    private List<OrganizeIndexModel> indexList=new ArrayList<>();
    /**
     * Units and members currently displayed, as given to OrganizeAdapter; they are changed in
     * place and each change is followed by notifyDataSetChanged.
     */
    private List<OrganizeStructureModel.TransferBean.ZzmklbBean> contentList = new ArrayList<>();
    /**
     * Full results of the last load, kept so filterPersons can rebuild the displayed lists;
     * refilled by loadOrganizeStructure, and allPersonList also shrinks on a successful delete.
     */
    private List<OrganizeStructureModel.TransferBean.ZzmklbBean> allContentList = new ArrayList<>();
    private List<OrganizeStructureModel.TransferBean.ZzrylbBean> personList = new ArrayList<>();
    private List<OrganizeStructureModel.TransferBean.ZzrylbBean> allPersonList = new ArrayList<>();

    /**
     * Node to request next; set before each loadOrganizeStructure call and then overwritten with
     * the id the server returns.
     */
    private String currentId = "";//当前树结构节点id
    /**
     * Starting node taken from the intent and passed to OrganizeMoveActivity as rootId.
     */
    private String rootId = "";//id 不变

    /**
     * Sets up the screen once the views are bound: reads the starting node, styles the toolbar,
     * and installs the breadcrumb adapter, the content adapter and the search listeners. It must
     * run before the first load, because the load callback notifies indexAdapter and
     * organizeAdapter, which are created here.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // The intent's zzid is both the first node loaded and the fixed root.
        currentId = getIntent().getStringExtra("zzid");
        rootId=currentId;

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.organize_framework));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // The breadcrumb scrolls horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        index_rv.setLayoutManager(manager);
        indexAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.organize_stracture_index_item, null)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                    try {
                        View view = holder.itemView;

                        TextView name_tv = view.findViewById(R.id.name_tv);
                        ImageView next_img = view.findViewById(R.id.next_img);
                        name_tv.setText(MyUtil.nullToEmpty(indexList.get(position).getName()));
                        // The last entry is the current node, so it gets no arrow after it and a
                        // different text colour; every earlier entry shows an arrow.
                        if(position==indexList.size()-1){
                            next_img.setVisibility(View.GONE);
                            name_tv.setTextColor(getResources().getColor(R.color.discover_msg_content));
                        }else{
                            next_img.setVisibility(View.VISIBLE);
                            name_tv.setTextColor(getResources().getColor(R.color.baseColor));
                        }

                        // Clicking an entry reloads that node, and the response trims the
                        // breadcrumb back to it; clicking the last entry just reloads the current
                        // node.
                        name_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentId=indexList.get(position).getId();
                                loadOrganizeStructure();
                            }
                        });
                    }catch (Exception e){MyApplication.reportError(e);}
            }

            @Override
            public int getItemCount() {
                return indexList.size();
            }
        };
        index_rv.setAdapter(indexAdapter);

        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this);
        content_rv.setLayoutManager(contentLayoutManager);

        organizeAdapter = new OrganizeAdapter(this, contentList, personList);
        content_rv.setAdapter(organizeAdapter);

        // Tapping a child unit descends into it; because its id is not yet in the path, the
        // response appends it to the breadcrumb.
        organizeAdapter.setHomeOnItemClick(new OrganizeAdapter.HomeOnItemClick() {
            @Override
            public void OnItemClick(View view, int position, OrganizeStructureModel.TransferBean.ZzmklbBean zzmklbBean) {
                try {
                    currentId = zzmklbBean.getZzjgid();
                    loadOrganizeStructure();
                }catch (Exception e){MyApplication.reportError(e);}
            }
        });

        initSearch();

        //滑动监听
            content_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound and liveService is created before onDestroy2 uses
        // them, and the first load runs only after currentId has been read from the intent.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_organizestructure);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
            loadOrganizeStructure();
        }catch(Exception e){
            MyApplication.reportError(e);
        }
    }

    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            // Only the toolbar back icon is bound here, and it closes the screen outright, unlike
            // the hardware back key.
            if (v.getId() == R.id.back_img) {
                finish();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    //物理返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps up one level while the breadcrumb has two or more entries.
        // For example, with [A, B, C] it loads B, and the response truncates the path to [A, B].
        // With one entry it closes the screen. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键处理代码
            if(indexList!=null&&indexList.size()>1){
                currentId=indexList.get(indexList.size()-2).getId();
                loadOrganizeStructure();
            }else{
                finish();
            }
            return true;  //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击删除监听
     * @param position 点击的位置
     */
    @Override
    public void onDeleteClick(final int position) {
        // The confirm listener captures this call's position, so the dialog acts on the row swiped
        // most recently; the dialog stays open until the delete response arrives.
        try {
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
                    try {
                        dialog.dismiss();
                        // Cancelling also closes the swipe menu so the row returns to its normal
                        // state.
                        organizeAdapter.closeMenu();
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
     * 点击跳转监听
     * @param position 点击的位置
     */
    @Override
    public void onMoveClick(int position) {
        try {
            // Opens the move screen with the member's unit id, its user code and the root node;
            // request code 10 lets onActivityResult recognise the reply.
            startActivityForResult(new Intent(activityContext, OrganizeMoveActivity.class).putExtra("fromId",personList.get(position).getZzjgid()).putExtra("rootId",rootId).putExtra("fromYhdm",personList.get(position).getYhdm()),10);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a reply to the move request (10) with result code 1 reloads the current node,
            // refreshing the member list after a move.
            if(requestCode==10&&resultCode==1){
                organizeAdapter.closeMenu();
                loadOrganizeStructure();
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }


    /**
     * 删除成员
     */
    private void deleteMember(final int position) {
        // Sends the delete request for one member and, on success, removes that member locally
        // without reloading the node.
        try {
            showLoading();
            // Adapter positions count units first and members after them, so the member index is
            // the position minus the number of displayed units. For example, with 3 units shown,
            // position 5 is personList entry 2.
            final OrganizeStructureModel.TransferBean.ZzrylbBean zzrylbBean = personList.get(position - contentList.size());
            liveService.deleteMember(MyConfig.token, zzrylbBean.getYhdm(), zzrylbBean.getZzjcxxid()).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();
                        EmptyModel body = response.body();
                        // A missing body or transfer ends the callback after hiding the loader,
                        // which leaves the dialog and the swipe menu open.
                        if(body==null){
                            return;
                        }
                        if (body.getTransfer() == null) {
                            return;
                        }
                        // On FAILED the first server message is shown and the dialog is closed;
                        // without a message, nothing is closed.
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String message = messageList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                                dialog.dismiss();
                                organizeAdapter.closeMenu();
                            }
                        } else if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            // Only the XTXX_CZCG code counts as a completed delete; any other
                            // SUCCESS code changes nothing.
                            if ("XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                MyApplication.showToast(getString(R.string.deletesuccess));
                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                                organizeAdapter.closeMenu();
                                // The displayed list is trimmed by index and the full list by
                                // object, so the member stays gone when the search filter is later
                                // cleared.
                                personList.remove(position-contentList.size());
                                allPersonList.remove(zzrylbBean);
                                organizeAdapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){MyApplication.reportError(e);}
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // On a network failure only the loader is hidden; the dialog and the swipe
                    // menu stay open.
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){MyApplication.reportError(e);}
    }

    /**
     * 获取组织机构
     */
    private void loadOrganizeStructure(){
        // Fetches the node with id currentId and applies the response: it updates the breadcrumb,
        // then replaces both the displayed lists and the full lists. Callers only set currentId
        // before calling; every view update happens in this callback.
        try {
            liveService.getOrganizeStructure(MyConfig.token, currentId).enqueue(new retrofit2.Callback<OrganizeStructureModel>() {
                @Override
                public void onResponse(Call<OrganizeStructureModel> call, Response<OrganizeStructureModel> response) {
                    try {
                        OrganizeStructureModel  body = response.body();
                        // A missing body or transfer is ignored, and the current lists and
                        // breadcrumb stay as they were.
                        if(body == null){
                            return;
                        }
                        OrganizeStructureModel.TransferBean transfer = body.getTransfer();
                        if(transfer == null){
                            return;
                        }
                        // FAILED shows the first server message and keeps the current view; any
                        // other status is handled as success.
                        if("FAILED".equals(body.getStatus())){
                            List<MessageListBean> messageList = body.getMessageList();
                            if(messageList == null || messageList.size()<1){return;}
                            String message = messageList.get(0).getValue();
                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        }else{
                            // The id the server returns replaces currentId, so the breadcrumb and
                            // later reloads use it; a null id becomes empty.
                            currentId = MyUtil.nullToEmpty(transfer.getZzjgid());
                            String zzjgmc = transfer.getZzjgmc();
                            // Reconciles the breadcrumb with the new node. If its id is already in
                            // the path, every entry after it is removed: [A, B, C] loading B gives
                            // [A, B]. Otherwise the node is appended: [A, B] loading D gives [A,
                            // B, D].
                            if(indexList.size()!=0){
                                for(int i=0;i<indexList.size();i++){
                                    OrganizeIndexModel organizeIndexModel = indexList.get(i);
                                    if(currentId.equals(organizeIndexModel.getId())){
                                        for(int j=indexList.size()-1;j>i;j--){
                                            indexList.remove(j);
                                        }
                                        break;
                                    }
                                    // The scan reached the end without a match, so the node is
                                    // appended. The list then grows by one, so the next pass looks
                                    // at the new entry, matches it and breaks.
                                    if(i==indexList.size()-1){
                                        indexList.add(new OrganizeIndexModel(currentId,zzjgmc));
                                    }
                                }
                            }else{
                                indexList.add(new OrganizeIndexModel(currentId,zzjgmc));
                            }

                            indexAdapter.notifyDataSetChanged();

                            // All four lists are reset here, so an active search filter is dropped
                            // from the list while the search text stays in the box.
                            contentList.clear();
                            personList.clear();
                            allContentList.clear();
                            allPersonList.clear();
                            List<OrganizeStructureModel.TransferBean.ZzmklbBean> zzmklb = transfer.getZzmklb();
                            List<OrganizeStructureModel.TransferBean.ZzrylbBean> zzrylb = transfer.getZzrylb();
                            if(zzmklb!=null){
                                contentList.addAll(zzmklb);
                                allContentList.addAll(zzmklb);
                            }
                            if(zzrylb!=null){
                                personList.addAll(zzrylb);
                                allPersonList.addAll(zzrylb);
                            }
                            // The response's yhlx value is handed to the adapter before the
                            // refresh, so the rows are rebound with it.
                            String yhlx = transfer.getYhlx();
                            organizeAdapter.setUserType(yhlx);
                            organizeAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<OrganizeStructureModel> call, Throwable t) {
                    // On failure only a toast is shown; the lists and breadcrumb are unchanged.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    public void onGalleryClick() {
        // Removes focus from the search box and hides the keyboard; the hint overlay comes back
        // only when the box is empty.
        if (mSearchEt == null || searchHint_ll == null) {
            return;
        }
        mSearchEt.clearFocus();//焦点
        MyUtil.hideKeyboard(this);
        if (mSearchEt.getText().toString().equals("")) {
            searchHint_ll.setVisibility(View.VISIBLE);
        }
    }

    //搜索框监听
    private void initSearch() {
        // The hint overlay hides while the box has focus and reappears on losing focus only if no
        // text was entered.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (mSearchEt.isFocused()) {
                        searchHint_ll.setVisibility(View.GONE);
                    } else {
                        mSearchEt.clearFocus();//焦点
                        if (mSearchEt.getText().toString().equals("")) {
                            searchHint_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }
        });

//        监听软键盘的回车键
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard, rejects empty input with a
                // toast, and otherwise filters with the untrimmed text; returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        String s = mSearchEt.getText().toString();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        if (s.equals("")) {
                            MyApplication.showToast(getString(R.string.searchnotempty));
                            return true;
                        }
                        filterPersons(s);
                    }catch (Exception e){
                        MyApplication.reportError(e);
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        // Filtering also runs on every edit, using trimmed text, so results update while typing;
        // clearing the box restores the full lists.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String trim = s.toString().trim();
                    filterPersons(trim);
                }catch (Exception e){
                    MyApplication.reportError(e);
                }
            }
        });
    }

    private void filterPersons(String filterStr) {
        // Rebuilds the displayed lists from the last load without any request. An empty filter
        // restores all units and members. Otherwise every unit is hidden and only members whose
        // yhmc contains the text as a case-sensitive substring remain: for example, filter "abc"
        // keeps "xabcx" but not "ABC".
        try {

            contentList.clear();
            personList.clear();

            // While a non-empty filter is active, contentList stays empty, so delete positions map
            // straight onto personList.
            if("".equals(filterStr)){
                contentList.addAll(allContentList);
                personList.addAll(allPersonList);
                organizeAdapter.notifyDataSetChanged();
                return;
            }

            for(int i=0;i<allPersonList.size();i++){
                OrganizeStructureModel.TransferBean.ZzrylbBean person = allPersonList.get(i);
                String yhmc = person.getYhmc();
                if(yhmc.contains(filterStr)){
                    personList.add(person);
                }
            }
            organizeAdapter.notifyDataSetChanged();
        }catch (Exception e){
            MyApplication.reportError((e));
        }
    }
}

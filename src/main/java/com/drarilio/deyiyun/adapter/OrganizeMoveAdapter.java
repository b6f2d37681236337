/*
 * Backs the move screen's RecyclerView with organisation rows first and person rows after them.
 * Positions below orgList.size() index orgList, and later positions index personList after that
 * count is subtracted. Person rows are SlidingButtonView items that report slides back here, and
 * openMenu keeps the single open row so it can be closed when another row starts sliding or a
 * row's content is tapped. Person taps and deletes reach OrganizeMoveActivity through
 * IonSlidingViewClickListener, while organisation taps reach the optional HomeOnItemClick. Person
 * rows show a name, a role label and an avatar, and offer a delete button only.
 */
package com.drarilio.deyiyun.adapter;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.OrganizeMoveActivity;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.List;

/**
 * 组织人员移动列表
 */

public class OrganizeMoveAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {

    private OrganizeMoveActivity activity;
    private LayoutInflater inflater;
    private List<OrganizeStructureModel.TransferBean.ZzrylbBean> personList;
    private List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgList;
    private boolean menuEnabled = false;
    private IonSlidingViewClickListener slidingClickListener;
    /**
     * The single row whose menu is open, or null; onMenuIsOpen sets it and closeMenu clears it.
     */
    private SlidingButtonView openMenu = null;
    private HomeOnItemClick homeItemClickListener;
    /**
     * Only checked while binding a person row, so call setUserType before binding or refresh the
     * rows afterwards.
     */
    private String userType = "";

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(int position);
    }

    public OrganizeMoveAdapter(OrganizeMoveActivity activity, List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgList, List<OrganizeStructureModel.TransferBean.ZzrylbBean> personList) {
        this.activity = activity;
        // OrganizeMoveActivity must implement IonSlidingViewClickListener because it receives all
        // person-row callbacks; the lists are stored by reference, not copied.
        this.slidingClickListener = activity;
        this.orgList = orgList;
        this.personList = personList;
        inflater = LayoutInflater.from(activity);
    }

    public void setHomeOnItemClick(HomeOnItemClick listener) {
        homeItemClickListener = listener;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // A row calls this once its menu has opened; only SlidingButtonView rows register this
        // adapter, so the cast holds.
        openMenu = (SlidingButtonView) view;
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        // Sliding any other row closes the open one first, which keeps at most one menu open;
        // sliding the open row itself changes nothing.
        if (isMenuOpen()&&openMenu!=view){ //侧滑的时候如果有菜单开放就将其关闭
            closeMenu();
        }
    }

    //关闭菜单
    public void closeMenu() {
        if (openMenu==null) {
            return;
        }
        openMenu.closeMenu();
        // Reset after closing so isMenuOpen reports false and further calls return early.
        openMenu = null;
    }

    public Boolean isMenuOpen() {
        if (openMenu!=null){
            Log.i("asd", "mMenu不为null");
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 organisations and 4 people: positions 0 and 1 give type 1, and positions
        // 2 to 5 give type 2.
        if (orgList.size()>position) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.from(activity).inflate(R.layout.organize_stracture_content_item1, parent, false);
            return new OneViewHolder(view);
        } else if (viewType == 2){
            View view = inflater.from(activity).inflate(R.layout.organize_move_content_item2, parent, false);
            return new TwoViewHolder(view);
        } else { //默认显示 2
            View view = inflater.from(activity).inflate(R.layout.organize_move_content_item2, parent, false);
            return new TwoViewHolder(view);
        }
    }

    /**
     * Needs API 21 for setImageTintList in bindPerson; in the 2 plus 4 example, position 2 binds
     * personList.get(0).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((OneViewHolder) holder).bindOrganization(orgList.get(position));
        } else if (getItemViewType(position) == 2) {
            ((TwoViewHolder) holder).bindPerson(personList.get(position-orgList.size()));
        }
    }

    @Override
    public int getItemCount() {
        // Both sizes are read on every call, so the adapter must be notified after the lists
        // change.
        return orgList.size()+personList.size();
    }

    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameText;

        public OneViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = itemView.findViewById(R.id.name_tv);
        }

        public void bindOrganization(OrganizeStructureModel.TransferBean.ZzmklbBean org) {
            // Text is the name, or empty when null, then a spacer string, then getCysl() wrapped
            // in the two bracket strings.
            nameText.setText(MyUtil.nullToEmpty(org.getZzjgmc()) +activity.getString(R.string.address_space)+ activity.getString(R.string.organize_bracketleft) + org.getCysl() + activity.getString(R.string.organize_bracketright));
        }

        @Override
        public void onClick(View v) {
            // Only a default branch exists, so every row click reaches the listener check; the
            // adapter position is a valid orgList index because organisation rows come first.
            switch (v.getId()) {
                default:
                    if(homeItemClickListener != null){//这里注意要判断监听器是否为空
                        //这里是回调，意思就是我们虽然自定义了OnItemClick()但是调用它的是inteface中的OnItemClick()
                        //所以这里最终还是调用回我们的Activity中的点击事件了
                        homeItemClickListener.OnItemClick(v,getAdapterPosition(), orgList.get(getAdapterPosition()));
                    }
            }
        }
    }

    public interface HomeOnItemClick {
        void OnItemClick(View view, int position, OrganizeStructureModel.TransferBean.ZzmklbBean organization);
    }

    /**
     * Person-row holder; the root view has to be a SlidingButtonView, since the constructor casts
     * it to register this adapter.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, deleteText, positionText;
        private ImageView headImage, peopleImage;
        private RelativeLayout contentLayout;

        public TwoViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_tv);
            deleteText = itemView.findViewById(R.id.tv_delete);
            positionText = itemView.findViewById(R.id.position_tv);
            headImage = itemView.findViewById(R.id.head_img);
            peopleImage = itemView.findViewById(R.id.people_img);
            contentLayout =itemView.findViewById(R.id.layout_content);

            ((SlidingButtonView) itemView).setSlidingButtonListener(OrganizeMoveAdapter.this);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bindPerson(OrganizeStructureModel.TransferBean.ZzrylbBean person) {
            // Both role branches and the fallback set the tint and label visibility, so recycled
            // holders are fully reset.
            deleteText.setText(activity.getString(R.string.delete));

            nameText.setText(MyUtil.nullToEmpty(person.getYhmc()));
            String yhlx = person.getYhlx();
            // ZGLY and PTGL show the organize_manage1 label untinted; other values, null included,
            // tint the icon with baseColor and hide the label.
            if ("ZGLY".equals(yhlx)) {
                yhlx = activity.getString(R.string.organize_manage1);
                peopleImage.setImageTintList(null);
                positionText.setVisibility(View.VISIBLE);
            } else if ("PTGL".equals(yhlx)) {
                yhlx = activity.getString(R.string.organize_manage1);
                peopleImage.setImageTintList(null);
                positionText.setVisibility(View.VISIBLE);
            } else {
                peopleImage.setImageTintList(activity.getResources().getColorStateList(R.color.baseColor));
                positionText.setVisibility(View.GONE);
            }
            positionText.setText(yhlx);

            // The avatar falls back to organize_default both while loading and on error; a null
            // address is passed as an empty string.
            Glide.with(activity).load(MyUtil.nullToEmpty(person.getYhtx())).apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(headImage);

            contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(); //设置内容布局宽度为全屏
            if ("PTYH".equals(userType)) { //删除按钮
                // Width 0 and height -1 (MATCH_PARENT) collapse the delete button to nothing.
                deleteText.setLayoutParams(new RelativeLayout.LayoutParams(0,-1));
            }
            // Rebound on each bind; a tap closes any open menu instead of opening the item, and
            // otherwise passes the adapter-wide position, which counts organisation rows.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try { //下面代码可能会出现异常，使用try-catch捕获
                        if (isMenuOpen() == true) {
                            closeMenu();
                        } else {
                            slidingClickListener.onItemClick(v, getAdapterPosition());
                        }
                    } catch (Exception e) {
                        // Exceptions from the menu or the activity's handler are reported through
                        // MyApplication rather than escaping the click.
                        MyApplication.reportError(e);
                    }
                }
            });
            // Registered here rather than in the constructor, so each bind replaces the listener.
            // It passes the raw layout position: with 2 organisations, the first person arrives as
            // 2.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = getLayoutPosition();
                    slidingClickListener.onDeleteClick(n);
                }
            });
        }
    }
}

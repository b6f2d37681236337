/*
 * Feeds a RecyclerView one list built from two: organisation rows come first, then person rows.
 * Any position below orgList.size() maps to an organisation, and the rest are shifted down into
 * personList. Person rows are swipeable SlidingLayoutView items that report slides back to this
 * adapter. The adapter remembers the single row whose menu is open in openMenu and closes it when
 * another row starts sliding or a row's content is tapped. Taps, deletes and moves on person rows
 * go to the activity through IonSlidingViewClickListener, while taps on organisation rows go to
 * the optional HomeOnItemClick listener.
 */
package com.drarilio.deyiyun.adapter;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.OrganizeStructureActivity;
import com.drarilio.deyiyun.model.OrganizeStructureModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingLayoutView;

import java.util.List;

/**
 * 组织人员列表
 */

public class OrganizeAdapter extends RecyclerView.Adapter implements SlidingLayoutView.IonSlidingButtonListener {

    private OrganizeStructureActivity activity;
    private LayoutInflater inflater;
    private List<OrganizeStructureModel.TransferBean.ZzrylbBean> personList;
    private List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgList;
    private boolean menuEnabled = false;
    private IonSlidingViewClickListener slidingClickListener;
    /**
     * The one row whose sliding menu is open, or null; onMenuIsOpen sets it and only closeMenu
     * clears it.
     */
    private SlidingLayoutView openMenu = null;
    private HomeOnItemClick homeItemClickListener;
    /**
     * Read only when a person row is bound, so setUserType must come before binding or the rows
     * must be refreshed afterwards.
     */
    private String userType = "";

    /**
     * Implemented by the activity; the position each callback receives is computed differently, as
     * the person holder's click handlers show.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(int position);
        void onMoveClick(int position);
    }

    public OrganizeAdapter(OrganizeStructureActivity activity,
                           List<OrganizeStructureModel.TransferBean.ZzmklbBean> orgList,
                           List<OrganizeStructureModel.TransferBean.ZzrylbBean> personList) {
        this.activity = activity;
        // The activity itself becomes the click target, so OrganizeStructureActivity has to
        // implement IonSlidingViewClickListener; both lists are kept by reference, so the caller's
        // later edits show up on the next bind.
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
        // Called by a row once its menu has opened; the cast holds because only SlidingLayoutView
        // rows register this adapter as their listener.
        openMenu = (SlidingLayoutView) view;
    }

    @Override
    public void onSlideStart(SlidingLayoutView view) {
        // Starting to slide a different row shuts the open one first, so at most one menu is open
        // at a time; sliding the already open row leaves it alone.
        if (isMenuOpen() && openMenu != view) { //侧滑的时候如果有菜单开放就将其关闭
            closeMenu();
        }
    }

    //关闭菜单
    public void closeMenu() {
        if (openMenu == null) {
            return;
        }
        openMenu.closeMenu();
        // Cleared after closing, so isMenuOpen then reports false and a repeated call returns
        // early.
        openMenu = null;
    }

    /**
     * Answers from openMenu alone and logs each check; the result is a boxed Boolean.
     */
    public Boolean isMenuOpen() {
        if (openMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 organisations and 5 people: positions 0 to 2 give type 1, and positions 3
        // to 7 give type 2.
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
            return new OrganizeAdapter.OneViewHolder(view);
        } else if (viewType == 2){
            View view = inflater.from(activity).inflate(R.layout.organize_stracture_content_item2, parent, false);
            return new OrganizeAdapter.TwoViewHolder(view);
        } else { //默认显示 2
            View view = inflater.from(activity).inflate(R.layout.organize_stracture_content_item2, parent, false);
            return new OrganizeAdapter.TwoViewHolder(view);
        }
    }

    /**
     * API 21 is required because bindPerson calls setImageTintList; in the 3 plus 5 example,
     * position 3 binds personList.get(0) and position 7 binds personList.get(4).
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
        // Sizes are read live from both lists, so the adapter must be notified after either list
        // changes.
        return orgList.size()+personList.size();
    }

    /**
     * Holder for organisation rows; the whole row view is the click target.
     */
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameText;

        public OneViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = itemView.findViewById(R.id.name_tv);
        }
        public void bindOrganization(OrganizeStructureModel.TransferBean.ZzmklbBean org) {
            // Shows the name, with null turned into an empty string, followed by a spacer string
            // and getCysl() between the two bracket strings.
            nameText.setText(MyUtil.nullToEmpty(org.getZzjgmc()) + activity.getString(R.string.address_space) + activity.getString(R.string.organize_bracketleft) + org.getCysl() + activity.getString(R.string.organize_bracketright));
        }

        @Override
        public void onClick(View v) {
            // The switch has only a default branch, so every click takes it; the adapter position
            // indexes orgList directly because organisation rows occupy the first orgList.size()
            // positions.
            switch (v.getId()) {
                default:
                    if(homeItemClickListener != null){//这里注意要判断监听器是否为空
                        //这里是回调，意思就是我们虽然自定义了OnItemClick()但是调用它的是inteface中的OnItemClick()
                        //所以这里最终还是调用回我们的Activity中的点击事件了
                        homeItemClickListener.OnItemClick(v, getAdapterPosition(), orgList.get(getAdapterPosition()));
                    }
            }
        }
    }


    public interface HomeOnItemClick {
        void OnItemClick(View view, int position, OrganizeStructureModel.TransferBean.ZzmklbBean organization);
    }

    /**
     * Holder for person rows; its root view must be a SlidingLayoutView, because the constructor
     * casts it to register this adapter for slide callbacks.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, phoneText, deleteText, moveText, positionText;
        private ImageView headImage, peopleImage;
        private RelativeLayout contentLayout;
        private LinearLayout rightRowLayout;

        public TwoViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_tv);
            phoneText = itemView.findViewById(R.id.phone_tv);
            deleteText = itemView.findViewById(R.id.tv_delete);
            rightRowLayout = itemView.findViewById(R.id.rightRow_ll);
            moveText = itemView.findViewById(R.id.tv_move);
            positionText = itemView.findViewById(R.id.position_tv);
            headImage = itemView.findViewById(R.id.head_img);
            peopleImage = itemView.findViewById(R.id.people_img);
            contentLayout =itemView.findViewById(R.id.layout_content);

            ((SlidingLayoutView) itemView).setSlidingButtonListener(OrganizeAdapter.this);

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete receives the layout position unchanged, so the count includes
                    // organisation rows: with 3 organisations, the first person arrives as 3.
                    int n = getLayoutPosition();
                    slidingClickListener.onDeleteClick(n);
                }
            });
            moveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move receives an index into personList instead: layout position 3 minus 3
                    // organisations gives 0.
                    int n = getLayoutPosition();
                    slidingClickListener.onMoveClick(n-orgList.size());
                }
            });
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bindPerson(OrganizeStructureModel.TransferBean.ZzrylbBean person) {
            // Every branch below sets both the tint and the label visibility, so a recycled holder
            // never keeps the previous person's look.
            deleteText.setText(activity.getString(R.string.delete));

            nameText.setText(MyUtil.nullToEmpty(person.getYhmc()));
            phoneText.setText(MyUtil.nullToEmpty(person.getYhdh()));
            // ZGLY and PTGL both show the organize_manage1 label with no tint; any other value,
            // null included, tints the icon with baseColor and hides the label, whose text is
            // still set to the raw value.
            String yhlx = person.getYhlx();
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

            // Loads the avatar with organize_default as both placeholder and error image, after
            // turning a null address into an empty string.
            Glide.with(activity).load(MyUtil.nullToEmpty(person.getYhtx())).apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(headImage);

            contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(); //设置内容布局宽度为全屏
            if ("PTYH".equals(userType)) { //普通用户隐藏右侧按钮
                // Width 0 with height -1 (MATCH_PARENT) collapses rightRow_ll to nothing.
                rightRowLayout.setLayoutParams(new RelativeLayout.LayoutParams(0,-1));
            }
            // A new listener replaces the old one on each bind. A tap while any row's menu is open
            // only closes that menu; otherwise the activity gets the adapter-wide position, which
            // counts organisation rows too.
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
                        // Any exception from closing the menu or from the activity's handler is
                        // reported through MyApplication instead of escaping the click.
                        MyApplication.reportError(e);
                    }
                }
            });
        }
    }
}

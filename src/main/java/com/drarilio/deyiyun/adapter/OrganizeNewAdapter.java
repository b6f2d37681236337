/*
 * Feeds a RecyclerView one combined list of up to three sections: a header plus at most two
 * consultation-group rows from guideList, and a header plus the user's organizations from
 * mineOrganizes. When both of those are empty it shows a placeholder row, a header and the
 * recommended organizations instead. getItemViewType maps each adapter position to a row type from
 * cached counts, onCreateViewHolder inflates the matching layout, and onBindViewHolder turns the
 * position into an index into the right list before calling the holder's bind. The counts change
 * only in refreshCounts (and the constructor), so callers must call it after changing the lists
 * and before notifying the RecyclerView. Guide rows are SlidingButtonViews that report swipes to
 * this adapter, and taps and confirmed exit or end actions go out through the OnItemClick
 * listener, the fragment and OrganizeDetailActivity.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.OrganizeDetailActivity;
import com.drarilio.deyiyun.fragment.OrganizeNewFragment;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.List;

public class OrganizeNewAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
    List<RecommendOrganizeModel.TransferBean.ZzlbBean> mineOrganizes;
    List<RecommendOrganizeModel.TransferBean.ZzlbBean> recommendOrganizes;
    private LayoutInflater inflater;
    /**
     * Set by onMenuIsOpen and cleared by closeMenu; while it is non-null, a tap on a guide row
     * closes the menu instead of opening the group.
     */
    private SlidingButtonView openedMenu = null;// 记录展开的菜单
    private OnItemClick itemClickListener;// 条目点击事件
    private IonSlidingViewClickListener slidingClickListener;//侧面展开点击事件
    private MainActivity activity;// 上下文对象
    private List<GuideListModel.TransferBean.CyrylbsBean> guideList;// 会诊组数据
    private OrganizeNewFragment fragment;
    /**
     * guideCount, mineCount and recommendCount are snapshots of the list sizes that drive every
     * position calculation; itemCount caches the last getItemCount result and viewType holds the
     * type of the last bound row.
     */
    private int itemCount, guideCount = 0, mineCount = 0, recommendCount = 0, viewType, reservedValue;
    private MyDialogHit dialog;//提示对话框
    /**
     * Operation picked by the most recent delete tap on any guide row, "exit" or "over"; the
     * confirm button reads it only when pressed.
     */
    private String type;

    /**
     * Only guideCount is set here, from the full guideList size without the cap of two; mineCount
     * and recommendCount stay 0 until refreshCounts runs, so before that call only the guide
     * section is counted.
     */
    public OrganizeNewAdapter(OrganizeNewFragment fragment, MainActivity activity, List<GuideListModel.TransferBean.CyrylbsBean> guideList, List<RecommendOrganizeModel.TransferBean.ZzlbBean> mineOrganizes, List<RecommendOrganizeModel.TransferBean.ZzlbBean> recommendOrganizes) {
        super();
        try {
            this.fragment = fragment;
            this.mineOrganizes = mineOrganizes;
            this.recommendOrganizes = recommendOrganizes;
            this.activity = activity;
            // The fragment type must implement IonSlidingViewClickListener for this assignment to
            // compile; it receives confirmed exit and end operations.
            this.slidingClickListener = fragment;
            this.guideCount = guideList.size();
            this.guideList = guideList;
            this.inflater = LayoutInflater.from(activity);

        } catch (Exception e) {
            // A failure here, such as a null guideList, is reported and leaves guideList and
            // inflater unset.
            MyApplication.reportError(e);
        }
    }

    /**
     * RecommendClick is invoked without a null check, so this should be set before recommended
     * rows can be tapped; ThreeViewHolder and FourViewHolder's apply button check for null first.
     */
    public void setOnItemClick(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the row whose menu reported itself open, so closeMenu or a later swipe on
        // another row can close it.
        openedMenu = (SlidingButtonView) view;
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        // When a different row starts sliding while a menu is open, the open one is closed first,
        // so only one guide row shows its menu at a time.
        if (hasOpenMenu()) {
            if (openedMenu != view) {
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (openedMenu == null) {
            return;
        }
        openedMenu.closeMenu();
        // Clearing the reference matters because hasOpenMenu decides only by null-ness whether a
        // tap closes a menu or opens a group.
        openedMenu = null;
    }

    /**
     * 判断是否有菜单打开
     */
    public Boolean hasOpenMenu() {
        // Returns a boxed Boolean that callers unbox in if-conditions, and writes a log line under
        // the tag asd on every call.
        if (openedMenu != null) {
            Log.i("asd", "mMenu不为null");
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    // 菜单项点击接口
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);//侧面展开点击事件

        /**
         * position is the holder's layout position, which counts the section header, so it is one
         * more than the guideList index.
         */
        void onOperationConfirmed(int position, String type);//侧面菜单操作确认
    }

    public interface OnItemClick {
        void OnAllGuideClick(View view);//会诊组选项卡全部按钮

        void OrganizeClick(String zzid, int postion);//我的组织item点击事件

        void RecommendClick(String zzid, int postion);//推荐组织item点击事件

        void ApplyOrgClick(String zzid, int postion);//申请组织点击事件

    }

    /**
     * 视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Types: 1 header, 2 guide row, 3 my organization, 4 placeholder, 5 recommended
        // organization, and 0 when no case matches. Example with guideCount 2 and mineCount 3:
        // position 0 is 1, positions 1–2 are 2, position 3 is 1 and positions 4–6 are 3, matching
        // the 7 rows getItemCount reports.
        try {
            if (guideCount != 0) {
                if (position == 0) {
                    // 会诊组选项卡
                    return 1;
                } else if (position < guideCount + 1) {
                    // 会诊组item
                    return 2;
                } else if (mineCount != 0) {
                    // Reached only past the guide rows; with mineCount 0 the guide branch falls
                    // through to 0, but getItemCount then ends the list at the last guide row.
                    if (position == (guideCount + 1)) {
                        // 我的组织选项卡
                        return 1;
                    } else {
                        // 我的组织item
                        return 3;
                    }
                }
            } else {
                if (mineCount != 0) {
                    if (position == 0) {
                        // 我的组织选项卡
                        return 1;
                    } else {
                        // 我的组织item
                        return 3;
                    }
                } else if (recommendCount != 0) {
                    // Recommended organizations appear only when both other sections are empty,
                    // after the placeholder at 0 and their header at 1.
                    if (position == 0) {
                        // 无数据
                        return 4;
                    } else if (position == 1) {
                        // 推荐组织选项卡
                        return 1;
                    } else {
                        // 推荐组织item
                        return 5;
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return 0;
    }

    /**
     * Caps the guide section at two rows: 5 groups give guideCount 2, 1 group gives 1, an empty
     * list gives 0.
     */
    public void refreshCounts() {
        try {
            //会诊组选项卡
            guideCount = guideList.size() > 0 ? guideList.size() > 2 ? 2 : guideList.size() : 0;
            //我的组织选项卡
            mineCount = mineOrganizes.size();
            //推荐组织选项卡
            recommendCount = recommendOrganizes.size();
            // Only refreshes the cached itemCount; the return value is discarded and no notify
            // call is made, so the caller must notify the RecyclerView itself.
            getItemCount();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflater.from is the static LayoutInflater.from, so the inflater field's value does not
        // matter here. Type 0 falls to the else branch and gets the title layout.
        if (viewType == 1) {
            return new OneViewHolder(this.inflater.from(activity).inflate(R.layout.title_item, parent, false));
        } else if (viewType == 2) {
            return new TwoViewHolder(this.inflater.from(activity).inflate(R.layout.msg_item1, parent, false));
        } else if (viewType == 3) {
            return new ThreeViewHolder(this.inflater.from(activity).inflate(R.layout.organizechild_item2_layout, parent, false));
        } else if (viewType == 4) {
            return new NothingViewHolder(this.inflater.from(activity).inflate(R.layout.nothing_item, parent, false));
        } else if (viewType == 5) {
            return new FourViewHolder(this.inflater.from(activity).inflate(R.layout.organizechild_item_layout, parent, false));
        } else {
            return new OneViewHolder(this.inflater.from(activity).inflate(R.layout.title_item, parent, false));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        try {
            // The type is recomputed from position rather than taken from the holder; if the two
            // ever differ, the cast below throws and the exception is reported. Type 0 rows match
            // no branch and stay unbound.
            viewType = getItemViewType(position);
            if (viewType == 1) {
                OneViewHolder oneViewHolder = (OneViewHolder) holder;
                oneViewHolder.bind(position);
            } else if (viewType == 2) {
                TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                twoViewHolder.bind(position);
            } else if (viewType == 3) {
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
                // Skips the guide header, the guide rows and the mine header: with guideCount 2,
                // position 4 gives 4 - 4 = 0; with no guides, position 1 gives 1 - 1 = 0.
                threeViewHolder.bind(position - (guideCount > 0 ? guideCount + 2 : 1));
            } else if (viewType == 4) {
                NothingViewHolder nothingViewHolder = (NothingViewHolder) holder;
                nothingViewHolder.bind(position);
            } else if (viewType == 5) {
                FourViewHolder fourViewHolder = (FourViewHolder) holder;
                // Skips the placeholder at 0 and the header at 1, so position 2 maps to
                // recommendOrganizes index 0.
                fourViewHolder.bind(position - 2);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its rows plus one header: guideCount 2 and mineCount 3 give
        // 3 + 4 = 7. With both empty the count falls back to recommendCount + 2, so 4
        // recommendations give 6, and 0 recommendations still give 2 rows of type 0.
        itemCount = ((guideCount > 0) ? (guideCount + 1) : 0) + ((mineCount > 0) ? (mineCount + 1) : 0);
        itemCount = itemCount != 0 ? (itemCount) : (recommendCount + 2);
        return itemCount;
    }

    /**
     * 选项卡标题
     */
    class OneViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private ImageView rightImage;
        private View divider;

        public OneViewHolder(View itemView) {
            super(itemView);
            this.rightImage = (ImageView) itemView.findViewById(R.id.right_img);
            this.titleText = (TextView) itemView.findViewById(R.id.title_tv);
            this.divider = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
        }

        /**
         * The title comes from the counts, not the position alone. The header at position 0 gets
         * the guide title with its arrow and divider when guides exist. Any other header gets the
         * recommend title when mineCount is 0, and the my-organizations title otherwise, so with
         * guides and organizations position 3 gets the mine title.
         */
        public void bind(int position) {
            try {
                if (position == 0 && guideCount != 0) {
                    rightImage.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    titleText.setText(activity.getString(R.string.organize_guide));
                } else if (mineCount == 0) {
                    divider.setVisibility(View.GONE);
                    rightImage.setVisibility(View.GONE);
                    titleText.setText(activity.getString(R.string.organize_recommend));

                } else {
                    divider.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                    titleText.setText(activity.getString(R.string.organize_mine));
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (this.getAdapterPosition() == 1 && guideCount != 0) {
                    //点击右箭头按钮事件
                    switch (v.getId()) {
                        default:
                            itemClickListener.OnAllGuideClick(v);
                            break;
                    }
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * 我加入的会诊组
     */
    class TwoViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        ImageView userIcon;
        TextView nameText, contentText, timeText;
        ImageView redDotImage;
        public ViewGroup contentLayout;
        TextView deleteText;
        View extraView;
        Button clickButton;

        public TwoViewHolder(View itemView) {
            super(itemView);
            // The msg_item1 root must be a SlidingButtonView; the cast registers this adapter as
            // its listener so swipes reach onMenuIsOpen and onSlideStart. If the cast fails, the
            // exception is reported and the row is not registered.
            try {
                this.deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
                this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
                this.userIcon = (ImageView) itemView.findViewById(R.id.iv_user_item_icon);
                this.redDotImage = (ImageView) itemView.findViewById(R.id.circleRed_img);
                this.nameText = (TextView) itemView.findViewById(R.id.name_tv);
                this.contentText = (TextView) itemView.findViewById(R.id.content_tv);
                this.timeText = (TextView) itemView.findViewById(R.id.time_tv);
                this.extraView = itemView.findViewById(R.id.view2);
                this.clickButton = (Button) itemView.findViewById(R.id.click_btn);
                ((SlidingButtonView) itemView).setSlidingButtonListener(OrganizeNewAdapter.this);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(final int position) {
            try {
                //首次进入先设置时间不显示
                timeText.setVisibility(View.GONE);
                // Both are reset on every bind because holders are recycled.
                redDotImage.setVisibility(View.VISIBLE);
                final GuideListModel.TransferBean.CyrylbsBean entity = guideList.get((position - 1));
                if (entity == null) {
                    return;
                }
                // The same glydm-versus-MyConfig.userCode test picks the exit or end dialog text
                // when the button is tapped.
                if (!MyUtil.nullToEmpty(entity.getGlydm()).equals(MyConfig.userCode)) {
                    //非管理员退出
                    deleteText.setText(activity.getString(R.string.exit));
                } else {
                    //管理员结束
                    deleteText.setText(activity.getString(R.string.over));
                }
                // The icon URL is looked up in MyConfig.dictMap by the group's fwlxdm, and
                // icon_patientrounds is passed for both drawable arguments of createGlideOptions.
                Glide.with(activity).load(MyUtil.nullToEmpty(MyConfig.dictMap.get(MyUtil.nullToEmpty(entity.getFwlxdm())))).apply(MyUtil.createGlideOptions(R.drawable.icon_patientrounds, R.drawable.icon_patientrounds)).into(userIcon);
                nameText.setText(MyUtil.nullToEmpty(entity.getYcfwmc()));
                contentText.setText(MyUtil.nullToEmpty(entity.getRymdStr()));
                //侧面展开滑动的距离设置
                int width = ScreenUtils.getScreenWidth();
                contentLayout.getLayoutParams().width = width;
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An open menu anywhere in the list turns this tap into a close, so
                            // dismissing a swipe does not also open a group.
                            if (OrganizeNewAdapter.this.hasOpenMenu()) {
                                closeMenu();
                            } else {
                                /**-----------------传递消息数据，跳转不同的界面-----------*/
                                try {
                                    // The entry is read again at click time from the position
                                    // captured at bind time.
                                    final GuideListModel.TransferBean.CyrylbsBean entity = guideList.get((position - 1));
                                    fragment.checkIntoGuide(entity);
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // Taken at click time and counting the header row, so the fragment
                            // receives the guideList index plus one.
                            final int layoutPosition = TwoViewHolder.this.getLayoutPosition();
                            // The messageList removal path skips the dialog and applies only when
                            // no guide rows are counted or the bound position lies beyond them.
                            if (guideCount <= 0 || guideCount < position) {//无需提示
                                closeMenu();
                                MyConfig.messageList.remove(position - guideCount - 1);
                                notifyDataSetChanged();
                                MainActivity.onCancelClick();
                                return;
                            }

                            //提示
                            if (dialog == null) {
                                // Obtained from the activity on the first tap and reused for every
                                // later one.
                                dialog = activity.getDialogHit();
                            }
                            dialog.show();
                            if (!MyUtil.nullToEmpty(entity.getGlydm()).equals(MyConfig.userCode)) {
                                //非管理员退出
                                dialog.setMessage(activity.getString(R.string.msg_guideexit));
                                // type is an adapter field, so the value passed on confirm is
                                // whatever the latest tap on any row set.
                                type = "exit";
                            } else {
                                //管理员结束
                                dialog.setMessage(activity.getString(R.string.msg_guidehint));
                                type = "over";
                            }
                            // The listener is replaced on every tap so that the confirm button
                            // carries this row's layoutPosition rather than an earlier row's.
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //确认后执行操作
                                    dialog.dismiss();
                                    slidingClickListener.onOperationConfirmed(layoutPosition, type);
                                }
                            });
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }
                });

            } catch (Resources.NotFoundException e) {
                // Only resource lookups are caught here; other exceptions propagate to
                // onBindViewHolder, which reports them.
                MyApplication.reportError(e);
            }
        }

    }

    /**
     * 我的组织item
     */
    class ThreeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private TextView contentText, memberText, numberText;
        private TextView manageCheckBox;
        private ImageView headImage, lockImage;
        private View unusedView;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_img);
            this.lockImage = (ImageView) itemView.findViewById(R.id.lock_img);
            this.contentText = (TextView) itemView.findViewById(R.id.content_tv);
            this.memberText = (TextView) itemView.findViewById(R.id.member_tv);
            this.numberText = (TextView) itemView.findViewById(R.id.number_tv);
            // The field is declared as a TextView but cast to CheckBox, so the manage_cb view must
            // be a CheckBox; only its visibility changes afterwards.
            this.manageCheckBox = (CheckBox) itemView.findViewById(R.id.manage_cb);
        }

        public void bind(final int position) {
            try {
                // position is already a mineOrganizes index, converted in onBindViewHolder.
                RecommendOrganizeModel.TransferBean.ZzlbBean entity = mineOrganizes.get(position);
                contentText.setText(MyUtil.nullToEmpty(entity.getZzmc()));
                memberText.setText(MyUtil.nullToEmpty(entity.getZzdk()));
                numberText.setText(MyUtil.formatCount(entity.getCysl()) + activity.getString(R.string.people));
                Glide.with(activity).load(MyUtil.nullToEmpty(entity.getZztx())).apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(headImage);
                // The literal sits on the left of equals, so a null yhlx shows the box; only the
                // exact value "PTYH" hides it.
                if ("PTYH".equals(entity.getYhlx())) {
                    manageCheckBox.setVisibility(View.GONE);
                } else {
                    manageCheckBox.setVisibility(View.VISIBLE);
                }
                // Likewise, only a zzlxdm of exactly "SM" shows the lock icon.
                if ("SM".equals(entity.getZzlxdm())) {
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    lockImage.setVisibility(View.GONE);
                }

                //点击item的事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // The listener is optional here: the detail screen opens either way,
                            // with the organization id under the "zzid" extra.
                            itemClickListener.OrganizeClick(entity.getZzjcxxid(), position);
                        }
                        try{
                            activity.startActivity(new Intent(activity, OrganizeDetailActivity.class).putExtra("zzid", entity.getZzjcxxid()));
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }
                    }
                });
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * 推荐组织item
     */
    class FourViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private TextView contentText, memberText, numberText;
        private ImageView headImage;
        private CheckBox applyCheckBox;

        public FourViewHolder(View itemView) {
            super(itemView);
            this.contentText = (TextView) itemView.findViewById(R.id.content_tv);
            this.memberText = (TextView) itemView.findViewById(R.id.member_tv);
            this.numberText = (TextView) itemView.findViewById(R.id.number_tv);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_img);
            this.applyCheckBox = (CheckBox) itemView.findViewById(R.id.apply_cb);

        }

        public void bind(final int position) {
            try {
                // position is already a recommendOrganizes index, converted in onBindViewHolder.
                final RecommendOrganizeModel.TransferBean.ZzlbBean entity = recommendOrganizes.get(position);
                applyCheckBox.setVisibility(View.VISIBLE);
                contentText.setText(MyUtil.nullToEmpty(entity.getZzmc()));
                memberText.setText(MyUtil.nullToEmpty(entity.getZzdk()));
                numberText.setText(MyUtil.formatCount(entity.getCysl()) + activity.getString(R.string.people));
                Glide.with(activity).load(MyUtil.nullToEmpty(entity.getZztx())).apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default)).into(headImage);
                // ryzt picks the button state: "YSQ" shows checked with the applied text, "YJJ"
                // shows unchecked with the apply-again text, and anything else, including null,
                // shows unchecked with the apply text.
                if ("YSQ".equals(entity.getRyzt())) {
                    applyCheckBox.setChecked(true);
                    applyCheckBox.setText(activity.getString(R.string.organize_applyed));
                } else if ("YJJ".equals(entity.getRyzt())) {
                    applyCheckBox.setChecked(false);
                    applyCheckBox.setText(activity.getString(R.string.organize_applyagain));
                } else {
                    applyCheckBox.setChecked(false);
                    applyCheckBox.setText(activity.getString(R.string.organize_apply));
                }

                //点击申请按钮的事件
                applyCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // A CheckBox toggles itself before calling its click listener, so this
                            // undoes that toggle and the box keeps the state bound from ryzt. A
                            // checked box ("YSQ") therefore returns here, and only unchecked rows
                            // ask ApplyOrgClick to apply.
                            applyCheckBox.setChecked(!applyCheckBox.isChecked());
                            if (applyCheckBox.isChecked()) {
                                return;
                            }
                            if (itemClickListener != null) {
                                itemClickListener.ApplyOrgClick(entity.getZzjcxxid(), position);
                            }
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }
                    }
                });
                //点击item的事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // With no listener set this throws; the exception is caught and
                            // reported and the tap does nothing else.
                            itemClickListener.RecommendClick(entity.getZzjcxxid(), position);
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }
                    }
                });
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * 无数据item
     */
    class NothingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView titleText;

        /**
         * No views are looked up, so iconImage and titleText stay null and the placeholder shows
         * nothing_item exactly as inflated.
         */
        public NothingViewHolder(View itemView) {
            super(itemView);

        }

        public void bind(final int position) {

        }
    }
}

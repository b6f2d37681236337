/*
 * Lists the wallet's payout accounts, here one fixed WeChat row, with the user's name (yhmc) under
 * it when known. onCreate sets the layout, binds the annotated fields with ButterKnife and then
 * calls onDestroy2. In this class onDestroy2 styles the white title bar and builds the
 * RecyclerView with an inline adapter over accounts. Both the back image and sure_rl just finish
 * the screen.
 */
package com.drarilio.deyiyun.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.ArrayList;

/**
 * 账户信息：钱包的收款账户。提现只到微信，所以列出微信账户及其户名（当前用户的姓名）。
 */
public class AccountMsgActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.sure_rl)
    RelativeLayout mSureBtn;
    @BindView(R.id.withdraw_rv)
    RecyclerView mWithdrawRv;

    /**
     * The row texts, one row per element; getItemCount returns its size, so the single "微信" entry
     * gives one row.
     */
    private ArrayList<String> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_account_msg);
            ButterKnife.bind(this);
            // Must come after ButterKnife.bind, because the setup uses the bound title,
            // mToolbarTitle, mBackImg and mWithdrawRv fields, which are null before it.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.accountmsg));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        accounts.add("微信");
        // Read once when the adapter is built and captured by it as final, so a name that arrives
        // later is not shown by this adapter. A null userInfo or yhmc gives "", which selects the
        // method-only layout.
        final String owner = MyConfig.userInfo == null ? "" : MyUtil.nullToEmpty(MyConfig.userInfo.getYhmc());
        mWithdrawRv.setLayoutManager(new LinearLayoutManager(this));
        mWithdrawRv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass; the row is inflated with
                // attachToRoot false because RecyclerView attaches it itself.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    TextView drawMethodTopTv = (TextView) view.findViewById(R.id.drawMethod_top_tv);
                    TextView drawMethodCenterTv = (TextView) view.findViewById(R.id.drawMethod_center_tv);
                    TextView drawMethodBottomTv = (TextView) view.findViewById(R.id.drawMethod_bottom_tv);
                    ImageView drawMethodRightImg = (ImageView) view.findViewById(R.id.drawMethod_right_img);
                    // The account name under the method; the method alone while the name is unknown.
                    if ("".equals(owner)) {
                        drawMethodTopTv.setVisibility(View.GONE);
                        drawMethodBottomTv.setVisibility(View.GONE);
                        drawMethodCenterTv.setVisibility(View.VISIBLE);
                        drawMethodCenterTv.setText(accounts.get(position));
                    } else {
                        drawMethodTopTv.setVisibility(View.VISIBLE);
                        drawMethodBottomTv.setVisibility(View.VISIBLE);
                        drawMethodCenterTv.setVisibility(View.GONE);
                        drawMethodTopTv.setText(accounts.get(position));
                        drawMethodBottomTv.setText(owner);
                    }
                    // The right-hand image is hidden in both layouts.
                    drawMethodRightImg.setVisibility(View.GONE);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return accounts.size();
            }
        });
    }

    @OnClick({R.id.back_img, R.id.sure_rl})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                // The confirm button has no action of its own here; like back, it closes the
                // screen.
                case R.id.sure_rl:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}

/*
 * Shows a withdrawal form with an amount field, a one-tap fill of the full amount and a list of
 * payout methods from which one is chosen. The amount field is limited to maxAmount with at most
 * two decimals. onCreate binds the views, calls onDestroy2 to set up the toolbar, input watcher
 * and list adapter, then fills methods and the matching selectedFlags list. selectedIndex and
 * selectedFlags must stay in step: the flag at selectedIndex is the only true one. The confirm
 * button sends the trimmed amount with methods.get(selectedIndex) to the withdraw service.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.ScrollLinearLayoutManager;
import com.drarilio.deyiyun.http.HttpManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.withdraw_et)
    EditText mWithdrawEt;
    @BindView(R.id.allWithdraw_tv)
    TextView mAllWithdrawTv;
    @BindView(R.id.limitWithdraw_tv)
    TextView mLimitWithdrawTv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.withdraw_rv)
    RecyclerView mWithdrawRv;
    private Context context;
    private String maxAmountText, inputText;
    private LiveService liveService;
    private DecimalFormat moneyFormat;
    /**
     * A fixed limit of 3200; the field rejects larger amounts, and the all-amount tap fills it in
     * as 3200.00.
     */
    private Double maxAmount = 3200.00;
    private int selectedIndex = 0;
    /**
     * Holds the labels that are both shown in the list and sent to the server.
     */
    private ArrayList<String> methods = new ArrayList<>();
    /**
     * One entry per method driving the check mark, with only the entry at selectedIndex true.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bill_withdraw);
            ButterKnife.bind(this);
            // The pattern keeps exactly two decimals: 3200.0 formats as 3200.00 and 0.5 as 0.50.
            moneyFormat = new DecimalFormat("######0.00");
            context = this;
            liveService = HttpManager.create(LiveService.class);
            // Sets up the toolbar, watcher and adapter. It runs before methods is filled, but the
            // adapter reads the lists each time it is queried, not when it is created.
            onDestroy2();
            methods.add("微信");
            // One flag per method, true only at selectedIndex; with the single method 微信 and index
            // 0 this gives [true].
            for (int k = 0; k < methods.size(); k++) {
                if (selectedIndex == k) {
                    selectedFlags.add(true);
                } else {
                    selectedFlags.add(false);
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText("提现");
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        maxAmountText = moneyFormat.format(maxAmount);
        // The label shows the formatted limit, e.g. 可提现金额3200.00元.
        mLimitWithdrawTv.setText("可提现金额" + maxAmountText + "元");
        mWithdrawEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each edit is checked after it lands. Rejected input is replaced with the
                    // text before the edit point, start, and the cursor is moved to the end;
                    // setText re-enters this method with that shorter text.
                    inputText = s.toString().trim();
                    if ("".equals(inputText)) {
                        return;
                    }
                    // A lone dot becomes 0. so the field never starts with a dot.
                    if (".".equals(inputText)) {
                        inputText = "0.";
                        mWithdrawEt.setText(inputText);
                        mWithdrawEt.setSelection(mWithdrawEt.getText().length());
                        return;
                    }
                    String[] withdrawAmountArray = inputText.split("\\.");
                    // Text that is not a number, such as 1.2.3, makes Double.valueOf throw; the
                    // catch reports it and the text stays as it is.
                    Double withdrawAmount = Double.valueOf(inputText);
                    // Example: typing 1 after 3200 (start 4) gives 32001, which is over the limit,
                    // so the text goes back to 3200. Exactly 3200.00 is allowed.
                    if (withdrawAmount > maxAmount) {
                        MyApplication.showToast("已超出可提现金额！");
                        mWithdrawEt.setText(inputText.substring(0, start));
                        mWithdrawEt.setSelection(mWithdrawEt.getText().length());
                        return;
                    }
                    String lastStrInEditText = inputText.substring(inputText.length() - 1);
                    if (withdrawAmountArray.length == 2 && lastStrInEditText.equals(".")) {
                        mWithdrawEt.setText(inputText.substring(0, start));
                        mWithdrawEt.setSelection(mWithdrawEt.getText().length());
                    } else if (withdrawAmountArray.length == 1 && inputText.contains("..")) {
                        mWithdrawEt.setText(inputText.substring(0, start));
                        mWithdrawEt.setSelection(mWithdrawEt.getText().length());
                    } else if (withdrawAmountArray.length == 2 && withdrawAmountArray[1].length() > 2) {
                        mWithdrawEt.setText(inputText.substring(0, start));
                        mWithdrawEt.setSelection(mWithdrawEt.getText().length());
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this); //重写扩展LinearLayoutManager
        linearLayoutManager.setScrollEnabled(false);
        mWithdrawRv.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated
                // withdraw_item row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_item, parent, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    ImageView drawMethodImg = (ImageView) view.findViewById(R.id.drawMethod_img);
                    ImageView drawMethodRightImg = (ImageView) view.findViewById(R.id.drawMethod_right_img);
                    TextView drawMethodTopTv = (TextView) view.findViewById(R.id.drawMethod_top_tv);
                    TextView drawMethodCenterTv = (TextView) view.findViewById(R.id.drawMethod_center_tv);
                    TextView drawMethodBottomTv = (TextView) view.findViewById(R.id.drawMethod_bottom_tv);
                    String drawMethodText = methods.get(position);
                    // 微信 and 支付宝 show a single centred label. Any other method shows the top label
                    // together with the bottom line, whose text is left as in the layout.
                    if ("微信".equals(drawMethodText) || "支付宝".equals(drawMethodText)) {
                        drawMethodTopTv.setVisibility(View.GONE);
                        drawMethodCenterTv.setVisibility(View.VISIBLE);
                        drawMethodBottomTv.setVisibility(View.GONE);
                        drawMethodCenterTv.setText(drawMethodText);
                    } else {
                        drawMethodTopTv.setVisibility(View.VISIBLE);
                        drawMethodCenterTv.setVisibility(View.GONE);
                        drawMethodBottomTv.setVisibility(View.VISIBLE);
                        drawMethodTopTv.setText(drawMethodText);
                    }
                    // The check mark appears only on the selected row.
                    if (selectedFlags.get(position)) {
                        drawMethodRightImg.setVisibility(View.VISIBLE);
                    } else {
                        drawMethodRightImg.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Removing and then adding at the same index keeps the list
                                // length. Example: with [true, false], a tap on row 1 makes index
                                // 0 false, sets selectedIndex to 1 and makes index 1 true, giving
                                // [false, true]; notifyDataSetChanged then rebinds every row.
                                selectedFlags.remove(selectedIndex);
                                selectedFlags.add(selectedIndex, false);
                                selectedIndex = position;
                                selectedFlags.remove(selectedIndex);
                                selectedFlags.add(selectedIndex, true);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                // The count follows selectedFlags, which is filled in step with methods.
                return selectedFlags.size();
            }
        };
        mWithdrawRv.setAdapter(adapter);
    }

    @OnClick({R.id.back_img, R.id.allWithdraw_tv, R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.allWithdraw_tv:
                    // Fills the field with the formatted full amount and moves the cursor to its
                    // end; the watcher accepts it because it equals the limit and has two
                    // decimals.
                    if (maxAmount > 0) {
                        mWithdrawEt.setText(maxAmountText);
                        int pos = mWithdrawEt.getText().toString().trim().length();
                        if (pos == 0) {
                            return;
                        }
                        mWithdrawEt.setSelection(pos);
                    } else {
                        MyApplication.showToast("无可提现金额！");
                    }
                    break;
                case R.id.sure_btn:
                    onGalleryClick();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /** Sends the amount to the chosen method; the server's message shows, and the screen closes once it is done. */
    private void onGalleryClick() {
        // The amount is the trimmed text as typed, which may be empty; the method is sent as its
        // label, e.g. 微信.
        liveService.withdraw(MyConfig.token, mWithdrawEt.getText().toString().trim(), methods.get(selectedIndex))
                .enqueue(new Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            EmptyModel model = response.body();
                            if (model == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                                return;
                            }
                            // The first server message is shown whatever the status; only SUCCESS
                            // closes the screen, so a failure leaves the form open for another
                            // try.
                            if (model.getMessageList() != null && model.getMessageList().size() > 0) {
                                MyApplication.showToast(model.getMessageList().get(0).getValue());
                            }
                            if ("SUCCESS".equals(model.getStatus())) {
                                finish();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable t) {
                        // A network failure shows the generic connection error and keeps the form
                        // open.
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
    }
}

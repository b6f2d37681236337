/*
 * Shows a two-entry language list with a check mark on the saved language, lets the user pick
 * another row, and on the finish button confirms, saves the choice and restarts MainActivity.
 * onCreate fills three parallel lists that share one index: languageValues, displayNames and
 * checkedStates. It must do this before onDestroy2 builds the adapter, because the adapter's
 * getItemCount and binding read those lists. Row taps update selectedIndex and checkedStates.
 * onClick later reads selectedIndex to decide whether anything changed and which value
 * LocalManageUtil.saveLanguage receives.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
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
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.LocalManageUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;

import java.util.ArrayList;

public class ChangeLanguageActivity extends BaseActivity
{
    private Context activityContext;


    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;


    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;


    @BindView(R.id.click_tv)
    TextView click_tv;
    private MyDialogHit hitDialog;

    private  String languageTag = "";

    private RecyclerView.Adapter adapter;

    private LiveService liveService;

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    private WaitDialog waitDialog;

    private  String selectedCode = "0";//选择语言状态

    /**
     * Index i in displayNames, languageValues and checkedStates always describes the same
     * language, so all three must be filled in the same order.
     */
    private ArrayList<String> displayNames=new ArrayList<String>();//语言名称
    private ArrayList<String> languageValues=new ArrayList<String>();//语言名称
    private ArrayList<Boolean> checkedStates=new ArrayList<Boolean>();//选中状态

    /**
     * Row chosen by the user; stays 0 when the saved language matches no entry in languageValues.
     */
    private int selectedIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_changelanguage);
            ButterKnife.bind(this);
            activityContext =this;

            languageValues.add(getString(R.string.chanese_zh));
            languageValues.add(getString(R.string.english_zh));
            displayNames.add(getString(R.string.simplified_chinese));
            displayNames.add(getString(R.string.english));
            // The stored preference is compared with languageValues strings, not display names.
            // For example, a stored value equal to getString(R.string.english_zh) gives
            // selectedIndex 1 and checkedStates [false, true]. If it matches neither entry, both
            // flags stay false.
            String language = PreferencesUtil.getString(context, "user", "language");
            for (int i = 0;i<languageValues.size();i++){
                if (languageValues.get(i).equals(language)){
                    selectedIndex = i;
                    checkedStates.add(true);
                }else {
                    checkedStates.add(false);
                }
            }

            // Runs only after ButterKnife.bind and after the lists are filled, since onDestroy2
            // touches the bound views and hands the lists to the adapter.
            onDestroy2();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        liveService = HttpManager.create(LiveService.class);

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.changelanguage));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        click_tv.setVisibility(View.VISIBLE);
        click_tv.setText(getString(R.string.finish));
        click_tv.setTextColor(getResources().getColor(R.color.baseColor));

            // The adapter has no data copy of its own. Every call reads the activity's lists
            // directly, so changing checkedStates and calling notifyDataSetChanged is enough to
            // redraw.
            mMeetingRv.setLayoutManager(new LinearLayoutManager(activityContext));
            adapter = new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_itme, parent, false);

                    return new RecyclerView.ViewHolder(view) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                    try {



                        // Child views are looked up on every bind because the plain ViewHolder
                        // keeps no references to them.
                        View view = holder.itemView;
                        final View lineView = view.findViewById(R.id.view2);
                        final ImageView selectImg = (ImageView) view.findViewById(R.id.select_img);
                        final TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                        final TextView contentTv = (TextView) view.findViewById(R.id.title_content);

                        // The check mark shows only for the row whose flag is true; after a tap
                        // that is exactly one row.
                        if (checkedStates.get(position)) {
                            selectImg.setVisibility(View.VISIBLE);
                        }else{
                            selectImg.setVisibility(View.GONE);
                        }
                        // The title shows the languageValues entry and the second line shows the
                        // matching displayNames entry.
                        titleTv.setText(MyUtil.nullToEmpty(languageValues.get(position)));
                        contentTv.setText(MyUtil.nullToEmpty(displayNames.get(position)));


                        // The listener captures the position at bind time. This holds because the
                        // lists never change size after onCreate.
                        view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedIndex = position;
                                    // Each flag is replaced in place by remove then add at the
                                    // same index, so the list size never changes and getItemCount
                                    // stays 2. Example: tapping row 0 when the flags are [false,
                                    // true] leaves [true, false].
                                    for (int i = 0;i<checkedStates.size();i++){
                                        checkedStates.remove(i);
                                        if (i==position){
                                            checkedStates.add(i,true);
                                        }else {
                                            checkedStates.add(i,false);
                                        }

                                    }
                                    // Rebinds every row so the old check mark disappears and the
                                    // new one appears.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }

                }




                @Override
                public int getItemCount() {
                    return checkedStates.size();
                }


            };
            mMeetingRv.setAdapter(adapter);

    }
    private void setNothingVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
    private boolean firstLoad = true;

    @OnClick({R.id.back_img,R.id.click_tv})
    public void onClick(View view) {
        try {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.click_tv:

                // Re-reads the saved language at click time so the comparison uses the current
                // preference.
                String language = PreferencesUtil.getString(context, "user", "language");

                // If the picked language is already the saved one, a toast names it and no dialog
                // appears.
                if (languageValues.get(selectedIndex).equals(language)){
                    MyApplication.showToast(getString(R.string.hint_changeto)+languageValues.get(selectedIndex));
                    return;
                }

                // The dialog is created once and reused. The confirm listener below is set again
                // on each click, so it always uses the latest selectedIndex.
                if (hitDialog == null) {
                    hitDialog = getDialogHit();
                }
                hitDialog.show();
                hitDialog.setTitle(getString(R.string.hint));// 设置标题
                hitDialog.setMessage(getString(R.string.changeto));// 设置提示内容
                hitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves with the application context before navigating, so the value is
                        // stored before this activity's task is cleared.
                        LocalManageUtil.saveLanguage(getApplicationContext(),languageValues.get(selectedIndex));

                        hitDialog.dismiss();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing task, including
                        // this screen, so MainActivity starts as the only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ChangeLanguageActivity.this.startActivity(intent);
                        ChangeLanguageActivity.this.overridePendingTransition(R.anim.start_anim,
                                R.anim.out_anim);


                    }
                });
                break;

        }
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}

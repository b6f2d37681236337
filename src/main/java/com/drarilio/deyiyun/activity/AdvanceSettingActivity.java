/*
 * Shows a settings screen of stored per-user values and lets the user edit them. At creation,
 * onDestroy2 reads each value from PreferencesUtil under the "user" group and fills the matching
 * row, using a display default when nothing is stored. A row click sets pendingAction to a code
 * for that row and opens either a wheel picker (video definition, camera position) or a text input
 * dialog (nickname, offset, warning, position). The dialog callbacks read pendingAction when
 * confirmed to choose which key to write and which row to refresh, so the code must be set before
 * the dialog opens. Each save updates both the stored preference and the shown text.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.cloudroomvideosdk.model.VIDEO_SIZE_TYPE;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.ui.InputTempDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.view.ButtomDialog;
import com.drarilio.deyiyun.view.WheelView;

public class AdvanceSettingActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.nicknameSet_rl)
    RelativeLayout nicknameSet_rl;
    @BindView(R.id.guideDefinition_rl)
    RelativeLayout guideDefinition_rl;
    @BindView(R.id.guideDefinition_content)
    TextView guideDefinition_content;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.remote_content)
    TextView remote_content;

    /**
     * The activity itself, used as the Context for preference writes made inside dialog callbacks.
     */
    private Context mContext;
    @BindView(R.id.seekSetting_offset_content)
    TextView seekSetting_offset_content;
    @BindView(R.id.warningset_content)
    TextView warningset_content;
    @BindView(R.id.seekSetting_cameraposition_rl)
    RelativeLayout seekSetting_cameraposition_rl;
    @BindView(R.id.seekSetting_cameraposition_content)
    TextView seekSetting_cameraposition_content;
    @BindView(R.id.seekSetting_position_content)
    TextView seekSetting_position_content;
    /**
     * Display labels aligned by position with videoSizes, so definitionNames[i] labels
     * videoSizes[i].
     */
    private String[] definitionNames;
    /**
     * Two labels; the chosen label text itself is what gets stored, not its index.
     */
    private String[] cameraPositionNames;

    /**
     * Array order defines definitionIndex: for example VSIZE_SZ_720 sits at position 2, so it
     * pairs with the third label.
     */
    private static final VIDEO_SIZE_TYPE[] videoSizes = new VIDEO_SIZE_TYPE[]{VIDEO_SIZE_TYPE.VSIZE_SZ_360, VIDEO_SIZE_TYPE.VSIZE_SZ_480, VIDEO_SIZE_TYPE.VSIZE_SZ_720, VIDEO_SIZE_TYPE.VSIZE_SZ_1080};
    /**
     * Current choice as an index into both definitionNames and videoSizes; it also preselects the
     * wheel when the picker opens.
     */
    private int definitionIndex;
    private int cameraPositionIndex;
    private InputDialog inputDialog;
    /**
     * Row codes: 1 definition, 2 offset, 3 nickname, 4 position, 5 warning, 6 camera position.
     * onClick sets the code and the dialog callbacks read it later.
     */
    private int pendingAction;
    /**
     * Created on first use for offset or warning entry and reused on later openings.
     */
    private InputTempDialog inputTempDialog;
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors, such as a stored definition name that VIDEO_SIZE_TYPE.valueOf rejects with
        // IllegalArgumentException, are passed to MyApplication.reportError instead of leaving
        // onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_advancesetting);
            // Binding must come before onDestroy2, which writes to the bound views.
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Here onDestroy2 performs the screen's initial fill from stored preferences.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only at creation.
        StatusBarUtil.setColorStatusBar(this);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.advance));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // When the screen is opened with the type extra "seekset", the definition and nickname
        // rows are hidden and the other rows stay visible.
        if ("seekset".equals(MyUtil.nullToEmpty(getIntent().getStringExtra("type")))) {
            guideDefinition_rl.setVisibility(View.GONE);
            nicknameSet_rl.setVisibility(View.GONE);
        }
        definitionNames = new String[]{
                getString(R.string.definition_standard),
                getString(R.string.definition_high),
                getString(R.string.definition_super),
                getString(R.string.definition_superall)
        };

        cameraPositionNames=new String[]{
                getString(R.string.cameraposition_1),
                getString(R.string.cameraposition_2)
        };
        // Both indexes start at 0, so the first label shows when nothing is stored.
        definitionIndex = 0;
        cameraPositionIndex=0;
        // The value is the enum text written by showSelectDialog. The loop counts the entries of
        // videoSizes that come before the match: stored VSIZE_SZ_720 breaks after two increments,
        // giving index 2.
        String p = PreferencesUtil.getString(context, "user", "gudiedefinition");
        if (p != null) {
            VIDEO_SIZE_TYPE found = VIDEO_SIZE_TYPE.valueOf(p);
            for (VIDEO_SIZE_TYPE type : videoSizes) {
                if (found == type) break;
                definitionIndex++;
            }
        }
        guideDefinition_content.setText(definitionNames[definitionIndex]);
        // Camera position is stored as label text, so only an exact match with the first label
        // gives index 0; any other stored text selects index 1.
        p=PreferencesUtil.getString(context, "user", "cameraPosition");
        if(p!=null){
            if(getString(R.string.cameraposition_1).equals(p)){
                cameraPositionIndex=0;
            }else {
                cameraPositionIndex=1;
            }
        }
        seekSetting_cameraposition_content.setText(cameraPositionNames[cameraPositionIndex]);
        String nickname = PreferencesUtil.getString(context, "user", "gudienickname");
        // When no nickname is saved, the row shows MyConfig.userName.
        remote_content.setText(nickname == null ? MyConfig.userName : nickname);
        String offset = PreferencesUtil.getString(context, "user", "offset");
        String warningSet = PreferencesUtil.getString(context, "user", "warning");
        // Missing values show "0" for offset and "37.5" for warning. These are display defaults
        // only and are not written back.
        seekSetting_offset_content.setText(offset == null ? "0" : offset);
        warningset_content.setText(warningSet == null ? "37.5" : warningSet);
        //手动定位
        String seekPosition = PreferencesUtil.getString(context, "user", "seekposition");
        // An unset position shows the notset text, which openWirelessSettings turns back into an
        // empty field when prefilling.
        seekSetting_position_content.setText(seekPosition == null ? getString(R.string.notset) : seekPosition);
    }

    /**
     * The binding class wires each listed id to this method through a debouncing listener.
     */
    @OnClick({R.id.back_img, R.id.guideDefinition_rl, R.id.nicknameSet_rl, R.id.seekSetting_offset_rl, R.id.warningset_rl, R.id.seekSetting_position_rl, R.id.seekSetting_cameraposition_rl})
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.back_img:
                    finish();
                    break;
                case R.id.guideDefinition_rl:
                    // The code is assigned before the dialog opens because the callbacks read it
                    // only when the user confirms.
                    pendingAction = 1;
                    showSelectDialog(definitionNames,definitionIndex,getString(R.string.video_resolution));
                    break;
                case R.id.nicknameSet_rl:
                    pendingAction = 3;
                    // Nickname, offset, warning and position entry all go through
                    // openWirelessSettings, which branches on the code just set.
                    openWirelessSettings();
                    break;
                case R.id.seekSetting_offset_rl:
                    pendingAction = 2;
                    openWirelessSettings();
                    break;
                case R.id.warningset_rl:
                    pendingAction = 5;
                    openWirelessSettings();
                    break;
                case R.id.seekSetting_position_rl:
                    pendingAction = 4;
                    openWirelessSettings();
                    break;
                case R.id.seekSetting_cameraposition_rl:
                    pendingAction = 6;
                    // The camera wheel preselects the index recovered from the stored label in
                    // onDestroy2.
                    showSelectDialog(cameraPositionNames,cameraPositionIndex,getString(R.string.camera_position));
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Wraps showWheelDialog with a listener that, on confirm, stores the choice for the row named
     * by pendingAction (1 or 6) and updates that row's index and text. Any other code leaves
     * everything unchanged.
     */
    private void showSelectDialog(String[] items,int index,String title){
        showWheelDialog(title, items, index, new SelectListener() {
            @Override
            public void onSelected(int i) {
                try {
                    if (pendingAction == 1) {
                        // The text stored here is what onDestroy2 later passes to
                        // VIDEO_SIZE_TYPE.valueOf, so the two must agree for the choice to reload.
                        PreferencesUtil.putString(mContext, "user", "gudiedefinition", String.valueOf(videoSizes[i]));
                        definitionIndex = i;
                        guideDefinition_content.setText(definitionNames[definitionIndex]);
                    }else if (pendingAction == 6) {
                        // Stores the label, not the index; onDestroy2 recovers the index by
                        // comparing it with the first label.
                        PreferencesUtil.putString(mContext, "user", "cameraPosition", String.valueOf(cameraPositionNames[i]));
                        cameraPositionIndex = i;
                        seekSetting_cameraposition_content.setText(cameraPositionNames[cameraPositionIndex]);
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Builds a bottom dialog from layout_select_dailog with a WheelView that shows items and
     * preselects index. A new view and dialog are made on each call. OK passes the wheel's current
     * index to selectListener and then dismisses; Cancel only dismisses.
     */
    private void showWheelDialog(String title, String[] items, int index, SelectListener selectListener) {
        View view = getLayoutInflater().inflate(R.layout.layout_select_dailog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView dialogTitle = (TextView) view.findViewById(R.id.title);
        WheelView wheelView = (WheelView) view.findViewById(R.id.view_wheel);
        wheelView.setItems(items);
        wheelView.setSeletion(index);
        ButtomDialog dialog = new ButtomDialog(this, view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int tag = wheelView.getSeletedIndex();
                    // The listener runs before dismiss, so if it throws, the error is reported and
                    // the dialog stays open.
                    selectListener.onSelected(tag);
                    dialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        dialog.show();
    }

    /**
     * Receives the wheel index of the confirmed item; callers use it to index the same array they
     * passed in.
     */
    private interface SelectListener {
        void onSelected(int i);
    }


    /**
     * Opens a prefilled text dialog for codes 3 and 4 (InputDialog) or 2 and 5 (InputTempDialog)
     * and attaches its confirm handler. The handler validates the text, saves it under the key for
     * pendingAction and refreshes the row.
     */
    private void openWirelessSettings() {
        try {
            // InputDialog is created once and shared by nickname and position entry; each opening
            // sets its title, text and confirm listener again.
            if (null == inputDialog) {
                inputDialog = new InputDialog(this, R.style.MyDialog);
            }
            if (pendingAction == 3) {
                inputDialog.show();
                inputDialog.getTitleView().setText(getString(R.string.remote_dialog_title));
                inputDialog.setInputText(remote_content.getText().toString());
            } else {
                if (pendingAction == 2 || pendingAction == 5) {
                    if (null == inputTempDialog) {
                        inputTempDialog = new InputTempDialog(this, R.style.MyDialog);
                    }
                    inputTempDialog.show();
                    if (pendingAction == 2) {
                        inputTempDialog.getTitleView().setText(getString(R.string.offset));
                        // Row text equal to the notset label is prefilled as empty, so the
                        // placeholder is not edited as a value.
                        inputTempDialog.setInputText(seekSetting_offset_content.getText().toString().equals(getString(R.string.notset))?"":seekSetting_offset_content.getText().toString());
                    }else if(pendingAction==5){
                        inputTempDialog.getTitleView().setText(getString(R.string.hint_warningset));
                        inputTempDialog.setInputText(warningset_content.getText().toString().equals(getString(R.string.notset))?"":warningset_content.getText().toString());
                    }
                    // The listener is attached on each opening. Empty input switches the title to
                    // the offset hint and keeps the dialog open. Otherwise the text is saved under
                    // "offset" or "warning" according to pendingAction, and the dialog is
                    // dismissed.
                    inputTempDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String offset = inputTempDialog.getInputText();
                                if ("".equals(offset)) {
                                    inputTempDialog.getTitleView().setText(getString(R.string.hint_offset));
                                    return;
                                }

                                if (pendingAction == 2) {
                                    PreferencesUtil.putString(mContext, "user", "offset", offset);
                                    seekSetting_offset_content.setText(offset);
                                } else if(pendingAction==5) {
                                    PreferencesUtil.putString(mContext, "user", "warning", offset);
                                    warningset_content.setText(offset);
                                }
                                inputTempDialog.dismiss();
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                    // Returning here keeps the InputDialog confirm handler below from being
                    // attached for codes 2 and 5.
                    return;
                } else if (pendingAction == 4) {
                    inputDialog.show();
                    inputDialog.getTitleView().setText(getString(R.string.hint_position));
                    inputDialog.setInputText(seekSetting_position_content.getText().toString().equals(getString(R.string.notset))?"":seekSetting_position_content.getText().toString());
                }
            }
            // Reached only for codes 3 and 4, because codes 2 and 5 return above.
            inputDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String temp = inputDialog.getInputText();
                        // Empty text saves nothing, leaves the dialog open and resets the title to
                        // the prompt for the current code.
                        if ("".equals(temp)) {
                            if (pendingAction == 3) {
                                inputDialog.getTitleView().setText(getString(R.string.remote_dialog_title));
                            } else if (pendingAction == 2) {
                                inputDialog.getTitleView().setText(getString(R.string.hint_offset));
                            } else if (pendingAction == 4) {
                                inputDialog.getTitleView().setText(getString(R.string.hint_position));
                            }
                            return;
                        }

                        if (pendingAction == 3) {
                            // Saved under "gudienickname", the key onDestroy2 checks before
                            // falling back to MyConfig.userName.
                            PreferencesUtil.putString(mContext, "user", "gudienickname", temp);
                            remote_content.setText(temp);
                        } else if (pendingAction == 2) {
                            PreferencesUtil.putString(mContext, "user", "offset", temp);
                            seekSetting_offset_content.setText(temp);
                        } else if (pendingAction == 4) {
                            PreferencesUtil.putString(mContext, "user", "seekposition", temp);
                            seekSetting_position_content.setText(temp);
                        }
                        // The dialog is dismissed only after a successful save; a thrown error is
                        // reported and the dialog stays open.
                        inputDialog.dismiss();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}

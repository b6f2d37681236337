/*
 * Drives the doctor's consultation, case history and guide screens end to end, under Robolectric
 * against the server that AppTestBase starts. Each test signs a new doctor in through doctor(),
 * seeds rows straight into server.state, opens a screen with the same extras the app passes, and
 * then waits on the main looper for the screen's lists and texts. Rows returned by the insert
 * helpers are read again after the app acts, so the checks on "zxzt", "sfyx" and "ysdm" see what
 * the server stored. Adapters are checked by binding rows one by one through bind() and
 * position(), not through the views that the RecyclerView lays out.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.activity.CaseBaseMsgActivity;
import com.drarilio.deyiyun.activity.CaseHistoryActivity;
import com.drarilio.deyiyun.activity.CaseHistoryDetailActivity;
import com.drarilio.deyiyun.activity.CaseReportActivity;
import com.drarilio.deyiyun.activity.ConsultationDetailActivity;
import com.drarilio.deyiyun.activity.ConsultationPersonActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MeetingCopyActivity;
import com.drarilio.deyiyun.activity.MineGuideActivity;
import com.drarilio.deyiyun.activity.MineOnGuideActivity;
import com.drarilio.deyiyun.activity.SuggestEditActivity;
import com.drarilio.deyiyun.fragment.ConsultationFragment;
import com.drarilio.deyiyun.model.Message;
import com.drarilio.deyiyun.model.TextMessage;
import com.drarilio.deyiyun.ui.ChatInputCase;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.ViewPagerActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1-G4: consultations by state, a patient's consultation, case history, guide services. */
public class ConsultationTest extends AppTestBase {

    /**
     * The main screen of the doctor that doctor() signed in last; tests open screens from it and
     * read what it starts.
     */
    private MainActivity main;

    /** G1: the tab shows the server's consultations by state, two a state; a state's list pages. */
    @Test
    public void consultationListsByState() throws Exception {
        // Signing in first lets the consultation rows below carry this doctor's code.
        String me = doctor();
        // Born January 31st, 30 years before the server's date: from January 31st on, this year's birthday is past.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        // Example: when the server's day of year is 30, the birthday has not come yet and the age
        // is 29; from day 31 on it is 30.
        LocalDate born = LocalDate.of(today.getYear() - 30, 1, 31);
        consultation(me, "ZXZ", "在诊患者").put("csrq", born.toString());
        // The expected age follows the same rule the screen is held to, so the check holds on any
        // day of the year.
        String age = today.getDayOfYear() >= 31 ? "30" : "29";
        // Eleven ended consultations: more than the two the tab shows and more than one page of
        // the detail list.
        for (int i = 1; i <= 11; i++) {
            consultation(me, "YZX", "复诊患者" + i);
        }
        ConsultationFragment tab = new ConsultationFragment();
        // The fragment is added straight into the main screen's container, so its loads run under
        // the signed-in doctor.
        main.getSupportFragmentManager().beginTransaction().add(R.id.replace_fl, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.swipe_target);
        // The "已咨询" header appears only once the server has answered, so its presence marks the
        // list as loaded.
        waitFor("the consultation list", () -> position(list, R.id.msg_tv, "已咨询") >= 0);
        int ended = position(list, R.id.msg_tv, "已咨询");
        // The header row's number2_tv shows the state's total, not the two rows shown under it.
        assertEquals("1", text(bind(list, position(list, R.id.msg_tv, "咨询中")), R.id.number2_tv));
        assertEquals("11", text(bind(list, ended), R.id.number2_tv));
        assertEquals("复诊患者1", text(bind(list, ended + 1), R.id.name_tv));
        assertEquals("复诊患者2", text(bind(list, ended + 2), R.id.name_tv));
        // The "已咨询" header is followed by exactly two patient rows and nothing after them, so it
        // is the last group in the list.
        assertEquals(ended + 3, list.getAdapter().getItemCount());
        // The "在诊患者" row has its own birth date, so its age_tv shows the computed age, not the
        // default row's.
        assertEquals(age, text(bind(list, position(list, R.id.name_tv, "在诊患者")), R.id.age_tv));

        // The header's more_tv opens the full list of that state.
        click(bind(list, ended).findViewById(R.id.more_tv));
        ConsultationDetailActivity detail = next(main, ConsultationDetailActivity.class);
        RecyclerView all = detail.findViewById(R.id.swipe_target);
        // The first page holds 10 of the 11 rows; asking for more loads the 11th.
        waitFor("the first page", () -> all.getAdapter().getItemCount() == 10);
        // The title joins the state name and the count, with two spaces between.
        assertEquals("已咨询  (11人)", text(detail, R.id.toolbar_title));
        ((SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor("the second page", () -> all.getAdapter().getItemCount() == 11);
        assertEquals("复诊患者11", text(bind(all, 10), R.id.name_tv));

        // Opening the last row shows the consultation under its patient's name and state.
        click(bind(all, 10));
        ConsultationPersonActivity person = next(detail, ConsultationPersonActivity.class);
        assertEquals("复诊患者11", text(person, R.id.title1_tv));
        assertEquals("已咨询", text(person, R.id.title2_tv));

        // The in-progress state opens its own detail screen, started by the main screen again.
        click(bind(list, position(list, R.id.msg_tv, "咨询中")).findViewById(R.id.more_tv));
        ConsultationDetailActivity taken = next(main, ConsultationDetailActivity.class);
        assertEquals("咨询中  (1人)", text(taken, R.id.toolbar_title));
        RecyclerView one = taken.findViewById(R.id.swipe_target);
        waitFor("the consultation in progress", () -> one.getAdapter().getItemCount() == 1);
        assertEquals("在诊患者", text(bind(one, 0), R.id.name_tv));
        assertEquals(age, text(bind(one, 0), R.id.age_tv));
    }

    /**
     * G2: a patient's consultation shows the chat and the case; the doctor's message starts the
     * consultation, a picture goes too, and the edited suggestion is stored on the server.
     */
    @Test
    public void patientConsultationChatAndSuggestion() throws Exception {
        String me = doctor();
        // A null doctor code leaves the consultation open for any doctor to take.
        Map<String, Object> c = consultation(null, "WZX", "孙丽");
        String patient = (String) c.get("zxrzh");
        caseRecord(c, "门诊", "慢性胃炎");
        // The main screen logs in to IM on its own; messages sent before that would find no
        // receiver.
        waitFor("the IM login", () -> me.equals(TIMManager.getInstance().getLoginUser()));
        // The patient writes first, so the chat history holds one message before the doctor
        // answers.
        say(patient, me, "医生您好");

        ConsultationPersonActivity person = open(c, "未咨询").get();
        ListView chat = person.findViewById(R.id.list);
        waitFor("the chat history", () -> chat.getCount() == 1);
        assertEquals("医生您好", summary(chat, 0));
        ChatInputCase input = person.findViewById(R.id.input_panel);
        input.setText("请描述症状");
        click(person.findViewById(R.id.btn_send));
        // The doctor's first message takes the consultation: the server row's zxzt and ysdm change
        // on that send.
        waitFor("the consultation taken by me", () -> "ZXZ".equals(c.get("zxzt")) && me.equals(c.get("ysdm")));
        waitFor("the state shown", () -> "咨询中".equals(text(person, R.id.title2_tv)));
        assertEquals("请描述症状", summary(chat, 1));
        say(patient, me, "胃痛三天了");
        // Three messages: the patient's greeting, the doctor's question and the patient's answer.
        waitFor("the patient's answer", () -> chat.getCount() == 3);
        assertEquals("胃痛三天了", summary(chat, 2));

        // Granting storage first makes the gallery button start the picker instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(person.findViewById(R.id.btn_gallery));
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        // The picker's answer is handed back with a file URI to the JPEG that picture() writes.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor("the picture in the chat", () -> chat.getCount() == 4);
        assertTrue(((Message) chat.getItemAtPosition(3)).getMessage().getElement(0) instanceof TIMImageElem);
        List<TIMMessage> got = new ArrayList<>();
        // Reading the conversation as the patient shows what reached the other side, not only what
        // the doctor's screen lists.
        TIMManager.runAs(patient, () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, me)
                .getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMMessage> messages) {
                        got.addAll(messages);
                    }
                }));
        // All four messages arrived; the first in the returned list is the picture, the newest
        // one.
        waitFor("the patient's messages", () -> got.size() == 4);
        assertTrue(got.get(0).getElement(0) instanceof TIMImageElem);

        click(person.findViewById(R.id.radio1_rbt));
        // The case page loads the record and the patient's name in two calls; both must land.
        waitFor("the case and the patient", () -> "慢性胃炎".equals(text(person, R.id.diseaseName_input_tv))
                && "孙丽".equals(text(person, R.id.name_input_tv)));
        click(person.findViewById(R.id.click_btn));
        SuggestEditActivity edit = next(person, SuggestEditActivity.class);
        ((EditText) edit.findViewById(R.id.feedback_tv)).setText("清淡饮食，按时服药");
        click(edit.findViewById(R.id.click_tv));
        // The edit screen sets a result only after the server has saved the suggestion.
        waitFor("the suggestion saved", () -> shadowOf(edit).getResultIntent() != null);
        Map<String, Object> saved = server.state.first("caseSuggestions", "zxid", c.get("id"));
        assertEquals("清淡饮食，按时服药", saved.get("zlyj"));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The edit screen's result, with result code 5, is handed back as Android would, and the
        // case page shows the new text.
        shadowOf(person).receiveResult(edit.getIntent(), 5, shadowOf(edit).getResultIntent());
        assertEquals("清淡饮食，按时服药", text(person, R.id.suggest_input_tv));
    }

    /**
     * G2's rules: a consultation not begun cannot end; a patient without records gets no
     * suggestion; an empty suggestion is refused and a second save changes the same one; the chat
     * still takes messages after the screen was left and shown again; the end asks first and is
     * stored; an ended consultation's suggestion stays closed.
     */
    @Test
    public void consultationRules() throws Exception {
        String me = doctor();
        // A consultation nobody has taken yet, so it cannot end and has no records.
        ConsultationPersonActivity none = open(consultation(null, "WZX", "吴芳"), "未咨询").get();
        // The case page's loads land first: the refused personal data shows a toast of its own.
        settleCalls();
        // Ending before any message is refused at once with a toast, without asking the server.
        click(none.findViewById(R.id.btn_end));
        assertEquals("咨询尚未开始，立即沟通开始咨询！", ShadowToast.getTextOfLatestToast());
        click(none.findViewById(R.id.radio1_rbt));
        // No record exists for this patient, so the case page shows its placeholder text.
        waitFor("no case", () -> "患者暂未推送病历".equals(text(none, R.id.diseaseName_input_tv)));
        settleCalls();
        click(none.findViewById(R.id.click_btn));
        // Without records the suggestion button only shows a toast and starts no edit screen.
        assertEquals("患者还没有推送病历！", ShadowToast.getTextOfLatestToast());

        Map<String, Object> c = consultation(me, "ZXZ", "郑强");
        caseRecord(c, "门诊", "糖尿病");
        waitFor("the IM login", () -> me.equals(TIMManager.getInstance().getLoginUser()));
        ActivityController<ConsultationPersonActivity> screen = open(c, "咨询中");
        ConsultationPersonActivity person = screen.get();
        click(person.findViewById(R.id.radio1_rbt));
        waitFor("the case", () -> "糖尿病".equals(text(person, R.id.diseaseName_input_tv)));
        // A blank text first, then two saves: the blank one must be refused and the later one must
        // change the first saved row.
        for (String text : new String[]{" ", "控制饮食", "控制饮食，监测血糖"}) {
            click(person.findViewById(R.id.click_btn));
            SuggestEditActivity edit = next(person, SuggestEditActivity.class);
            ((EditText) edit.findViewById(R.id.feedback_tv)).setText(text);
            click(edit.findViewById(R.id.click_tv));
            // trim() makes " " count as empty, as the edit screen does; no result is set, so the
            // loop goes on without waiting.
            if (text.trim().isEmpty()) {
                assertEquals("诊疗建议不能为空！", ShadowToast.getTextOfLatestToast());
                continue;
            }
            waitFor("the suggestion saved", () -> shadowOf(edit).getResultIntent() != null);
            // Each result goes back to the case page, so the next click starts a new edit screen.
            shadowOf(person).receiveResult(edit.getIntent(), 5, shadowOf(edit).getResultIntent());
        }
        List<Map<String, Object>> saved = server.state.where("caseSuggestions", "zxid", c.get("id"));
        // Two saves, one row: the second save updates the suggestion instead of adding another.
        assertEquals(1, saved.size());
        assertEquals("控制饮食，监测血糖", saved.get(0).get("zlyj"));

        // Back to the chat page, then a pause and resume: the chat must still take the patient's
        // message that comes after.
        click(person.findViewById(R.id.radio2_rbt));
        screen.pause().resume();
        say((String) c.get("zxrzh"), me, "血糖偏高");
        ListView chat = person.findViewById(R.id.list);
        waitFor("the patient's message after the pause", () -> chat.getCount() == 1);

        click(person.findViewById(R.id.btn_end));
        // The end asks first; the question names the 10-minute video time.
        waitFor("the end question", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频通讯时间未满10分钟，确定要结束此次复诊么？"));
        confirm();
        // Confirming stores the end: the server row's zxzt turns to "YZX".
        waitFor("the consultation ended", () -> "YZX".equals(c.get("zxzt")));
        waitFor("the end shown", () -> "已结束复诊！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已咨询", text(person, R.id.title2_tv));
        // The screen sets result code 9 after the end, for the screen that opened it.
        assertEquals(9, shadowOf(person).getResultCode());
        // Once ended, the suggestion button only shows the closed notice.
        click(person.findViewById(R.id.click_btn));
        assertEquals("复诊已结束！", ShadowToast.getTextOfLatestToast());

        // A consultation ended on the server before the screen opens must keep its suggestion
        // closed too.
        Map<String, Object> ended = consultation(me, "YZX", "冯涛");
        caseRecord(ended, "门诊", "胃溃疡");
        ConsultationPersonActivity closed = open(ended, "已咨询").get();
        click(closed.findViewById(R.id.radio1_rbt));
        waitFor("the case", () -> "胃溃疡".equals(text(closed, R.id.diseaseName_input_tv)));
        click(closed.findViewById(R.id.click_btn));
        assertEquals("复诊已结束！", ShadowToast.getTextOfLatestToast());
    }

    /** G3: the patient's record, the case history, a record's pictures and a report's text. */
    @Test
    public void caseHistoryRecordsAndReports() throws Exception {
        doctor();
        Map<String, Object> c = consultation(null, "WZX", "钱进");
        Map<String, Object> visit = caseRecord(c, "门诊", "高血压");
        List<String> urls = new ArrayList<>();
        // Two pictures of the same JPEG are stored on the server, each with a casePictures row
        // that points at its full URL.
        for (String key : new String[]{"a.jpg", "b.jpg"}) {
            byte[] jpeg = Files.readAllBytes(picture().toPath());
            urls.add(MyConfig.BASE_URL + server.state.store(new Req.Upload("file", key, "image/jpeg", jpeg)));
            server.state.insert("casePictures", row("blid", visit.get("id"), "sfyx", "Y", "tpdzurl", urls.get(urls.size() - 1)));
        }
        // A second record of the same patient, with a suggestion of its own for the report screen.
        Map<String, Object> online = caseRecord(c, "线上复诊", "高血压复查");
        server.state.insert("caseSuggestions", row("blid", online.get("id"), "zlyj", "继续服用降压药", "sfyx", "Y"));
        ConsultationPersonActivity person = open(c, "未咨询").get();
        click(person.findViewById(R.id.radio1_rbt));
        // The case page's two loads land: the case, and the patient's name that the case row hands on.
        waitFor("the case and the patient", () -> "高血压复查".equals(text(person, R.id.diseaseName_input_tv))
                && "钱进".equals(text(person, R.id.name_input_tv)));

        click(person.findViewById(R.id.lookBaseMsg_ll));
        CaseBaseMsgActivity base = next(person, CaseBaseMsgActivity.class);
        waitFor("the patient's record", () -> "钱进".equals(text(base, R.id.name_input_tv)));
        assertEquals("已婚", text(base, R.id.marriage_input_tv));
        // The patient row that caseRecord() inserts carries the marriage and allergy values
        // checked here.
        assertEquals("磺胺", text(base, R.id.medicineAllergy_input_tv));

        click(person.findViewById(R.id.case_rl));
        CaseHistoryActivity history = next(person, CaseHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.swipe_target);
        // Both records of the patient are listed; the online one is at index 0 and the clinic one
        // at index 1.
        waitFor("the case history", () -> records.getAdapter().getItemCount() == 2);
        assertEquals("高血压复查", text(bind(records, 0), R.id.diseaseName_tv));
        // monthDay_tv shows the month and day of the record's jzsj.
        assertEquals("05/01", text(bind(records, 1), R.id.monthDay_tv));
        assertEquals("门诊", text(bind(records, 1), R.id.type_tv));

        click(bind(records, 1));
        CaseHistoryDetailActivity pictures = next(history, CaseHistoryDetailActivity.class);
        RecyclerView grid = pictures.findViewById(R.id.swipe_target);
        waitFor("the record's pictures", () -> grid.getAdapter().getItemCount() == 2);
        click(bind(grid, 1));
        Intent viewer = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives every picture URL of the record, in the order they were stored.
        assertEquals(urls, viewer.getStringArrayListExtra("mList"));

        click(bind(records, 0));
        CaseReportActivity report = next(history, CaseReportActivity.class);
        waitFor("the report", () -> "继续服用降压药".equals(text(report, R.id.suggest_input_tv)));
        assertEquals("钱进", text(report, R.id.name_input_tv));
        // The report names the doctor from the record's ysmc field.
        assertEquals("周平", text(report, R.id.doctor_input_tv));
    }

    /** G3's rules: back from a record's pictures reopens the case history, found by the consultation alone. */
    @Test
    public void caseHistoryBack() throws Exception {
        doctor();
        Map<String, Object> c = consultation(null, "WZX", "陈晨");
        caseRecord(c, "住院", "肺炎");
        // The history screen is opened with the same extras the case page passes, without any case
        // page before it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CaseHistoryActivity.class);
        i.putExtra("consultId", (String) c.get("id"));
        i.putExtra("consultDm", (String) c.get("zxrdm"));
        i.putExtra("patientNameInput", "陈晨");
        CaseHistoryActivity history = Robolectric.buildActivity(CaseHistoryActivity.class, i).setup().get();
        RecyclerView records = history.findViewById(R.id.swipe_target);
        waitFor("the case history", () -> records.getAdapter().getItemCount() == 1);
        click(bind(records, 0));
        CaseHistoryDetailActivity pictures = next(history, CaseHistoryDetailActivity.class);
        click(pictures.findViewById(R.id.back_img));
        // Back finishes the pictures screen and starts the history again with what it still holds
        // of the consultation.
        assertTrue(pictures.isFinishing());
        CaseHistoryActivity again = next(pictures, CaseHistoryActivity.class);
        RecyclerView list = again.findViewById(R.id.swipe_target);
        waitFor("the case history again", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("肺炎", text(bind(list, 0), R.id.diseaseName_tv));
        assertEquals("住院", text(bind(list, 0), R.id.type_tv));
    }

    /**
     * G4: guide entries of a type list; entering one checks permission and opens the meeting; my
     * guide records list what was entered; a swiped entry ends (managed) or is left (joined).
     */
    @Test
    public void guideEntriesAndRecords() throws Exception {
        String me = doctor();
        // Managed by another code, so this doctor only joins it; its row offers to leave.
        Map<String, Object> joined = guide("ZJ9", "YCZD", "肾内科远程会诊");
        Map<String, Object> mine = guide(me, "YCZD", "我的远程会诊");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MineOnGuideActivity.class);
        i.putExtra("type", "YCZD");
        i.putExtra("title", "远程会诊");
        MineOnGuideActivity entries = Robolectric.buildActivity(MineOnGuideActivity.class, i).setup().get();
        RecyclerView list = entries.findViewById(R.id.swipe_target);
        waitFor("the guide entries", () -> position(list, R.id.name_tv, "我的远程会诊") >= 0);
        // No guide of that name was inserted, so the list shows only the server's rows.
        assertEquals(-1, position(list, R.id.name_tv, "儿科远程查房"));
        View joinedRow = bind(list, position(list, R.id.name_tv, "肾内科远程会诊"));
        assertEquals(str(R.string.exit), text(joinedRow, R.id.tv_delete));
        click(joinedRow.findViewById(R.id.layout_content));
        waitFor("the meeting", () -> shadowOf(entries).peekNextStartedActivity() != null);
        Intent meeting = shadowOf(entries).getNextStartedActivity();
        assertEquals(MeetingCopyActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("肾内科远程会诊", meeting.getStringExtra("peerName"));
        // The meeting id is the guide's fjhm ("77" followed by the id) as a number.
        assertEquals(Integer.parseInt((String) joined.get("fjhm")), MeetingCopyActivity.meetingId);
        click(bind(list, position(list, R.id.name_tv, "我的远程会诊")).findViewById(R.id.layout_content));
        // getNextStartedActivity consumes the second meeting, so the later checks start from an
        // empty queue.
        waitFor("the second meeting", () -> shadowOf(entries).getNextStartedActivity() != null);

        View mineRow = bind(list, position(list, R.id.name_tv, "我的远程会诊"));
        // The doctor manages this guide, so its swipe button offers to end it.
        assertEquals(str(R.string.over), text(mineRow, R.id.tv_delete));
        click(mineRow.findViewById(R.id.tv_delete));
        confirm();
        waitFor("the entry ended", () -> position(list, R.id.name_tv, "我的远程会诊") < 0);
        // Ending sets the server row's sfyx to "N", and the screen sets result code 10.
        assertEquals("N", mine.get("sfyx"));
        assertEquals(10, shadowOf(entries).getResultCode());

        MineGuideActivity records = Robolectric.buildActivity(MineGuideActivity.class).setup().get();
        RecyclerView recordList = records.findViewById(R.id.swipe_target);
        waitFor("my guide records", () -> recordList.getAdapter().getItemCount() == 2);
        assertEquals("我的远程会诊", text(bind(recordList, 0), R.id.name_tv));
        assertEquals("肾内科远程会诊", text(bind(recordList, 1), R.id.name_tv));
        // The ended guide shows no circle; the one still open does.
        assertEquals(View.GONE, bind(recordList, 0).findViewById(R.id.circle_img).getVisibility());
        assertEquals(View.VISIBLE, bind(recordList, 1).findViewById(R.id.circle_img).getVisibility());
        click(bind(recordList, 0));
        // An ended guide opens no meeting, only a notice.
        waitFor("the ended guide's notice", () -> str(R.string.guideover).equals(ShadowToast.getTextOfLatestToast()));
        click(bind(recordList, 1));
        waitFor("the meeting again", () -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(MeetingCopyActivity.class.getName(),
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        click(bind(list, position(list, R.id.name_tv, "肾内科远程会诊")).findViewById(R.id.tv_delete));
        confirm();
        waitFor("the entry left", () -> position(list, R.id.name_tv, "肾内科远程会诊") < 0);
        // Leaving a joined guide removes it from the list but leaves the guide itself in place on
        // the server.
        assertEquals("Y", joined.get("sfyx"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new doctor signed in through the app; returns the user code. */
    private String doctor() throws Exception {
        // nextInt(899999999) gives 0 to 899999998, so the phone is "13" and nine digits, e.g. 0
        // gives "13100000000".
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        main = signIn(phone, "abc12345");
        // Empties the queue of screens the main screen started on its own, so next() in the tests
        // sees only what they start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens that the start opened on its own
        }
        // The user code is read from the row that signIn() made the server create.
        return (String) server.state.first("users", "yhdh", phone).get("yhdm");
    }

    /** A consultation of a new patient, taken by doctor ysdm (null: not taken yet). */
    private static Map<String, Object> consultation(String ysdm, String zxzt, String name) {
        // One new id serves as id and zxid, and makes the patient's code "P"+id and IM account
        // "139"+id, unique per call.
        String id = server.state.newId();
        return server.state.insert("consultations", row("id", id, "zxid", id, "zxrdm", "P" + id, "zxrmc", name,
                "zxrzh", "139" + id, "xbmc", "女", "csrq", "1990-01-01", "zxzt", zxzt, "ysdm", ysdm,
                "sfyx", "Y", "cjsj", "20240610090000", "gxsj", "20240610090000"));
    }

    /** Opens a consultation as the consultation tab does. */
    private static ActivityController<ConsultationPersonActivity> open(Map<String, Object> c, String type) {
        // The extras mirror those the consultation tab sets; "type" is the state label shown in
        // title2_tv.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsultationPersonActivity.class);
        i.putExtra("title", (String) c.get("zxrmc"));
        i.putExtra("type", type);
        i.putExtra("zxzt", (String) c.get("zxzt"));
        i.putExtra("txtpdz", "");
        i.putExtra("peer", (String) c.get("zxrzh"));
        i.putExtra("consultDm", (String) c.get("zxrdm"));
        i.putExtra("consultId", (String) c.get("id"));
        return Robolectric.buildActivity(ConsultationPersonActivity.class, i).setup();
    }

    /** The patient of consultation c with one record of the given type and disease. */
    private static Map<String, Object> caseRecord(Map<String, Object> c, String jzlx, String jbmc) {
        // A patient row is inserted only once, so a second record of the same consultation reuses
        // it.
        if (server.state.first("patients", "hzdm", c.get("zxrdm")) == null) {
            server.state.insert("patients", row("id", c.get("zxrdm"), "hzdm", c.get("zxrdm"), "hzxm", c.get("zxrmc"),
                    "xbmc", "女", "csny", "1990-01-01", "hyzk", "已婚", "syzz", "无", "jzbs", "无", "ywgms", "磺胺",
                    "swjcwgms", "无"));
        }
        String id = server.state.newId();
        return server.state.insert("caseRecords", row("id", id, "blid", id, "hzdm", c.get("zxrdm"),
                "hzmc", c.get("zxrmc"), "jzsj", "2024-05-01", "jzlx", jzlx, "jzyy", "第二人民医院", "jzks", "消化科",
                "ysmc", "周平", "jbmc", jbmc, "sfyx", "Y"));
    }

    /** The patient (IM id from) sends a text to the doctor. */
    private static void say(String from, String to, String text) {
        // runAs sends as the patient's IM account, so the message reaches the doctor's
        // conversation as a peer's.
        TIMManager.runAs(from, () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, to)
                .sendMessage(new TextMessage(text).getMessage(), null));
    }

    private static File picture() throws Exception {
        // The same file is written again on each call; the 40x30 bitmap is filled with one colour
        // and compressed as JPEG at quality 90.
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "report.jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** A guide service of type fwlxdm, managed by glydm. */
    private static Map<String, Object> guide(String glydm, String fwlxdm, String name) {
        String id = server.state.newId();
        return server.state.insert("guides", row("id", id, "fwid", id, "fjhm", "77" + id, "rymdStr", name + "讨论",
                "cyrdm", glydm, "cyrylx", "ZCR", "fwlxdm", fwlxdm, "ycfwmc", name, "cjsj", "20240612090000",
                "sfyx", "Y", "glydm", glydm));
    }

    /**
     * Keys and values alternate, e.g. row("a", 1, "b", 2); the LinkedHashMap keeps that order. An
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The row at position as the list's adapter binds it (clicks work as on the screen). */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder per call, not the view the list laid out; the adapter's listeners are set
        // on it, so clicks behave as on the screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first position whose view id shows text, or -1. */
    private static int position(RecyclerView list, int id, String text) {
        // Binds each row in turn, so the cost grows with the adapter's item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(text(bind(list, i), id))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps view and lets the main looper run, so that ButterKnife's double-tap guard takes the next tap. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest dialog must be a MyDialogHit; any other dialog throws ClassCastException.
     */
    private static void confirm() {
        click(((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton());
    }

    private static String summary(ListView chat, int position) {
        return ((Message) chat.getItemAtPosition(position)).getSummary();
    }

    /**
     * Having the same signature, this overrides AppTestBase.settle, so after each test here only
     * one idle of the main looper runs, not the base's ten rounds with waits.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a TextView under root shows text. */
    private static boolean shows(View root, String text) {
        // Depth-first: the root itself, then each child in order, stopping at the first TextView
        // whose text matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The view must be a TextView; any other view throws ClassCastException, and a missing id
     * throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

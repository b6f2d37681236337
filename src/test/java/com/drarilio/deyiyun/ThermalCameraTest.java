/*
 * Drives the thermal camera flow end to end under Robolectric against the test server's in-memory
 * state. plugInCamera registers a USB device, a back-facing phone camera and the two alarm sounds
 * with Robolectric's shadows; each test then signs a doctor in and presses the main screen's
 * camera button. The binding test walks through the binding list, the camera screen and the
 * settings, and checks the frames, the on-screen label, the sound played and the uploaded
 * snapshot, reading private fields of SeekActivity and DrawView by reflection. Server rows persist
 * between tests, so doctor and the membership check add only what is missing.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.activity.AdvanceSettingActivity;
import com.drarilio.deyiyun.activity.BindingDialogActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.SeekActivity;
import com.drarilio.deyiyun.ui.InputTempDialog;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.view.DrawView;
import com.elbenex.seekware.SeekImage;
import com.elbenex.seekware.SeekImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: the Seek thermal camera (the native stand-in of stubs/native/seekcamera.c, a scene with a
 * 37.0 C warm spot) bound to a circle, its temperatures on screen, the alarm and the snapshot
 * upload. A native library loads into one class loader only, so every camera test is in this class.
 */
public class ThermalCameraTest extends AppTestBase {

    /**
     * Every frame the preview delivers, recorded before SeekActivity handles it, so each frame's
     * readings can be compared with the label.
     */
    private final List<SeekImage> frames = new ArrayList<>();

    @Test
    public void bindCircleThenAlarmUploadsSnapshot() throws Exception {
        // A verified doctor, a member of circle 201, whose device is bound to no circle yet.
        String yhdm = doctor("13910000001", "YSH");
        // Any existing binding for this user is removed, so the button leads to the binding list
        // rather than straight to the camera.
        server.state.delete("circleBindings", r -> yhdm.equals(r.get("yhdm")));
        // The membership row is inserted only when absent, so repeated runs against the same state
        // do not duplicate it.
        if (server.state.where("circleMembers", r -> yhdm.equals(r.get("yhdm"))).isEmpty()) {
            Map<String, Object> member = new HashMap<>();
            member.put("id", server.state.newId());
            member.put("qzid", "201");
            member.put("yhdm", yhdm);
            member.put("cyzt", "YTG");
            member.put("yhlx", "CY");
            server.state.insert("circleMembers", member);
        }

        // The camera is plugged in: the main screen finds it and shows its button; the device is
        // registered, but bound to no circle, so the binding list opens.
        plugInCamera();
        MainActivity main = signIn("13910000001", "secret1");
        View seekButton = seekButton(main);
        seekButton.performClick();
        waitForNext(main);
        BindingDialogActivity binding = next(main, BindingDialogActivity.class);

        // The user's circles are listed; picking one and confirming binds it and opens the camera.
        RecyclerView list = binding.findViewById(R.id.recyclerview);
        waitFor("the circles", () -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its row views during layout, so the list is measured and laid out
        // by hand before its first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitForNext(binding);
        // The binding is read back from server state to prove that the confirmation reached the
        // server, not only that the screen moved on.
        assertEquals("201", server.state.first("circleBindings", "yhdm", yhdm).get("qzid"));

        SeekActivity seek = next(binding, SeekActivity.class);
        SeekImageView preview = seek.findViewById(R.id.seek_preview);
        // The wrapping listener records each frame first and then passes it on, so SeekActivity
        // still receives every frame.
        preview.setOnFrameAvailableListener((view, image) -> {
            frames.add(image);
            seek.onFrameAvailable(view, image);
        });
        // Frames reach the screen: the maximum Thermography finds is labelled on it. 37.0 C is under
        // the default 37.5 C threshold: no alarm and no snapshot, only the normal sound.
        int before = server.state.where("snapshots", r -> true).size();
        // Waiting for more than two frames means the label is checked against several frames, not
        // only the first.
        waitFor("frames on screen", () -> label(seek) != null && frames.size() > 2);
        // The label keeps the first frame's maximum (it moves only on a jump of more than 1 C);
        // every frame's maximum is the scene's 37.0 C spot, and its spot reading is in the scene.
        float shown = Float.parseFloat(label(seek).replace("℃", ""));
        // A copy is iterated because the listener may keep adding frames while this loop runs.
        for (SeekImage frame : new ArrayList<>(frames)) {
            assertEquals(37.0f, frame.getThermography().getMaxTemp().getValue(), 0.2f);
            // Each frame's maximum must lie within 0.2 of the shown value. That holds for a label
            // fixed at the first frame's maximum only as long as the scene stays inside that
            // margin.
            assertEquals(frame.getThermography().getMaxTemp().getValue(), shown, 0.2f);
            float spot = frame.getThermography().getSpotTemp().getValue();
            // The spot reading must be above 22 and no higher than the same frame's maximum.
            assertTrue(spot > 22f && spot <= frame.getThermography().getMaxTemp().getValue());
        }
        assertFalse(seek.alarmTriggered);
        assertEquals("normal", sound(seek));
        // The snapshot count, unchanged from before the frames arrived, shows that no upload
        // happened below the threshold.
        assertEquals(before, server.state.where("snapshots", r -> true).size());

        // The user lowers the threshold to 36 in the settings; the next frames sound the alarm
        // and the snapshot goes to the server.
        seek.findViewById(R.id.share_img).performClick();
        AdvanceSettingActivity settings = next(seek, AdvanceSettingActivity.class);
        settings.findViewById(R.id.warningset_rl).performClick();
        InputTempDialog dialog = (InputTempDialog) ShadowDialog.getLatestDialog();
        setInput(dialog, "36");
        dialog.getConfirmView().performClick();
        // Idling the main looper runs everything the confirmation posted before the back tap is
        // handled.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // a user's taps are apart in time
        settings.findViewById(R.id.back_img).performClick();
        assertTrue(settings.isFinishing());
        // The settings screen finishing does not by itself return a result to SeekActivity here,
        // so the result is delivered by hand, as the platform would do on return.
        shadowOf(seek).receiveResult(new Intent(seek, AdvanceSettingActivity.class), Activity.RESULT_CANCELED, null);
        waitFor("the snapshot upload", () -> server.state.where("snapshots", r -> true).size() > before);
        assertEquals("warning", sound(seek));
        // get(before) takes the first row beyond the earlier count, which is the upload this alarm
        // caused.
        Map<String, Object> snap = server.state.where("snapshots", r -> true).get(before);
        // The snapshot carries the serial of the device row that the other test looks up in the
        // devices table.
        assertEquals("SB206X4K7QPM", snap.get("sbxlh"));
        // The uploaded tw is the label's number without the ℃ sign, so both show the same value.
        assertEquals(label(seek), snap.get("tw") + "℃");
        assertTrue(String.valueOf(snap.get("tpdz")).contains("HW.jpg"));

        // Now bound, the device's button opens the camera straight away.
        seekButton.performClick();
        waitForNext(main);
        assertEquals(SeekActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraNeedsVerifiedDoctorAndRegisteredDevice() throws Exception {
        plugInCamera();
        doctor("13910000002", "WSH");
        // With rzzt WSH, the button answers with the real-name toast instead of opening anything.
        seekButton(signIn("13910000002", "secret1")).performClick();
        assertEquals(str(R.string.adddiscover_realname), ShadowToast.getTextOfLatestToast());

        doctor("13910000003", "YSH");
        Map<String, Object> device = server.state.first("devices", "sbxlh", "SB206X4K7QPM");
        // The device row is removed by identity, so the very same map can be put back in finally,
        // leaving the state unchanged for the other test.
        server.state.delete("devices", r -> r == device);
        try {
            seekButton(signIn("13910000003", "secret1")).performClick();
            // The refusal may arrive some time after the click, so it is awaited rather than read
            // at once.
            waitFor("the refusal", () -> "设备未注册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.state.insert("devices", device);
        }
    }

    /** Registers the doctor if new, with the given real-name state; returns the user's yhdm. */
    private static String doctor(String phone, String rzzt) throws Exception {
        // register runs only for an unknown phone, so calling doctor twice with one number only
        // updates rzzt.
        if (server.state.first("users", "yhdh", phone) == null) {
            register(phone, "secret1");
        }
        Map<String, Object> user = server.state.first("users", "yhdh", phone);
        // rzzt is written straight into the stored user row, so the next sign-in sees the new
        // real-name state.
        user.put("rzzt", rzzt);
        return (String) user.get("yhdm");
    }

    /** The main screen's camera button, once the main screen has found the plugged-in camera. */
    private static View seekButton(MainActivity main) throws Exception {
        View button = main.findViewById(R.id.seek_btn);
        // The button stays hidden until the main screen has found the plugged-in camera, so this
        // waits for it to become visible.
        waitFor("the camera's button", () -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void plugInCamera() {
        Context app = RuntimeEnvironment.getApplication();
        // The phone's own camera, which SeekActivity shows beside the thermal image.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, giving SeekActivity a phone camera to open.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        for (String raw : new String[]{"warning", "normal"}) {
            // Each sound gets a duration of 1000 ms and no preparation delay, so ShadowMediaPlayer
            // can prepare and play the raw resource.
            ShadowMediaPlayer.addMediaInfo(sourceOf(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // The device is built through UsbDevice.Builder with a serial reader that always answers
        // sn.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 10397, 16, 0, 0, 0, "m", "p", "1",
                new UsbConfiguration[0], "sn", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String p) {
                        return "sn";
                    }
                });
        // true gives the app permission for the device, so it never has to ask for it.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    /** The sound that SeekActivity started last ("warning" or "normal"), or null. */
    private static String sound(SeekActivity seek) throws Exception {
        // mediaPlayer is private, so it is read by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = SeekActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(seek);
        // A missing player, or one still IDLE with no source set, counts as no sound.
        if (player == null || shadowOf(player).getState() == ShadowMediaPlayer.State.IDLE) {
            return null;
        }
        for (String raw : new String[]{"warning", "normal"}) {
            // A sound is recognised only if its data source equals the URI built by sourceOf for
            // that raw name.
            if (shadowOf(player).getDataSource().equals(sourceOf(raw))) {
                return raw;
            }
        }
        return null;
    }

    private static DataSource sourceOf(String raw) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier finds the raw resource by its name and returns 0 when none exists.
        int id = app.getResources().getIdentifier(raw, "raw", app.getPackageName());
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id);
    }

    /** The text of the temperature label that SeekActivity puts on its image, or null. */
    private static String label(SeekActivity seek) throws Exception {
        // The first DrawView child of seek_rl supplies the label; with no DrawView present, the
        // result is null.
        ViewGroup layout = seek.findViewById(R.id.seek_rl);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof DrawView) {
                Field label = DrawView.class.getDeclaredField("label");
                label.setAccessible(true);
                return (String) label.get(child);
            }
        }
        return null;
    }

    private static void setInput(InputTempDialog dialog, String text) {
        // The edit field is found by walking the tree up from the confirm view's root, not by
        // looking it up by id.
        ViewGroup root = (ViewGroup) dialog.getConfirmView().getRootView();
        findEdit(root).setText(text);
    }

    private static EditText findEdit(ViewGroup group) {
        // The search is depth first and returns the first EditText it meets, or null when the tree
        // holds none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEdit((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

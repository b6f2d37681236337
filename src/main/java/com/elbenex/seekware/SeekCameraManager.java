/*
 * Tracks Seek USB devices by device name and turns each one into an open SeekCamera. The
 * constructor registers a receiver for attach, detach and permission broadcasts, watches the
 * activity's lifecycle, then connects the devices already present. connect either requests
 * permission, to be tried again when the grant broadcast arrives, or opens the camera. Detach and
 * activity destroy both go through shutDown, which stops a started camera before closing it.
 */
package com.elbenex.seekware;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds the thermal cameras plugged into USB, asks the user for access to each, and opens a
 * SeekCamera for it. The state callback hears of each camera from onOpened on; a camera that is
 * unplugged is stopped and closed. The context must be a LifecycleOwner (an activity): when it is
 * destroyed, the manager closes its cameras and stops listening.
 */
public class SeekCameraManager implements LifecycleObserver {
    private static final String TAG = "SeekCameraManager";

    /**
     * Action of the permission reply: connect sends it to this package only, and the receiver
     * listens for it.
     */
    static final String ACTION_USB_PERMISSION = "com.elbenex.seekware.USB_PERMISSION";

    private final Context context;
    /**
     * Passed to every SeekCamera; may be null.
     */
    private final Handler handler;
    private final SeekCamera.StateCallback stateCallback;
    private final UsbManager usbManager;
    /**
     * Open cameras keyed by UsbDevice device name, one per plugged device; connect skips a name
     * already here.
     */
    private final HashMap<String, SeekCamera> cameras = new HashMap<>();

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that carry no device are ignored.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                disconnect(device);
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                connect(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                // A refusal is only logged; access is asked for again the next time the device is
                // attached.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    SeekLogger.error(TAG, "USB permission denied: " + device.getDeviceName());
                }
            }
        }
    };

    /**
     * @param handler the handler the camera callbacks run on, or null for the main thread
     * @param stateCallback receives the state changes of every camera found
     */
    public SeekCameraManager(@NonNull Context context, Handler handler,
            @NonNull SeekCamera.StateCallback stateCallback) {
        this.context = context;
        this.handler = handler;
        this.stateCallback = stateCallback;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // From API 33 the receiver is registered as not exported, so it takes broadcasts only from
        // the system and this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
        ((LifecycleOwner) context).getLifecycle().addObserver(this);

        // Devices attached before the manager existed send no attach broadcast, so they are
        // connected here. The context must be a LifecycleOwner, or the cast above throws.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            connect(device);
        }
    }

    /** Opens a camera on the device, once access to it is granted */
    private void connect(UsbDevice device) {
        // Other USB devices, and ones already opened, are ignored, so a repeated attach or grant
        // broadcast never opens a camera twice.
        if (device.getVendorId() != SeekUSB.VENDOR_ID_SEEK || cameras.containsKey(device.getDeviceName())) {
            return;
        }
        if (!usbManager.hasPermission(device)) {
            // The answer comes back as an ACTION_USB_PERMISSION broadcast
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            // From API 31 a PendingIntent must state its mutability. It is mutable here because
            // the system fills in the device and the grant flag as extras.
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
            return;
        }
        SeekCamera camera = new SeekCamera(context, usbManager, device, handler);
        // The callback is added and the camera put in the map before open, so the callback can
        // hear onOpened and a detach arriving afterwards finds the camera.
        camera.addStateCallback(stateCallback);
        cameras.put(device.getDeviceName(), camera);
        camera.open();
    }

    private void disconnect(UsbDevice device) {
        // A device never opened, for example one still waiting for permission, is not in the map,
        // and nothing happens.
        SeekCamera camera = cameras.remove(device.getDeviceName());
        if (camera != null) {
            shutDown(camera);
        }
    }

    private void shutDown(SeekCamera camera) {
        // Order matters: a started camera is stopped before it is closed.
        if (camera.getCurrentState() == SeekCamera.State.STARTED) {
            camera.stop();
        }
        // a camera that never opened has nothing to close
        if (camera.getCurrentState() != SeekCamera.State.INITIALIZED) {
            camera.close();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onLifecycleDestroy() {
        // Unregistering first means no later broadcast can reach connect or disconnect once the
        // manager is being torn down.
        context.unregisterReceiver(usbReceiver);
        // Shuts down a copy of the cameras, and clear then empties the map.
        for (SeekCamera camera : new ArrayList<>(cameras.values())) {
            shutDown(camera);
        }
        cameras.clear();
    }
}

package com.jalrenor.smartbellsystem;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Set;
import java.util.function.BooleanSupplier;

import display.BellDisplay;

/**
 * The host's part, as Android and the phone give it to the app: Bluetooth on with paired devices,
 * and one MyService that every screen binds to.
 */
public final class Host {
    public static final String UNIT_NAME = "Smart Bell System";
    public static final String UNIT_ADDRESS = "00:11:22:33:44:55";

    /** Turns Bluetooth on with these paired devices, given as name and address pairs. */
    public static void bluetoothOn(String... namesAndAddresses) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice[] devices = new BluetoothDevice[namesAndAddresses.length / 2];
        for (int i = 0; i < devices.length; i++) {
            devices[i] = adapter.getRemoteDevice(namesAndAddresses[2 * i + 1]);
            shadowOf(devices[i]).setName(namesAndAddresses[2 * i]);
            shadowOf(devices[i]).setBondState(BluetoothDevice.BOND_BONDED);
        }
        shadowOf(adapter).setBondedDevices(Set.of(devices));
    }

    /** Creates the app's MyService and hands its binder to every bindService call. */
    public static MyService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        MyService service = Robolectric.setupService(MyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.onBind(new Intent()));
        return service;
    }

    /** What a connect leaves behind: the service's socket linked to a display stand-in. */
    public static BellDisplay link(MyService service) throws IOException {
        bluetoothOn(UNIT_NAME, UNIT_ADDRESS);
        service.socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UNIT_ADDRESS)
                .createInsecureRfcommSocketToServiceRecord(MyService.SPP_UUID);
        service.socket.connect();
        service.connected = true;
        return BellDisplay.attach(service.socket);
    }

    /** Lays a view out on a 480 x 2000 screen, as the next frame would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }
}

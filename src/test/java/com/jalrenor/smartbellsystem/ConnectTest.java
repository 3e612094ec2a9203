/*
 * Drives the connect screen through its outcomes: first connect, later connect, wrong model, no
 * reply, failed socket, the "later" menu, Bluetooth being off, the paired-devices button, and
 * leaving the app. Each test starts with one bell unit paired and MyService bound. A tap on the
 * unit runs the connection in the background, and tapUnit waits for it to finish. A BellDisplay
 * attached to the service socket stands in for the unit: it collects the lines the app sends and
 * gives the replies it was built with. The "flag" preference and the stored hardwareID decide
 * whether the model screen or the schedule opens.
 */
package com.jalrenor.smartbellsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import display.BellDisplay;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    MyService service;
    GlobalClass app;

    @Before
    public void setUp() {
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS);
        // Bound before any activity is built, so MainActivity finds a running service.
        service = Host.bindService();
        app = (GlobalClass) RuntimeEnvironment.getApplication();
    }

    /**
     * Idling the main looper runs the work that onCreate posts, so the device list is filled
     * before the caller looks at it.
     */
    MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the listed unit and waits until ConnectTask has finished. */
    void tapUnit(MainActivity main) throws InterruptedException {
        ListView list = main.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        // Host.until polls for the condition and returns whether it held. The progress dialog
        // closes when the connect attempt ends, whether it succeeded or failed.
        assertTrue(Host.until(() -> !main.progressDialog.isShowing()));
    }

    /**
     * Marks the app as already connected once with the given model. Both the default preferences
     * and the "PREFS" file are written, because the app reads both.
     */
    void setFlag(String hardwareID) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("flag", true).apply();
        app.getSharedPreferences("PREFS", 0).edit().putString("hardwareID", hardwareID).apply();
    }

    @Test
    public void firstConnectPicksTheModelAndOpensTheSchedule() throws InterruptedException {
        MainActivity main = startMain();
        tapUnit(main);
        assertTrue(service.connected);
        BellDisplay display = BellDisplay.attach(service.socket);

        // Without the flag, a successful connect first asks for the model. The model screen
        // finishes with result code 1, and that result is handed back to main by hand.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity model = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) model.findViewById(R.id.list)).performItemClick(0);
        assertTrue(model.isFinishing());
        assertEquals(1, shadowOf(model).getResultCode());
        shadowOf(main).receiveResult(login, 1, shadowOf(model).getResultIntent());

        // The model chosen in row 0 is sent to the unit as one line ending in SBS701, and only
        // then does the schedule open with request "1".
        assertEquals(List.of("100~2019~0~0~0~0SBS701"), display.awaitLines(1));
        assertTrue(Host.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent schedule = shadowOf(main).getNextStartedActivity();
        assertEquals(TabLayoutActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("1", schedule.getStringExtra("request"));
        // A first connect stores the flag and the model but does not log in.
        assertFalse(app.isLoggedIn);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("flag", false));
        assertEquals("SBS701", app.getSharedPreferences("PREFS", 0).getString("hardwareID", null));
        // The 2 s wrong-product check was cancelled by the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(service.connected);
    }

    @Test
    public void laterConnectSendsTheStoredIdAndTakesThePassword() throws InterruptedException {
        setFlag("SBS701");
        MainActivity main = startMain();
        tapUnit(main);
        // This display answers with a password and a security question. The assertions expect both
        // to be stored on GlobalClass and the user to be logged in.
        BellDisplay display = BellDisplay.attach(service.socket, "1234", "2paris");

        assertEquals(List.of("100~2019~0~0~0~0SBS701"), display.awaitLines(1));
        assertTrue(Host.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(TabLayoutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isLoggedIn);
        assertEquals("1234", app.password);
        assertEquals("2paris", app.securityQuestion);
    }

    @Test
    public void anotherModelReopensTheModelScreen() throws InterruptedException {
        // The stored model SBS999 differs from SBS701, which the unit's reply is expected to
        // match.
        setFlag("SBS999");
        MainActivity main = startMain();
        tapUnit(main);
        BellDisplay.attach(service.socket);

        // The model screen is started again for a result, and a toast asks for the correct model.
        assertTrue(Host.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("Please Select Correct Model Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noReplyWithinTwoSecondsIsTheWrongProduct() throws InterruptedException {
        // No BellDisplay is attached here, so nothing ever answers the app.
        setFlag("SBS701");
        MainActivity main = startMain();
        tapUnit(main);

        // Exactly 2000 ms of main-looper time is enough for the wrong-product deadline to fire.
        // The connection is then expected to be dropped, with no screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("You are Trying to Connect with Wrong Product", ShadowToast.getTextOfLatestToast());
        assertFalse(service.connected);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedConnectSaysSo() throws InterruptedException {
        MainActivity main = startMain();
        // Bluetooth is turned off after the list has been built, so the tap still happens but the
        // connect attempt fails.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tapUnit(main);

        assertEquals("Unable To Connect...", ShadowToast.getTextOfLatestToast());
        assertFalse(service.connected);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterNeedsOneConnectionFirst() {
        MainActivity main = startMain();
        // Without the flag, "later" refuses to skip connecting. A new activity is built after
        // setFlag because the flag is read when the screen is created.
        shadowOf(main).clickMenuItem(R.id.later);
        assertEquals("One Time Connection Required with Device!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        setFlag("SBS701");
        main = startMain();
        shadowOf(main).clickMenuItem(R.id.later);
        Intent schedule = shadowOf(main).getNextStartedActivity();
        assertEquals(TabLayoutActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("1", schedule.getStringExtra("request"));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndRefreshRebuildsTheList() {
        // With Bluetooth off, the list is never given an adapter and an enable request is started
        // for a result. Refresh asks again while Bluetooth is still off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.list);
        assertNull(list.getAdapter());
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        shadowOf(main).clickMenuItem(R.id.refresh);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A RESULT_OK answer while the adapter is enabled fills the list with the single paired
        // unit.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getCount());

        // Two devices with the unit's name are now paired, so refresh lists both and confirms with
        // a toast.
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS, Host.UNIT_NAME, "00:11:22:33:44:66");
        shadowOf(main).clickMenuItem(R.id.refresh);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Page Refreshed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pairedDevicesButtonOpensBluetoothSettings() {
        MainActivity main = startMain();
        main.findViewById(R.id.pairedDevices).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aRecreatedModelScreenLetsGoOfTheService() {
        ActivityController<LoginActivity> model = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The model screen's own connection is captured before recreate, to show that the old
        // instance unbinds it and the new one binds its own.
        ServiceConnection first = model.get().connection;
        model.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        assertFalse(bound.contains(first));
        assertTrue(bound.contains(model.get().connection));
    }

    @Test
    public void backStopsTheServiceAndEndsTheApp() {
        MainActivity main = startMain();
        // Back unbinds and stops MyService before ending the process. ShadowProcess records the
        // kill instead of ending the test JVM.
        main.onBackPressed();

        assertFalse(main.serviceBound);
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

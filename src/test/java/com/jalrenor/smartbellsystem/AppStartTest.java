/*
 * Checks that the two entry screens come up under Robolectric with the service bound: the connect
 * screen lists the paired bell units, and the schedule screen opened with request "1" shows its
 * two tabs.
 */
package com.jalrenor.smartbellsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void connectScreenListsOnlyBellUnits() {
        // Sets up several name and address pairs, including one with a null name and a phone. The
        // assertions below expect only the bell unit to be listed.
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS, "Phone", "66:77:88:99:AA:BB", null, "66:77:88:99:AA:CC");
        MyService service = Host.bindService();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Each row's text is the device name, a newline, then the address.
        assertEquals(Host.UNIT_NAME + "\n" + Host.UNIT_ADDRESS, list.getAdapter().getItem(0));
        // MainActivity picks up the same MyService instance that Host.bindService bound.
        assertEquals(service, main.service);
    }

    @Test
    public void scheduleScreenOpensWithTwoTabs() {
        Host.bindService();
        // Request "1" is the value that the connect screen itself sends when it opens the
        // schedule.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabLayoutActivity.class)
                .putExtra("request", "1");
        TabLayoutActivity activity = Robolectric.buildActivity(TabLayoutActivity.class, intent).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Alarm Setting", tabs.getTabAt(0).getText().toString());
        assertEquals("Display Setting", tabs.getTabAt(1).getText().toString());
    }
}

package com.jalrenor.smartbellsystem;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android starts it from the launcher: Bluetooth on,
 * the app's service bound, one paired bell unit; then prints what the first screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Host.bluetoothOn(Host.UNIT_NAME, Host.UNIT_ADDRESS);
        Host.bindService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> main.serviceBound);

        System.out.println("Screen: " + ((TextView) main.findViewById(R.id.toolbar_text)).getText());
        ListView units = main.findViewById(R.id.list);
        for (int i = 0; i < units.getAdapter().getCount(); i++)
            System.out.println("Unit: " + String.valueOf(units.getAdapter().getItem(i)).replace("\n", "  "));
    }
}

/*
 * Holds the Bluetooth socket and its connected flag for the activities that bind to it.
 * LocalBinder hands back the service object itself, so callers read and write these fields
 * directly in the same process.
 */
package com.jalrenor.smartbellsystem;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;
import java.util.UUID;

public class MyService extends Service {
    public boolean connected = false;
   public BluetoothSocket socket = null;
    /**
     * The standard Serial Port Profile UUID used for RFCOMM.
     */
    public final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public IBinder binder = new LocalBinder();



   @Override
   public void onCreate() {

   }
    @Override
    public void onDestroy() {
        // Closes the socket only when it is marked connected.
        if (connected) {
            try {
                socket.close();
                connected = false;
            } catch (IOException e) {
                Toast.makeText(this, "Error....", Toast.LENGTH_SHORT).show();
            }
        }

        return;
    }
    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        // After the system kills the service it is recreated with the socket null and connected
        // false.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder
    {
        MyService getService()
        {
            return MyService.this;
        }
    }

    /**
     * Returns false when there is no socket or the write fails. Otherwise it returns true. The
     * bytes use the platform default charset.
     */
    public boolean sendMessage(String message)
    {
        try {
if (socket != null)
        socket.getOutputStream().write(message.getBytes());
else return false;
            } catch (IOException e) {
                return false;
            }

            return true;
    }
}

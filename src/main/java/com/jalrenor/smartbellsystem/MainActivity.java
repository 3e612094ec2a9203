/*
 * Lists the bonded Bluetooth devices named "Smart Bell System", connects to the one the user taps,
 * and then sends the user on to login or to the tab screen. On creation it starts and binds
 * MyService, which holds the socket shared with other screens, while GlobalClass carries the
 * chosen address and the login state. A row tap stores the address and runs ConnectTask, which
 * opens the socket off the UI thread. On success BluetoothReadThread posts each reply to the main
 * looper through ResponseRunnable, and onConnectionMessage routes the result. The "flag"
 * preference decides whether sample schedules are seeded and whether the login screen is shown.
 */
package com.jalrenor.smartbellsystem;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.ActionRunnable;
import app.ui.ResponseRunnable;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends AppCompatActivity
{
    public static final int DEFAULT_INDEX = 0;

    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothReadThread readThread;
    public ListView deviceList;
    public String devicePassword, deviceSecurityQuestion;
    public GlobalClass globalState;
    /**
     * Created on the UI thread when the activity is built. ActionRunnable posts wait on it for
     * 2000 ms, and onConnectionMessage clears every pending post.
     */
    public Handler handler = new Handler();
    public ProgressDialog progressDialog;
    /**
     * Set and cleared only by serviceConnection, so it stays null until the binding completes.
     */
    public MyService service;
    /**
     * Guards unbindService so that back and onDestroy unbind at most once between them.
     */
    public boolean serviceBound;
    /**
     * Boxed copy of the default-preferences "flag" boolean, which defaults to false. It is read in
     * onCreate and again after the login screen returns.
     */
    public Boolean flag;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

/*************************************Fancy Toast********************************************/

    public static void showToast(MainActivity activity, String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 is the enable-Bluetooth prompt, launched from onCreate or from the
        // refresh menu item. The device list is filled only once the user accepts.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                populateDeviceList();
            } else {
                Toast.makeText(getApplicationContext(), "Bluetooth Request Declined!!!",
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode ==0){
            if (resultCode == 1){
                    // Re-read because the login screen may have changed the stored value.
                    flag=PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("flag",false);
                    handler.postDelayed(new ActionRunnable(this),2000);
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Unbinding before stopService leaves the started service with no bound clients, so it can
        // stop. The app then exits through AppExit.
        if (serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        stopService(new Intent(getBaseContext(), MyService.class));
        AppExit.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        TextView title = findViewById(R.id.toolbar_text);
        Toolbar myToolbar = findViewById(R.id.main_toolbar);
        if (title != null && myToolbar != null)
        {
            title.setText(R.string.connect_to_display);
            getDelegate().setSupportActionBar(myToolbar);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Started as well as bound so the service is not tied to this activity's binding alone.
        // The binding hands back the service object itself.
        Intent intentService = new Intent(this, MyService.class);
        startService(intentService);
        bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);

        // This cast holds only when the application class is GlobalClass.
        globalState = (GlobalClass) getApplicationContext();
        Button pairedDevices = findViewById(R.id.pairedDevices);
        deviceList = findViewById(R.id.list);

        flag=PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("flag",false);

        // Only a plain-text share is handled. Its content is read from the EXTRA_STREAM uri.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
             Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException | RuntimeException e) {
                e.printStackTrace();
            }
            // A stream that is missing or cannot be opened opens nothing.
            if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream
                    = new ByteArrayOutputStream();



                int i;
                try {
                    // Copies one byte at a time until read returns -1 at end of stream.
                    while ((i = inputStream.read()) != -1) {
                        byteArrayOutputStream.write(i);
                    }

                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }



                        // Request "2" tells TabLayoutActivity to treat "values" as shared schedule
                        // text, decoded with the platform default charset.
                        Intent openNewDisplayRequest = new Intent(MainActivity.this, TabLayoutActivity.class);
                        openNewDisplayRequest.putExtra("request", "2");
                        openNewDisplayRequest.putExtra("values", byteArrayOutputStream.toString());
                        startActivity(openNewDisplayRequest);
            }
            }
        }

        // Runs only until the flag is set. It seeds four sample schedule files into private
        // storage and default display settings. Each file is checked against the fileList snapshot
        // taken once at the start, so an existing file is never overwritten.
        if (!flag) {
            String[] list = fileList();
            // This local boolean shadows the field and marks whether the next sample file is
            // missing. It is reset to true before each file name is checked.
            boolean flag = true;
            for (String i : list)
                if (i.equals("Summer Schedule(Sample).txt"))
                    flag = false;
            if (flag)
                try {
                    FileOutputStream summerSampleSchedule =openFileOutput("Summer Schedule(Sample).txt"
                            , Context.MODE_PRIVATE);
                    OutputStreamWriter sampleWriter = new OutputStreamWriter(summerSampleSchedule);
                    // The content is tilde-separated fields that repeat in groups of four, and the
                    // fourth field of each group is a label such as "1st Period".
                    sampleWriter.write("480~6~123456~Prayer Time~515~4~123456~1st Period~555~4~" +
                            "123456~2nd Period~595~4~123456~3rd Period~635~4~123456~4th Period~675" +
                            "~6~123456~Recess Time~710~4~123456~5th Period~750~4~123456~6th Period" +
                            "~790~4~123456~7th Period~830~4~123456~8th Period~" +
                            "870~6~123456~School Off");
                    sampleWriter.close();
                } catch (FileNotFoundException fe) {
                    Toast.makeText(getApplicationContext(), "Error file has not created...",
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            flag = true;
            for (String i : list)
                if (i.equals("Winter Schedule(Sample).txt"))
                    flag = false;
            if (flag)
                try {
                    FileOutputStream winterSampleSchedule = openFileOutput("Winter Schedule(Sample).txt"
                            , Context.MODE_PRIVATE);
                    OutputStreamWriter sampleWriter = new OutputStreamWriter(winterSampleSchedule);
                    sampleWriter.write("540~6~123456~Prayer Time~575~4~123456~1st Period~615~4~" +
                            "123456~2nd Period~655~4~123456~3rd Period~695~4~123456~4th Period~73" +
                            "5~6~123456~Recess Time~770~4~123456~5th Period~810~4~123456~6th Perio" +
                            "d~850~4~123456~7th Period~890~4~123456~8th Period~" +
                            "930~6~123456~School Off");
                    sampleWriter.close();
                } catch (FileNotFoundException fe) {
                    Toast.makeText(getApplicationContext(), "Error file has not created...",
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            flag = true;
            for (String i : list)
                if (i.equals("Exam Schedule(Sample).txt"))
                    flag = false;
            if (flag)
                try {
                    FileOutputStream examSampleSchedule = openFileOutput("Exam Schedule(Sample).txt"
                            , Context.MODE_PRIVATE);
                    OutputStreamWriter sampleWriter = new OutputStreamWriter(examSampleSchedule);
                    sampleWriter.write("480~6~123456~School Time~540~6~123456~Exam Start~720~6~1" +
                            "23456~Exam Over~840~6~123456~School Off");
                    sampleWriter.close();
                } catch (FileNotFoundException fe) {
                    Toast.makeText(getApplicationContext(), "Error file has not created...",
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
             flag = true;
            for (String i : list)
                if (i.equals("Week Division Schedule(Sample).txt"))
                    flag = false;
            if (flag)
                try {
                    FileOutputStream weekSampleSchedule = openFileOutput("Week Division Schedule(Sample).txt"
                            , Context.MODE_PRIVATE);
                    OutputStreamWriter sampleWriter = new OutputStreamWriter(weekSampleSchedule);
                    // A backtick splits this file into two such lists. The first uses "12345" in
                    // its third field and the second uses "6".
                    sampleWriter.write("460~6~12345~Prayer Time~475~4~12345~1st Period~520~4~12345~2nd Period~555~4~12345~3rd Period~595~4~12345~4th Period~635~6~12345~Recess Time~650~4~12345~5th Period~690~4~12345~6th Period~725~4~12345~7th Period~760~4~12345~8th Period~800~6~12345~School Off`460~6~6~Prayer Time~475~4~6~1st Period~510~4~6~2nd Period~540~4~6~3rd Period~570~4~6~4th Period~600~4~6~5th Period~630~6~6~Recess Time~645~4~6~6th Period~680~4~6~7th Period~710~4~6~8th Period~740~6~6~School Off");
                    sampleWriter.close();
                } catch (FileNotFoundException fe) {
                    Toast.makeText(getApplicationContext(), "Error file has not created...",
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            // Written again on every start while the flag is false, so any "text" or "speed"
            // values saved earlier are replaced by these defaults. apply saves in the background.
            preferences = getSharedPreferences("PREFS", 0);
            editor = preferences.edit();
            editor.putString("text", "Welcome To Example Company");
            editor.putInt("speed", 5);
            editor.apply();
        }
        // With no adapter the activity shows a toast and finishes. If Bluetooth is off, the enable
        // prompt is launched, and onActivityResult fills the list on acceptance. Otherwise the
        // list is filled at once.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Bluetooth Device Not Available!!!",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(turnBTon, 1);
        } else {
            populateDeviceList();
        }
    }

/*************************************Created and Bind to background
 * Service, used to handle connection from device********************/

    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Called on the main thread once the binding completes. Until then the service field is
        // null.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            MyService.LocalBinder myBinder = (MyService.LocalBinder) binder;
            service = myBinder.getService();
            serviceBound = true;

        }

        // Called only when the service is lost unexpectedly. A normal unbind does not trigger it.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
            service = null;

        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses here
        int id = item.getItemId();

        // Opens the tab screen without connecting, but only after an earlier connection has set
        // the flag.
        if (id == R.id.later) {
            if (flag) {
                Intent openNewDisplayRequest = new Intent(MainActivity.this, TabLayoutActivity.class);
                openNewDisplayRequest.putExtra("request", "1");
                startActivity(openNewDisplayRequest);
            } else
                Toast.makeText(getApplicationContext(), "One Time Connection Required with Device!!!",
                        Toast.LENGTH_SHORT).show();
            return true;
        } else if (id == R.id.refresh) {
            // If Bluetooth is off, it asks to enable it again under request code 1 instead of
            // refreshing. This branch falls through to the superclass result.
            if (bluetoothAdapter.isEnabled()) {
                populateDeviceList();
                Toast.makeText(getApplicationContext(), "Page Refreshed...",
                        Toast.LENGTH_SHORT).show();
            }
            else {
                    Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnBTon, 1);
                }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds the adapter on every call. Each row is the name, a newline, then the address, which
     * itemClickListener slices back out. If none are bonded the user gets a toast and an empty
     * list. If some are bonded but none match the name, the list is empty with no message.
     */
    public void populateDeviceList() {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        ArrayList list = new ArrayList();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice bt : pairedDevices) {
                if ("Smart Bell System".equalsIgnoreCase(bt.getName()))
                    list.add(bt.getName() + "\n" + bt.getAddress());
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Paired Bluetooth Devices Found...",
                    Toast.LENGTH_SHORT).show();
        }

        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(itemClickListener);

    }

    /**
     * Bluetooth addresses are 17 characters, e.g. "AA:BB:CC:DD:EE:FF". For a row "Smart Bell
     * System\nAA:BB:CC:DD:EE:FF", the last 17 characters are the address. ConnectTask reads it
     * back from globalState.deviceAddress.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

            // The cast holds because simple_list_item_1 rows are TextViews.
            String info = ((TextView) v).getText().toString();
            String address = info.substring(info.length() - 17);
            globalState.deviceAddress = address;
            new ConnectTask().execute();
        }
    };

    //Inner AsyncTask to Connect via Bluetooth
@SuppressLint("StaticFieldLeak")
public class ConnectTask extends AsyncTask<Void, Void, Void> {
        public boolean succeeded = true;
        public MainActivity activity = MainActivity.this;

        @Override
        public void onPreExecute()
        {
            progressDialog = ProgressDialog.show(MainActivity.this, "Connecting...",
                    "Please wait!!!");
        }

        @Override

        public Void doInBackground(Void... v) {
            // Reads the service at run time, so the binding must have completed before a row is
            // tapped.
            MyService boundService = service;
            try {
                // Reads the address stored by onItemClick back through the service's application
                // context, which is the same GlobalClass instance.
                String address = ((GlobalClass) boundService.getApplicationContext()).deviceAddress;
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                // Stored on the service rather than here so that other screens bound to MyService
                // reuse the same connection.
                boundService.socket = device.createInsecureRfcommSocketToServiceRecord(MyService.SPP_UUID);
                // An ongoing discovery scan slows an RFCOMM connect, so it is cancelled first.
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                boundService.socket.connect();
                boundService.connected = true;
            } catch (IOException e) {
                // onDestroy closes the socket only when connected was already true. Setting
                // connected to false afterwards makes the success check below fail.
                boundService.onDestroy();
                boundService.connected = false;
            }
            succeeded = boundService.connected;
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (succeeded) {

                // A fresh reader is started for each successful connection on the service's
                // socket.
                readThread = new BluetoothReadThread(service.socket);
                readThread.start();

                // Before the first login the user goes to LoginActivity, whose result arrives
                // under request code 0.
                if (!flag) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                else{
                    preferences = getSharedPreferences("PREFS", 0);
                    String hardWare = "100~2019~0~0~0~0";
                    // With nothing stored, this sends "100~2019~0~0~0~0SBS701" followed by a
                    // newline.
                    final String hardWareID = hardWare+preferences.getString("hardwareID","SBS701");
                    service.sendMessage(hardWareID+"\n");
                    // This post fires after 2 s unless a reply reaches onConnectionMessage first,
                    // which clears it.
                    handler.postDelayed(new ActionRunnable(this),2000);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Unable To Connect...", Toast.LENGTH_SHORT)
                        .show();
            }
            // The dialog is dismissed on both outcomes.
            progressDialog.dismiss();
        }

    }

/**
 * Runs on the main thread. Every message is shown as a toast and cancels any delayed
 * ActionRunnable. Only the two exact strings below lead anywhere else.
 */
public void onConnectionMessage(String message, boolean response)
{
Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    handler.removeCallbacksAndMessages(null);
    switch (message)
    {
        case "Connection Made!":
            // A false response still opens the tab screen, but it marks the user as not logged in
            // and leaves the stored password and question unchanged.
            globalState.isLoggedIn = response;
if (response)
{
    globalState.password = devicePassword;
    globalState.securityQuestion =deviceSecurityQuestion;
}
            Intent openNewDisplayRequest = new Intent(MainActivity.this, TabLayoutActivity.class);
            openNewDisplayRequest.putExtra("request", "1");
            startActivity(openNewDisplayRequest);
            break;
        case "Please Select Correct Model Number":
            // Sends the user back to login, with the result handled under request code 0 as
            // before.
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivityForResult(intent,0);
            break;
    }
}

    //Inner read thread to manage bluetooth read messages
    public class BluetoothReadThread extends Thread {
        public final InputStream inputStream;
        public final MainActivity activity = MainActivity.this;

        /**
         * Built on the UI thread from onPostExecute, so the toast here is allowed. If getting the
         * stream fails, inputStream stays null.
         */
        public BluetoothReadThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException err) {
                Toast.makeText(getApplicationContext(), "Error btSocket might be closed",
                        Toast.LENGTH_SHORT).show();
            }
            inputStream = tmpIn;
        }

        @Override
        public void run() {
            // Each read returns whatever chunk has arrived, up to 1024 bytes. A reply split across
            // two reads is handled as two separate chunks.
            byte[] dataBuffer = new byte[1024];
            int numBytes;

            while (true) {
                try {

                    numBytes = inputStream.read(dataBuffer);
                    String dataString = new String(dataBuffer, 0, numBytes).intern();

                    // Chunks of three characters or fewer are dropped. For "ABCdef", the indicator
                    // is "ABC" and the whole "ABCdef" is passed along with it.
                    if (dataString.length() > 3) {
                        final String indicator = dataString.substring(0, 3);

                        // Results are posted to the main looper because the response handling
                        // touches the UI.
                        new Handler(Looper.getMainLooper()).post(new ResponseRunnable(this,indicator, dataString));
                    }
                } catch (IOException e) {
                    // An IOException, for example when the socket closes, ends the loop and the
                    // thread.
                    break;
                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back unbinds first; a rotation or finish ends the binding here.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (null != bluetoothAdapter) {
            // Stops any scan still running when the screen goes away.
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Opens the system Bluetooth settings so the user can pair a device. The refresh menu item
     * reloads the list afterwards.
     */
    public void pairedDevices(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }
}

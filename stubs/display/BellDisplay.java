package display;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN FOR THE BELL DISPLAY, A BLUETOOTH DEVICE THAT IS NOT REBUILT HERE. It sits on the far
 * end of the app's RFCOMM socket (Robolectric's shadow socket streams), reads the app's
 * "\n"-terminated lines on a thread of its own, keeps every line in order in {@link #received},
 * and answers the login and password messages from what it has received:
 * "100~2019~0~0~0~0<model>" gets "nos" for another model, "yen<password><code><answer>" once a
 * password is set, else "yes"; "102,<pw>,0,0,0,0A<code><answer>" sets the password;
 * "103,<current>,<new>,0,0,0A<code><answer>" sets the new one when the current password or the
 * answer matches, else answers "wpw". Every other line is only kept.
 */
public class BellDisplay extends Thread {
    public static final String MODEL = "SBS701";
    static final Pattern LOGIN = Pattern.compile("100~2019~0~0~0~0(.*)");
    static final Pattern SET_PASSWORD = Pattern.compile("102,([^,]*),0,0,0,0A(.*)");
    static final Pattern CHANGE_PASSWORD = Pattern.compile("103,([^,]*),([^,]*),0,0,0A(.*)");

    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public volatile String password, question;
    final InputStream fromApp;
    final OutputStream toApp;

    public BellDisplay(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        setDaemon(true);
    }

    /** Starts a display with no password on the far end of the app's connected socket. */
    public static BellDisplay attach(BluetoothSocket socket) {
        return attach(socket, null, null);
    }

    /** Starts a display whose password and question code with answer were set before. */
    public static BellDisplay attach(BluetoothSocket socket, String password, String question) {
        BellDisplay display = new BellDisplay(shadowOf(socket).getOutputStreamSink(),
                shadowOf(socket).getInputStreamFeeder());
        display.password = password;
        display.question = question;
        display.start();
        return display;
    }

    @Override
    public void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fromApp, StandardCharsets.UTF_8));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String reply = answer(line);
                received.add(line);
                if (reply != null) {
                    toApp.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                    toApp.flush();
                }
            }
        } catch (IOException closed) {
            // The app closed the link.
        }
    }

    String answer(String line) {
        Matcher m;
        if ((m = LOGIN.matcher(line)).matches()) {
            if (!MODEL.equals(m.group(1)))
                return "nos";
            return password != null ? "yen" + password + question : "yes";
        }
        if ((m = SET_PASSWORD.matcher(line)).matches()) {
            password = m.group(1);
            question = m.group(2);
        } else if ((m = CHANGE_PASSWORD.matcher(line)).matches()) {
            if (!m.group(1).equals(password) && !m.group(3).equals(question))
                return "wpw";
            password = m.group(2);
        }
        return null;
    }

    /** Waits up to two seconds for the display to have received count lines. */
    public List<String> awaitLines(int count) throws InterruptedException {
        for (int i = 0; i < 200 && received.size() < count; i++)
            Thread.sleep(10);
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}

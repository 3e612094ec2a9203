package app.ui;

import com.jalrenor.smartbellsystem.MainActivity;

/**
 * Applies one reply from the read thread. command is the reply code and response is the full text.
 * Unknown codes do nothing.
 */
public final class ResponseRunnable implements Runnable {
    public final MainActivity.BluetoothReadThread activity;
    public final String command; public final String response;

    public ResponseRunnable(MainActivity.BluetoothReadThread thread,
                            String op, String resp) {
        activity = thread; command = op; response = resp;
    }

    @Override
    public void run() {
        String response = this.response;
        String message;
        MainActivity bt = activity.activity;
        String command = this.command;
        switch (command) {
            case "nos": {
                message = "Please Select Correct Model Number";
                bt.onConnectionMessage(message, true);
                break;
            }
            case "wpw": {
                bt = activity.activity;
                message = "Incorrect Password???";
                MainActivity.showToast(bt, message);
                break;
            }
            case "yen": {
                // A "yen" reply shorter than 7 characters carries no password.
                if (response.length() < 7) {
                    message = "Connection Made!";
                    bt.onConnectionMessage(message, false);
                } else {
                    // Characters 3 to 6 are the display's password. Text after them, up to the
                    // first newline, becomes deviceSecurityQuestion. For example, "yen12342Paris\n"
                    // gives "1234" and "2Paris". Without a newline, it is left as it was.
                    bt.devicePassword = response.substring(3, 7);
                    StringBuilder field = new StringBuilder();
                    if (response.length() > 7) {
                        // The rest of the response up to the first newline
                        char[] c_addr = response.substring(7)
                                .toCharArray();
                        for (char c : c_addr)
                            if (c == '\n') {
                                activity.activity.deviceSecurityQuestion = field.toString();
                                break;
                            } else
                                field.append(c);
                        bt = activity.activity;
                        message = "Connection Made!";
                        // The flag is true only when text followed the password, or for "nos".
                        bt.onConnectionMessage(message, true);
                    } else
                        bt.onConnectionMessage("Connection Made!", false);
                }
                break;
            }
            case "yes": {
                message = "Connection Made!";
                bt.onConnectionMessage(message, false);
                break;
            }
        }
    }
}

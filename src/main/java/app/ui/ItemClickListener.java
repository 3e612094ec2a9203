/*
 * Handles taps in two lists, chosen by the constructor. On the login screen, the tapped row's text
 * after its first 10 characters is taken as a hardware id; the id is saved and sent to the device,
 * and the activity returns result code 1. On the file list, the tapped file name is returned. Both
 * actions finish their activity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrenor.smartbellsystem.LoginActivity;
import com.jalrenor.smartbellsystem.ShowFileActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target; public final int kind;

    public ItemClickListener(ShowFileActivity show) { kind = 1; target = show; }
    public ItemClickListener(LoginActivity login) { kind = 0; target = login; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id){
        switch (kind) {
            case 0: {
                LoginActivity login = (LoginActivity) target;
                String item = ((TextView) view).getText().toString();
                // The row text must be at least 10 characters long, and everything from index 10
                // on is the id.
                String value = item.substring(10);
                login.editor = login.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
                login.editor.putString("hardwareID", value);
                login.editor.apply();
                login.editor = PreferenceManager.getDefaultSharedPreferences(login).edit();
                login.editor.putBoolean("flag", true);
                login.editor.apply();
                // For example, id "ABC" sends "100~2019~0~0~0~0ABC\n"; the unbinding and finishing
                // below run whether or not the send succeeded.
                String message = "100" + "~" + "2019" + "~" +
                        "0" + "~" + "0" + "~" + "0" + "~" + "0" + value;
                login.service.sendMessage(message + "\n");
                // Unbinding happens only while bound, because unbindService throws for a
                // connection that is not bound.
                if(login.bound) {
                    login.unbindService(login.connection);
                    login.bound = false;
                }
                Intent intent = new Intent();
                login.setResult(1, intent);
                login.finish();
                break;
            }
            default: {
                ShowFileActivity show = (ShowFileActivity) target;
                // index is the row position, so fileNames must be in the same order as the shown
                // list. The name is returned under "FileName" with result code 6.
                String item = show.fileNames.get(index);
                Intent intent = new Intent();
                intent.putExtra("FileName", item);
                show.setResult(6, intent);
                show.finish();
            }
        }
    }
}

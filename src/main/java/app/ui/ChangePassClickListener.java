package app.ui;

import android.view.View;
import android.widget.Toast;

import com.jalrenor.smartbellsystem.ChangePassActivity;

/**
 * Sends a password-change request built from the four fields of ChangePassActivity. model is
 * placed right after the "A" marker in the request.
 */
public final class ChangePassClickListener implements View.OnClickListener {
    public final ChangePassActivity activity; public final int model;

    public ChangePassClickListener(ChangePassActivity change, int modelNo)
    { activity = change; model = modelNo; }

    @Override
    public void onClick(View view) {
        String message; ChangePassActivity change = activity;
        int modelNo = model;
        String currentPassword = String.valueOf(change.newPassField.getText());
        String oldPassword = String.valueOf(change.oldPassField.getText());
        String confirmPassword = change.confirmField.getText().toString();
        String answer = change.answerField.getText().toString().toLowerCase();

        // confirmField or answerField must be filled. The empty one is replaced by a fixed default
        // below, so the message always carries both fields.
        if(confirmPassword.length() <= 0 && answer.length() <= 0) {
            Toast.makeText(change.getApplicationContext(), "Please Enter Either Old Password or Answer Your Question", Toast.LENGTH_LONG).show();
            return;
        }
        if(confirmPassword.length() == 0)
            confirmPassword = "191";
        if(answer.length() == 0)
            answer = "example company";
        // currentPassword holds newPassField and oldPassword holds oldPassField. Both must be
        // exactly 4 characters and equal.
        if(currentPassword.length() == 4 && oldPassword.length() == 4)
        {
            if(currentPassword.equals(oldPassword))
            {
                // Example: confirm "1234", passwords "5678", model 3 and answer "blue" give
                // "103,1234,5678,0,0,0A3blue\n". There is no comma before "A".
                message = "103," +
                        confirmPassword + "," +
                        oldPassword + ",0,0,0" +
                        "A" + modelNo + answer + "\n";
                // Login state and field clearing happen only when sendMessage reports success.
                if(change.service.sendMessage(message))
                {
                    change.app.isLoggedIn = true;
                    change.app.password = oldPassword;
                    change.newPassField.setText("");
                    change.confirmField.setText("");
                    change.oldPassField.setText("");
                    change.answerField.setText("");
                }
                else
                    Toast.makeText(change.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Only the two password fields are cleared here; confirm and answer keep their
                // text.
                change.newPassField.setText("");
                change.oldPassField.setText("");
                Toast.makeText(change.getApplicationContext(), "New Password and Confirm Password does not Match", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            change.newPassField.setText("");
            change.oldPassField.setText("");
            Toast.makeText(change.getApplicationContext(), "Password Length must be 4", Toast.LENGTH_LONG).show();
        }
    }
}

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
        String confirmPassword = String.valueOf(change.confirmPassField.getText());
        String newPassword = String.valueOf(change.newPassField.getText());
        String currentPassword = change.currentPassField.getText().toString();
        String answer = change.answerField.getText().toString().toLowerCase();

        // currentPassField or answerField must be filled. The empty one is replaced by a fixed
        // default below, so the message always carries both fields.
        if(currentPassword.length() <= 0 && answer.length() <= 0) {
            Toast.makeText(change.getApplicationContext(), "Please Enter Either Old Password or Answer Your Question", Toast.LENGTH_LONG).show();
            return;
        }
        if(currentPassword.length() == 0)
            currentPassword = "191";
        if(answer.length() == 0)
            answer = "example company";
        // newPassword and confirmPassword must both be exactly 4 characters and equal.
        if(confirmPassword.length() == 4 && newPassword.length() == 4)
        {
            if(confirmPassword.equals(newPassword))
            {
                // Example: current "1234", passwords "5678", model 3 and answer "blue" give
                // "103,1234,5678,0,0,0A3blue\n". There is no comma before "A".
                message = "103," +
                        currentPassword + "," +
                        newPassword + ",0,0,0" +
                        "A" + modelNo + answer + "\n";
                // Login state and field clearing happen only when sendMessage reports success.
                if(change.service.sendMessage(message))
                {
                    change.app.isLoggedIn = true;
                    change.app.password = newPassword;
                    change.confirmPassField.setText("");
                    change.currentPassField.setText("");
                    change.newPassField.setText("");
                    change.answerField.setText("");
                }
                else
                    Toast.makeText(change.getApplicationContext(), "You are not Connected with Display", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Only the two new password fields are cleared; current and answer keep their
                // text.
                change.confirmPassField.setText("");
                change.newPassField.setText("");
                Toast.makeText(change.getApplicationContext(), "New Password and Confirm Password does not Match", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            change.confirmPassField.setText("");
            change.newPassField.setText("");
            Toast.makeText(change.getApplicationContext(), "Password Length must be 4", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Opens an outside link, chosen by the kind given at construction, when its view is clicked. Kind
 * 0 opens this app's store page, and kinds 1 and 2 open fixed web pages. Any other value opens a
 * map page. Each link is sent as an ACTION_VIEW intent started from the held activity.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrenor.smartbellsystem.AboutActivity;

/**
 * kind is fixed per instance, so each link button needs its own listener.
 */
public final class AboutLinkListener implements View.OnClickListener {
    public final AboutActivity activity; public final int kind;

    public AboutLinkListener(AboutActivity about, int which) {
        kind = which; activity = about;
    }

    @Override
    public void onClick(View view) {
        Activity about = activity;
        switch (kind) {
            case 0: {
                // Open the store page of this app, falling back to the web store
                Uri uri = Uri.parse("market://details?id=" + about.getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as a new document in a separate task, and it is
                // not kept in the history once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    about.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    about.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + about.getApplicationContext().getPackageName())));
                }
                break;
            }
            case 1: {
                Uri uri = Uri.parse("https://www.facebook.com/examplepage");
                about.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 2: {
                Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                about.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            // The default catches every kind other than 0 to 2, so an unknown value opens this
            // page rather than nothing.
            default: {
                Uri uri = Uri.parse("https://www.google.com/maps/place/Example+Place");
                about.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
        }
    }
}

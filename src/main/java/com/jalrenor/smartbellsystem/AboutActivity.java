/*
 * SHOWS THE ABOUT SCREEN WITH A TOOLBAR THAT CARRIES AN UP ARROW, AND WIRES THE RATE BUTTON AND
 * THREE LINK IMAGES TO AboutLinkListener, EACH WITH ITS OWN CODE FROM 0 TO 3.
 */
package com.jalrenor.smartbellsystem;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ui.AboutLinkListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class AboutActivity extends AppCompatActivity {
    public ImageView facebook,youtube,maps;
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.about_toolbar);
        // THE TOOLBAR MUST BECOME THE ACTION BAR BEFORE getSupportActionBar IS CALLED, SO THAT THE
        // TITLE AND UP ARROW SET BELOW APPLY TO THIS TOOLBAR.
        setSupportActionBar(toolbar);
        // THROWS NullPointerException WHEN getSupportActionBar() RETURNS NULL.
        Objects.requireNonNull(getSupportActionBar()).setTitle("About Us");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        facebook = findViewById(R.id.facebook);

        maps = findViewById(R.id.maps);
        youtube = findViewById(R.id.youtube);
        Button r = findViewById(R.id.rate);
        //CLICK LISTENERS FOR THE RATE BUTTON AND THE LINK IMAGES
        r.setOnClickListener(new AboutLinkListener(this,0));
        // THE CODE IS THE ONLY ARGUMENT THAT DIFFERS BETWEEN THE FOUR LISTENERS: 1 FOR facebook, 2
        // FOR youtube, 3 FOR maps.
        facebook.setOnClickListener(new AboutLinkListener(this, 1));
        youtube.setOnClickListener(new AboutLinkListener(this, 2));
        maps.setOnClickListener(new AboutLinkListener(this, 3));
    }
}

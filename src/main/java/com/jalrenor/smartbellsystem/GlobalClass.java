package com.jalrenor.smartbellsystem;

import android.app.Application;

//THIS CLASS IS USED TO STORE AND ACCESS THE GLOBAL VARIABLE FROM THIS APPLICATION
public class GlobalClass extends Application {

    public String deviceAddress, password, securityQuestion;
    /**
     * A BOXED Boolean STARTING AT false. THE STRINGS ARE NULL UNTIL ASSIGNED.
     */
    public Boolean isLoggedIn = false;

}

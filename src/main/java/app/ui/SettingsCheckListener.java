package app.ui;

import android.widget.CompoundButton;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * It holds no state, so one shared instance serves every button it is attached to.
     */
    public static final SettingsCheckListener INSTANCE = new SettingsCheckListener();

    @Override
    public void onCheckedChanged(CompoundButton button, boolean ischecked) {
        // The new state is not acted on here
    }
}

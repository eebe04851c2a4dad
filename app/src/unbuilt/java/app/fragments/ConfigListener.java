package app.fragments;

import android.content.res.Configuration;

import callbacks.ValueListener;

import windowmodes.MultiWindowModeInfo;
import windowmodes.PictureInPictureInfo;

/**
 * Forwards one kind of host event to FragmentHost, chosen by kind: 0 configuration, 1 trim-memory
 * level, 2 multi-window, any other value picture-in-picture. The value must have the type that
 * kind expects, or the cast throws ClassCastException.
 */
public final class ConfigListener implements ValueListener {
    public final int kind;
    public final FragmentHost fragmentManager;

    public ConfigListener(FragmentHost fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onEvent(Object value) {
        switch (kind) {
            case 0:
                Configuration config = (Configuration) value;
                FragmentHost fm = fragmentManager;
                // Events that arrive while isStateSafe() is false are dropped, not queued.
                if (fm.isStateSafe()) {
                    fm.dispatchConfigurationChanged(false);
                    return;
                }
                return;
            case 1:
                Integer level = (Integer) value;
                FragmentHost fm2 = fragmentManager;
                if (fm2.isStateSafe()) {
                    int lvl = level.intValue();
                    // Only a level of exactly 80 is forwarded; every other level is ignored.
                    if (lvl == 80) {
                        fm2.dispatchTrimMemory(false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MultiWindowModeInfo multiWindowInfo = (MultiWindowModeInfo) value;
                FragmentHost fm3 = fragmentManager;
                if (fm3.isStateSafe()) {
                    fm3.dispatchMultiWindowModeChanged(multiWindowInfo.inMultiWindowMode, false);
                    return;
                }
                return;
            default:
                PictureInPictureInfo pipInfo = (PictureInPictureInfo) value;
                FragmentHost fm4 = fragmentManager;
                if (fm4.isStateSafe()) {
                    fm4.dispatchPictureInPictureModeChanged(pipInfo.inPictureInPictureMode, false);
                    return;
                }
                return;
        }
    }
}

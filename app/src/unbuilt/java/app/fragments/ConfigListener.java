/*
 * Forwards host events to a FragmentHost, choosing the event type by the kind fixed at
 * construction. Kind 0 is a configuration change, 1 a memory trim, 2 a multi-window change, and
 * any other value a picture-in-picture change. Each case dispatches only while isStateSafe()
 * returns true and otherwise drops the event.
 */
package app.fragments;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import callbacks.ValueListener;

import windowmodes.MultiWindowModeInfo;
import windowmodes.PictureInPictureInfo;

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
                if (fragmentManager.isStateSafe()) {
                    fragmentManager.dispatchConfigurationChanged(false);
                    return;
                }
                return;
            case 1:
                Integer level = (Integer) value;
                if (fragmentManager.isStateSafe()) {
                    // Only TRIM_MEMORY_COMPLETE is forwarded. A level such as
                    // TRIM_MEMORY_BACKGROUND is dropped even when isStateSafe() returns true.
                    if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                        fragmentManager.dispatchTrimMemory(false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MultiWindowModeInfo multiWindowInfo = (MultiWindowModeInfo) value;
                if (fragmentManager.isStateSafe()) {
                    // Every dispatch call passes false as its last argument; only the mode flag
                    // taken from the event payload varies.
                    fragmentManager.dispatchMultiWindowModeChanged(multiWindowInfo.inMultiWindowMode, false);
                    return;
                }
                return;
            // Any kind other than 0 to 2 lands here, so the value must be a PictureInPictureInfo
            // or the cast throws ClassCastException.
            default:
                PictureInPictureInfo pipInfo = (PictureInPictureInfo) value;
                if (fragmentManager.isStateSafe()) {
                    fragmentManager.dispatchPictureInPictureModeChanged(pipInfo.inPictureInPictureMode, false);
                    return;
                }
                return;
        }
    }
}

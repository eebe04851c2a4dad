/*
 * Routes host callbacks to a HostController, choosing the dispatch by the kind fixed at
 * construction. Every branch first checks isAttached, so events that arrive before attachment or
 * after detachment are dropped.
 */
package app.events;

import android.content.res.Configuration;

import callback.ValueListener;

import windowmode.MultiWindowModeInfo;
import windowmode.PictureInPictureModeInfo;

/**
 * Passes host events on to the controller while it is attached. The kind picks the event:
 * a configuration change, a memory trim, a multi-window change or a picture-in-picture change.
 */
public final class ConfigChangeHandler implements ValueListener {
   /**
    * Selects the branch in accept: 0 is a configuration change, 1 a memory trim, 2 a multi-window
    * change, and any other value a picture-in-picture change.
    */
   public final int kind;
   public final HostController target;

   public ConfigChangeHandler(HostController target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      // Each branch casts value to the type its kind expects before checking attachment, so a
      // listener built with the wrong kind throws ClassCastException even while detached.
      switch(this.kind) {
         case 0: {
            Configuration newConfig = (Configuration)value;
            HostController _host = this.target;
            if (_host.isAttached()) {
               _host.dispatchConfigurationChanged(false);
            }
            return;
         }
         case 1: {
            Integer gravity = (Integer)value;
            HostController _host = this.target;
            if (_host.isAttached()) {
               // 80 is the trim level that asks for everything to be released
               if (gravity.intValue() == 80) {
                  // Only a level of exactly 80 becomes a low-memory dispatch; a lower level such
                  // as 40 is ignored.
                  _host.dispatchLowMemory(false);
               }
            }
            return;
         }
         case 2: {
            MultiWindowModeInfo event = (MultiWindowModeInfo)value;
            HostController _host = this.target;
            if (_host.isAttached()) {
               _host.dispatchMultiWindowModeChanged(event.inMultiWindowMode, false);
            }
            return;
         }
         default: {
            PictureInPictureModeInfo pos = (PictureInPictureModeInfo)value;
            HostController _host = this.target;
            if (_host.isAttached()) {
               _host.dispatchPictureInPictureModeChanged(pos.inPictureInPictureMode, false);
            }
            return;
         }
      }
   }
}

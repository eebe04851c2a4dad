/*
 * The view-model key map of the generated activity component (app/di/FeatureFlagsModule.java in the
 * build): minified class names as keys, used by Hilt's view-model factory, which this app does not
 * use (MainActivity builds view models from ModuleScope).
 */
package app.di;

import collect.LinkedMapBuilder;

import components.ActivityEntry;
import components.FactoryEntry;

import inject.ClassKeyMap;

import marker.ComponentMarker;

import java.util.Collections;
import java.util.Map;

   /**
    * Builds the map of view model keys known to this component, each mapped to TRUE.
    */
   public final ClassKeyMap buildFeatureFlags() {
      LinkedMapBuilder builder = new LinkedMapBuilder(1);
      Boolean enabled = Boolean.TRUE;
      Map entries = builder.entries;
      entries.put("L2.D", enabled);
      entries.put("T2.i", enabled);
      entries.put("M2.N", enabled);
      entries.put("O2.C", enabled);
      entries.put("P2.r", enabled);
      entries.put("T2.q", enabled);
      entries.put("R2.o", enabled);
      entries.put("T2.B", enabled);
      entries.put("S2.Q", enabled);
      entries.put("S2.i0", enabled);
      entries.put("R2.w", enabled);
      entries.put("T2.U", enabled);
      entries.put("U2.v", enabled);
      entries.put("U2.T", enabled);
      // With fourteen entries the empty branch is never taken here, and the unmodifiable wrapper
      // stops callers from adding or removing keys.
      Map map = entries.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(entries);
      return new ClassKeyMap(map);
   }

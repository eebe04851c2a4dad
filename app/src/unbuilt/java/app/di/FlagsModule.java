/*
 * Links an activity-level scope to the application component and the retained scope component. It
 * also supplies a fixed map of string keys that are all flagged true. ActivityInitListener reads
 * its component field to reach the application-wide providers.
 */
package app.di;

import java.util.Collections;
import java.util.Map;

import components.ActivityComponentType;
import components.ActivityEntryPoints;

import markers.ComponentMarker;

import providers.ClassKeyMap;
import providers.KeyMapBuilder;

public final class FlagsModule implements GeneratedComponent, ActivityComponentType, ActivityEntryPoints, ComponentMarker {
    public final AppComponent component;
    public final ScopeComponent container;

    public FlagsModule(AppComponent appComponent, ScopeComponent scopeComponent) {
        this.component = appComponent;
        this.container = scopeComponent;
    }

    /**
     * Builds a new read-only map on every call, with thirteen keys all mapped to Boolean true, and
     * wraps it in ClassKeyMap, so callers never share or mutate the builder's entries.
     */
    public final ClassKeyMap flags() {
        KeyMapBuilder builder = new KeyMapBuilder(0);

        Boolean val = true;

        builder.entries.put("J2.x", val);
        builder.entries.put("R2.h", val);
        builder.entries.put("K2.J", val);
        builder.entries.put("M2.C", val);
        builder.entries.put("N2.q", val);
        builder.entries.put("P2.o", val);
        builder.entries.put("R2.w", val);
        builder.entries.put("Q2.t", val);
        builder.entries.put("Q2.L", val);
        builder.entries.put("P2.v", val);
        builder.entries.put("R2.G", val);
        builder.entries.put("S2.n", val);
        builder.entries.put("S2.v", val);

        Map map = builder.entries.isEmpty()
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(builder.entries);
        return new ClassKeyMap(map);
    }
}

/*
 * Routes results back to the fragment that asked for them, with kind selecting permission results
 * (0), activity results (1) or intent-sender results (any other value). Every case removes the
 * first entry of the host's pendingRequests queue, finds the fragment by the stored id, and calls
 * it with the stored request code. A missing request or fragment only logs a warning. Results are
 * matched to requests purely by queue position.
 */
package app.fragments;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import results.LaunchResult;
import results.ResultCallback;

public final class ResultDispatcher implements ResultCallback {
    public final int kind;
    public final FragmentHost fragmentManager;

    public ResultDispatcher(FragmentHost fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onResult(Object value) {
        switch (kind) {
            case 0:
                Map map = (Map) value;
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                ArrayList grantValues = new ArrayList<>(map.values());
                // Example: a map {CAMERA=true, LOCATION=false} becomes grant results [0, -1], the
                // platform's PERMISSION_GRANTED and PERMISSION_DENIED codes, listed in the map's
                // values order.
                int[] grantResults = new int[grantValues.size()];
                for (int i = 0; i < grantValues.size(); i++) {
                    grantResults[i] = ((Boolean) grantValues.get(i)).booleanValue() ? 0 : -1;
                }
                // The request is removed before the fragment lookup, so a result for an unknown
                // fragment id still uses up its queue entry.
                PendingRequest pendingRequest = (PendingRequest) fragmentManager.pendingRequests.pollFirst();
                if (pendingRequest == null) {
                    Log.w("FragmentManager", "No permissions were requested for " + this);
                    return;
                }
                String fragmentId = pendingRequest.fragmentId;
                TargetFragment fragment = fragmentManager.fragmentStore.findFragment(fragmentId);
                if (fragment == null) {
                    Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + fragmentId);
                    return;
                }
                fragment.onRequestPermissionsResult(pendingRequest.requestCode, permissions, grantResults);
                return;
            case 1:
                LaunchResult activityResult = (LaunchResult) value;
                PendingRequest pendingRequest2 = (PendingRequest) fragmentManager.pendingRequests.pollFirst();
                if (pendingRequest2 == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this);
                    return;
                }
                String fragmentId2 = pendingRequest2.fragmentId;
                TargetFragment fragment2 = fragmentManager.fragmentStore.findFragment(fragmentId2);
                if (fragment2 == null) {
                    Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + fragmentId2);
                    return;
                }
                // The request code comes from the queued entry, while the result code and data
                // come from the delivered LaunchResult.
                int resultCode = activityResult.resultCode;
                int requestCode2 = pendingRequest2.requestCode;
                fragment2.onActivityResult(requestCode2, resultCode, activityResult.data);
                return;
            // Intent-sender results are delivered through the same onActivityResult call as
            // activity results; only the log wording differs.
            default:
                LaunchResult activityResult2 = (LaunchResult) value;
                PendingRequest pendingRequest3 = (PendingRequest) fragmentManager.pendingRequests.pollFirst();
                if (pendingRequest3 == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                    return;
                }
                String fragmentId3 = pendingRequest3.fragmentId;
                TargetFragment fragment3 = fragmentManager.fragmentStore.findFragment(fragmentId3);
                if (fragment3 == null) {
                    Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + fragmentId3);
                    return;
                }
                int resultCode2 = activityResult2.resultCode;
                int requestCode3 = pendingRequest3.requestCode;
                fragment3.onActivityResult(requestCode3, resultCode2, activityResult2.data);
                return;
        }
    }
}

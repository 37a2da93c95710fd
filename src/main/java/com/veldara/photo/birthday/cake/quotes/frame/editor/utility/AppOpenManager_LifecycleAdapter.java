/*
 * Forwards lifecycle events to an AppOpenManager: ON_STOP calls onAppBackground and ON_START calls
 * onAppForegrounded, and every other event is ignored.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.utility;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing is bound to the any-event pass, so it returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // With a logger present, each method runs only when approveCall agrees; with no
            // logger, it always runs.
            if (!hasLogger || logger.approveCall("onAppBackground", 1)) {
                this.mReceiver.onAppBackground();
            }
        } else if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onAppForegrounded", 1))) {
            this.mReceiver.onAppForegrounded();
        }
    }
}

/*
 * Sends Google Analytics hits for the framework's analytics calls: view tags through enterView and
 * events through the logEvent overloads. The constructor only reads and checks the properties.
 * init registers for activity lifecycle calls, obtains the GoogleAnalytics instance for the
 * activity and creates the tracker that every send uses. onStart and onStop pass the current
 * activity to that instance, and dispose drops the tracker.
 */
package com.hg.framework;

import android.app.Activity;

import com.hg.framework.manager.AnalyticsBackend;

import java.util.HashMap;

public class AnalyticsBackendGoogle implements AnalyticsBackend, IActivityLifecycleListener {

    private final String moduleName;
    private final boolean debugLogs;
    private final String applicationId;
    
    /**
     * Null until init and again after dispose; every logging method dereferences it, so a call
     * outside that window throws NullPointerException.
     */
    private com.google.android.gms.analytics.Tracker tracker;

    public AnalyticsBackendGoogle(String moduleName, HashMap<String, String> properties) {
        this.moduleName = moduleName;
        debugLogs = FrameworkWrapper.getBooleanProperty("google.debug.logs", properties, false);
        applicationId = FrameworkWrapper.getStringProperty("google.application.identifier", properties, null);
        
        // Without an identifier no tracker can be created, so the cause is logged and the
        // constructor throws IllegalArgumentException.
        if (applicationId == null) {
            StringBuilder message = new StringBuilder();
            message.append("AnalyticsBackendGoogle(").append(this.moduleName).append("): ctor()\n");
            message.append("    ERROR creating the plugin");
            if (applicationId == null) {
                message.append("\n    ");
                message.append("Missing application identifier, use ").append("google.application.identifier");
                message.append("to set a valid identifier");
            }
            
            FrameworkWrapper.logError(message.toString());
            throw new IllegalArgumentException("Failed to create AnalyticsBackend-Google module: " + this.moduleName);
        }
    }

    @Override
    public void dispose() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AnalyticsBackendGoogle(").append(moduleName).append("): dispose()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        // After this, every logging call throws until init runs again.
        tracker = null;
    }

    @Override
    public void enterView(String viewTag) {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AnalyticsBackendGoogle(").append(moduleName).append("): enterView()").append("\n");
            message.append("    View: ").append(viewTag).append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // The tag goes to f before the hit built by d is sent, and null goes to f right after; the
        // send must stay between the two calls.
        tracker.f(viewTag);
        tracker.send(new com.google.android.gms.analytics.d().a());
        tracker.f(null);
    }

    @Override
    public void init() {
        // Registering first lets onStart and onStop reach the GoogleAnalytics instance from now
        // on.
        PluginRegistry.registerActivityLifecycleListener(this);
        com.google.android.gms.analytics.GoogleAnalytics instance = com.google.android.gms.analytics.GoogleAnalytics.getInstance(FrameworkWrapper.getActivity());
        tracker = instance.newTracker(applicationId);
        tracker.b(true);
        tracker.a(true);
        // Automatic activity reports are enabled for the whole application, then the activity is
        // passed to a once, the same call onStart makes.
        instance.enableAutoActivityReports(FrameworkWrapper.getActivity().getApplication());
        instance.a(FrameworkWrapper.getActivity());
        
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendGoogle(" + moduleName + "): init()\n    ApplicationID: " + applicationId + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
    }

    @Override
    public void logEvent(String event) {
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendGoogle(" + moduleName + "): logEvent()\n    Event ID: " + event + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
        
        // The single name fills both the b and a slots of the event.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().b(event).a(event).build());
    }

    @Override
    public void logEvent(String event, int value) {
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendGoogle(" + moduleName + "): logEvent()\n    Event ID: " + event + "\n    Event Value: " + value + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
        
        // Same slots as the one-argument form, plus value through setValue.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .b(event)
                .a(event)
                .setValue(value)
                .build());
    }

    @Override
    public void logEvent(String category, String action, int value) {
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendGoogle(" + moduleName + "): logEvent()\n    Event Category: " + category + "\n    Event Action: " + action + "\n    Event Value: " + value + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
        
        // Category and action take the b and a slots that the shorter forms fill with one name.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .b(category)
                .a(action)
                .setValue(value)
                .build());
    }

    @Override
    public void logEvent(String category, String action, String label) {
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendGoogle(" + moduleName + "): logEvent()\n    Event Category: " + category + "\n    Event Action: " + action + "\n    Event Label: " + label + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
        
        // The label goes into c and no value is attached.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .b(category)
                .a(action)
                .c(label)
                .build());
    }
    
    @Override
    public void logEvent(String event, String param, String value, int eventValue) {
        if (debugLogs) {
            FrameworkWrapper.logDebug("AnalyticsBackendFirebase(" + moduleName + "): logEvent()"
                    + "\n    Event Name: " + event
                    + "\n    Parameter Name: " + param
                    + "\n    Parameter Value: " + value
                    + "\n    Event Value: " + eventValue
                    + "\n    Thread: " + FrameworkWrapper.getThreadInfo());
        }
        
        // Event name, parameter name and parameter value go into b, a and c in that order, with
        // eventValue as the value.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .b(event)
                .a(param)
                .c(value)
                .setValue(eventValue)
                .build());
    }
    
    /*
     * LifeCycle
     */
    
    @Override
    public void onCreate() {}
    
    @Override
    public void onDestroy() {}
    
    @Override
    public void onPause() {}
    
    @Override
    public void onRestart() {}
        
    @Override
    public void onResume() {}
    
    @Override
    public void onStart() {
        Activity activity = FrameworkWrapper.getActivity();
        // a runs with the activity on start and b on stop, so each start is paired with a stop on
        // the same instance.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).a(activity);
    }
    
    @Override
    public void onStop() {
        Activity activity = FrameworkWrapper.getActivity();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).b(activity);
    }
}

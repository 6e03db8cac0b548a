// Stand-in for AppMetrica analytics (io.appmetrica.analytics), which sends events to Yandex's
// servers. Here activate and reportEvent only record in memory, so a test can read the events.
package io.appmetrica.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppMetrica {

    /** One reported event: its name and its attributes (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> attributes;

        Event(String name, Map<String, Object> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static AppMetricaConfig activeConfig;
    private static String resumedActivity;

    private AppMetrica() {
    }

    public static synchronized void activate(Context context, AppMetricaConfig config) {
        activeConfig = config;
    }

    /** The config passed to activate, or null before it. */
    public static synchronized AppMetricaConfig getActiveConfig() {
        return activeConfig;
    }

    /** Records the activity now in front; the last one is kept for a test to read. */
    public static synchronized void resumeSession(Activity activity) {
        resumedActivity = activity != null ? activity.getClass().getName() : null;
    }

    public static synchronized String getResumedActivity() {
        return resumedActivity;
    }

    public static synchronized void reportEvent(String name, Map<String, Object> attributes) {
        Map<String, Object> copy = attributes == null ? Collections.emptyMap() : new HashMap<>(attributes);
        events.add(new Event(name, Collections.unmodifiableMap(copy)));
    }

    /** The events reported so far, oldest first. */
    public static synchronized List<Event> getReportedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clearReportedEvents() {
        events.clear();
    }
}

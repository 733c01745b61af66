/*
 * Keeps an in-memory log of screen changes, events, properties and counters for one activity, and
 * record adds each entry to events and passes it to Logger.debug. trackScreen sets the current
 * screen, which trackEvent and trackInputChanged append as " on <screen>" until the screen changes
 * again. setScreen, trackStep, track, trackCount and trackAction only forward to other methods,
 * and counters last for the tracker's lifetime.
 */
package com.zentano.sdk.metaTracker;

import android.os.Bundle;

import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen and event tracker of one SDK activity; it keeps the events and counters locally and logs them.
 */
public class Tracker {

    private final List<String> events = new ArrayList<>();
    /**
     * Counts per counter name, starting at one on first use.
     */
    private final Map<String, Integer> counters = new HashMap<>();
    private String screen;

    private void record(String entry) {
        events.add(entry);
        Logger.debug(this, entry);
    }

    public List<String> getEvents() {
        // Returns the live list, so callers see later entries and can change it.
        return events;
    }

    public String getScreen() {
        return screen;
    }

    public void trackScreen(String name) {
        screen = name;
        record("screen " + name);
    }

    public void setScreen(String name) {
        trackScreen(name);
    }

    public void trackStep(String name) {
        trackScreen(name);
    }

    public void logEvent(String name) {
        record("event " + name);
    }

    public void logEventWithValue(String name, CaptureMethod value) {
        record("event " + name + "=" + value);
    }

    public void trackEvent(TrackerEvent event) {
        record("event " + event.name() + (screen != null ? " on " + screen : ""));
    }

    public void track(TrackerEvent event) {
        trackEvent(event);
    }

    public void trackEventWithData(TrackerEvent event, Bundle data) {
        record("event " + event.name() + " " + data);
    }

    public void trackProperties(Bundle properties) {
        record("properties " + properties);
    }

    public void incrementCounter(String name) {
        Integer count = counters.get(name);
        // A missing name starts at 1, so two calls with "retry" record "counter retry=1" and then
        // "counter retry=2".
        counters.put(name, count == null ? 1 : count + 1);
        record("counter " + name + "=" + counters.get(name));
    }

    public void trackCount(String name) {
        incrementCounter(name);
    }

    public void trackAction(String name) {
        incrementCounter(name);
    }

    public void trackInputChanged() {
        record("input changed" + (screen != null ? " on " + screen : ""));
    }

    public void trackInputCleared(String field) {
        record("input cleared " + field);
    }
}

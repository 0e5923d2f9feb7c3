/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It draws nothing;
 * it records each call the activity makes, in order, in the public list calls.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Names of the calls received, e.g. "pause", "windowFocusChanged:true", "injectEvent:KeyEvent". */
    public final List<String> calls = new ArrayList<>();
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void quit() {
        calls.add("quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public boolean injectEvent(KeyEvent event) {
        calls.add("injectEvent:KeyEvent");
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        calls.add("injectEvent:MotionEvent");
        return true;
    }

    public View getView() {
        return this;
    }

    /** The engine's settings; empty here, so callers get their defaults. */
    public Bundle getSettings() {
        return settings;
    }
}

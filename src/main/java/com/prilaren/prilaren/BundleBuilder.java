/*
 * Wraps one Bundle so several put calls can be chained, each returning the builder, before
 * getBundle hands the Bundle over. Puts pass straight through to Bundle, so a repeated key keeps
 * the last value.
 */
package com.prilaren.prilaren;

import android.os.Bundle;

import java.util.ArrayList;

public class BundleBuilder {
    Bundle mBundle = new Bundle();

    public BundleBuilder putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putIntArray(String key, int[] value) {
        mBundle.putIntArray(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder putStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    /**
     * Returns the builder's own Bundle rather than a copy, so later puts through this builder
     * still change a Bundle already handed out.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    public BundleBuilder putStringArray(String key, String[] keys) {
        mBundle.putStringArray(key, keys);
        return this;
    }
}

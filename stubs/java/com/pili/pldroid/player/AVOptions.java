// Stand-in for PLDroidPlayer's AVOptions: integer playback options read by PLVideoTextureView.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = mOptions.get(key);
        return value == null ? defaultValue : value;
    }
}

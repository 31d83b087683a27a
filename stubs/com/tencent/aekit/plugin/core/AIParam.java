// Stand-in for the beauty filter kit (AEKit, not served here): detection parameters; kept, not used.
package com.tencent.aekit.plugin.core;

import java.util.HashMap;
import java.util.Map;

public class AIParam {
    private final Map<String, Float> params = new HashMap<>();
    private int width;
    private int height;
    private int rotation;

    public void update(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public void setModuleParam(String module, String key, float value) {
        params.put(module + "." + key, value);
    }
}

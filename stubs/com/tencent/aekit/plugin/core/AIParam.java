// Stand-in for the beauty filter kit (AEKit, not served here): detection parameters; not used.
package com.tencent.aekit.plugin.core;

public class AIParam {
    public void update(int width, int height, int rotation) {
    }

    public void setModuleParam(String module, String key, float value) {
    }
}

// Stand-in for the beauty filter kit (PTU open API, not served here): which detection modules are on.
package com.tencent.ttpic.openapi.plugin;

import java.util.HashMap;
import java.util.Map;

public class AICtrl {
    private final Map<String, Boolean> modules = new HashMap<>();

    public void switchModule(String module, boolean on) {
        modules.put(module, on);
    }
}

// Stand-in for the beauty filter kit (PTU open API, not served here): which detection modules are on; not used.
package com.tencent.ttpic.openapi.plugin;

public class AICtrl {
    public void switchModule(String module, boolean on) {
    }
}

/*
 * Server-side group with an id and a name, both read only through getters.
 */
package com.talnelin.api.open.model.im;

public class BackendGroup {
    private String groupId;
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}

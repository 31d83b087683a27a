/*
 * One entry of OpenData's depts list: a name, a position and a list of department names, all read
 * only through getters.
 */
package com.talnelin.api.open.model.dept;

import java.io.Serializable;
import java.util.List;

public class DepartmentInfo implements Serializable {
    private String name;
    private String position;
    private List<String> deptNames;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public List<String> getDeptNames() {
        return deptNames;
    }
}

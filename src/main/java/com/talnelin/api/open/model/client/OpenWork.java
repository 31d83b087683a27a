/*
 * Groups a list of OpenData items under one tool category string; both are read only through
 * getters.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;
import java.util.List;

public class OpenWork extends ClientModel {
    private String toolCategory;
    private List<OpenData> toolDataList;

    public String getToolCategory() {
        return toolCategory;
    }

    public List<OpenData> getToolDataList() {
        return toolDataList;
    }
}

/*
 * Client model with three public fields: To_Account, a mobile string and a list of
 * SnsProfileItemModel entries.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

import java.util.List;

public class OpenByMobile extends ClientModel {
    public String To_Account;
    public String mobile;
    public List<SnsProfileItemModel> SnsProfileItem;
}

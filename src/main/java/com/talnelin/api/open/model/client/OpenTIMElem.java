/*
 * Client model holding three public strings, Data, Desc and Text, each null until assigned.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenTIMElem extends ClientModel {
    public String Data;

    public String Desc;

    public String Text;
}

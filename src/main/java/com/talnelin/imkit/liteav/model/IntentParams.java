/*
 * Wraps a list of user models in a Serializable object, keeping the list by reference in a public
 * field.
 */
package com.talnelin.imkit.liteav.model;

import com.talnelin.imkit.liteav.login.UserModel;

import java.io.Serializable;
import java.util.List;

public class IntentParams implements Serializable {
    public List<UserModel> mUserModels;

    public IntentParams(List<UserModel> users) {
        mUserModels = users;
    }
}

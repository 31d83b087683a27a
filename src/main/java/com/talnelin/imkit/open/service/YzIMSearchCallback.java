package com.talnelin.imkit.open.service;

import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;

import java.util.List;

/**
 * A separate callback type for searchMessage, which delivers a list of searched conversations.
 */
public interface YzIMSearchCallback extends YzDataCallback<List<YzIMSearchedConversation>> {

}

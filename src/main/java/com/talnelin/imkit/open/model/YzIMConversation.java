package com.talnelin.imkit.open.model;

/**
 * Has no fields or methods, so an instance carries no state.
 */
public class YzIMConversation {
}

/*
 * Extra record for a user: its own id, the user id it belongs to, a position and a card. Only
 * position and card can be changed; both ids are read only.
 */
package com.talnelin.api.open.model.dept;

import java.io.Serializable;

public class UserExtraInfo implements Serializable {
    private String id;
    private String userId;
    private String position;
    private String card;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}

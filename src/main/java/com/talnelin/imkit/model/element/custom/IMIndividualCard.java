/*
 * Serializable bean for a card: an id, a name, a face image URL and a mobile number. Each getter
 * returns exactly what its setter last stored, and every field is null until set, with no checks
 * or conversion.
 */
package com.talnelin.imkit.model.element.custom;

import java.io.Serializable;

public class IMIndividualCard implements Serializable {
    private String cardId;
    private String cardName;
    private String faceUrl;
    private String mobile;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

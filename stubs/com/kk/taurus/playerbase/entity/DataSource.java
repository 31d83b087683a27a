// Stand-in for PlayerBase's DataSource: what the player plays.
package com.kk.taurus.playerbase.entity;

public class DataSource {
    private String data;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

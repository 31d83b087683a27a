package com.talnelin.meeting.bean;

/**
 * One choice of a settings list (reminder or duration), shown by its title.
 */
public class SetBean {

    private String title;

    public SetBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

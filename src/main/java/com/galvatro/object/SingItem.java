/*
 * Carries an integer id with a title and subtitle, each written through its own setter.
 */
package com.galvatro.object;

public class SingItem {
    private int id;
    private String title;
    private String subtitle;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

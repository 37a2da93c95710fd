/*
 * Plain data holder for one reminder entry: an id, a name, a birth date and a next date, plus a
 * deletable flag. The two dates are stored as the strings given, with no parsing or format check.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.model;

public final class ReminderModel {
    private String birthdate;
    private int id;
    private boolean isDeletable;
    private String name;
    private String nextdate;

    public ReminderModel() {
    }

    /**
     * Sets the id but leaves isDeletable false.
     */
    public ReminderModel(int id, String name, String nextdate, String birthdate) {
        this.id = id;
        this.name = name;
        this.nextdate = nextdate;
        this.birthdate = birthdate;
    }

    /**
     * Sets no id, so id stays 0 until setId is called; isDeletable comes from the caller.
     */
    public ReminderModel(String name, String nextdate, String birthdate, boolean isDeletable) {
        this.name = name;
        this.nextdate = nextdate;
        this.birthdate = birthdate;
        this.isDeletable = isDeletable;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNextdate() {
        return this.nextdate;
    }

    public final void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }

    public final String getBirthdate() {
        return this.birthdate;
    }

    public final void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public final boolean isDeletable() {
        return this.isDeletable;
    }

    public final void setDeletable(boolean deletable) {
        this.isDeletable = deletable;
    }
}

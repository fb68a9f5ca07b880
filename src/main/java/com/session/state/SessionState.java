/*
 * Holds mutable per-session values: an int score plus string fields. Callers write values through
 * setters and can read back only score, code and title, while no method checks or converts what it
 * stores.
 */
package com.session.state;

@SuppressWarnings("all")
public final class SessionState {
    /**
     * Unlike the other strings, address has no initializer, so it stays null until setAddress
     * runs.
     */
    private String address;
    private int score = 0;
    private String code = "";
    private String topic = "";
    private String study = "";
    private String region = "";
    private String title = "";
    private String level = "";
    private String status = "";

    public final int getScore() {
        return score;
    }

    /**
     * Any int is stored as given, including zero or negative values.
     */
    public final void setScore(int score) {
        this.score = score;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final void setTopic(String topic) {
        this.topic = topic;
    }

    public final String getTitle() {
        return title;
    }

    public final void setStudy(String study) {
        this.study = study;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}

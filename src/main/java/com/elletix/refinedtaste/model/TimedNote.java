/*
 * A plain holder for a title, content and timestamp, filled through either constructor or the
 * setters without any checks.
 */
package com.elletix.refinedtaste.model;

public class TimedNote {
    private String title;
    private String  content;
    /**
     * The timestamp is a boxed Long, so it can be null. The one-argument constructor leaves both
     * it and content null.
     */
    private Long timestamp;

    public TimedNote(String title ) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The parameters come in the order content, title, timestamp, which is not the field order, so
     * two strings passed in the wrong order compile without error.
     */
    public TimedNote(String content, String title, Long timestamp) {
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}

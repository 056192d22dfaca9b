package com.obdero.manojprabahar.mangata;

/**
 * One row of a notes list: a note, or a date header row (id 0) whose "1 <label>" is passed in the
 * content position. groupByDate sets the header of every note row to "1 <label>" or "2". The
 * content the searches read is the text passed after it: a note's title and text, " " in headers.
 */
public class NoteItem {
    String date;
    long id;
    String title;
    private String content, starred;
    /**
     * "1 <label>" marks a header row, anything else a note row.
     */
    String type;

    public NoteItem(String date, long id, String title, String content, String contentWithoutLink, String starred) {
        this.date = date;
        this.id = id;
        this.title = title;
        this.content = contentWithoutLink;
        this.starred = starred;
        this.type = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHeader() {
        return type;
    }

    public void setHeader(String header) {
        this.type = header;
    }

    public String getStatus() {
        return starred;
    }

    public void setStarred(String starred) {
        this.starred = starred;
    }
}

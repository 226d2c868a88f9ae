package com.welvoria.anyhelp.classes;

/**
 * One tile of a home grid: the category name, a short line of what it holds, and the drawable
 * resource id of its picture.
 */
public class Album {

    private String name;
    private String description;
    private int thumbnail;

    public Album(String name, String description, int thumbnail) {
        this.name = name;
        this.description = description;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}

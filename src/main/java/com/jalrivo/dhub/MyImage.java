package com.jalrivo.dhub;

/** An image file listed by ImageAdapter: its description text and its path. */
public class MyImage {
    private String description;
    private String path;

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return description;
    }
}

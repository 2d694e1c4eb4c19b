package com.torlaren.camera.Camera.CameraGallery;

/**
 * One file of an opened folder, with the date parts it is grouped and headed by.
 */
public class GalleryMedia {

    private String path;
    private String year;
    private String month;
    private int day;
    private boolean selected;

    public GalleryMedia(String path, String year, String month, int day, boolean selected) {
        this.path = path;
        this.year = year;
        this.month = month;
        this.day = day;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The whole date the file is grouped under, as its header shows it: year.month.day. */
    public String getDate() {
        return year + "." + month + "." + day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

// Stand-in for the esafirm image picker's Image (com.esafirm.android:image-picker is not on Maven
// Central; the gallery it shows is a device). Only the members the app calls.
package com.esafirm.imagepicker.model;

/**
 * One picked picture: its file path on the device.
 */
public class Image {

    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

// Stand-in for the esafirm image picker (com.esafirm.android:image-picker is not on Maven Central;
// the gallery and camera are a device). It hands the pick to the system's gallery (ACTION_PICK of
// images) and reads the file paths of the returned file:// Uris; only the members the app calls.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    private final Activity activity;
    private int limit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The system gallery shows its own folders; kept for the calls. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    /** The system gallery offers its own camera; kept for the calls. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker enableLog(boolean enableLog) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    /** The result comes back to the activity's onActivityResult under requestCode. */
    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked images of a result, in order: the ClipData items, else the data Uri. */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) return images;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(images, clip.getItemAt(i).getUri());
        } else {
            add(images, data.getData());
        }
        return images;
    }

    private static void add(List<Image> images, Uri uri) {
        if (uri != null && uri.getPath() != null) {
            images.add(new Image(images.size(), uri.getLastPathSegment(), uri.getPath()));
        }
    }
}

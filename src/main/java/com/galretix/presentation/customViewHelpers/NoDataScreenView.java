/*
 * Shows an empty-list placeholder made of an image, a title and a text, inflated from one layout
 * into this vertical, centred LinearLayout. Every constructor runs init, so the setters work on
 * any instance. Each setter fills its view and also hides it with GONE when given nothing, so the
 * parts that are not set take no space.
 */
package com.galretix.presentation.customViewHelpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.R;

/**
 * Empty state of a list: an image, a title and a text, each shown once it is set.
 */
public class NoDataScreenView extends LinearLayout {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mText;

    public NoDataScreenView(Context context) {
        super(context);
        init(context);
    }

    public NoDataScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoDataScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view; the
     * findViewById lookups that follow depend on that.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_no_data_screen, this, true);
        mImage = findViewById(R.id.no_data_image);
        mTitle = findViewById(R.id.no_data_title);
        mText = findViewById(R.id.no_data_text);
    }

    public void setImage(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        show(mTitle, title);
    }

    public void setText(String text) {
        show(mText, text);
    }

    /**
     * Both null and the empty string hide the view, while a text of only spaces still shows it.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

// Stand-in for the MaterialNumberPicker library (not served by Maven Central): the platform
// NumberPicker, with the library's layout attributes for its range, start value and wrapping.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.galretix.R;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        this(context, null);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialNumberPicker);
        try {
            setMinValue(a.getInt(R.styleable.MaterialNumberPicker_npMinValue, 0));
            setMaxValue(a.getInt(R.styleable.MaterialNumberPicker_npMaxValue, 10));
            setValue(a.getInt(R.styleable.MaterialNumberPicker_npDefaultValue, getMinValue()));
            setWrapSelectorWheel(a.getBoolean(R.styleable.MaterialNumberPicker_npWrapValue, false));
        } finally {
            a.recycle();
        }
    }
}

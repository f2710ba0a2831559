// Stand-in for MaterialChipsInput's ChipsInput (the library is served only by JitPack, not Maven
// Central): a small chips field. Chips show as labelled views (a tap removes one), a text input
// reports its text to the listeners and filters the filterable list into tappable suggestions.
package com.pchmn.materialchips;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    private final List<ChipInterface> selectedChips = new ArrayList<>();
    private final List<ChipInterface> filterableList = new ArrayList<>();
    private final List<ChipsListener> listeners = new ArrayList<>();
    private final LinearLayout chipsContainer;
    private final LinearLayout filterContainer;
    private final EditText editText;

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipsContainer = new LinearLayout(context);
        chipsContainer.setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Only the android:hint attribute is read, so the library's own styling attributes in a
        // layout, such as chip colours, have no effect in this stub.
        int hint = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
        if (hint != 0) editText.setHint(hint);
        filterContainer = new LinearLayout(context);
        filterContainer.setOrientation(VERTICAL);
        addView(chipsContainer);
        addView(editText);
        addView(filterContainer);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : new ArrayList<>(listeners)) {
                    listener.onTextChanged(s);
                }
                showFiltered(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList.clear();
        filterableList.addAll(list);
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return selectedChips;
    }

    public void addChip(Object id, Uri avatarUri, String label, String info) {
        addChip(new Chip(id, avatarUri, label, info));
    }

    public void addChip(final ChipInterface chip) {
        for (ChipInterface selected : selectedChips) {
            if (selected.getId() != null && selected.getId().equals(chip.getId())) return;
        }
        selectedChips.add(chip);
        TextView chipView = new TextView(getContext());
        // Only the label is shown, and the avatar and info that the library displays for a chip
        // are kept on the chip but never drawn.
        chipView.setText(chip.getLabel() + "  \u2715");
        chipView.setTag(chip);
        chipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(chip);
            }
        });
        chipsContainer.addView(chipView);
        for (ChipsListener listener : new ArrayList<>(listeners)) {
            listener.onChipAdded(chip, selectedChips.size());
        }
        editText.setText("");
    }

    public void removeChip(ChipInterface chip) {
        if (!selectedChips.remove(chip)) return;
        View chipView = chipsContainer.findViewWithTag(chip);
        if (chipView != null) chipsContainer.removeView(chipView);
        for (ChipsListener listener : new ArrayList<>(listeners)) {
            listener.onChipRemoved(chip, selectedChips.size());
        }
    }

    private void showFiltered(String text) {
        filterContainer.removeAllViews();
        if (text.isEmpty()) return;
        for (final ChipInterface chip : filterableList) {
            if (chip.getLabel() == null || !chip.getLabel().toLowerCase().contains(text.toLowerCase())
                    || selectedChips.contains(chip)) continue;
            TextView suggestion = new TextView(getContext());
            suggestion.setText(chip.getLabel());
            suggestion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addChip(chip);
                }
            });
            filterContainer.addView(suggestion);
        }
    }
}

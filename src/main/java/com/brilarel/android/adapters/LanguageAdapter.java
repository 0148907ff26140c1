/*
 * Adapts a caller-supplied list of Language for list or spinner widgets. Count, items and
 * positions come from that list rather than from ArrayAdapter's own storage. Both the collapsed
 * view and the drop-down rows show the language name in the item_language layout.
 */
package com.brilarel.android.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilarel.android.R;
import com.brilarel.android.classes.Language;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<Language> {

    private List<Language> languages;

    public LanguageAdapter(List<Language> languages, int textViewResourceId, Context context) {
        // textViewResourceId only goes to the superclass; setView inflates its own layout, so it
        // does not decide how rows look.
        super(context, textViewResourceId);
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return this.languages.size();
    }

    @Nullable
    @Override
    public Language getItem(int position) {
        return this.languages.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return setView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return setView(position, convertView);
    }

    private View setView(int position, View convertView) {
        // A recycled row is reused as-is, and a new one is inflated without a parent only when
        // none is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_language, null);
        }
        Language language = languages.get(position);
        TextView view = convertView.findViewById(R.id.language_name);
        view.setText(language.getName());
        return convertView;
    }

    @Override
    public int getPosition(@Nullable Language item) {
        // indexOf compares items with Language.equals and returns -1 when the item is absent.
        return languages.indexOf(item);
    }
}

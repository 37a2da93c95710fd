/*
 * Builds the add-text panel from its arguments and keeps SettingsStore in step with what the panel
 * shows. onViewCreated first seeds the store's text, font path and colour from the arguments, then
 * fills the EditText from the store. From then on the text watcher, the font rows and the colour
 * list each write their change to the store and to the EditText. listFonts scans the asset folder
 * once per view creation, and typefaceOf turns a stored path into a Typeface for both the editor
 * and the font rows.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.io.IOException;
import java.util.ArrayList;

import app.adapter.ColorAdapter;
import app.cake.settings.SettingsStore;

/**
 * Text editor shown over the editors' picture: the user types a text and picks a font (from the
 * assets' fonts_neon folder) and a colour. Every change is written to SettingsStore, where the host
 * reads it when its Done button is pressed; the keyboard's Done presses that button.
 */
public final class AddTextFragment extends Fragment {
    /**
     * Public, and also the marker typefaceOf looks for to tell an asset path from a file path.
     */
    public static final String FONT_FOLDER = "fonts_neon";
    private static final String ARG_TEXT = "text";
    private static final String ARG_FONT = "fontPath";
    private static final String ARG_COLOR = "color";

    private EditText edtText;

    public AddTextFragment() {
    }

    public static AddTextFragment newInstance(String text, String fontPath) {
        // Passes -1, so this form always starts with black text.
        return newInstance(text, fontPath, -1);
    }

    /** A colour of -1 (the colour list's "none") stands for black. */
    public static AddTextFragment newInstance(String text, String fontPath, int color) {
        AddTextFragment fragment = new AddTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_FONT, fontPath);
        args.putInt(ARG_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the panel still works: empty text, the first listed font and black.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<String> fonts = listFonts();
        String text = args.getString(ARG_TEXT);
        String fontPath = args.getString(ARG_FONT);
        // Only a missing path falls back; an empty font folder leaves it null, which typefaceOf
        // turns into the default typeface.
        if (fontPath == null && !fonts.isEmpty()) fontPath = fonts.get(0);
        int color = args.getInt(ARG_COLOR, -1);

        // Seeding the store here overwrites whatever an earlier panel left in it, so the host
        // never reads stale text or colour.
        SettingsStore.INSTANCE.setText(text == null ? "" : text);
        SettingsStore.INSTANCE.setFontPath(fontPath);
        setColor(color);

        edtText = view.findViewById(R.id.edtText);
        edtText.setText(SettingsStore.INSTANCE.getText());
        edtText.setTextColor(SettingsStore.INSTANCE.getTextColor());
        applyFont(fontPath);
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so the store always holds the current text, including
                // an empty one.
                SettingsStore.INSTANCE.setText(s.toString());
            }
        });
        edtText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other actions lets the EditText handle them as usual.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            // The Done icon belongs to the host activity; if the host has none the action is still
            // consumed and nothing happens.
            View done = requireActivity().findViewById(R.id.icDone);
            if (done != null) done.performClick();
            return true;
        });

        RecyclerView fontList = view.findViewById(R.id.recycleFont);
        fontList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontAdapter(fonts));

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.WHITE);
        // White always comes first, followed by the resource colours in their array order;
        // Color.parseColor throws on a malformed code.
        for (String code : getResources().getStringArray(R.array.colors)) colors.add(Color.parseColor(code));
        ColorAdapter colorAdapter = new ColorAdapter(colors, requireContext(), c -> {
            setColor(c);
            edtText.setTextColor(SettingsStore.INSTANCE.getTextColor());
        }, true);
        // Preselects the colour already in the store, which setColor has just written above.
        colorAdapter.setSelectedColor(SettingsStore.INSTANCE.getTextColor());
        RecyclerView colorList = view.findViewById(R.id.recycleTextColor);
        colorList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
    }

    private static void setColor(int color) {
        SettingsStore.INSTANCE.setTextColor(color == -1 ? Color.BLACK : color);
    }

    private ArrayList<String> listFonts() {
        ArrayList<String> fonts = new ArrayList<>();
        try {
            // Names come back relative to the folder, so each is prefixed, e.g. "a.ttf" becomes
            // "fonts_neon/a.ttf". An IOException leaves the list empty.
            String[] names = requireContext().getAssets().list(FONT_FOLDER);
            if (names != null) for (String name : names) fonts.add(FONT_FOLDER + "/" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }

    private Typeface typefaceOf(String path) {
        if (path == null) return Typeface.DEFAULT;
        // A path holding the folder name is opened from assets; any other path, such as one passed
        // in to newInstance, is read as a file.
        return path.contains(FONT_FOLDER) ? Typeface.createFromAsset(requireContext().getAssets(), path)
                : Typeface.createFromFile(path);
    }

    private void applyFont(String path) {
        edtText.setTypeface(typefaceOf(path));
    }

    /**
     * An inner class so its rows can call the fragment's typefaceOf and applyFont.
     */
    private final class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
        private final ArrayList<String> fonts;

        FontAdapter(ArrayList<String> fonts) {
            this.fonts = fonts;
        }

        final class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String path = fonts.get(position);
            // The row layout's root must be a TextView, or this cast fails.
            TextView label = (TextView) holder.itemView;
            label.setTypeface(typefaceOf(path));
            label.setOnClickListener(v -> {
                // The store and the EditText are both updated, matching what the colour listener
                // does for colours.
                SettingsStore.INSTANCE.setFontPath(path);
                applyFont(path);
            });
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }
}

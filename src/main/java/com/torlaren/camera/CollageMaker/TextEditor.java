package com.torlaren.camera.CollageMaker;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The text laid over the collage: what is typed in the input shows on the collage in the chosen
 * font. A state can be taken and put back, so an edit can be cancelled.
 */
class TextEditor {

    static class State {
        final String text;
        final String font;

        State(String text, String font) {
            this.text = text;
            this.font = font;
        }
    }

    private final TextView textView;
    private final EditText input;
    private String font;

    TextEditor(TextView textView, EditText input) {
        this.textView = textView;
        this.input = input;
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.setText(s.toString());
            }
        });
    }

    void setFont(String font) {
        this.font = font;
        Typeface typeface = Typeface.create(font, Typeface.NORMAL);
        textView.setTypeface(typeface);
        input.setTypeface(typeface);
    }

    String getText() {
        return input.getText().toString();
    }

    State getCurrentState() {
        return new State(getText(), font);
    }

    void restoreState(State state) {
        if (state == null) {
            return;
        }
        input.setText(state.text);
        setFont(state.font);
    }
}

/*
 * Keeps SelectSong's start and end positions in step with typed times. After each edit, the time
 * field that has focus is parsed as seconds, converted to waveform pixels and stored, and the
 * display is redrawn. Only afterTextChanged does any work.
 */
package com.video.effects.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SelectSongTextWatcher implements TextWatcher {
      final SelectSong owner;

      SelectSongTextWatcher(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void afterTextChanged(Editable editable) {
            String text;
            if (owner.startTimeView.hasFocus()) {
                  text = owner.startTimeView.getText().toString();

                  try {
                        // E.g. "2.5" stores secondsToPixels(2.5). Text that is not a number,
                        // including an empty field, throws NumberFormatException and is ignored,
                        // so startPosition keeps its old value.
                        owner.startPosition = owner.waveformView.secondsToPixels(Double.parseDouble(text));
                        owner.updateDisplay();
                  } catch (NumberFormatException e) {
                  }
            }

            if (owner.endTimeView.hasFocus()) {
                  text = owner.endTimeView.getText().toString();

                  try {
                        // Same conversion for the end field; an unparsable value leaves
                        // endPosition and the display unchanged.
                        owner.endPosition = owner.waveformView.secondsToPixels(Double.parseDouble(text));
                        owner.updateDisplay();
                  } catch (NumberFormatException e) {
                  }
            }

      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
}

/*
 * Enables a button only while an edit text holds at least one character, checking again after
 * every change to the text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class NonEmptyTextWatcher implements TextWatcher {
   public final Button button;
   public final EditText editText;

   public NonEmptyTextWatcher(EditText editText, Button button) {
      this.editText = editText;
      this.button = button;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Reads the watched field itself rather than the editable argument; an empty field gives
      // length 0 and disables the button.
      int length = this.editText.getText().toString().length();
      Button button = this.button;
      boolean enabled;
      if (length >= 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      button.setEnabled(enabled);
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}

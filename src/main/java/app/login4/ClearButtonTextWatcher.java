/*
 * Shows the owner form's clear-password button while the edited text is non-empty, and hides it
 * with GONE once the text becomes empty; the other two callbacks do nothing.
 */
package app.login4;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class ClearButtonTextWatcher implements TextWatcher {
   public final LoginFormFragment owner;

   public ClearButtonTextWatcher(LoginFormFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      byte visibility;
      if (editable.length() > 0) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      // The button reference may be unset, so the visibility change is skipped rather than
      // failing.
      View clearView = this.owner.views.clearPasswordButton;
      if (clearView != null) {
         clearView.setVisibility(visibility);
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}

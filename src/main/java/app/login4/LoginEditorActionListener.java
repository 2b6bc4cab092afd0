/*
 * Turns the Done key on the login fragment's field into a login request, passing the login button
 * as the clicked view.
 */
package app.login4;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
   public final LoginFragment owner;

   public LoginEditorActionListener(LoginFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      // Returning false for other actions lets the default handling run.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         LoginFragment fragment = this.owner;
         // Goes through the same path as a button tap, so hiding the keyboard and building the
         // parameters happen in one place.
         fragment.onLoginClick(fragment.loginButton);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

package app.login4;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Done key (actionId 6, IME_ACTION_DONE) on LoginFragment2's password field triggers login with
 * the login button as the view. Returns false otherwise.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
   public final LoginFragment2 owner;

   public PasswordEditorActionListener(LoginFragment2 owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      if (actionId == 6) {
         LoginFragment2 fragment = this.owner;
         fragment.onLoginClick(fragment.views.loginButton);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

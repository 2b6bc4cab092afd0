package app.login4;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Done key (actionId 6, IME_ACTION_DONE) on LoginFormFragment's password field triggers login with
 * the login button as the view. Returns false otherwise.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
   public final LoginFormFragment owner;

   public PasswordEditorActionListener(LoginFormFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      if (actionId == 6) {
         LoginFormFragment fragment = this.owner;
         fragment.onLoginClick(fragment.views.loginButton);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

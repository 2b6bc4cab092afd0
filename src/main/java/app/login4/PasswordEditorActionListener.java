package app.login4;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Done key (IME_ACTION_DONE) on LoginFormFragment's password field triggers login with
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
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         LoginFormFragment fragment = this.owner;
         fragment.onLoginClick(fragment.views.loginButton);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

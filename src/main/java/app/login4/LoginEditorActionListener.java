package app.login4;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Makes the keyboard's Done key act like tapping the login button.
 */
public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
   public final LoginFragment owner;

   public LoginEditorActionListener(LoginFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      // 6 is EditorInfo.IME_ACTION_DONE. Returning false for other actions lets the default
      // handling run.
      if (actionId == 6) {
         LoginFragment fragment = this.owner;
         // Passes the login button rather than the edit field, so the handler sees the same view
         // as a real tap.
         fragment.onLoginClick(fragment.loginButton);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

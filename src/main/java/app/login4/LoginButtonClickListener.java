/*
 * Handles two login-screen clicks, chosen by clickAction: 0 posts a DispatchTask with code 20 to
 * the fragment's activity, and any other value empties the login ID field and refocuses it.
 */
package app.login4;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.dialog.DispatchTask;

public final class LoginButtonClickListener implements View.OnClickListener {
   public final int clickAction;
   public final LoginFragment owner;

   public LoginButtonClickListener(LoginFragment owner, int clickAction) {
      this.clickAction = clickAction;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.clickAction) {
      case 0:
         LoginFragment fragment = this.owner;
         MarketUtils.postToActivity(new DispatchTask(20, fragment), fragment.activity);
         break;
      default:
         LoginFragment target = this.owner;
         TextView loginIdView = target.loginIdEdit;
         // Skipped when the field was not found in the inflated layout.
         if (loginIdView != null) {
            loginIdView.setText("");
            target.loginIdEdit.requestFocus();
         }
      }

   }
}

package app.login4;

import android.view.View;
import android.widget.TextView;

/**
 * One listener class serves three buttons, chosen by clickAction: 0 clears and refocuses the
 * password field, 1 logs in, and any other value opens the contact page.
 */
public final class LoginClickListener implements View.OnClickListener {
   public final int clickAction;
   public final LoginFragment owner;

   public LoginClickListener(LoginFragment owner, int clickAction) {
      this.clickAction = clickAction;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.clickAction) {
      case 0:
         LoginFragment fragment = this.owner;
         TextView passwordView = fragment.passwordEdit;
         // The password field is optional in the layout, so a missing view makes this action do
         // nothing.
         if (passwordView != null) {
            passwordView.setText("");
            fragment.passwordEdit.requestFocus();
         }
         break;
      case 1:
         this.owner.onLoginClick(view);
         break;
      default:
         this.owner.openWebPage(this.owner.marketData.buildMarketCacheUrl(), view);
      }

   }
}

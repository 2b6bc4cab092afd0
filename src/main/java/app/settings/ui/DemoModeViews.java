/*
 * Plain holder for the widgets of the demo mode screen; DemoModeFragment fills it and
 * VisibilityUpdater reads it.
 */
package app.settings.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class DemoModeViews {
  public TextView passwordKey;
  /**
   * Holds sharedState.securityMode text, not a password.
   */
  public EditText passwordValue;
  public View passwordSeparator;
  public TextView alphaServerKey;
  public ImageView alphaServerSwitch;
  public View alphaServerSeparator;
  public TextView disableNumPadKey;
  public ImageView disableNumPadSwitch;
  public View disableNumPadSeparator;
  public TextView mtWebKey;
  public EditText mtWebValue;
  public View mtWebSeparator;
}

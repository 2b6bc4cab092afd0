/*
 * Commits the MT web host field when the user presses Done or Enter. It hides the soft keyboard,
 * stores the text in MobileUrls.altHost and writes it back into the field. When demo mode is
 * enabled and the host actually changed, it forces appState.sizeGroup to 2 and notifies
 * CurrConnMode listeners.
 */
package app.settings.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.cache.DisplaySettings;
import app.types.ColumnType;

public final class PasswordEditorActionListener
  implements TextView.OnEditorActionListener
{
  public final DemoModeFragment owner;
  
  public PasswordEditorActionListener(DemoModeFragment paramDemoSettingFragment)
  {
    this.owner = paramDemoSettingFragment;
  }
  
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Only the Enter key-down counts, so the matching key-up does not commit a second time.
    if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
    {
      if (v == null)
        owner.getClass();
      else
      {
        InputMethodManager localInputMethodManager2 = (InputMethodManager)owner.activity.getSystemService("input_method");
        localInputMethodManager2.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      // The previous host is kept so the change check below compares old and new.
      String altHost = owner.mobileUrls.altHost;
      String str = v.getText().toString();
      if (str == null) { str = ""; }
      owner.mobileUrls.altHost = str;
      DemoModeViews views = owner.views;
      if (views != null) {
        TextView localTextView = views.mtWebValue;
        if (localTextView != null) {
          localTextView.setText(str);
        }
      }
      // Example: demoEnabled true, old host "a", new "b", sizeGroup 3 sets sizeGroup to 2 and
      // notifies. If sizeGroup is already 2, or the host is unchanged, nothing is sent.
      if ((owner.demoEnabled) && (!owner.mobileUrls.altHost.equals(altHost)))
      {
        DisplaySettings localDisplaySettings = owner.appState;
        if (2 != localDisplaySettings.sizeGroup)
        {
          localDisplaySettings.sizeGroup = 2;
          localDisplaySettings.notifyListeners(ColumnType.CurrConnMode);
        }
      }
    }
    // Returning true marks every editor action as consumed, including ones that matched neither
    // condition.
    return true;
  }  
}

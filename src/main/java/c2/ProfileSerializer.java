/*
 * Serializes a LoginParams into a UserPref element. writeContent opens the root tag, then writes
 * the optional theme and language names, the delay and order type, and three tokens, each followed
 * by its create time and device id. It then writes four flags and closes the root. Output goes
 * through the write methods inherited from ActionModeWriter. The action-mode overrides that follow
 * hold no state, so they have no effect on what writeContent produces.
 */
package c2;

import android.view.MenuInflater;
import android.view.View;

import app.model3.LoginParams;
import support.menu.ActionModeWriter;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Writes one user's preferences as the UserPref.xml document that app.config.UserPrefParser reads
 * back: the same element names, booleans as 1 or 0. The action-mode half of the base class does
 * nothing here.
 */
public final class ProfileSerializer extends ActionModeWriter {
    /**
     * This holds the preferences to write. When it is null, writeContent writes nothing and
     * returns false.
     */
    public final LoginParams params;
    // SettingsStore passes MarketConfig.isFullSession() and isSnapPackActive().
    public final boolean fullSession;
    public final boolean snapPackActive;

    public ProfileSerializer(LoginParams params, boolean fullSession, boolean snapPackActive) {
        super(1);
        this.params = params;
        this.fullSession = fullSession;
        this.snapPackActive = snapPackActive;
    }

    @Override
    public boolean writeContent() {
        LoginParams p = this.params;
        // This returns before any tag is written. A null params therefore leaves the output
        // untouched rather than producing an empty UserPref element.
        if (p == null) {
            return false;
        }
        writeStartTag("UserPref", null);
        // Theme and Language are optional. A null enum omits its element entirely; otherwise the
        // constant's declared name() is written.
        if (p.theme != null) {
            writeTag("Theme", p.theme.name(), null);
        }
        if (p.language != null) {
            writeTag("Language", p.language.name(), null);
        }
        // writeIntTag takes the value first and the element name second, the reverse of writeTag.
        // Keep that order when adding tags.
        writeIntTag(p.delayUsed, "DelayUsed", null);
        writeTag("OrderType", p.orderType, null);
        writeTag("Token", p.token, null);
        writeTag("FuturesToken", p.futuresToken, null);
        // Each token's create time and device id are written directly after it, so the three token
        // groups stay together.
        writeIntTag(p.futuresTokenCreateTime, "FuturesTokenCreateTime", null);
        writeTag("FuturesTokenDeviceID", p.futuresTokenDeviceId, null);
        writeTag("StockOptsToken", p.stockOptsToken, null);
        writeIntTag(p.stockOptsTokenCreateTime, "StockOptsTokenCreateTime", null);
        writeTag("StockOptsTokenDeviceID", p.stockOptsTokenDeviceId, null);
        writeBooleanTag("RememberLoginID", p.rememberLoginId);
        writeBooleanTag("RememberPassword", p.rememberPassword);
        writeBooleanTag("ShowAgreement", p.showAgreement);
        writeBooleanTag("ShowDataUsage", p.showDataUsage);
        // This closes the root element opened above. Returning true tells the caller that a full
        // document was written.
        writeEndTag("UserPref");
        return true;
    }

    /**
     * close does nothing, so calling it before or after writeContent does not change the output.
     */
    @Override
    public void close() {
    }

    /**
     * The getters here return null, and isTitleOptional returns false. Any action-mode code given
     * this writer gets no view, menu, inflater or title.
     */
    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public MenuBuilder getMenu() {
        return null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public boolean isTitleOptional() {
        return false;
    }

    /**
     * The setters discard their argument, so a later getter still returns null.
     */
    @Override
    public void setCustomView(View view) {
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public void setSubtitleRes(int resId) {
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitleRes(int resId) {
    }
}

/*
 * Drives a login form. F1 inflates a compact or standard layout and stores its views in the
 * holder, and onViewCreated attaches click, text and editor listeners. onLoginClick then packs the
 * typed id, password and remember flag into LoginParams for the login listener. The broker banner
 * follows the current broker: L1 looks it up in BrokerListManager and binds it, K1 unbinds it, and
 * onChanged relays session broker changes and broker field changes to the UI thread. One static
 * event list, refilled by every constructor, tells bindBroker which broker fields to observe and
 * redraw.
 */
package app.login4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageView;

import java.util.ArrayList;
import java.util.Locale;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.config2.MobileUrls;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewStateTask;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.language.Language;
import app.login3.FieldTextWatcher;
import app.model3.FeedEntry;
import app.model3.LoginParams;
import app.ui2.ObserverRegistry;
import app.ui6.UiUpdateTask;
import app.workspace.LoginFragment;
import app.workspace.LoginListener;
import app.types.ColumnType;
import app.types.Theme;

public class LoginFormFragment extends LoginFragment {
    // Broker fields this fragment listens to while a broker is bound
    public static final ArrayList observedEvents = new ArrayList();
    /**
     * Filled by F1 and read by the other methods. A view the chosen layout lacks stays null.
     */
    public final LoginViewHolder views = new LoginViewHolder();
    public final BrokerListManager dataManager = BrokerListManager.getInstance();
    /**
     * Set from session state by refreshRememberState and written into LoginParams by onLoginClick.
     * The density test decides which session flag it mirrors.
     */
    public boolean rememberMe = false;

    /**
     * The broker this fragment is registered with as a listener; null while unbound.
     */
    public FeedEntry currentBroker = null;

    public LoginFormFragment() {
        // The list is static, so each new instance empties it and puts back Url alone. All
        // instances then observe the same single field.
        observedEvents.clear();
        observedEvents.add(ColumnType.Url);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LoginViewHolder views = this.views;
        // Only the login button uses this dispatcher. Every other button gets its own handler
        // object with its own code.
        final ClickDispatcher2 dispatcher2 = new ClickDispatcher2(21, this);

        CustImageView bannerView = views.bannerView;
        bannerView.activity = activity;
        int resImageError = DrawableIds.ph_broker_banner;
        // A zero resource id leaves the banner's existing default image in place.
        if (resImageError != 0)
            bannerView.defaultImageRes = resImageError;
        items.clear();

        View btnLogin = views.loginButton;
        if (btnLogin != null)
            btnLogin.setOnClickListener(dispatcher2);

        View btnClear = views.clearButton;
        if (btnClear != null)
            btnClear.setOnClickListener(new ClickDispatcher(23, this));

        View btnSwitch = views.switchIcon;
        if (btnSwitch != null)
            btnSwitch.setOnClickListener(new ClickHandler(21, this));

        View btnLoginID = views.clearLoginIdButton;
        if (btnLoginID != null)
            btnLoginID.setOnClickListener(new app.ui4.ClickDispatcher(16, this));

        View btnPassword = views.clearPasswordButton;
        if (btnPassword != null)
            btnPassword.setOnClickListener(new app.ui5.ClickHandler(18, this));

        bannerView.setOnClickListener(this::openBrokerPage);

        TextView loginIdEdit = views.loginIdEdit;
        if (loginIdEdit != null)
            loginIdEdit.addTextChangedListener(new FieldTextWatcher(this, 2));

        TextView passwordEdit = views.passwordEdit;
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
            passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
        }
    }

    @Override
    public final void refreshRememberState() {
        // Without an attached activity nothing can be posted to it, so the method stops before
        // reading any session flag.
        if (activity == null)
            return;

        SessionState state = connectionState;
        // Density 3 mirrors rememberLoginId and any other value mirrors autoLogin. This matches
        // the label set in onDataChanged and the field onLoginClick fills.
        boolean switchMode = appSettings.density == 3 ? state.rememberLoginId : state.autoLogin;
        rememberMe = switchMode;

        if (activity != null) {
            // The chosen flag goes to a ViewStateTask with code 3, run on the UI thread.
            activity.runOnUiThread(new ViewStateTask(this, switchMode, 3));
        }

        // The two values are the session's saved login id and saved password. They are posted
        // together to the activity in a UiUpdateTask with code 7.
        final String mainUrl = state.getSavedLoginId();
        final String currBrokerId = state.getSavedPassword();
        MarketUtils.postToActivity(new UiUpdateTask(this, mainUrl, currBrokerId, 7), activity);
    }

    /**
     * The broker's banner opens the page its advertisement names (SessionState.bannerList, by
     * broker id): in the app when the advertisement config embeds it, else outside the app.
     */
    public final void openBrokerPage(View view) {
        app.model3.ImageInfo page = null;
        // The banner list is locked while it is scanned. The loop does not stop at a match, so if
        // several entries share the broker id the last one wins.
        synchronized (connectionState.bannerList) {
            for (Object info : connectionState.bannerList) {
                if (((app.model3.ImageInfo) info).key.equals(connectionState.currBrokerId)) {
                    page = (app.model3.ImageInfo) info;
                }
            }
        }
        // No match, or a url for which g_2.n is true, leaves the click with no effect.
        if (page == null || android.support.v4.media.session.g_2.n(page.url)) {
            return;
        }
        if (page.embedded.booleanValue()) {
            openWebPage(page.url, view);
        } else {
            // Pages that are not embedded open through an ACTION_VIEW intent started on the stored
            // activity.
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(page.url)));
        }
    }

    public final void updateBrokerBanner(ColumnType type, FeedEntry broker) {
        final LoginViewHolder views = this.views;
        // Also returns for ColumnType.None, so nothing is redrawn for it.
        if (views == null || broker == null || type == ColumnType.None)
            return;

        boolean useImage = false;
        final int id = type.ordinal();
        // Only the ColumnType with ordinal 482 is handled; any other type leaves the banner
        // unchanged.
        switch (id) {
            case 482:
                // With extras text present, two image sources are set. One is a url built from the
                // tagline, BrokerLogo, the broker id and the language's text; the other comes from
                // MobileUrls for the broker's host. For example, tagline T, id B1 and text
                // logo.png give TBrokerLogo/B1/logo.png. If g_2.n is true for the id, imageUrl
                // stays null.
                if (broker.extras.hasText()) {
                    final String currBrokerId = broker.key;
                    String imageUrl = null;
                    useImage = true;
                    if (!android.support.v4.media.session.g_2.n(currBrokerId) && broker.extras.hasText()) {
                        imageUrl = String.format(Locale.US, "%s%s/%s/%s", appSettings.tagline, "BrokerLogo",
                                currBrokerId, broker.extras.getText(appSettings.language));
                    }
                    final String host = broker.url;
                    final String currLanguage = broker.extras.getText(appSettings.language);
                    boolean largeScreen = appSettings.largeScreen;
                    String fullUrl = MobileUrls.buildBrokerLogoUrl(host, currLanguage, largeScreen);
                    ArrayList sources = new ArrayList();
                    sources.add(fullUrl);
                    views.bannerView.setImageSources(imageUrl, sources);
                    views.bannerView.refresh(false, false);
                }

                // When the extras have no text, the banner drops its local path and urls and then
                // reloads its images.
                if (!useImage) {
                    CustImageView bannerView = views.bannerView;
                    if (bannerView != null) {
                        bannerView.localPath = "";
                        bannerView.urls.clear();
                        views.bannerView.getImagesFromSrc();
                    }
                }
                break;
        }
    }

    public final void bindBroker(FeedEntry newBroker) {
        FeedEntry broker;
        // Unregisters from the previous broker first, so at most one broker reports to this
        // fragment.
        if (currentBroker != null) {
            currentBroker.removeListener(this);
            currentBroker = null;
        }

        ArrayList events = observedEvents;
        if (newBroker != null) {
            currentBroker = newBroker;
            newBroker.registerAll(this, events);
        }

        broker = currentBroker;
        // With no broker bound, a fresh FeedEntry for the session's current broker id is used only
        // for drawing; it is not registered.
        if (broker == null) {
            broker = new FeedEntry(connectionState.currBrokerId);
        }

        final int count = events.size();
        // Redraws for each observed field, so the banner matches the new broker at once instead of
        // waiting for a change event.
        for (int i = 0; i < count; i++) {
            updateBrokerBanner((ColumnType) events.get(i), broker);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept only for Activity contexts; any other context leaves the field
        // unchanged.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // deviceType 3 selects the compact layout. Both layouts are read through the same view
        // ids.
        boolean isCompact = appSettings.deviceType == 3;
        View view = inflater.inflate(isCompact ? LayoutRes.login_compact_view_ctrl : LayoutRes.login_view_ctrl, container, false);

        final LoginViewHolder views = this.views;
        views.container = view.findViewById(ViewIds.view_panel1);
        views.bannerView = view.findViewById(ViewIds.imgView_BrokerBanner);
        views.loginButton = view.findViewById(ViewIds.btn_Login);
        views.clearButton = view.findViewById(ViewIds.btn_Clear);
        views.switchIcon = view.findViewById(ViewIds.btn_Switch);
        views.switchLabel = view.findViewById(ViewIds.lbl_Switch);
        views.loginIdEdit = view.findViewById(ViewIds.edit_LoginID);
        views.passwordEdit = view.findViewById(ViewIds.edit_Password);
        views.clearLoginIdButton = view.findViewById(ViewIds.btn_clearLoginID);
        views.clearPasswordButton = view.findViewById(ViewIds.btn_clearPassword);
        return view;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void K1() {
        super.K1();
        LoginViewHolder views = this.views;
        EditText loginIdEdit = views.loginIdEdit;
        hideKeyboard(loginIdEdit);
        hideKeyboard(views.passwordEdit);
        // Passing null unregisters from the bound broker and redraws the banner from the session's
        // current broker id.
        bindBroker(null);
    }

    @Override
    public final void L1() {
        super.L1();
        LoginViewHolder views = this.views;
        View bannerView = views.bannerView;
        if (bannerView != null) {
            // Making the banner focusable in touch mode lets it take focus when the fragment
            // resumes.
            bannerView.setFocusableInTouchMode(true);
            views.bannerView.requestFocus();
        }

        // The broker is bound before refreshRememberState, so the banner and the remember state
        // are both refreshed from session state each time L1 runs.
        FeedEntry broker = dataManager.findOrAddBroker(connectionState.currBrokerId, false);
        bindBroker(broker);
        refreshRememberState();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        E = true;
    }

    @Override
    public final void registerObservers() {
        super.registerObservers();
        final SessionState state = connectionState;
        // CurrBrokerID changes on the session then reach onChanged. unregisterObservers removes
        // this same subscription.
        state.register(this, ColumnType.CurrBrokerID);
    }

    @Override
    public final void onLoginClick(View buttonView) {
        final LoginViewHolder views = this.views;
        // The keyboard is hidden for both fields before their text is read. Both edit fields must
        // exist or getText throws NullPointerException.
        hideKeyboard(views.loginIdEdit);
        hideKeyboard(views.passwordEdit);

        String loginId = views.loginIdEdit.getText().toString();
        String password = views.passwordEdit.getText().toString();
        LoginParams params = new LoginParams(loginId);
        params.password = password;
        params.errorText = errorText;
        // Uses the same appType test as applyLabels. With appType 3 the switch is labelled
        // remember-me and fills params.rememberLoginId (the login keeps the id); otherwise it is
        // labelled auto-login and fills params.autoLogin.
        boolean isCompact = appSettings.density == 3;
        if (isCompact) {
            params.rememberLoginId = rememberMe;
        } else {
            params.autoLogin = rememberMe;
        }

        LoginListener listener = this.loginListener;
        if (listener != null) {
            // With no login listener, the click builds the parameters and then does nothing else.
            listener.startLogin(this, params);
        }
    }

    @Override
    public final void onDataChanged(Language lang) {
        final LoginViewHolder views = this.views;
        final TextView loginEdit = views.loginIdEdit;
        if (loginEdit != null) {
            loginEdit.setHint(StringRes.LBL_LOGIN_ID);
        }
        final TextView passwordEdit = views.passwordEdit;
        if (passwordEdit != null) {
            passwordEdit.setHint(StringRes.LBL_PASSWORD);
        }

        // Unlike the edit fields, the buttons and the switch label are not null-checked, so the
        // layout must provide them.
        views.loginButton.setText(StringRes.BTN_LOGIN);
        views.clearButton.setText(StringRes.BTN_CLEAR);

        // Same density test as refreshRememberState, so the label names the flag the switch
        // mirrors.
        int labelId = appSettings.density == 3 ? StringRes.LBL_REMEMBER_ME : StringRes.LBL_AUTO_LOGIN;
        views.switchLabel.setText(labelId);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        final LoginViewHolder views = this.views;
        final View container = views.container;
        if (container != null) {
            // Only the container background is guarded. Each button then gets a normal colour and
            // a highlight colour from the theme.
            final int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS);
            container.setBackgroundColor(bgColor);
        }

        int bgColor1 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN);
        int bgColor2 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN_HIGHLIGHT);
        views.loginButton.setColors(bgColor1, bgColor2);

        bgColor1 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CLEAR);
        bgColor2 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CLEAR_HIGHLIGHT);
        views.clearButton.setColors(bgColor1, bgColor2);

        final int resId = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_SWITCH_ON_OFF);
        views.switchIcon.setImageResource(resId);
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType type) {
        // The base class handles the change first, then this fragment reacts by registry type.
        super.onChanged(registry, type);

        if (registry instanceof SessionState) {
            SessionState state = (SessionState) registry;
            final int id = type.ordinal();
            switch (id) {
                // For ordinal 12, the session's current broker is found or added in the manager,
                // then bound on the UI thread.
                case 12:
                    String currBrokerId = state.currBrokerId;
                    BrokerListManager manager = dataManager;
                    FeedEntry broker = manager.findOrAddBroker(currBrokerId, false);
                    // The change may come on a network thread (a broker list arriving); the banner is a view.
                    MarketUtils.postToUi(() -> bindBroker(broker));
                    break;
            }
        } else if (registry instanceof FeedEntry) {
            final FeedEntry entry = (FeedEntry) registry;
            // Field changes of the bound broker are also redrawn on the UI thread, with the type
            // the broker reported.
            MarketUtils.postToUi(() -> updateBrokerBanner(type, entry));
        }
    }

    @Override
    public final void unregisterObservers() {
        super.unregisterObservers();
        SessionState state = connectionState;
        state.unregister(this, ColumnType.CurrBrokerID);
    }
}

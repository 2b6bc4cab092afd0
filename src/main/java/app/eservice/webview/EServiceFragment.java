/*
 * Hosts the e-service WebView screen. It inflates the layout and wires the WebView to
 * ChromeClient, DownloadHandler and ResourceWebViewClient. It loads either a URL passed in as
 * extra data or one built from the session, with the login query AES-encrypted into a single ct
 * parameter. The helper classes reach back into this fragment's public fields: views55 for
 * widgets, filePathCallback and fileChooserLauncher for the image picker, and isFinishing, which
 * ChromeClient and L1 both set to stop a reload. E1 must register the picker launcher before the
 * fragment is created, and F1 fills views55 before onViewCreated configures the WebView.
 */
package app.eservice.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ResultRegistryProvider;
import androidx.fragment.app.ResultLauncherRegistration;
import androidx.fragment.app.ResultLauncherHandle;

import app.cache.SessionState;

import app.api.MarketUtils;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.AppCallbackHub;
import app.dialog.ViewHelper;
import app.language.Language;
import app.model6.ModelBase;
import app.quote2.ClickHandler;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask3;
import app.workspace.WorkspaceFragment;

import androidx.webkit.WebViewAssetLoader;
import assetloader.PathRoute;
import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

import androidx.core.util.Pair;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.config2.MobileUrls;

import app.types.ColumnType;
import app.types.ScreenType;
import app.types.Theme;

import eservice.EServiceBridge;

public class EServiceFragment extends WorkspaceFragment {
    public static final int DEFAULT_INT;
    /**
     * Widget references, empty until F1 fills them from the inflated layout.
     */
    public final PanelWidgets views55;
    /**
     * Holds the URL chosen by the last onRefresh2; K1 clears it unless isFinishing is set.
     */
    public String loadUrl;
    /**
     * Set through onExtraDataWithFlag; when usable, it takes precedence over the URL built from
     * the session.
     */
    public String initialUrl;
    /**
     * Pending WebView file-chooser callback; ChromeClient sets it and FileChooserResultCallback
     * answers and then clears it.
     */
    public ValueCallback filePathCallback;
    /**
     * Created in E1; ChromeClient launches the image picker through it.
     */
    public ResultLauncherHandle fileChooserLauncher;

    static {
        DEFAULT_INT = 0;
    }

    public EServiceFragment() {
        this.views55 = new PanelWidgets(0);
        this.loadUrl = null;
        this.initialUrl = null;
        this.filePathCallback = null;
        this.fileChooserLauncher = null;
    }

    /**
     * Collects every ApiFeature whose public name is WEB_MESSAGE_LISTENER and returns true as soon
     * as one of them is supported, or false if none is. Throws when no feature carries that name
     * at all.
     */
    public static Boolean isWebMessageListenerSupported() {
        ApiFeature firstFeature = WebViewFeatureInternal.VISUAL_STATE_CALLBACK;
        Set<ApiFeature> features = Collections.unmodifiableSet(ApiFeature.values());
        HashSet hashSet = new HashSet();
        Iterator<ApiFeature> it = features.iterator();
        while (true) {
            Boolean supported = false;
            if (!it.hasNext()) {
                if (hashSet.isEmpty()) {
                    throw new RuntimeException("Unknown feature WEB_MESSAGE_LISTENER");
                }
                Iterator matches = hashSet.iterator();
                while (true) {
                    if (matches.hasNext()) {
                        // Unsupported matches are skipped, and the first supported one ends the
                        // scan with true.
                        if (!((ApiFeature) matches.next()).isSupported()) {
                            continue;
                        } else {
                            supported = true;
                        }
                    }
                    return supported;
                }
            } else {
                ApiFeature feature = it.next();
                if (feature.getPublicFeatureName().equals("WEB_MESSAGE_LISTENER")) {
                    hashSet.add(feature);
                }
            }
        }
    }

    @Override
    public final void onDataChanged(Language prevData) {
        updateTitle();
        // The title resource follows the subType ordinal: 25 gives TT_MENU_PATN, 14 TT_MENU_EIPO,
        // 15 TT_MENU_FINI, 16 TT_MENU_OPEN_ACCOUNT, and any other value TT_MENU_ESERVICE.
        int ordinal = this.subType.ordinal();
        int titleRes;
        if (ordinal != 25) {
            switch (ordinal) {
                case 14:
                    titleRes = StringRes.TT_MENU_EIPO;
                    break;
                case 15:
                    titleRes = StringRes.TT_MENU_FINI;
                    break;
                case 16:
                    titleRes = StringRes.TT_MENU_OPEN_ACCOUNT;
                    break;
                default:
                    titleRes = StringRes.TT_MENU_ESERVICE;
                    break;
            }
        } else {
            titleRes = StringRes.TT_MENU_PATN;
        }
        if (titleRes != 0) {
            setTextLater(this.views55.titleLabel, MarketUtils.getStringRes(titleRes));
        }
        // Only a resumed fragment reloads, so that the rebuilt URL picks up the current
        // appSettings.language.
        if (this.isResumed) {
            onRefresh2();
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
        // The picker result comes back as an ActivityResult, which FileChooserResultCallback
        // handles.
        StartActivityForResult contract = new StartActivityForResult();
        FileChooserResultCallback callback = new FileChooserResultCallback(this);
        ResultRegistryProvider registryProvider = new ResultRegistryProvider(this);
        // The file chooser launcher has to be registered before the fragment is created
        if (lifecycleState > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        // The registration fills this reference whether it runs now or later. The handle created
        // below holds the same reference, so it sees the launcher once registration has run.
        AtomicReference reference = new AtomicReference<>();
        ResultLauncherRegistration preAttachListener = new ResultLauncherRegistration(this, registryProvider, reference, contract, callback);
        // At lifecycle state 0 or 1 the registration runs immediately; below 0 it is added to U
        // instead of running now.
        if (lifecycleState >= 0) {
            preAttachListener.register();
        } else {
            U.add(preAttachListener);
        }
        this.fileChooserLauncher = new ResultLauncherHandle(this, reference);
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        View mainView;
        // sUsePopupNavigation picks between two layouts; any id missing from the chosen layout
        // leaves the matching views55 field null.
        if (sUsePopupNavigation) {
            mainView = inflater.inflate(LayoutRes.mx_eservice_view_ctrl, container, false);
        } else {
            mainView = inflater.inflate(LayoutRes.eservice_view_ctrl, container, false);
        }
        this.views.root = (ViewGroup) mainView;
        this.views55.titleLabel = (TextView) mainView.findViewById(ViewIds.lbl_Title);
        this.views55.titleTopImage = (ImageView) mainView.findViewById(ViewIds.imgTitleTop);
        this.views55.titleBar = (RelativeLayout) mainView.findViewById(ViewIds.viewTitle);
        this.views55.backButton = (ImageButton) mainView.findViewById(ViewIds.btnBack);
        this.views55.webView = (WebView) mainView.findViewById(ViewIds.webView);
        this.views55.progressBar = (ProgressBar) mainView.findViewById(ViewIds.progressBar);
        this.views55.serviceLabel = (TextView) mainView.findViewById(ViewIds.lbl_Service);
        this.views55.logoImage = (ImageView) mainView.findViewById(ViewIds.imgLogo);
        return mainView;
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        View backButton = this.views55.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new ClickHandler(25, this));
        }
        ImageView logoImage = this.views55.logoImage;
        if (logoImage != null) {
            // The logo view is removed from the root whenever the layout contains one.
            this.views.root.removeView(logoImage);
        }
        WebView webView = this.views55.webView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Path prefixes are mapped to asset and resource handlers. Each pair becomes a
            // PathRoute, and the list is wrapped in an AppCallbackHub from which
            // ResourceWebViewClient reads its routes.
            ArrayList arrayList = new ArrayList();
            arrayList.add(new Pair("/assets/", new WebViewAssetLoader.AssetsPathHandler(this.activity)));
            arrayList.add(new Pair("/res/", new WebViewAssetLoader.ResourcesPathHandler(this.activity)));
            ArrayList arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Pair entry = (Pair) it.next();
                arrayList2.add(new PathRoute((String) entry.first, (WebViewAssetLoader.PathHandler) entry.second));
            }
            AppCallbackHub appCallbackHub = new AppCallbackHub(6, arrayList2);
            this.views55.webView.setDownloadListener(new DownloadHandler(this));
            this.views55.webView.setWebChromeClient(new ChromeClient(this));
            this.views55.webView.setWebViewClient(new ResourceWebViewClient(this, appCallbackHub));
            // The bridge is added only when web message listeners are supported; the same check
            // guards removal in G1.
            if (isWebMessageListenerSupported()) {
                HashSet hashSet = new HashSet();
                // The "*" origin rule lets pages from any origin post to the listener.
                hashSet.add("*");
                WebView webView2 = this.views55.webView;
                EServiceBridge connectionManager = new EServiceBridge(this);
                int level = android.os.Build.VERSION.SDK_INT;
                // The feature is checked again directly against the installed WebView; if the
                // WebView lacks it, this throws instead of registering.
                if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                // The support library's boundary object for this WebView exposes
                // addWebMessageListener. connectionManager is wrapped in an AppCallbackHub and
                // passed as the listener's invocation handler.
                ViewHelper provider = new ViewHelper(8, WebViewGlueCommunicator.getFactory().createWebView(webView2));
                String[] origins = (String[]) hashSet.toArray(new String[0]);
                WebViewProviderBoundaryInterface boundary = (WebViewProviderBoundaryInterface) provider.target;
                AppCallbackHub listenerHub = new AppCallbackHub(7, connectionManager);
                // The listener is registered under the name "parent", and G1 removes it by the
                // same name.
                boundary.addWebMessageListener("parent", origins, BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(listenerHub));
            }
        }
    }

    @Override
    public final void onRefresh2() {
        String url;
        // A URL passed in as extra data wins; otherwise one is built from marketData and
        // connectionState.
        if (!g_2.n(this.initialUrl)) {
            url = this.initialUrl;
        } else {
            int ordinal = this.subType.ordinal();
            String action = "dashboard";
            String requestedAction;
            // Ordinal 14 requests the "eipo" action, and every other subtype gets "dashboard".
            if (ordinal != 14) {
                requestedAction = "dashboard";
            } else {
                requestedAction = "eipo";
            }
            MobileUrls session = this.marketData;
            StringBuilder builder = new StringBuilder();
            String baseUrl;
            // backupEServiceUrl is used only when g_2.n(symbolUrl) holds and useBackupUrl is set;
            // otherwise symbolUrl is used as is.
            if (g_2.n(session.symbolUrl) && session.useBackupUrl) {
                baseUrl = session.backupEServiceUrl;
            } else {
                baseUrl = session.symbolUrl;
            }
            SessionState account = this.connectionState;
            String loginId = account.loginId;
            String sessionKey = account.sessionKey;
            if (!g_2.n(requestedAction)) {
                action = requestedAction;
            }
            // baseUrl, loginId and sessionKey must all pass the check; otherwise builder stays
            // empty and url becomes the empty string.
            if (!g_2.n(baseUrl) && !g_2.n(loginId) && !g_2.n(sessionKey)) {
                Locale locale = Locale.US;
                // The resulting URL is baseUrl + "?ct=" + the URL-encoded ciphertext; the plain
                // parameters appear only inside the encrypted block.
                builder.append(String.format(locale, "%s?", baseUrl));
                StringBuilder query = new StringBuilder().append(String.format(locale, "loginID=%s", loginId))
                        .append(String.format(locale, "&sessionKey=%s", NumberUtils.urlEncode(sessionKey)));
                Object[] languageArgs = new Object[1];
                int languageOrdinal = this.appSettings.language.ordinal();
                // Language ordinal 1 gives "tc", 2 gives "sc", and anything else "en".
                languageArgs[0] = languageOrdinal != 1 ? languageOrdinal != 2 ? "en" : "sc" : "tc";
                // Plain query example: loginID=U1&sessionKey=<encoded
                // key>&language=en&action=dashboard&channel=<market>&prodid=<product id>. Only
                // sessionKey is URL-encoded at this stage.
                String plainQuery = query.append(String.format(locale, "&language=%s", languageArgs))
                        .append(String.format(locale, "&action=%s", action))
                        .append(String.format(locale, "&channel=%s", account.getSelectedMarket()))
                        .append(String.format(locale, "&prodid=%s", MobileUrls.productId())).toString();
                // The query is AES encrypted and passed as the single "ct" parameter
                String encryptedQuery = null;
                if (plainQuery != null && plainQuery.length() != 0) {
                    byte[] plainBytes = NumberUtils.toBytes(plainQuery);
                    if (plainBytes != null && plainBytes.length > 0) {
                        byte[] cipherBytes;
                        if (plainBytes.length != 0) {
                            try {
                                byte[] keyBytes = NumberUtils.toBytes("YOUR_32_BYTE_AES_KEY_PLACEHOLDER");
                                SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
                                byte[] iv = new byte[16];
                                // Uses AES in CBC mode with PKCS5 padding; mode 1 is
                                // Cipher.ENCRYPT_MODE.
                                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                                instance.init(1, spec, new IvParameterSpec(iv));
                                cipherBytes = instance.doFinal(plainBytes);
                            } catch (Exception e) {
                                // Any cipher failure leaves cipherBytes null, so encryptedQuery
                                // stays null.
                                e.printStackTrace();
                                cipherBytes = null;
                            }
                        } else {
                            cipherBytes = null;
                        }
                        if (cipherBytes != null && cipherBytes.length > 0) {
                            // The ciphertext is Base64-encoded here and then URL-encoded below as
                            // the ct value.
                            encryptedQuery = g_2.toBase64(cipherBytes);
                        }
                    }
                }
                builder.append(String.format(Locale.US, "ct=%s", NumberUtils.urlEncode(encryptedQuery)));
            }
            url = builder.toString();
        }
        // loadUrl is updated even when no URL could be built.
        this.loadUrl = url;
        Boolean hasUrl = !g_2.n(url);
        if (hasUrl) {
            String str = this.loadUrl;
            if (!g_2.n(str)) {
                // A usable URL is handed to a UiTextTask posted through MarketUtils.postToUi.
                MarketUtils.postToUi(new UiTextTask(this, str, 9));
            }
        }
        // UiUpdateTask3 is posted whether or not a URL exists, carrying hasUrl.
        MarketUtils.postToUi(new UiUpdateTask3(this, hasUrl, 5));
    }

    @Override
    public final void L1() {
        super.L1();
        MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(20, this));
        // When isFinishing is set the page is not rebuilt, for example while ChromeClient has the
        // image picker open.
        if (!this.isFinishing) {
            onRefresh2();
            // Outside popup navigation the flag is latched after the first load, so later L1 calls
            // keep the current page; with popup navigation every L1 reloads.
            if (!sUsePopupNavigation) {
                this.isFinishing = true;
            }
        }
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void G1() {
        E = true;
        PanelWidgets panelWidgets = this.views55;
        if (!(panelWidgets == null || panelWidgets.webView == null)) {
            // The "parent" listener added in onViewCreated is removed under the same guard, and
            // then the WebView's history and cache are dropped.
            if (isWebMessageListenerSupported()) {
                WebView webView = panelWidgets.webView;
                int level = android.os.Build.VERSION.SDK_INT;
                if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                ((WebViewProviderBoundaryInterface) new ViewHelper(8, WebViewGlueCommunicator.getFactory().createWebView(webView)).target)
                        .removeWebMessageListener("parent");
            }
            panelWidgets.webView.clearHistory();
            // Passing true to clearCache also removes the cached files on disk, not only those in
            // memory.
            panelWidgets.webView.clearCache(true);
        }
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // Colours and images come from the current theme. The title bar gets a flat colour with
        // popup navigation and a drawable otherwise.
        if (this.views.root != null) {
            this.views.root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        if (this.views55.titleBar != null) {
            if (sUsePopupNavigation) {
                this.views55.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            } else {
                this.views55.titleBar.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }
        if (this.views55.titleTopImage != null) {
            this.views55.titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        g_2.setStateImages(this.views55.backButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_D));
        if (this.views55.titleLabel != null) {
            this.views55.titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        }
    }

    @Override
    public final void K1() {
        super.K1();
        // loadUrl survives K1 only while isFinishing is set.
        if (!this.isFinishing) {
            this.loadUrl = null;
        }
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void onExtraData(Object data) {
        // Plain extra data never triggers a reload; only onExtraDataWithFlag with refresh true
        // does.
        onExtraDataWithFlag(data, false);
    }

    @Override
    public final void onExtraDataWithFlag(Object data, boolean refresh) {
        // Non-String data is ignored and leaves initialUrl unchanged.
        if (data instanceof String) {
            this.initialUrl = (String) data;
            if (refresh) {
                onRefresh2();
            }
        }
    }

    @Override
    public final void onChanged(ObserverRegistry provider, ColumnType option) {
        super.onChanged(provider, option);
    }

    /**
     * Acts only on a JSON command whose cmd is "OPENURL" and whose url passes the check. ext picks
     * the screen: {"cmd":"OPENURL","ext":true,"url":...} opens ScreenType.ExternURL, and ext false
     * opens BrowserURL.
     */
    public final void handleNativeCommand(JSONObject json) {
        String command = LogAndJsonUtils.getString(json, "cmd");
        boolean external = LogAndJsonUtils.getBoolean(json, "ext");
        String url = LogAndJsonUtils.getString(json, "url");
        if (!g_2.n(command) && command.equals("OPENURL") && !g_2.n(url)) {
            ScreenType screenType = external ? ScreenType.ExternURL : ScreenType.BrowserURL;
            ModelBase modelBase = new ModelBase();
            // The URL serves as both name and tag of the model passed to navigateTo.
            modelBase.name = url;
            modelBase.tag = url;
            navigateTo(screenType, modelBase);
        }
    }
}

/*
 * Wraps two untyped fields, helper and textView, whose contents depend on which constructor was
 * used: a view-model store and factory, an emoji edit helper and its EditText, a TextView alone,
 * or any pair of objects. Each method casts these fields to the type it needs, so it only works on
 * an instance built with matching objects; otherwise the cast throws ClassCastException.
 * getOrCreateViewModel looks up or creates models in the store, the key-listener, input-connection
 * and emoji-attribute methods delegate to the emoji helper, and getTextClassifier falls back to
 * the system classifier when helper is null.
 */
package app.dispatch;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.lifecycle.AppViewModel;
import androidx.lifecycle.AppViewModelFactory;
import androidx.lifecycle.AppKeyedViewModelFactory;
import androidx.lifecycle.AppOnRequeryFactory;
import androidx.lifecycle.AppViewModelStore;

public final class EmojiTextViewHelper implements androidx.core.os.CancellationSignal.OnCancelListener {

    /**
     * Holds an AppViewModelStore, an EmojiEditTextHelper, a TextClassifier or null, depending on
     * the constructor; it stays null after the TextView constructor.
     */
    public Object helper;

    public final Object textView;

    public EmojiTextViewHelper(TextView textView) {
        // null check
        textView.getClass();
        this.textView = textView;
    }

    @Override
    public final void onCancel() {
        // Requires textView to be an Animator, which only the two-argument constructor can supply;
        // cancellation ends the animation at its final values.
        Animator anim = (Animator)textView;
        anim.end();
    }

    public final AppViewModel getOrCreateViewModel(Class modelClass) {
        String modelClassName = modelClass.getCanonicalName();
        if (modelClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            // A model class with canonical name p.M maps to the key
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:p.M", giving one entry per class in
            // each store.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelClassName);
            // An absent key yields null, which fails the isInstance test below and leads to a new
            // instance.
            AppViewModel store = ((AppViewModelStore)helper).a.get(key);
            AppViewModelFactory factory = (AppViewModelFactory) this.textView;
            // An existing instance of the right class is reused and handed to an AppOnRequeryFactory.
            // Otherwise a new one is created and stored under the key, and a() is called on
            // whatever it replaced.
            if (modelClass.isInstance(store)) {
                if (factory instanceof AppOnRequeryFactory) {
                    AppOnRequeryFactory requeryFactory = (AppOnRequeryFactory)factory;
                    requeryFactory.b(store);
                }

                return store;
            } else {
                // A keyed factory receives the key as well as the class, while a plain factory
                // receives only the class.
                store = factory instanceof AppKeyedViewModelFactory ? ((AppKeyedViewModelFactory) factory).c(modelClass, key) : factory.a(modelClass);

                AppViewModel oldViewModel = ((AppViewModelStore) this.helper)
                        .a.put(key, store);

                if (oldViewModel != null) {
                    oldViewModel.a();
                }

                return store;
            }
        }
    }

    public final KeyListener getKeyListener(KeyListener keyListener) {
        // Number key listeners are returned unchanged; every other listener, including null, is
        // handed to the emoji helper.
        return !(keyListener instanceof NumberKeyListener) ? ((EmojiEditTextHelper) helper).getKeyListener(keyListener) : keyListener;
    }

    public final InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        EmojiEditTextHelper emojiHelper = (EmojiEditTextHelper) this.helper;
        InputConnection result;
        if (inputConnection == null) {
            // Dereferences the helper, so a null helper throws even when there is no connection to
            // wrap.
            emojiHelper.getClass();
            result = null;
        } else {
            result = emojiHelper.onCreateInputConnection(inputConnection, outAttrs);
        }

        return result;
    }

    public EmojiTextViewHelper(Object obj1, Object obj2) {
        super();
        helper = obj1;
        textView = obj2;
    }

    public EmojiTextViewHelper(androidx.lifecycle.AppViewModelStoreOwner owner) {
        super();
        AppViewModelStore viewModelStore = owner.P0();
        AppViewModelFactory viewModelProvider;
        // An owner that supplies its own default factory uses it; every other owner shares one
        // CacheKey(null) factory that is created lazily on first use and then reused.
        if (owner instanceof androidx.lifecycle.AppDefaultViewModelFactoryOwner) {
            viewModelProvider = ((androidx.lifecycle.AppDefaultViewModelFactoryOwner)owner).p0();
        } else {
            if (android.support.v4.media.CacheKey.sharedFactory == null) {
                android.support.v4.media.CacheKey.sharedFactory = new android.support.v4.media.CacheKey(null);
            }
            viewModelProvider = android.support.v4.media.CacheKey.sharedFactory;
        }
        helper = viewModelStore;
        textView = viewModelProvider;
    }

    public final TextClassifier getTextClassifier() {
        TextClassifier textClassifier = ((TextClassifier)helper);
        // A classifier stored in helper is returned as is; otherwise the system
        // TextClassificationManager of the view's context is asked, with NO_OP as the result when
        // that service is unavailable.
        if (textClassifier == null) {
            Context context = ((TextView)textView).getContext();
            TextClassificationManager textClassificationManager = context.getSystemService(TextClassificationManager.class);
            if (textClassificationManager != null) {
                textClassifier = textClassificationManager.getTextClassifier();
            } else {
                textClassifier = TextClassifier.NO_OP;
            }
        }

        return textClassifier;
    }

    public EmojiTextViewHelper(EditText editText) {
        super();
        textView = editText;
        helper = new EmojiEditTextHelper(editText);
    }

    public final void loadEmojiEnabled(AttributeSet attrs, int defStyleAttr) {
        boolean emojiCompatEnabledValue = true;
        EditText editText = (EditText) textView;
        Context context = editText.getContext();
        // Reads the emojiCompatEnabled attribute from the view's XML and style, defaulting to true
        // when it is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            int emojiCompatEnabled = androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled;
            boolean hasValue = array.hasValue(emojiCompatEnabled);
            if (hasValue) {
                emojiCompatEnabledValue = array.getBoolean(emojiCompatEnabled, true);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            array.recycle();
        }

        ((EmojiEditTextHelper) helper).setEnabled(emojiCompatEnabledValue);
    }
}

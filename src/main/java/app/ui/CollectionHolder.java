/*
 * Holds a public collectionView field; all three constructors ignore their argument and leave that
 * field null.
 */
package app.ui;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import ui.compat.LoginResultCode;

public final class CollectionHolder {
    public UICollectionView collectionView;

    public CollectionHolder(int i) {
    }

    public CollectionHolder(LoginResultCode loginResultCode) {
    }

    public CollectionHolder(Object obj) {
    }
}

/*
 * Workspace fragment whose view is inflated from mx_community_view_ctrl and kept as
 * views.rootView. Its lifecycle overrides only call the superclass, and onReady does nothing.
 */
package app.quote2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.delegate.LayoutRes;
import app.language.Language;
import app.types.Theme;
import app.workspace.WorkspaceFragment;

public class CommunityFragment extends WorkspaceFragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      // The root is inflated without attaching it to container, so the fragment machinery attaches
      // the returned view.
      ViewGroup root = (ViewGroup)inflater.inflate(LayoutRes.mx_community_view_ctrl, container, false);
      this.views.rootView = root;
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
   }

   @Override
   public final void onTitleUpdate(Theme theme) {
      super.onTitleUpdate(theme);
   }

   @Override
   public final void onDataChanged(Language language) {
      // The language argument is ignored; a data change only refreshes the title through
      // updateTitle.
      this.updateTitle();
   }

   @Override
   public final void onReady() {
   }
}

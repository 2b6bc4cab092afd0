/*
 * Cleans up a fragment that is leaving the host activity. When stop is unset, a WorkspaceFragment
 * is reset and unlinked from this host. When stop is set, a NestedFragment is started and then
 * stopped. A null fragment, or any other type, makes the run do nothing.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

import app.workspace.WorkspaceFragment;

import app.delegate.EquityAhFragment;

import app.ui2.NestedFragment;

public final class FragmentRemoveTask implements Runnable {
   public final Fragment fragment;
   public final NavigationActivity host;
   public final boolean stop;

   @Override
   public final void run() {
      NavigationActivity host = this.host;
      Fragment fragment = this.fragment;
      if (fragment != null) {
         if (!this.stop) {
            if (fragment instanceof WorkspaceFragment) {
               WorkspaceFragment workspace = (WorkspaceFragment)fragment;
               workspace.onReset2();
               // The navigator is cleared only while it still points to this host, so a workspace
               // that is already linked to another navigator keeps that link.
               if (workspace.navigator == host) {
                  workspace.navigator = null;
               }
            } else if (fragment instanceof EquityAhFragment) {
               EquityAhFragment equityFragment = (EquityAhFragment)fragment;
            }
         } else if (fragment instanceof NestedFragment) {
            NestedFragment nested = (NestedFragment)fragment;
            nested.dispatchStart();
            nested.dispatchStop();
         }
      }

   }

   public FragmentRemoveTask(NavigationActivity host, Fragment fragment, boolean stop) {
      this.host = host;
      this.fragment = fragment;
      this.stop = stop;
   }
}

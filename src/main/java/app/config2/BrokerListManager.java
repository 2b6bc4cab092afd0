/*
 * Keeps one shared list of FeedEntry brokers together with a last-updated Date, and reports
 * changes through the inherited notifyListeners. getInstance creates the single instance lazily.
 * findOrAddBroker looks up or adds entries, and refresh empties the list. Both take the list's own
 * lock for the change and notify only after releasing it. setLastUpdated changes the shared Date
 * in place and fires ModifyDate only when the time actually differs, so refresh can fire
 * ModifyDate before BrokerList.
 */
package app.config2;

import java.util.ArrayList;
import java.util.Date;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.model3.FeedEntry;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;

public final class BrokerListManager extends ObserverRegistry {
   public static BrokerListManager instance;
   public final DisplaySettings appConfig;
   public final Date lastUpdated;
   public final SessionState preferences;
   public final ArrayList brokers;

   public BrokerListManager() {
      this.appConfig = DisplaySettings.getInstance();
      this.preferences = SessionState.getInstance();
      this.brokers = new ArrayList();
      // The Date starts at the construction time, so isBrokerListValid then depends only on the
      // list size.
      this.lastUpdated = DateUtils.now();
   }

   // Clears the cached brokers and notifies listeners when any were removed
   public final void refresh() {
      // The timestamp is set before clearing, so listeners see a new ModifyDate even when the list
      // was already empty and no BrokerList event follows.
      this.setLastUpdated(DateUtils.now());
      boolean cleared;
      synchronized (this.brokers) {
         if(this.brokers.size() > 0) {
            this.brokers.clear();
            cleared = true;
         } else {
            cleared = false;
         }
      }

      // Notifying happens outside the synchronized block, so listeners never run while the list
      // lock is held.
      if(cleared) {
         this.notifyListeners(ColumnType.BrokerList);
      }
   }

   public static synchronized BrokerListManager getInstance() {
      if(instance == null) {
         instance = new BrokerListManager();
      }

      return instance;
   }

   /**
    * When g_2.n(brokerId) is true it returns null without locking. Otherwise it returns the
    * matching stored entry, or a newly added entry when flag is true, or null when there is no
    * match and flag is false.
    */
   public final FeedEntry findOrAddBroker(String brokerId, boolean flag) {
      FeedEntry result = null;
      if(android.support.v4.media.session.g_2.n(brokerId)) return null;
      boolean added;
      synchronized (this.brokers) {
         FeedEntry entity = new FeedEntry(brokerId);
         // indexOf matches through FeedEntry.equals, so the probe entity finds an existing entry
         // only if FeedEntry equality covers the broker id.
         int index = this.brokers.indexOf(entity);
         added = false;
         if(index > -1 && index < this.brokers.size()) {
            result = (FeedEntry)this.brokers.get(index);
         } else if (flag) {
            this.brokers.add(entity);
            added = true;
            result = entity;
         }
      }

      // BrokerList is fired only for an insertion; returning an existing entry notifies nobody.
      if(added) {
         this.notifyListeners(ColumnType.BrokerList);
      }

      return result;
   }

   public final boolean isBrokerListValid() {
      // Both a non-empty timestamp, as judged by DateUtils.isEmpty, and at least one broker are
      // required.
      return DateUtils.isEmpty(this.lastUpdated) == false && this.brokers.size() > 0;
   }

   /**
    * A null date means the current time.
    */
   public final void setLastUpdated(Date date) {
      Date newDate = date;
      if(date == null) {
         newDate = DateUtils.now();
      }

      Date current = this.lastUpdated;
      if(!current.equals(newDate)) {
         // lastUpdated is final, so the shared Date object is updated with setTime rather than
         // replaced; anyone holding that reference sees the new time.
         current.setTime(newDate.getTime());
         this.notifyListeners(ColumnType.ModifyDate);
      }

   }
}

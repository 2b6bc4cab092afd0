/*
 * Keeps the app's one shared in-memory copy of broker data: client, customer and person lists,
 * three order books, holdings, portfolios, bank accounts, statements, pending transactions, trade
 * books and right subscriptions, plus per-name market and summary maps. Callers reach it through
 * getInstance. Each collection serves as its own lock, and most methods hold only the lock of the
 * collection they touch. Observers are told which ColumnType changed through notifyListeners,
 * always after the lock is released and only when an entry was added or removed; merging into an
 * existing entry sends no notice. Lookups build a probe object and search with indexOf or
 * contains, so matching rests on each element type's equals.
 */
package app.cache;

import android.support.v4.media.session.g_2;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.ui2.ObserverRegistry;

import app.trade3.AccountSummary;
import app.trade3.BankAccount;
import app.trade3.ClientRecord;
import app.trade3.ClientProfile;
import app.trade3.MarginClient;
import app.trade3.Order;
import app.trade3.Position;
import app.trade3.CurrencyPosition;
import app.trade3.RightSubscription;
import app.trade3.StockPosition;
import app.trade3.CompositeKey;
import app.trade3.Request;
import app.trade3.TradeAccount;
import app.trade3.Transaction;
import app.trade3.PendingTransaction;

import app.key.NullableScopedKey;

import app.types.ColumnType;
import app.types.ExchangeCode;

/**
 * Extends ObserverRegistry so every change below can be announced as a ColumnType through
 * notifyListeners.
 */
public final class BrokerDataCache extends ObserverRegistry {
	
	/**
	 * Each list field is final and public, so code elsewhere can read it directly; it must
	 * synchronize on the list itself to match the locking used here.
	 */
	public final ArrayList<MarginClient> clients = new ArrayList<>();
	public final ArrayList<ClientRecord> customers = new ArrayList<>();
	public final ArrayList<ClientProfile> authPersons = new ArrayList<>();
	public final ArrayList<Order> orders = new ArrayList<>();
	public final ArrayList<StockPosition> stockHoldings = new ArrayList<>();
	/**
	 * Read by getAutoPortfoliosFor and pruned by removeAutoPortfolios, which removeMarketData and
	 * clearAll also call.
	 */
	public final ArrayList<Position> autoPortfolios = new ArrayList<>();
	public final ArrayList<BankAccount> bankAccounts = new ArrayList<>();
	public final ArrayList<Transaction> stockStatements = new ArrayList<>();
	public final ArrayList<Transaction> cashStatements = new ArrayList<>();
	public final ArrayList<PendingTransaction> pendingTransactions = new ArrayList<>();
	public final ArrayList<Order> futuresOrders = new ArrayList<>();
	public final ArrayList<Order> stockOptionsOrders = new ArrayList<>();
	/**
	 * Despite the name, getOrCreateStockStatement and getStockStatementContracts store and read
	 * Request entries here, not in stockStatements.
	 */
	public final ArrayList<Request> tradeBooks = new ArrayList<>();
	public final ArrayList<RightSubscription> rightSubscriptions = new ArrayList<>();
	/**
	 * Final, so the Date object is never replaced; setLastQueryDate changes its time in place, and
	 * holders of the reference see the new value.
	 */
	public final Date lastQueryDate = DateUtils.now();
	public int version = 0;
	// the highest order sequence number pushed so far
	public int maxSeqNo = 0;
	public int requestCount = 0;
	/**
	 * Both maps are keyed by the market or data name; neither keeps a map-level listener column,
	 * so changes to them send no notice.
	 */
	public final HashMap<String, TradeAccount> marketsByName = new HashMap<>();	
	public final HashMap<String, AccountSummary> marketDataByName = new HashMap<>();
	
	/**
	 * Adds a person or merges it into an equal entry. When deleteAllOtherAuthPersons is set,
	 * entries are pruned first: the whole list goes if g_2.n accepts the person's customerId,
	 * otherwise only entries with that same customerId. The person itself is stored only when its
	 * key and both key halves pass g_2.n; otherwise the call only prunes.
	 */
	public final void addOrUpdateAuthPerson(final ClientProfile person, final boolean deleteAllOtherAuthPersons) {
		
		boolean update = false;
		synchronized(authPersons) {
			if (deleteAllOtherAuthPersons && authPersons.size() > 0) {
				// This branch drops every entry, not only those of one customer.
				if (g_2.n(person.customerId)) {
					authPersons.clear();
					update = true;
				} else {
					ArrayList<ClientProfile> deleteList = new ArrayList<>();
					for (ClientProfile p : authPersons) {
						// Matches are collected first and removed afterwards, because removing
						// inside the for-each loop would throw ConcurrentModificationException.
						if (p.customerId.equals(person.customerId))
							deleteList.add(p);
					}
					if (deleteList.size() > 0) {
						authPersons.removeAll(deleteList);
						update = true;
					}
				}
			}
			// Checked after the prune, so a person deleted above can be added back in the same
			// call as a fresh entry.
			if (person.key != null && !g_2.n(person.key.left) && !g_2.n(person.key.right)) {
				int index = authPersons.indexOf(person);
				// indexOf gives -1 when no equal entry exists; only that case appends and
				// notifies.
				if (index <= -1 || index >= authPersons.size()) {
					authPersons.add(person);
					update = true;
				} else
					authPersons.get(index).updateFrom(person);
			}
		}
		// A notice is sent if anything was deleted or appended; an in-place updateFrom alone sends
		// none.
		if (update)
			notifyListeners(ColumnType.AuthPersons);
	}
	
	/**
	 * Stores or merges summary data under a name without notifying anyone. If the name is already
	 * present, the stored object is updated in place, so references held elsewhere stay current
	 * instead of being replaced.
	 */
	public final void putMarketData(final String marketDataKey, final AccountSummary md) {
		synchronized(marketDataByName) {
			if (g_2.n(marketDataKey) || g_2.n(md.key))
				return;
			if (marketDataByName.containsKey(marketDataKey))
				marketDataByName.get(marketDataKey).updateFrom(md);
			else
				marketDataByName.put(marketDataKey, md);
		}
	}

	/**
	 * Replaces holdings of one kind, then merges the incoming list. Example: futures=true,
	 * contractTag "X" deletes each holding whose code is "X" and whose exchangeCode equals the
	 * FUTURES code. Stock holdings with code "X" stay. If g_2.n accepts contractTag, the code test
	 * passes for every holding, so all holdings of the chosen kind go.
	 */
	public final void replaceStockHoldings(final ArrayList<StockPosition> holdingList, final String contractTag, final boolean deleteAllOtherContracts, boolean futures) {
		
		boolean update = false;
		synchronized (stockHoldings) {
			if (deleteAllOtherContracts && stockHoldings.size() > 0) {
				boolean sameContract, sameExchange;
				ArrayList<StockPosition> deleteHoldings = new ArrayList<>();
				for (StockPosition h : stockHoldings) {
					// The exchange code is compared as a short, so the enum's code value is
					// narrowed to match the field.
					sameContract = h.exchangeCode == (short) ExchangeCode.FUTURES.code;
					sameExchange = false;
					if (g_2.n(contractTag) || contractTag.equals(h.code))
						sameExchange = true;
					// Both conditions must hold: the code must match and the futures flag must
					// agree with the holding's exchange kind.
					if (sameExchange && futures == sameContract)
						deleteHoldings.add(h);
				}
				if (deleteHoldings.size() > 0) {
					for (StockPosition dh : deleteHoldings)
						stockHoldings.remove(dh);
					update = true;
				}
			}
			if (holdingList.size() > 0) {
				for (StockPosition h : holdingList) {
					// Null entries and entries without an identity are skipped silently, as are
					// identities that fail isValid.
					if (h == null || h.identity == null)
						continue;
					if (h.identity.isValid()) {
						// check if stock holding list has existing holding
						int idx = stockHoldings.indexOf(h);
						if (idx < 0 || idx >= stockHoldings.size()) {
							stockHoldings.add(h);
							update = true;
						} else {
							StockPosition sh = stockHoldings.get(idx);
							// An existing equal holding absorbs the new data through mergeFrom and
							// keeps its place in the list.
							sh.mergeFrom(h);
						}
					}
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.StockHoldings);

	}

	/**
	 * Empties every collection and map, then resets lastQueryDate to now. Each helper sends its
	 * own notice only if its collection held something, so observers may get many notices or none.
	 * The client and right-subscription lists are cleared inline because no dedicated helper
	 * clears them.
	 */
	public final void clearAll() {
		
		boolean update = false;
		synchronized(clients) {
			if (clients.size() > 0) {
				clients.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.Clients);
		clearCustomers();
		clearAuthPersons();
		// These three calls cover the plain, futures and stock-options books in turn. Both flags
		// false selects orders, the first flag futuresOrders, and the second stockOptionsOrders.
		clearOrders(false, false);
		clearOrders(true, false);
		clearOrders(false, true);
		removeEmptyStockHoldings();
		clearMarkets();
		clearPendingTransactions();
		// A null key clears the whole market-data map, and removeMarketData clears auto portfolios
		// too when the map is not empty. The next call clears them again in case the map was
		// already empty.
		removeMarketData(null);
		removeAutoPortfolios(null);
		removeBankAccounts(null);
		clearStockStatements();
		clearCashStatements();
		clearTradeBooks();
		// Reset so the right-subscription step reports only its own change.
		update = false;
		synchronized(rightSubscriptions) {
			if (rightSubscriptions.size() > 0) {
				rightSubscriptions.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.RightSubscription);
		// Null makes setLastQueryDate use the current time, which normally differs from the stored
		// value and sends LastQueryCaldaLio.
		setLastQueryDate(null);
	}
	
	/**
	 * Removes one entry from the market-data map, or all of them, together with the auto
	 * portfolios tied to it. removeAutoPortfolios takes the autoPortfolios lock while the
	 * marketDataByName lock is held, so other code that needs both locks must take them in this
	 * same order.
	 */
	public final void removeMarketData(final String marketDataKey) {
		synchronized(marketDataByName) {
			if (marketDataByName.size() > 0) {
				if (g_2.n(marketDataKey)) {
					removeAutoPortfolios(null);
					marketDataByName.clear();
				} else if (marketDataByName.containsKey(marketDataKey)) {
					removeAutoPortfolios(marketDataKey);
					marketDataByName.remove(marketDataKey);
				}
			}
		}
	}
	
	/**
	 * Creates the shared cache lazily on first call. The synchronized static method stops two
	 * threads from each creating one.
	 */
	public static synchronized BrokerDataCache getInstance() {
	
		
		return instance == null ? instance = new BrokerDataCache() : instance;
		
	}

	/**
	 * Public and not final: writing to it directly changes what later getInstance calls return.
	 */
	public static BrokerDataCache instance;

	public final void clearCustomers() {
		
		boolean update = false;
		synchronized(customers) {
			if (customers.size() > 0) {
				customers.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.Customers);
	}

	/**
	 * futures is checked first, so passing both flags as true selects the futures book.
	 */
	public final void clearOrders(boolean futures, boolean stockOptions) {
		
		boolean update = false;
		ArrayList<Order> orderList = orders;
		ColumnType notificationType = ColumnType.Orders;
		if (futures){
			orderList = futuresOrders;
			notificationType = ColumnType.FuturesOrders;
		} else if (stockOptions) {
			orderList = stockOptionsOrders;
			notificationType = ColumnType.StockOptionsOrders;
		}
		synchronized(orderList) {
			if (orderList.size() > 0) {
				orderList.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(notificationType);
	}

	public final void clearPendingTransactions() {
		
		boolean update = false;
		synchronized(pendingTransactions) {
			if (pendingTransactions.size() > 0) {
				pendingTransactions.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.PendingTransactions);
	}

	/**
	 * Lists entries to delete before removing any, for the same iteration reason as in the other
	 * prune loops, and notifies StockHoldings only when the list changed.
	 */
	public final void removeEmptyStockHoldings() {
		
		boolean update = false;
		synchronized (stockHoldings) {
			if (stockHoldings.size() > 0) {
				if (g_2.n(null)) {
					stockHoldings.clear();
					update = true;
				} else {
					ArrayList<StockPosition> deletedList = new ArrayList<>();
					for (StockPosition h : stockHoldings) {
						if (h.code.equals(null))
							deletedList.add(h);
					}
					if (deletedList.size() > 0) {
						for (StockPosition dh: deletedList)
							stockHoldings.remove(dh);
						update = true;
					}
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.StockHoldings);

	}

	/**
	 * Changes only the markets map and sends no notice, because no ColumnType is used for markets.
	 */
	public final void clearMarkets() {
		synchronized (marketsByName) {
			if (marketsByName.size() > 0) {
				if (g_2.n(null)) {
					marketsByName.clear();
				} else {
					if (marketsByName.containsKey(null))
						marketsByName.remove(null);
				}
			}
		}
	}

	public final void clearStockStatements() {
		
		boolean update = false;
		synchronized(stockStatements) {
			if (stockStatements.size() > 0) {
				stockStatements.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.StockStatements);

	}

	public final void clearCashStatements() {
		
		boolean update = false;
		synchronized(cashStatements) {
			if (cashStatements.size() > 0) {
				cashStatements.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.CashStatements);
	}

	public final void clearTradeBooks() {
	
		boolean update = false;
		synchronized(tradeBooks) {
			if (tradeBooks.size() > 0) {
				tradeBooks.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.TradeBooks);
	}
	
	/**
	 * Returns null when g_2.n accepts the tag; otherwise returns a new list, possibly empty, of
	 * portfolios with a valid key whose code equals the tag. Callers must handle both.
	 */
	public final ArrayList<Position> getAutoPortfoliosFor(final String contractTag) {
		
		if (g_2.n(contractTag))
			return null;
		ArrayList<Position> portfolios = new ArrayList<>();
		synchronized (autoPortfolios) {
			for (Position p : autoPortfolios) {
				if (p.key != null && p.key.isValid() && contractTag.equals(p.code))
					portfolios.add(p);
			}
		}
		return portfolios;
	}
	
	/**
	 * The client's bank accounts (bankCode holds the client id); an empty list, not null. Closed accounts are left out.
	 */
	public final ArrayList<BankAccount> getBankAccountsByName(final String bankName) {
		
		// The list is created before the guard, so a rejected name still yields an empty list.
		ArrayList<BankAccount> bankAccountsForName = new ArrayList<>();
		if (g_2.n(bankName))
			return bankAccountsForName;
		synchronized (bankAccounts) {
			for (BankAccount b : bankAccounts) {
				if (bankName.equals(b.bankCode) && !b.closed)
					bankAccountsForName.add(b);
			}
		}
		return bankAccountsForName;
	}
	
	/**
	 * Returns the market stored under marketName, creating it first only when absent and
	 * createIfNotExists is set. An existing market keeps its original exchange code; the
	 * exchangeCode argument is used only for a new one. Returns null if the market is absent and
	 * not created, or if g_2.n accepts the name.
	 */
	public final TradeAccount getOrCreateMarket(final int exchangeCode, final String marketName, final boolean createIfNotExists) {
	
		if (g_2.n(marketName))
			return null;
		synchronized(marketsByName) {
			TradeAccount market = null;
			if (!marketsByName.containsKey(marketName) && createIfNotExists) {
				market = new TradeAccount(marketName, exchangeCode);
				marketsByName.put(marketName, market);
			}
			// Checked again after the possible insert, so one lookup covers both the new and the
			// existing case.
			if (marketsByName.containsKey(marketName))
				market = marketsByName.get(marketName);
			return market;
		}
	}

	/**
	 * Finds or creates the market like getOrCreateMarket, then asks it for the contract's position
	 * through getPosition, passing the same create flag down. The result is null when the market
	 * is missing and is not created.
	 */
	public final CurrencyPosition getOrCreateExchangeData(final String marketName, final String contractTag, 
			final int exchangeCode, final boolean createIfNotExists) {
		
		if (g_2.n(marketName) || g_2.n(contractTag))
			return null;
		synchronized(marketsByName) {
			TradeAccount market = null;
			if (!marketsByName.containsKey(marketName) && createIfNotExists) {
				market = new TradeAccount(marketName, exchangeCode);
				marketsByName.put(marketName, market);
			}
			CurrencyPosition exchangeData = null;
			if (marketsByName.containsKey(marketName))
				exchangeData = marketsByName.get(marketName).getPosition(contractTag, createIfNotExists);
			return exchangeData;
		}
	}

	public final MarginClient getOrCreateClient(final String clientKey, final boolean createIfNotExists) {
		
		if (g_2.n(clientKey))
			return null;
		
		// The probe client is built up front; it is stored only when no equal client exists and
		// creation is allowed, otherwise it is thrown away.
		MarginClient client = new MarginClient(clientKey), requestedClient = null;
		boolean update = false;
		synchronized(clients) {
			int index = clients.indexOf(client);
			if (index > -1 && index < clients.size())
				requestedClient = clients.get(index);
			else if (createIfNotExists) {
				requestedClient = client;
				clients.add(requestedClient);
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.Clients);
		return requestedClient;
	}

	/**
	 * Unlike the other getOrCreate methods, this has no create flag: any accepted tag that isn't
	 * found is added, and Customers is notified.
	 */
	public final ClientRecord getOrCreateCustomer(final String customerTag) {
		
		if (g_2.n(customerTag))
			return null;
		ClientRecord customer = new ClientRecord(customerTag);
		boolean update = false;
		synchronized(customers) {
			int index = customers.indexOf(customer);
			if (index > -1 && index < customers.size())
				customer = customers.get(index);
			else {
				customers.add(customer);
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.Customers);
		return customer;
	}

	/**
	 * Looks up an order by tag in the book chosen by the flags, where futures wins over
	 * stockOptions. It appends the probe order when it is missing and createIfNotExists is set,
	 * and returns null when it is missing and creation is off.
	 */
	public final Order getOrCreateOrder(final String orderTag, final boolean createIfNotExists,
			final boolean futures, final boolean stockOptions) {
		
		if (g_2.n(orderTag))
			return null;
		boolean update = false;
		Order order = new Order(orderTag);
		ArrayList<Order> orderList = orders;
		ColumnType notificationType = ColumnType.Orders;
		if (futures){
			orderList = futuresOrders;
			notificationType = ColumnType.FuturesOrders;
		} else if (stockOptions) {
			orderList = stockOptionsOrders;
			notificationType = ColumnType.StockOptionsOrders;
		}
		synchronized(orderList) {
			int index = orderList.indexOf(order);
			if (index > -1 && index < orderList.size())
				order = orderList.get(index);
			else if (createIfNotExists) {
				orderList.add(order);
				update = true;
			} else
				return null;
		}
		if (update)
			notifyListeners(notificationType);
		return order;
	}

	/**
	 * Returns a snapshot of the orderKey values in list order; later changes to the book do not
	 * affect the returned list.
	 */
	public final ArrayList<String> getOrders(final boolean futures, final boolean stockOptions) {
		
		ArrayList<String> orderIdList = new ArrayList<>();
		ArrayList<Order> orderList = orders;
		if (futures){
			orderList = futuresOrders;
		} else if (stockOptions) {
			orderList = stockOptionsOrders;
		}
		synchronized(orderList) {
			for (Order o : orderList)
				orderIdList.add(o.orderKey);
		}
		return orderIdList;
	}

	/**
	 * Keeps only complete transactions whose clientId equals marketName. Returns null for a name
	 * g_2.n accepts, and an empty list when nothing matches.
	 */
	public final ArrayList<PendingTransaction> getPendingTransactionsFor(final String marketName) {
		
		if (g_2.n(marketName))
			return null;
		ArrayList<PendingTransaction> transactionList = new ArrayList<>();
		synchronized(pendingTransactions) {
			for (PendingTransaction t : pendingTransactions) {
				if (t.isComplete() && !g_2.n(t.clientId) && marketName.equals(t.clientId))
					transactionList.add(t);
			}
		}
		return transactionList;
	}
	
	/**
	 * Returns the distinct stock codes, in first-seen order, of subscriptions whose major equals
	 * marketName. A marketName accepted by g_2.n skips every entry, so the result is then an empty
	 * list, never null.
	 */
	public final ArrayList<String> getRightSubscriptionNames(final String marketName) {
		
		ArrayList<String> rightSubscriptionNames = new ArrayList<>();
		synchronized(rightSubscriptions) {
			for (RightSubscription p : rightSubscriptions) {
				if (g_2.n(marketName) || g_2.n(p.major) || !p.major.equals(marketName))
					continue;
				if (!g_2.n(p.stockCode) && !rightSubscriptionNames.contains(p.stockCode))
					rightSubscriptionNames.add(p.stockCode);
			}
		}
		return rightSubscriptionNames;
	}
	
	/**
	 * The list is created only on the first match, so the result is null both for a rejected name
	 * and when nothing matches.
	 */
	public final ArrayList<RightSubscription> getRightSubscriptionsFor(final String marketName) {
		
		if (g_2.n(marketName))
			return null;
		ArrayList<RightSubscription> rightSubscriptionList = null;
		synchronized(rightSubscriptions) {
			for (RightSubscription p : rightSubscriptions) {
				if (p.major.equals(marketName)) {
					if (rightSubscriptionList == null)
						rightSubscriptionList = new ArrayList<>();
					rightSubscriptionList.add(p);
				}
			}
		}
		return rightSubscriptionList;
	}
	
	/**
	 * Finds or creates a holding keyed by market, contract and exchange tag. A null exchangeTag is
	 * allowed, but an empty one returns null. Example: ("M","C",null) probes with a null tag,
	 * while ("M","C","") is rejected before any lookup.
	 */
	public final StockPosition getOrCreateStockHolding(final String marketName, final String contractTag, 
			final String exchangeTag, final boolean createIfNotExists) {
		
		if (g_2.n(marketName) || g_2.n(contractTag) ||
				(exchangeTag != null && exchangeTag.length() == 0))
			return null;
		StockPosition holding = null;
		StockPosition newHolding = new StockPosition(marketName, contractTag, exchangeTag);
		boolean update = false;
		synchronized(stockHoldings) {
			int index = stockHoldings.indexOf(newHolding);
			if (index > -1 && index < stockHoldings.size())
				holding = stockHoldings.get(index);
			else if (createIfNotExists) {
				holding = newHolding;
				stockHoldings.add(holding);
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.StockHoldings);
		return holding;
	}
	
	/**
	 * Maps the key's scope, name and tag onto the market, contract and exchange arguments of
	 * getOrCreateStockHolding.
	 */
	public final StockPosition getOrCreateStockHoldingFor(final NullableScopedKey key, final boolean createIfNotExists) {
		
		if (key == null)
			return null;
		return getOrCreateStockHolding(key.scope, key.name, key.tag, createIfNotExists);

	}

	/**
	 * Uses a plain null-or-empty test on the name instead of g_2.n. It collects the identities of
	 * valid holdings in that market, in list order.
	 */
	public final ArrayList<NullableScopedKey> getStockHoldingContracts(final String marketName) {
		
		if (marketName == null || marketName.length() == 0)
			return null;
		ArrayList<NullableScopedKey> contractList = new ArrayList<>();
		synchronized(stockHoldings) {
			for (StockPosition h : stockHoldings) {
				if (h.identity != null && h.identity.isValid() && h.code.equals(marketName))
					contractList.add(h.identity);
			}
		}
		return contractList;
	}
	
	/**
	 * As with getRightSubscriptionsFor, the result is null both for a rejected name and when no
	 * holding's code matches.
	 */
	public final ArrayList<StockPosition> getStockHoldingsFor(final String marketName) {
		
		if (g_2.n(marketName))
			return null;
		ArrayList<StockPosition> holdingList = null;
		synchronized(stockHoldings) {
			for (StockPosition h : stockHoldings) {
				if (h.code.equals(marketName)) {
					if (holdingList == null)
						holdingList = new ArrayList<>();
					holdingList.add(h);
				}
			}
		}
		return holdingList;
	}

	/**
	 * Reads stockStatements and returns the distinct stockCode values in first-seen order. When
	 * g_2.n accepts marketName, statements from every client are included instead of one client's
	 * only.
	 */
	public final ArrayList<String> getCaldaLioNames(final String marketName) {
		
		ArrayList<String> portfolioNames = new ArrayList<>();
		synchronized(stockStatements) {
			for (Transaction t : stockStatements) {
				if (g_2.n(marketName) || marketName.equals(t.clientId)) {
					if (g_2.n(t.stockCode) || portfolioNames.contains(t.stockCode))
						continue;
					portfolioNames.add(t.stockCode);
				}
			}
		}
		return portfolioNames;
	}
	
	/**
	 * Finds or creates a Request keyed by market, contract and side in tradeBooks. Unlike the
	 * other creators, it sends no notice when it adds an entry.
	 */
	public final Request getOrCreateStockStatement(final String marketName, final String contractTag, 
			final boolean isSellPosition, final boolean createIfNotExists) {
		
		if (g_2.n(marketName) || g_2.n(contractTag))
			return null;
		Request requestStockStatement = null;
		Request newStockStatementElements = new Request(marketName, contractTag, isSellPosition);
		synchronized(tradeBooks) {
			int indexOfExistingStockStatement = tradeBooks.indexOf(newStockStatementElements);
			if (indexOfExistingStockStatement > -1 && 
					indexOfExistingStockStatement < tradeBooks.size())
				requestStockStatement = tradeBooks.get(indexOfExistingStockStatement);
			else if (createIfNotExists) {
				requestStockStatement = newStockStatementElements;
				tradeBooks.add(requestStockStatement);
			}
		}
		return requestStockStatement;
	}

	public final ArrayList<CompositeKey> getStockStatementContracts(final String marketName) {
		
		if (marketName == null || marketName.length() == 0)
			return null;
		ArrayList<CompositeKey> contractList = new ArrayList<>();
		synchronized(tradeBooks) {
			for (Request r : tradeBooks) {
				if (r.pair != null && r.pair.isValid() && r.code.equals(marketName))
					contractList.add(r.pair);
			}
		}
		return contractList;
	}
	
	/**
	 * Only reports whether the order exists; nothing is created and no notice is sent. An id that
	 * g_2.n accepts returns false.
	 */
	public final boolean containsOrder(final String orderId, final boolean futures, final boolean stockOptions) {
		
		boolean orderExists = false;
		if (!g_2.n(orderId)) {
			Order query = new Order(orderId);
			ArrayList<Order> orderList = orders;
			if (futures){
				orderList = futuresOrders;
			} else if (stockOptions) {
				orderList = stockOptionsOrders;
			}
			synchronized(orderList) {
				orderExists = orderList.contains(query);
			}
		}
		return orderExists;
	}
	
	/**
	 * Not synchronized. It notifies only when the new time differs from the stored one, so setting
	 * the same date twice sends a single notice.
	 */
	public final void setLastQueryDate(final Date d) {
		Date dt = d;
		if (dt == null)
			dt = DateUtils.now();
		if (!lastQueryDate.equals(dt)) {
			lastQueryDate.setTime(dt.getTime());
		 	notifyListeners(ColumnType.LastQueryCaldaLio);
		}
	}

	/**
	 * Merges an incoming account batch: accounts are appended when new and updated in place when
	 * an equal one exists. Null accounts and accounts without a key are skipped. Nothing is
	 * removed; removeBankAccounts handles that.
	 */
	public final void updateBankAccounts(final ArrayList<BankAccount> accounts) {
		
		boolean update = false;
		synchronized(bankAccounts) {
			if (accounts.size() > 0) {
				for (BankAccount b : accounts) {
					if (b == null || !b.hasKey())
						continue;
					// check if bank accounts list has account
					int idx = bankAccounts.indexOf(b);
					if (idx < 0 || idx >= bankAccounts.size()) {
						bankAccounts.add(b);
						update = true;
					} else {
						BankAccount bankAccount = bankAccounts.get(idx);
						bankAccount.updateFrom(b);
					}
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.BankAccounts);
	}

	/**
	 * New orders are put at the front, so each book is held newest first. Existing equal orders
	 * are updated in place and keep their position.
	 */
	public final void addOrUpdateOrder(final Order order, final boolean futures, final boolean stockOptions) {
		
		boolean update = false;
		ArrayList<Order> orderList = orders;
		ColumnType notificationType = ColumnType.Orders;
		if (futures){
			orderList = futuresOrders;
			notificationType = ColumnType.FuturesOrders;
		} else if (stockOptions) {
			orderList = stockOptionsOrders;
			notificationType = ColumnType.StockOptionsOrders;
		}
		synchronized(orderList) {
			int index = orderList.indexOf(order);
			if (index > -1 && index < orderList.size()) {
				Order o = orderList.get(index);
				o.update(order);
			} else {
				orderList.add(0, order);
				update = true;
			}
		}
		if (update)
			notifyListeners(notificationType);
	}

	/**
	 * When deleteAllOtherOrders is set, the chosen book is emptied before the merge, so every
	 * incoming order counts as new. Each new order is inserted at the front, so a batch of new
	 * orders A, B, C ends up as C, B, A ahead of any older entries.
	 */
	public final void replaceOrders(final ArrayList<Order> orderList, final boolean deleteAllOtherOrders,
			final boolean futures, final boolean stockOptions) {
		
		boolean update = false;
		ArrayList<Order> orderListToReplace = orders;
		ColumnType notificationType = ColumnType.Orders;
		if (futures){
			orderListToReplace = futuresOrders;
			notificationType = ColumnType.FuturesOrders;
		} else if (stockOptions) {
			orderListToReplace = stockOptionsOrders;
			notificationType = ColumnType.StockOptionsOrders;
		}
		synchronized(orderListToReplace) {
			if (deleteAllOtherOrders && orderListToReplace.size() > 0) {
				orderListToReplace.clear();
				update = true;
			}
			if (orderList.size() > 0) {
				for (Order o : orderList) {
					if (o == null)
						continue;
					int idx = orderListToReplace.indexOf(o);
					if (idx < 0 || idx >= orderListToReplace.size()) {
						orderListToReplace.add(0, o);
						update = true;
					} else {
						Order order = orderListToReplace.get(idx);
						order.update(o);
					}
				}
			}
		}
		if (update)
			notifyListeners(notificationType);
	}

	/**
	 * Incomplete transactions are ignored entirely. A complete one is merged into an equal entry
	 * or appended; only the append sends a notice.
	 */
	public final void addOrUpdatePendingTransaction(final PendingTransaction pendingTransaction) {
		
		boolean update = false;
		synchronized(pendingTransactions) {
			if (pendingTransaction.isComplete()) {
				int index = pendingTransactions.indexOf(pendingTransaction);
				if (index > -1 && index < pendingTransactions.size()) {
					PendingTransaction transaction = pendingTransactions.get(index);
					transaction.merge(pendingTransaction);
				} else {
					pendingTransactions.add(pendingTransaction);
					update = true;
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.PendingTransactions);
	}

	/**
	 * Drops all pending transactions when g_2.n accepts marketName, otherwise only those whose
	 * clientId equals it. It then merges the complete, non-null entries of the new batch. An
	 * incoming entry equal to one kept from another market is merged into it, not added again.
	 */
	public final void replacePendingTransactions(final String marketName, final ArrayList<PendingTransaction> transactions) {
		
		boolean update = false;
		synchronized(pendingTransactions) {
			if (pendingTransactions.size() > 0) {
				if (g_2.n(marketName)) {
					pendingTransactions.clear();
					update = true;
				} else {
					ArrayList<PendingTransaction> deletedList = new ArrayList<>();
					for (PendingTransaction t : pendingTransactions) {
						if (!g_2.n(t.clientId) && marketName.equals(t.clientId))
							deletedList.add(t);
					}
					if (deletedList.size() > 0) {
						for (PendingTransaction t : deletedList) {
							pendingTransactions.remove(t);
							update = true;
						}
					}
				}
			}
			for (PendingTransaction t : transactions) {
				if (t == null || !t.isComplete())
					continue;
				int index = pendingTransactions.indexOf(t);
				if (index > -1 && index < pendingTransactions.size()) {
					PendingTransaction pt = pendingTransactions.get(index);
					pt.merge(t);
				} else {
					pendingTransactions.add(t);
					update = true;
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.PendingTransactions);
	}

	/**
	 * A holding without a valid identity is ignored. A valid one is appended, or merged through
	 * mergeFrom into an equal existing holding.
	 */
	public final void addOrUpdateStockHolding(final StockPosition stockHolding) {
		
		boolean update = false;
		synchronized(stockHoldings) {
			if (stockHolding.identity != null && stockHolding.identity.isValid()) {
				// check if stock holding list has existing holding
				int idx = stockHoldings.indexOf(stockHolding);
				if (idx < 0 || idx >= stockHoldings.size()) {
					stockHoldings.add(stockHolding);
					update = true;
				} else {
					StockPosition h = stockHoldings.get(idx);
					h.mergeFrom(stockHolding);
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.StockHoldings);
	}

	public final void clearAuthPersons() {
		
		boolean update = false;
		synchronized(authPersons) {
			if (authPersons.size() > 0) {
				authPersons.clear();
				update = true;
			}
		}
		if (update)
			notifyListeners(ColumnType.AuthPersons);
	}

	/**
	 * When a name is given, removes only portfolios in that market that report a quantity through
	 * hasAnyQty; portfolios in that market without any quantity are kept. A name g_2.n accepts
	 * clears all of them.
	 */
	public final void removeAutoPortfolios(final String marketName) {
		
		boolean update = false;
		synchronized(autoPortfolios) {
			if (autoPortfolios.size() > 0) {
				if (g_2.n(marketName)) {
					autoPortfolios.clear();
					update = true;
				} else {
					ArrayList<Position> deletedPortfolios = new ArrayList<>();
					for (Position p : autoPortfolios) {
						if (p != null && p.hasAnyQty() && p.code.equals(marketName))
							deletedPortfolios.add(p);
					}
					if (deletedPortfolios.size() > 0) {
						autoPortfolios.removeAll(deletedPortfolios);
						update = true;
					}
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.AutoPortfolios);
		
	}

	/**
	 * Matches accounts on the bankName field, while getBankAccountsByName filters on bankCode, so
	 * the two methods select by different fields.
	 */
	public final void removeBankAccounts(final String bankName) {
		
		boolean update = false;
		synchronized(bankAccounts) {
			if (bankAccounts.size() > 0) {
				if (g_2.n(bankName)) {
					bankAccounts.clear();
					update = true;
				} else {
					ArrayList<BankAccount> deletedAccounts = new ArrayList<>();
					for (BankAccount b : bankAccounts) {
						if (b.bankName.equals(bankName))
							deletedAccounts.add(b);
					}
					if (deletedAccounts.size() > 0) {
						for (BankAccount b : deletedAccounts) {
							bankAccounts.remove(b);
							update = true;
						}
					}
				}
			}
		}
		if (update)
			notifyListeners(ColumnType.BankAccounts);
	}
}

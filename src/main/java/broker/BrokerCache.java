/*
 * Keeps the broker list current through a two-step request cycle backed by a file cache. The first
 * response carries a timestamp, and onData compares it with lastUpdate to decide between sending a
 * second request to baseUrl and answering from the cached file. The second response is parsed,
 * written over the cache file if it yields brokers, and passed on. Every path in onData and
 * onError ends in notifyListener, which drops disabled brokers, reports to the NetworkManager and
 * resets the cycle flags.
 */
package broker;

import app.util.DateUtils;

import app.trade2.NetworkManager;

import app.transport.ResponseCallback;
import app.transport.Transmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import app.util.NumberUtils;

public final class BrokerCache implements ResponseCallback
{
	public final Transmitter requester;
	/**
	 * Both start at Long.MIN_VALUE so no response matches until a real id is stored; onData routes
	 * each response by comparing it with these two.
	 */
	public long firstRequestId;
	public long secondRequestId;
	
	public NetworkManager listener;
	public String baseUrl;
	
	/**
	 * lastUpdate is the timestamp of the list held in the cache file, and fetchedAt is the
	 * timestamp read from the latest first response.
	 */
	public Date lastUpdate;
	public Date fetchedAt;

	public boolean loading;
	public boolean loadedFromCache;
	
	public String cacheFilePath;
	public String oldFilePath;
	
	public BrokerCache()
	{
		firstRequestId = Long.MIN_VALUE;
		secondRequestId = Long.MIN_VALUE;
		
		lastUpdate = DateUtils.emptyDate();
		fetchedAt = DateUtils.emptyDate();

		loading = false;
		loadedFromCache = false;
		
		baseUrl = "";
		cacheFilePath = "";
		
		requester = new Transmitter(30, false);
		requester.callback = this;
	}
	
	public final void notifyListener(ArrayList brokers)
	{		
		// A null or empty input becomes a new empty list, so the listener never receives null;
		// otherwise only enabled brokers are kept, in their original order.
		if (brokers != null && brokers.size() > 0)
		{
			ArrayList enabled = new ArrayList();
			if (brokers.size() > 0)
			{
				for (Broker broker : (ArrayList<Broker>) brokers)
				{
					if (broker.enabled)
						enabled.add(broker);
				}
			}
			
			brokers = enabled;
		}
		else
			brokers = new ArrayList();
		
		if (listener != null)
			listener.onBrokerListReceived(brokers, lastUpdate, loadedFromCache);
		
		// Every finished cycle clears these flags, so loadedFromCache describes only the report
		// just sent.
		loading = false;
		loadedFromCache = false;
		fetchedAt = null;
	}

	public final void deleteCacheFiles()
	{
		// The cache file is deleted only if it exists, while oldFilePath is handed to
		// NumberUtils.deletePath.
		if (cacheFilePath != null && cacheFilePath.length() > 0)
		{
			File cacheFile = new File(cacheFilePath);
			if (cacheFile.exists())
				cacheFile.delete();
		}
		
		if (oldFilePath != null && oldFilePath.length() > 0)
		{
			File oldFile = new File(oldFilePath);
			NumberUtils.deletePath(oldFile);
		}
	}
	
	public final ArrayList loadCachedBrokers()
	{
		ArrayList brokers = null;

		// Returns null when the read yields no bytes, the parse fails or no closing BrokerList is
		// seen; a successful load also sets loadedFromCache.
		byte[] cachedBytes = NumberUtils.readFile(cacheFilePath);
		if (cachedBytes != null && cachedBytes.length > 0)
		{
			BrokerListParser parser = new BrokerListParser();
			if (parser.parse(cachedBytes) && parser.valid)
			{
				brokers = parser.brokers;
				loadedFromCache = true;
			}
		}
		
		return brokers;
	}
	
	@Override
	public final void onData(final long requestId, final byte[] data)
	{
		if (requestId == firstRequestId)
		{
			boolean sent = false;
			Date parsedDate = null;
			
			if (data != null && data.length > 0)
			{
				if (data.length > 0)
					parsedDate = NumberUtils.parseDate(0, NumberUtils.toText(data, 0, 0), "yyyy/MM/dd HH:mm:ss");
				
				fetchedAt = parsedDate;
				if (parsedDate != null)
				{
					boolean useRemote = true;
					
					if (lastUpdate != null)
					{
						final ArrayList cachedBrokers = loadCachedBrokers();
						
						final boolean hasBroker = cachedBrokers != null && cachedBrokers.size() > 0;
						// The remote list is skipped only when the cache holds at least one broker
						// and the new timestamp is not later than lastUpdate. For example, a
						// fetchedAt equal to lastUpdate with a non-empty cache keeps the cached
						// list.
						if (hasBroker && !fetchedAt.after(lastUpdate))
							useRemote = false;
					}
					
					if (useRemote)
					{
						Transmitter requester = this.requester;
						if (requester != null)
						{
							// Storing the returned id lets the later response be matched by the
							// second branch.
							secondRequestId = requester.send(0, 0, baseUrl, "?os=Android");
							if (firstRequestId != Long.MIN_VALUE)
								sent = true;
						}
					}
				}
			}
			
			// Whenever no second request counts as sent, the cached list is reported straight
			// away.
			if (!sent)
					notifyListener(loadCachedBrokers());
		}
		else if (requestId == secondRequestId)
		{
			final boolean hasData = data != null && data.length > 0;
			
			ArrayList brokers = null;
			
			if (hasData)
			{
				BrokerListParser parser = new BrokerListParser();
				if (parser.parse(data) && parser.valid)
					brokers = parser.brokers;
			}
			
			// An empty or unparsable second response leaves the cache file alone and reports its
			// contents instead.
			if (brokers != null && brokers.size() > 0)
			{
				// The old files are removed before the new bytes are written, so a write that
				// fails can leave the cache missing or partial.
				deleteCacheFiles();
				
				if (data != null && cacheFilePath != null && cacheFilePath.length() > 0)
				{
					FileOutputStream output = null;
					
					try
					{
						final File cacheFile = new File(cacheFilePath);
						output = new FileOutputStream(cacheFile);
						
						output.write(data);
						// The raw response bytes are stored, so loadCachedBrokers later parses
						// exactly what was received.
						loadedFromCache = true;
					}
					catch (FileNotFoundException fnf_e)
					{
						fnf_e.printStackTrace();
					}
					catch (IOException io_e)
					{
						io_e.printStackTrace();
					}
					finally
					{
						try
						{
							if (output != null)
								output.close();
						}
						catch (IOException io_e)
						{
							io_e.printStackTrace();
						}
					}
				}
				
				// lastUpdate moves forward whenever a non-empty list arrived, even if writing the
				// file failed.
				lastUpdate = fetchedAt;
			}
			else
				brokers = loadCachedBrokers();
			
			notifyListener(brokers);
		}
	}
	
	@Override
	public final void onError(final long requestId, final int error, final String message)
	{
		// A failure of either request falls back to the cached list.
		notifyListener(loadCachedBrokers());
	}
	
	@Override
	public final void onTimeout(final long requestId)
	{
		
	}
}

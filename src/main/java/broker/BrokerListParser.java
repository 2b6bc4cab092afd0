/*
 * Event-driven handler that builds Broker objects from a broker-list document. A Broker start
 * element opens a broker, text events fill its fields, and the matching end element appends it to
 * brokers. currentBroker and currentName carry state between these callbacks, so events must
 * arrive in document order. valid becomes true only once a closing BrokerList is seen.
 */
package broker;

import android.support.v4.media.session.g_2;

import java.util.ArrayList;
import java.util.HashMap;

import parser.BaseFeedHandler;

public final class BrokerListParser extends BaseFeedHandler
{
	public final ArrayList brokers;
	
	public Broker currentBroker;
	public String currentName;
	
	public BrokerListParser()
	{
		brokers = new ArrayList();
		
		currentBroker = null;
		currentName = null;
	}
	
	@Override
	public final void onStartElement(String element, HashMap attrs)
	{
		switch (element)
		{
			case "Broker":
			{
				final String id = getAttribute("id", null, attrs);
				
				String availability = getAttribute("availability", null, attrs);
				// When g_2.n(availability) is true the broker stays enabled; otherwise it is
				// enabled only if the trimmed value equals Y ignoring case, so " y " enables it
				// and "N" disables it.
				boolean enabled = !g_2.n(availability) && !availability.trim().equalsIgnoreCase("Y") ? false : true;
				
				// No broker is created when this check fails, so its child text is then dropped by
				// the null check in onElementText.
				if (!g_2.n(id))
				{
					currentBroker = new Broker(id);
					currentBroker.enabled = enabled;
				}
				break;
			}
			
			case "CompanyName":
			case "Banner":
				// The element's id attribute becomes the map key under which the following text is
				// stored.
				currentName = getAttribute("id", null, attrs);
				break;
		}
	}
	
	@Override
	public final void onEndElement(String element)
	{
		switch (element)
		{
			case "BrokerList":
				valid = true;
				break;
			
			case "Broker":
			{
				if (currentBroker != null)
				{	
					brokers.add(currentBroker);
					currentBroker = null;
				}
				break;
			}
			
			case "CompanyName":
			case "Banner":
				currentName = null;
				break;
		}
	}
	
	@Override
	public final void onElementText(String element, String data)
	{
		// Text that arrives outside an open broker, or null text, is ignored.
		if (currentBroker == null || data == null)
			return;
		
		switch (element)
		{
			case "CompanyName":
				if (!g_2.n(currentName))
					currentBroker.companyNames.put(currentName, data);
				break;
				
			case "Icon":
				currentBroker.iconUrl = data;
				break;
				
			case "G2SFURL":
				currentBroker.g2sfUrl = data;
				break;
				
			case "Banner":
				if (!g_2.n(currentName))
					currentBroker.banners.put(currentName, data);
				break;
		}
	}
}

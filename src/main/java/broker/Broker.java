/*
 * Plain record for one broker entry. It holds an id, an enabled flag that defaults to true, two
 * optional URLs, and two maps keyed by id that BrokerListParser fills from CompanyName and Banner
 * elements.
 */
package broker;

import android.support.v4.media.session.g_2;

import java.util.HashMap;

public final class Broker
{
	public final String brokerId;
	public boolean enabled;
	
	public String g2sfUrl;
	public String iconUrl;
	
	public final HashMap companyNames;	
	public final HashMap banners;
	
	public Broker()
	{
		brokerId = "";
		enabled = true;
		
		g2sfUrl = null;
		iconUrl = null;
		
		companyNames = new HashMap();
		banners = new HashMap();
	}
	
	public Broker(final String id)
	{
		// When g_2.n(id) is true, an empty id is stored in place of the argument.
		brokerId = g_2.n(id) ? "" : id;
		enabled = true;
		
		g2sfUrl = null;
		iconUrl = null;
		
		companyNames = new HashMap();
		banners = new HashMap();
	}
}

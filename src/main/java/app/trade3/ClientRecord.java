/*
 * Client whose identity is recordKey, the String client id or "" when there is none. equals
 * compares this text, so records built without an id all equal each other.
 */
package app.trade3;

public final class ClientRecord extends Client
{
	public String recordLabel;
	public final String recordKey;
	public String phoneCode = null;
	public String localName = null;

	public final void setLocalName(String s)
	{
		localName = s;
	}

	public ClientRecord()
	{
		recordLabel = null;
		recordKey = "";
	}

	public ClientRecord(String s)
	{
		super(s);
		recordLabel = null;
		recordKey = clientId == null ? "" : (String)clientId;
	}

	public final Object clone()
	{
		return super.clone();
	}

	public final boolean equals(Object obj)
	{
		return (obj instanceof ClientRecord) && ((ClientRecord)obj).recordKey.equals(recordKey);
	}
}

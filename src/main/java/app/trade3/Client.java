/*
 * Holds one client's profile (localized name, identity document, dates, home and office addresses
 * and contact numbers) as public fields on an ObserverRegistry. Each setter stores the value and
 * calls notifyListeners with the matching ColumnType, so whatever watches that column hears of the
 * change. Setting an address line also rebuilds addressAll, and that column is notified before the
 * line's own column. clientId is fixed at construction and is the only thing equals compares,
 * while clone gives the copy its own name text and Date objects.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.language.Language;

import app.util.DateUtils;

import app.types.ColumnType;

import app.text.LocalizedText;

public class Client extends ObserverRegistry
{
	/**
	 * Final and set only by the constructors; it is null for a client built with no argument.
	 */
	public final Object clientId;
	public LocalizedText name = new LocalizedText();
	public int clientType;
	public String nickname;
	public String contactName;
	public String remarks;
	public int clientStatus;
	public String documentId;
	/**
	 * The date fields are never null. The constructors start them at DateUtils.emptyDate(), and
	 * the setters copy a new time into the same object instead of replacing it.
	 */
	public Date issueDate;
	public Date birthDate;
	public String issuePlace;
	public String address1;
	public String address2;
	public String address3;
	public String address4;
	public String addressAll;
	public String mobileNum;
	public String smsNum;
	public String homeNum;
	public String faxNum;
	public String contactPerson;
	public String telephone;
	public String email;
	public String phoneNum;
	public String extNum;
	public String officeAddress1;
	public String officeAddress2;
	public String officeAddress3;
	public String officeAddress4;
	public String officeAddressAll;
	// Filled by AccountPushHandler from the client and customer records
	public String customerId = null;
	public String nationality = null;
	public String occupation = null;
	public String idType = null;
	/**
	 * Set here instead of in the constructors; field initializers run before either constructor
	 * body, so setExpiryDate can call equals on it from the start.
	 */
	public Date expiryDate = DateUtils.emptyDate();
	
	public Client()
	{
		// Defaults: clientType and clientStatus start at 1, text fields at null and dates at the
		// empty date.
		clientType = 1;
		nickname = null;
		contactName = null;
		remarks = null;
		clientStatus = 1;
		documentId = null;
		issueDate = DateUtils.emptyDate();
		birthDate = DateUtils.emptyDate();
		issuePlace = null;
		address1 = null;
		address2 = null;
		address3 = null;
		address4 = null;
		addressAll = null;
		mobileNum = null;
		smsNum = null;
		homeNum = null;
		faxNum = null;
		contactPerson = null;
		telephone = null;
		email = null;
		phoneNum = null;
		extNum = null;
		officeAddress1 = null;
		officeAddress2 = null;
		officeAddress3 = null;
		officeAddress4 = null;
		officeAddressAll = null;
		clientId = null;
	}

	/**
	 * Same defaults as the no-argument constructor; only clientId differs, taken from obj.
	 */
	public Client(Object obj)
	{
		clientType = 1;
		nickname = null;
		contactName = null;
		remarks = null;
		clientStatus = 1;
		documentId = null;
		issueDate = DateUtils.emptyDate();
		birthDate = DateUtils.emptyDate();
		issuePlace = null;
		address1 = null;
		address2 = null;
		address3 = null;
		address4 = null;
		addressAll = null;
		mobileNum = null;
		smsNum = null;
		homeNum = null;
		faxNum = null;
		contactPerson = null;
		telephone = null;
		email = null;
		phoneNum = null;
		extNum = null;
		officeAddress1 = null;
		officeAddress2 = null;
		officeAddress3 = null;
		officeAddress4 = null;
		officeAddressAll = null;
		clientId = obj;
	}

	public Object clone()
	{
		Client client = (Client)super.clone();
		// The name and all three dates get their own clones because the setters change these
		// objects in place (put, setTime); if they were shared, an edit to one client would show
		// in the other.
		client.name = (LocalizedText)name.clone();
		client.issueDate = (Date)issueDate.clone();
		client.birthDate = (Date)birthDate.clone();
		client.expiryDate = (Date)expiryDate.clone();
		return client;
	}

	public boolean equals(Object obj)
	{
		// Compares clientId with ==, so two clients are equal only when they hold the very same id
		// object, not merely equal text; two clients built with no id both hold null and are
		// equal.
		return ((obj instanceof Client)) && ((Client)obj).clientId == clientId;
	}

	public final void setClientName(Language lang, String name)
	{
		// Language.None and a null name are ignored. Otherwise the text is stored and ClientName
		// is notified even if that language already had the same text.
		if(lang != Language.None && name != null)
		{
			this.name.put(lang, name);
			notifyListeners(ColumnType.ClientName);
		}
	}

	public final void setAddress1(String s)
	{
		// Null on either side counts as a change. "A" to "A" returns without notifying, but "A" to
		// null, or null to null, stores the value and notifies; the other string setters below
		// follow the same rule.
		if(address1 == null || s == null || !address1.equals(s))
		{
			address1 = s;
			// addressAll is rebuilt before Address1 is notified, so a listener on Address1 already
			// sees the new combined text.
			updateAddressAll();
			notifyListeners(ColumnType.Address1);
		}
	}

	public final void setAddress2(String s)
	{
		if(address2 == null || s == null || !address2.equals(s))
		{
			address2 = s;
			updateAddressAll();
			notifyListeners(ColumnType.Address2);
		}
	}

	public final void setAddress3(String s)
	{
		if(address3 == null || s == null || !address3.equals(s))
		{
			address3 = s;
			updateAddressAll();
			notifyListeners(ColumnType.Address3);
		}
	}

	public final void setAddress4(String s)
	{
		if(address4 == null || s == null || !address4.equals(s))
		{
			address4 = s;
			updateAddressAll();
			notifyListeners(ColumnType.Address4);
		}
	}

	// Joins the non-empty address lines, each followed by a space
	public final void updateAddressAll()
	{
		StringBuilder stringbuilder = new StringBuilder();
		if(!g_2.n(address1))
		{
			stringbuilder.append(address1);
			stringbuilder.append(" ");
		}
		if(!g_2.n(address2))
		{
			stringbuilder.append(address2);
			stringbuilder.append(" ");
		}
		if(!g_2.n(address3))
		{
			stringbuilder.append(address3);
			stringbuilder.append(" ");
		}
		if(!g_2.n(address4))
		{
			stringbuilder.append(address4);
			stringbuilder.append(" ");
		}
		String s = stringbuilder.toString();
		// AddressAll is notified only when the joined text differs from the stored one; if no line
		// is appended, the result is the empty string.
		if(addressAll == null || s == null || !addressAll.equals(s))
		{
			addressAll = s;
			notifyListeners(ColumnType.AddressAll);
		}
	}

	public final void setBirthDate(Date date)
	{
		// A null date is stored as the empty date. Only its time is copied into the existing
		// birthDate, so later changes to the caller's Date object do not reach this client.
		if(date == null)
			date = DateUtils.emptyDate();
		if(!birthDate.equals(date))
		{
			birthDate.setTime(date.getTime());
			notifyListeners(ColumnType.BirthDate);
		}
	}

	public final void setDocumentId(String s)
	{
		if(documentId == null || s == null || !documentId.equals(s))
		{
			documentId = s;
			notifyListeners(ColumnType.DocumentID);
		}
	}

	public final void setEmail(String s)
	{
		if(email == null || s == null || !email.equals(s))
		{
			email = s;
			notifyListeners(ColumnType.Email);
		}
	}

	public final void setFaxNum(String s)
	{
		if(faxNum == null || s == null || !faxNum.equals(s))
		{
			faxNum = s;
			notifyListeners(ColumnType.FaxNum);
		}
	}

	public final void setHomeNum(String s)
	{
		if(homeNum == null || s == null || !homeNum.equals(s))
		{
			homeNum = s;
			notifyListeners(ColumnType.HomeNum);
		}
	}

	public final void setIssueDate(Date date)
	{
		if(date == null)
			date = DateUtils.emptyDate();
		if(!issueDate.equals(date))
		{
			issueDate.setTime(date.getTime());
			notifyListeners(ColumnType.IssueDate);
		}
	}

	public final void setIssuePlace(String s)
	{
		if(issuePlace == null || s == null || !issuePlace.equals(s))
		{
			issuePlace = s;
			notifyListeners(ColumnType.IssuePlace);
		}
	}

	public final void setMobileNum(String s)
	{
		if(mobileNum == null || s == null || !mobileNum.equals(s))
		{
			mobileNum = s;
			notifyListeners(ColumnType.MobileNum);
		}
	}

	public final void updateOfficeAddressAll()
	{
		// Builds officeAddressAll from the four office lines in the same way as updateAddressAll,
		// notifying OfficeAddressAll only on a change. The office lines are plain fields with no
		// setter here, so whoever changes them must call this afterwards.
		StringBuilder stringbuilder = new StringBuilder();
		if(!g_2.n(officeAddress1))
		{
			stringbuilder.append(officeAddress1);
			stringbuilder.append(" ");
		}
		if(!g_2.n(officeAddress2))
		{
			stringbuilder.append(officeAddress2);
			stringbuilder.append(" ");
		}
		if(!g_2.n(officeAddress3))
		{
			stringbuilder.append(officeAddress3);
			stringbuilder.append(" ");
		}
		if(!g_2.n(officeAddress4))
		{
			stringbuilder.append(officeAddress4);
			stringbuilder.append(" ");
		}
		String s = stringbuilder.toString();
		if(officeAddressAll == null || s == null || !officeAddressAll.equals(s))
		{
			officeAddressAll = s;
			notifyListeners(ColumnType.OfficeAddressAll);
		}
	}

	public final void setIdType(String s)
	{
		if(idType == null || s == null || !idType.equals(s))
		{
			idType = s;
			// The change is reported under ColumnType.DocType, not under a column named after
			// idType.
			notifyListeners(ColumnType.DocType);
		}
	}

	/**
	 * Same rules as setIssueDate: null becomes DateUtils.emptyDate() and the value is copied.
	 */
	public final void setExpiryDate(Date date)
	{
		if(date == null)
			date = DateUtils.emptyDate();
		if(!expiryDate.equals(date))
		{
			expiryDate.setTime(date.getTime());
			notifyListeners(ColumnType.ExpiryDate);
		}
	}

	public final void setSmsNum(String s)
	{
		if(smsNum == null || s == null || !smsNum.equals(s))
		{
			smsNum = s;
			notifyListeners(ColumnType.SmsNum);
		}
	}
}

/*
 * Extends Client with profile fields (office and trade phones, a document type, a type code) and
 * merges a newer profile into an existing one, notifying listeners per changed column. The key is
 * a PairKey of account code and client id: it is passed to Client as its clientId and read back
 * here. equals compares only that key, and updateFrom ignores sources whose key differs. Integer
 * codes use 1 as unset, strings use null, and dates use DateUtils.isEmpty, so a source field left
 * unset leaves the current value unchanged.
 */
package app.trade3;

import androidx.fragment.app.IntEnums;

import app.types.ColumnType;
import app.util.DateUtils;
import app.key.PairKey;

public final class ClientProfile extends Client{

    public String apClientId = null;

    /**
     * updateFrom treats 1 as unset, so a source aType of 1 never overwrites the value held here.
     */
    public int aType = 1;

    /** Document type code; 1 means none, like aType. */
    public int docType = 1;
    public String officeNum = null;
    public String officeFaxNum = null;
    public String tradePhone1 = null;
    public String tradePhone2 = null;
    public String displayId = null;

    public final void setDisplayId(final String displayId)
    {
        this.displayId = displayId;
    }


    public final String label;

    public final PairKey key;

    /**
     * Accepts any Client but acts only on a ClientProfile with an equal key; anything else returns
     * with nothing changed. Several Client fields go through Client's setters after just a null or
     * DateUtils.isEmpty test, while the remaining strings are compared, stored and notified
     * inline.
     */
    public void updateFrom(final Client source)
    {
        if (!(source instanceof ClientProfile)) return;

        final ClientProfile sc = (ClientProfile) source;

        if (!sc.equals(this)) return;

        // The name is copied only when the source name has text. It goes through copyFrom into
        // this profile's existing name object rather than taking the source's reference.
        if (sc.name.hasText())
        {
            if (sc.name != null)
                name.copyFrom(sc.name);
            else name.clear();

            notifyListeners(ColumnType.ClientName);
        }


        // A clientType change is announced under the Gender column.
        if (!IntEnums.same(sc.clientType, 1) && clientType != sc.clientType)
        {
            clientType = sc.clientType;
            notifyListeners(ColumnType.Gender);
        }

        if (sc.nationality != null && (nationality == null || !nationality.equals(sc.nationality)))
        {
            nationality = sc.nationality;
            notifyListeners(ColumnType.Nationality);
        }

        if (sc.occupation != null && (occupation == null || !occupation.equals(sc.occupation)))
        {
            occupation = sc.occupation;
            notifyListeners(ColumnType.Occupation);
        }

        if (sc.remarks != null && (remarks == null || !remarks.equals(sc.remarks)))
        {
            remarks = sc.remarks;
            notifyListeners(ColumnType.Remark);
        }


        // docType and aType follow the same IntEnums.same test against 1 as clientType before copying.
        if (!IntEnums.same(sc.docType, 1) && docType != sc.docType)
        {
            docType = sc.docType;
            notifyListeners(ColumnType.DocType);
        }


        if (sc.documentId != null)
            setDocumentId(sc.documentId);

        if (sc.officeAddress1 != null && (officeAddress1 == null || !officeAddress1.equals(sc.officeAddress1)))
        {
            officeAddress1 = sc.officeAddress1;
            // updateOfficeAddressAll runs before the OfficeAddress1 listeners fire, so whatever it
            // updates is already current when they are called. The other three office lines keep
            // the same order.
            updateOfficeAddressAll();
            notifyListeners(ColumnType.OfficeAddress1);
        }

        if (sc.officeAddress2 != null && (officeAddress2 == null || !officeAddress2.equals(sc.officeAddress2)))
        {
            officeAddress2 = sc.officeAddress2;
            updateOfficeAddressAll();
            notifyListeners(ColumnType.OfficeAddress2);
        }


        if (sc.officeAddress3 != null && (officeAddress3 == null || !officeAddress3.equals(sc.officeAddress3)))
        {
            officeAddress3 = sc.officeAddress3;
            updateOfficeAddressAll();
            notifyListeners(ColumnType.OfficeAddress3);
        }

        if (sc.officeAddress4 != null && (officeAddress4 == null || !officeAddress4.equals(sc.officeAddress4)))
        {
            officeAddress4 = sc.officeAddress4;
            updateOfficeAddressAll();
            notifyListeners(ColumnType.OfficeAddress4);
        }

        if (!DateUtils.isEmpty(sc.issueDate))
            setIssueDate(sc.issueDate);

        if (!DateUtils.isEmpty(sc.birthDate))
            setBirthDate(sc.birthDate);

        if (sc.issuePlace != null)
            setIssuePlace(sc.issuePlace);

        if (sc.address1 != null)
            setAddress1(sc.address1);

        if (sc.address2 != null)
            setAddress2(sc.address2);


        if (sc.address3 != null)
            setAddress3(sc.address3);


        if (sc.address4 != null)
            setAddress4(sc.address4);


        if (sc.mobileNum != null)
            setMobileNum(sc.mobileNum);

        if (sc.smsNum != null)
            setSmsNum(sc.smsNum);


        if (sc.homeNum != null)
            setHomeNum(sc.homeNum);


        if (sc.faxNum != null)
            setFaxNum(sc.faxNum);

        if (sc.officeNum != null && (officeNum == null || !officeNum.equals(sc.officeNum)))
        {
            officeNum = sc.officeNum;
            notifyListeners(ColumnType.OfficeNum);
        }

        if (sc.officeFaxNum != null && (officeFaxNum == null || !officeFaxNum.equals(sc.officeFaxNum)))
        {
            officeFaxNum = sc.officeFaxNum;
            notifyListeners(ColumnType.OfficeFaxNum);
        }


        if (sc.email != null)
            setEmail(sc.email);

        if (sc.tradePhone1 != null && (tradePhone1 == null || !tradePhone1.equals(sc.tradePhone1)))
        {
            tradePhone1 = sc.tradePhone1;
            notifyListeners(ColumnType.TradePhone1);
        }

        if (sc.tradePhone2 != null && (tradePhone2 == null || !tradePhone2.equals(sc.tradePhone2)))
        {
            tradePhone2 = sc.tradePhone2;
            notifyListeners(ColumnType.TradePhone2);
        }



        if (sc.apClientId != null && (apClientId == null || !apClientId.equals(sc.apClientId)))
        {
            apClientId = sc.apClientId;
            notifyListeners(ColumnType.APClientID);
        }


        if (!IntEnums.same(sc.aType, 1) && aType != sc.aType)
        {
            aType = sc.aType;
            notifyListeners(ColumnType.AType);
        }


    }

    public ClientProfile(final String accountCode , final String clientId)
    {
        super(new PairKey(accountCode , clientId));
        // Client stores the PairKey passed to super as clientId, and the cast reads it back. The
        // label then takes key.left.
        this.key = (PairKey) this.clientId;
        this.label = (key != null) ? key.left : "";
    }

    public ClientProfile()
    {
        // With no key, key stays null and the label is "".
        super(null);
        this.key = (PairKey) this.clientId;
        this.label = "";
    }



    @Override
    public Object clone() {
        return (ClientProfile) super.clone();
    }

    @Override
    public boolean equals(final Object raw) {
        // Only the key decides equality, so two profiles with the same key but different contents
        // are equal.
        return (raw instanceof ClientProfile) && ((ClientProfile) raw).key.equals(key);
    }
}

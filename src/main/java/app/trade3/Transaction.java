/*
 * Holds one account movement record (type codes, trade and settle dates, client, stock, quantity,
 * deposit or withdrawal, localized description, exchange and currency) and merges newer data for
 * the same record into it, notifying listeners per changed column. A record is identified by
 * account code and change number through a StampedKey, and it is valid only when that number is
 * positive. Both dates start at the instance's creation time, which serves as their unset marker.
 * The dates are changed in place, so clone copies them and the description to keep instances
 * independent.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;
import app.model.BankInfo;
import app.types.ColumnType;
import app.util.DateUtils;
import app.key.StampedKey;
import app.language.Language;
import app.ui2.ObserverRegistry;
import app.text.LocalizedText;

public final class Transaction extends ObserverRegistry{

        public final StampedKey key;

    /**
     * BankInfo.None here and a trType of 1 act as unset: updateFrom skips a source holding either.
     */
    public BankInfo lkType = BankInfo.None;
    public int trType = 1;

    private final long createdTime = DateUtils.now().getTime();    //initial time of both dates, denotes not set yet
    public Date tradeDate = new Date(createdTime);
    public Date settleDate = new Date(createdTime);
    public String clientId = null;
    public String stockCode = null;
    public long qty = Long.MIN_VALUE;    //Long.MIN_VALUE denotes that it's not set yet
    public double deposit = Double.NaN;     //NaN denotes that it's not set yet
    public double withdraw = Double.NaN;    //NaN denotes that it's not set yet
    public LocalizedText description = new LocalizedText();

    public short exchange = -32768; //-32768 denotes that it's not set yet
    public String exchangeName = null;

    public String currency = null;
    public boolean hasBreakDown = false;
    /** An adjustment row; AccountPushHandler marks the row it refers to (same code) as broken down. */
    public boolean isAdjustment = false;

    /**
     * False for the no-argument constructor; otherwise number > 0.
     */
    public final boolean valid;        //whether it's a valid instance
    public final String code;           //账户代码
    public final long number;           //变动编号


    /**
     * Ignores a source with a different key. Each field is copied only when the source has it set
     * and it differs. hasBreakDown is the exception: it is copied whenever it differs, whether
     * true or false.
     */
    public void updateFrom(final Transaction source)
    {
        if (!source.equals(this)) return;

        if (source.description.hasText())
        {
            // A description with text is copied into this record's existing LocalizedText through
            // copyFrom, so the record keeps its own instance.
            if (source.description != null) description.copyFrom(source.description);
            else description.clear();

            notifyListeners(ColumnType.Description);
        }

        final BankInfo curLKType = lkType;
        if (source.lkType != BankInfo.None && curLKType != source.lkType)
        {
            lkType = source.lkType;
            notifyListeners(ColumnType.LkType);
        }


        final int curTRType = trType;
        if (source.trType != 1 && curTRType != source.trType)
        {
            trType = source.trType;
            notifyListeners(ColumnType.TrType);
        }



        // A source date still at its own creation time was never set and is skipped, as is one
        // that DateUtils.isEmpty flags.
        if (!DateUtils.isEmpty(source.tradeDate) && source.tradeDate.getTime() != source.createdTime) setTradeDate(source.tradeDate);
        if (!DateUtils.isEmpty(source.settleDate) && source.settleDate.getTime() != source.createdTime) setSettleDate(source.settleDate);


        if (source.clientId != null) setClientId(source.clientId);


        if (source.stockCode != null)
        {
            final String curCode = stockCode;
            if (curCode == null || !curCode.equals(source.stockCode))
            {
                stockCode = source.stockCode;
                notifyListeners(ColumnType.StockCode);
            }
        }


        if (source.qty != Long.MIN_VALUE && qty != source.qty)
        {
            qty = source.qty;
            notifyListeners(ColumnType.Qty);
        }


        if (!Double.isNaN(source.deposit) && deposit != source.deposit)
        {
            deposit = source.deposit;
            notifyListeners(ColumnType.Deposit);
        }


        if (!Double.isNaN(source.withdraw) && withdraw != source.withdraw)
        {
            withdraw = source.withdraw;
            notifyListeners(ColumnType.Withdraw);
        }


        if (source.exchange != -32768 && exchange != source.exchange)
        {
            exchange = source.exchange;
            notifyListeners(ColumnType.Exchange);
        }

        if (source.exchangeName != null)
        {
            final String curExc = exchangeName;
            if (curExc == null || !curExc.equals(source.exchangeName))
            {
                exchangeName = source.exchangeName;
                // A change to exchangeName fires the same Exchange column as a change to exchange.
                notifyListeners(ColumnType.Exchange);
            }
        }


        if (source.currency != null)
        {
            final String curCurrency = currency;
            if (curCurrency == null || !curCurrency.equals(source.currency))
            {
                currency = source.currency;
                notifyListeners(ColumnType.Currency);
            }
        }

        if (hasBreakDown != source.hasBreakDown)
        {
            hasBreakDown = source.hasBreakDown;
            notifyListeners(ColumnType.HasBreakDown);
        }
    }

    public Transaction()
    {
        this.code = "";
        // The empty code and Long.MIN_VALUE number form the placeholder key of an invalid record.
        this.number = Long.MIN_VALUE;
        this.key = new StampedKey("", Long.MIN_VALUE);
        this.valid = false;
    }

    public Transaction(final String code , final long number)
    {
        this.code = g_2.n(code) ? "" : code;
        this.number = number;
        this.key = new StampedKey(this.code, number);
        // Zero and negative change numbers make the record invalid: number 0 gives valid false,
        // while 17 gives true.
        this.valid = number > 0;
    }

    @Override
    public Object clone() {
        final Transaction instance = (Transaction) super.clone();
        // The setters change the description and both dates in place, so the clone receives its
        // own copies of all three.
        instance.description = (LocalizedText) description.clone();

        instance.tradeDate = (Date) tradeDate.clone();
        instance.settleDate = (Date) settleDate.clone();

        return instance;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Transaction && ((Transaction) obj).key.equals(key);
    }


    public void addDescription(final Language lang, final String text)
    {
        // Language.None or a null text is ignored. Otherwise the text is put and Description
        // listeners fire on every call, even when the same text is already stored.
        if (lang == Language.None || text == null) return;

        description.put(lang, text);
        notifyListeners(ColumnType.Description);
    }

    public void setClientId(final String id)
    {
        // Notifies whenever either side is null and otherwise only on a real change; passing null
        // clears the id.
        if (clientId == null || id == null || !clientId.equals(id))
        {
            clientId = id;
            notifyListeners(ColumnType.ClientID);
        }
    }


    public void setSettleDate(Date date)
    {
        // A null date means now. The time is then copied into the existing Date with setTime, so
        // the field keeps the same object; setTradeDate works the same way.
        if (date == null) date = DateUtils.now();
        if (!settleDate.equals(date))
        {
            settleDate.setTime(date.getTime());
            notifyListeners(ColumnType.SettleDate);
        }
    }


    public void setTradeDate(Date date)
    {
        if (date == null) date = DateUtils.now();
        if (!tradeDate.equals(date))
        {
            tradeDate.setTime(date.getTime());
            notifyListeners(ColumnType.TradeDate);
        }
    }
}

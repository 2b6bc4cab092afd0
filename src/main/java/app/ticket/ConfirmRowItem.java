/*
 * Holds the title, column type and column span of one cell that TicketConfirmFragment.buildRows
 * places in its row groups.
 */
package app.ticket;

import app.types.ColumnType;

final public class ConfirmRowItem
{

	public String title = "";
	
	public ColumnType type = ColumnType.None;
	
	/**
	 * Stays 0 with the empty constructor; buildRows passes spans from 1 to 4.
	 */
	public int span = 0;
	
	//***************************************
	// * Constructor
	//***************************************
	
	public ConfirmRowItem()
	{
		
	}
	
	public ConfirmRowItem(String inTitle,ColumnType inType,int inSize)
	{
		title=inTitle;
		type=inType;
		span=inSize;
	}
	
}

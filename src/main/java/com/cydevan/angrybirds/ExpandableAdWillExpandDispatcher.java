package com.cydevan.angrybirds;

/**
 * Runs on the GL thread and reports the coming expansion.
 */
class ExpandableAdWillExpandDispatcher implements Runnable
{
	final ExpandableAdOrmmaCallback dispatcher;

	ExpandableAdWillExpandDispatcher( ExpandableAdOrmmaCallback dispatcher )
	{
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void run()
	{
		dispatcher.wrapper.onExpandableAdWillExpand(RentavikAdWrapperBase.m_handle);
	}
}

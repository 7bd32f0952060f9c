/*
 * Posted to the GL thread by the ORMMA expand event, and tells the wrapper that the ad will
 * expand.
 */
package com.cydevan.angrybirds;

class ExpandableAdWillExpandDispatcher implements Runnable
{
	final ExpandableAdOrmmaCallback callback;

	ExpandableAdWillExpandDispatcher( ExpandableAdOrmmaCallback callback )
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		callback.wrapper.onExpandableAdWillExpand(RentavikAdWrapperBase.m_handle);
	}
}

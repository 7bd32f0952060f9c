/*
 * Receives ORMMA events for the expandable ad and forwards them to the wrapper on the correct
 * thread. On expand it clears the pending flag and reports the expansion on the GL thread. On hide
 * it collapses the view on the UI thread, but only while the wrapper is still marked visible.
 */
package com.cydevan.angrybirds;

import com.rentavik.lib.component.networkcomponent.jumptap.IJTOrmmaCallback;

class ExpandableAdOrmmaCallback implements IJTOrmmaCallback
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdOrmmaCallback( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
    @Override
    public void onCollapse(String viewId)
    {
		wrapper.log("IJTOrmmaCallback::onCollapse() Expandable collapsed.");
    }

    @Override
    public void onExpand(String viewId)
    {
		wrapper.log("IJTOrmmaCallback::onExpand() Expandable expanded.");
		wrapper.pendingExpand=false;
		RentavikAdWrapperBase.m_app.runOnGLThread(new ExpandableAdWillExpandDispatcher(this));
    }

    @Override
    public void onHide(String viewId)
    {
		wrapper.log("IJTOrmmaCallback::onHide() Expandable was hidden.");

		if(wrapper.visible)
		{
			// The flag is cleared before posting, so a repeated hide does not queue a second
			// removal.
			wrapper.visible=false;
			RentavikAdWrapperBase.m_app.runOnUiThread(new ExpandableAdCollapseTask(this));
		}
    }
}

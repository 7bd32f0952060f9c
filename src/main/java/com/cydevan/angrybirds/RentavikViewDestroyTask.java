/*
 * Destroys the base's ad view if one exists and clears the field so the view is not reused.
 */
package com.cydevan.angrybirds;

class RentavikViewDestroyTask implements Runnable
{
	final RentavikAdWrapperBase base;

	RentavikViewDestroyTask( RentavikAdWrapperBase base )
	{
		this.base = base;
	}
	
	public void run()
	{
		if( base.m_adView != null )
		{
			base.m_adView.destroy();
			base.m_adView = null;
		}
	}
}

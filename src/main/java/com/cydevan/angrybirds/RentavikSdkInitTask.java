/*
 * Initializes the SDK with the application context and sets the SDK log level from the logging
 * switch. It then initializes the decorator and asks for the targeting string asynchronously, with
 * the base as the receiver of the result. SDK initialization runs first, before the version lookup
 * and the decorator setup.
 */
package com.cydevan.angrybirds;

import com.rentavik.lib.RentavikSdk;
import com.rentavik.lib.apptracking.AppTrackingManager;
import com.rentavik.lib.util.LoggerExt;

/**
 * Sets up the Rentavik SDK and logging, then asks for targeting asynchronously.
 */
class RentavikSdkInitTask implements Runnable
{
	final RentavikAdWrapperBase base;
	
	RentavikSdkInitTask( RentavikAdWrapperBase base )
	{
		this.base = base;
	}
	
    public void run()
    {
        RentavikSdk.init(RentavikAdWrapperBase.m_app.getApplicationContext());

        base.log("Setting Rentavik logging to: " + RentavikAdWrapperBase.ENABLE_RENTAVIK_LOGGING());
        // The logging switch chooses the SDK level: 3 when logging is on, 7 when it is off.
        if(RentavikAdWrapperBase.ENABLE_RENTAVIK_LOGGING())
        {
        	LoggerExt.getInstance();
        	LoggerExt.setLogLevel(3);
        }
        else
        {
        	LoggerExt.getInstance();
        	LoggerExt.setLogLevel(7);
        }
        
        base.log("ADS, RENTAVIK SDK USED, version: "+ RentavikSdk.getSdkVersion());
        base.log("Initializing Rentavik Decorator");
        RentavikDecorator.init(RentavikAdWrapperBase.m_app.getApplicationContext());
        
        base.log("Requesting app presence based targeting from Rentavik. AppTrackingManager.getPubTargetingStringAsync()");
        AppTrackingManager am = new  AppTrackingManager();
        
        // This call returns right away, and the targeting string is delivered to base later.
        am.getPubTargetingStringAsync(RentavikAdWrapperBase.m_app, "YOUR_RENTAVIK_APP_ID", base);
        
        
    }
}

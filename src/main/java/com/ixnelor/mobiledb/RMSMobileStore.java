/*
 * A callback that receives the stored text once the app has loaded it.
 */
package com.ixnelor.mobiledb;

public interface RMSMobileStore {
	public void RMSDataLoaded(String chtdata);
}

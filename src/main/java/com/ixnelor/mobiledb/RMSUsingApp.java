/*
 * The services a store needs from its host app: loading and saving text by name, plus a notice
 * when loading completes.
 */
package com.ixnelor.mobiledb;

public interface RMSUsingApp {
	public String getAppName();
	public void loadRMSData(String appname,RMSMobileStore rms);
	public void persistRMSData(String appname,String rmsData);
	public void continueAfterLoad(String appname);
	public void showMessage(String txt);
}

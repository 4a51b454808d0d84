/*
 * A named key/value store kept in a CHashtable and persisted through the owning RMSUsingApp. load
 * asks the app to read the data for dbname. The app hands the text back through RMSDataLoaded,
 * which replaces the whole table and then calls continueAfterLoad, so reads made earlier see the
 * previous table. set changes memory only, until persistData writes the whole table as text.
 */
package com.ixnelor.mobiledb;

import java.util.Enumeration;

public final class MobileHDBR implements RMSMobileStore{

	private CHashtable chData = new CHashtable();
	RMSUsingApp app;
	String dbname;
	public MobileHDBR(RMSUsingApp app,String dbname){

		this.app = app;
		this.dbname = dbname;
	}
	
	public void load(){
		
		app.loadRMSData(dbname,this);
		
	}
	
	public void persistData(){
		
		try{
		
			String appsData = chData.toString(); 
			app.persistRMSData(dbname, appsData); 
			System.out.println(dbname+" Data saved is "+appsData);
			
		}catch (Exception ex){
			
			app.showMessage("Error at MobileHDBR.persistData() for "+dbname+" "+ex);
		}
	}
	
	public String get(String itemName){
		
		if(chData.get(itemName)==null) return null;
		return chData.get(itemName).toString();
	}
	
	public void RMSDataLoaded(String chtdata){
	
		chData = new CHashtable(chtdata);
		System.out.println("\n\ndata loaded via MobileHDBR "+chData);
		app.continueAfterLoad(dbname);
	}
	
	public CHashtable getData(){
		return chData;
		
	}
	
	public void set(String itemName,String value){
		chData.put(itemName, value);	
	}
	
	public int size(){
		return chData.size();
	}
	public String [] keys(){
		
		String [] strky = new String[size()];
		Enumeration kys = chData.keys();
		int i = 0;
		while(kys.hasMoreElements()){
			strky[i] = kys.nextElement().toString() ;
			i++;
		}
		return strky;
	}
	
	public String toString(){
		return chData.toString();
	}

}

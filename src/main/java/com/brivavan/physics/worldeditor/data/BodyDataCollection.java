/*
 * Keeps the ordered list of bodies owned by one DataManager, addressed by list position.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class BodyDataCollection{
	/*DataManager*/
	public DataManager dataManager;
	
	public Vector<BodyData> bodyCollection;
	
	public BodyDataCollection(DataManager dataManager){
		this.dataManager = dataManager;
		bodyCollection = new Vector<BodyData>();
	}
	
	/**
	 * Creates an empty body tied to this collection's DataManager.
	 */
	public void addBodyData(){
		bodyCollection.addElement(new BodyData(dataManager));
	}
	
	public void addBodyData(BodyData bodyData){
		bodyCollection.addElement(bodyData);
	}
	
	/**
	 * Removal shifts later bodies down one slot; the id stored in each BodyData is not renumbered,
	 * and out-of-range ids are ignored.
	 */
	public void deleteBodyData(int id){
		if(id>-1&&id<bodyCollection.size()){
			bodyCollection.removeElementAt(id);
		}

	}
	
	public BodyData getBodyData(int id){
		if(id>-1&&id<bodyCollection.size()){
			BodyData data = bodyCollection.elementAt(id);
			if(data!=null){
				return data;
			}
		}
		return null;
	}
	
	public int getBodyCounts(){
		return bodyCollection.size();
	}
	public DataManager getDataManager() {
		return dataManager;
	}
	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}
	/**
	 * Returns the live list, which DataManager.write serializes.
	 */
	public Vector<BodyData> getData() {
		return bodyCollection;
	}
}

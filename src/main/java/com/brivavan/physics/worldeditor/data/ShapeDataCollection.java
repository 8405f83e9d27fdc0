/*
 * Keeps the ordered list of shape templates owned by one DataManager; after loading, each
 * template's id equals its position here, and placements save that id.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class ShapeDataCollection{
	/*DataManager*/
	public DataManager dataManager;
	public Vector<ShapeData> shapeCollection;
	
	public ShapeDataCollection(DataManager dataManager){
		this.dataManager = dataManager;
		shapeCollection = new Vector<ShapeData>();
	}
	
	/**
	 * Creates a blank template, appends it and returns it for the caller to fill in.
	 */
	public ShapeData addShapeData(){
		ShapeData shapeData = new ShapeData();
		shapeCollection.addElement(shapeData);
		return shapeData;
	}
	public ShapeData addShapeData(ShapeData data){
		shapeCollection.addElement(data);
		return data;
	}
	
	/**
	 * Removing shifts later templates down without changing their ids, so saved placement indices
	 * can then differ from positions.
	 */
	public void deleteShapeData(int id){
		if(id>-1&&id<shapeCollection.size()){
			shapeCollection.removeElementAt(id);
		}
	}
	
	public ShapeData getShapeData(int id){
		if(id>-1&&id<shapeCollection.size()){
			ShapeData data = shapeCollection.elementAt(id);
			if(data!=null){
				return data;
			}
		}
		return null;
	}
	
	public int getShapeCounts(){
		return shapeCollection.size();
	}
	
	public DataManager getDataManager() {
		return dataManager;
	}
	
	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}
	
	public Vector<ShapeData> getData() {
		return shapeCollection;
	}
}

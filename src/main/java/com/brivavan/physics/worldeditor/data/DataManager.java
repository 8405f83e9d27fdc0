/*
 * Root of a world file: owns the shape collection and the body collection, each built with a back
 * reference to this manager. The stream holds a format tag, then a count and the shape records,
 * then a count and the body records. Shapes must load before bodies, because body placements look
 * up shapes by index through this manager. The constructor is private, so instances come from the
 * static createWorldData methods.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**<p>场景管理器<p/>
 * **/
public class DataManager extends DataHandler{
	public final static String MIME = "PhysicsWorld";
	public ShapeDataCollection shapeDatas;
	public BodyDataCollection bodyDatas;
	private DataManager(){
		shapeDatas = new ShapeDataCollection(this);
		bodyDatas = new BodyDataCollection(this);
	}
	
	public ShapeDataCollection getShapes(){
		return shapeDatas;
	}
	
	public BodyDataCollection getBodys(){
		return bodyDatas;
	}
	
	
	
	/**
	 * An IOException is printed, and the manager is returned holding whatever was read before it.
	 */
	public static DataManager createWorldData(String fileHandle){
		DataManager dm = new DataManager();
		try {
			DataInputStream din = Tool.getDataInputStream(fileHandle);
			try {
				dm.read(din);
			} finally {
				din.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dm;
	}
	
	public static DataManager createWorldData(DataInputStream din){
		DataManager dm = new DataManager();
		try {
			dm.read(din);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dm;
	}


	@Override
	public void read(DataInputStream din) throws IOException {
		String mime = din.readUTF();
		boolean error = !mime.equals(MIME);
		
		// With a wrong tag nothing else is read and both collections stay empty.
		if(error){
			Gdx.app.debug("cat-engine", "错误的文件格式!");
			return;
		}
		
		int shapeCounts = din.readInt();
		
		for(int i=0;i<shapeCounts;i++){
			ShapeData shapeData = new ShapeData();
			shapeData.read(din);
			// The id is not part of the shape record; it is set to the load position because
			// placements store and resolve shapes by that index.
			shapeData.id=i;
			shapeDatas.addShapeData(shapeData);
		}
		
		int bodyCounts = din.readInt();
		for(int i=0;i<bodyCounts;i++){
			BodyData bodyData = new BodyData(this);
			bodyData.read(din);
			bodyData.id = i;
			bodyDatas.addBodyData(bodyData);
		}
		
		for(int i=0;i<shapeCounts;i++){
			ShapeData shapeData = shapeDatas.getShapeData(i);	
		}
		
		
		for(int i=0;i<bodyCounts;i++){
			BodyData bodyData = bodyDatas.getBodyData(i);
		}
		}

	@Override
	public void write(DataOutputStream dou) throws Exception {
		dou.writeUTF(MIME);
		writeCollection(dou, shapeDatas.getData());
		writeCollection(dou, bodyDatas.getData());
		
		
	}
	
	/**
	 * Unlike save, catches every exception and only prints it.
	 */
	public void read(File file) {
		try {
			DataInputStream din = new DataInputStream(new FileInputStream(file));
			try {
				this.read(din);
			} finally {
				din.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save(File file) throws Exception {
		DataOutputStream dou = new DataOutputStream(new FileOutputStream(file));
		try {
			write(dou);
		} finally {
			dou.close();
		}
	}
	
	public BodyData getBody(int id){
		return this.bodyDatas.getBodyData(id);
	}

}

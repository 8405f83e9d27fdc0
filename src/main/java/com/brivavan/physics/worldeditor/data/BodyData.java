/*
 * Holds one body: its name, the world size it was authored in, shape placements, joints between
 * those placements and typed rectangles. read and write share one field order, and shapes come
 * before joints so joint endpoint indices can be resolved against them. Placements fetch their
 * ShapeData through the shared DataManager, so its shapes must be loaded first.
 */
package com.brivavan.physics.worldeditor.data;

import com.brivavan.physics.worldeditor.data.joint.DJointDef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BodyData extends DataHandler {
	/*
	 *body本身 
	 */
	public Vector<ShapeInBody> shapes;
	/*
	 * 各个shape之间的joint
	 */
	public Vector<DJointDef> joints;
	
	public Vector<DataRect> rects;
	/**
	 * 当前场景宽
	 */
	public int worldWidth=720;
	
	/**
	 * 当前场景高
	 */
	public int worldHeight=480;
	/*DataManager*/
	public DataManager dataManager;
	public BodyData(DataManager dataManager){
		this.dataManager = dataManager;
		shapes = new Vector();
		joints = new Vector();
		rects = new Vector<DataRect>();
		bodyName = "body";
	}
	public String bodyName;
	public int id;
	
	/**
	 * 根据数据中的shape索引从中获得ShapeInBody
	 * @param index  shape索引
	 */
	public ShapeInBody getBodyShape(int index){
		// Out-of-range indices, including negative ones, yield null.
		if(index>-1&&shapes.size()>index){
			return shapes.elementAt(index);
		}
		return null;
	}
	
	/**
	 * Appends to the existing lists without clearing them.
	 */
	public void read(DataInputStream din) throws IOException {
		bodyName = din.readUTF();
		worldWidth = din.readInt();
		worldHeight = din.readInt();
		int counts = din.readInt();
		for(int i=0;i<counts;i++){
			ShapeInBody shapeData = new ShapeInBody(dataManager);
			shapeData.read(din);
			shapes.add(shapeData);
		}
		
		counts = din.readInt();
		for(int i=0;i<counts;i++){
			int type = din.readInt();
			DJointDef joint = DJointDef.getJointDef(type);
			joint.read(din);
			joint.bodyA = getBodyShape(joint.bodyAId);
			joint.bodyB = getBodyShape(joint.bodyBId);
			// Joints whose bodyAId or bodyBId matches no shape read above are dropped, so fewer
			// joints may load than were stored.
			if(joint.bodyA!=null&&joint.bodyB!=null){
				joints.add(joint);
			}
		}
		
		counts = din.readInt();
		for(int i=0;i<counts;i++){
			DataRect rect = new DataRect();
			rect.type = din.readInt();
			rect.x = din.readInt();
			rect.y = din.readInt();
			rect.width = din.readInt();
			rect.height = din.readInt();
			rects.add(rect);
		}
	}

	public void write(DataOutputStream dou) throws Exception {
		dou.writeUTF(bodyName);
		dou.writeInt(worldWidth);
		dou.writeInt(worldHeight);
		writeCollection(dou, shapes);
		writeCollection(dou,joints);
		// Rectangles are written inline as a count, then type, x, y, width and height for each.
		dou.writeInt(rects.size());
		for(DataRect rect:rects){
			dou.writeInt(rect.type);
			dou.writeInt(rect.x);
			dou.writeInt(rect.y);
			dou.writeInt(rect.width);
			dou.writeInt(rect.height);
		}
	}
}

/*
 * Template for one shape: polygon or circle type, texture name and sub-rectangle, density,
 * elasticity, friction, radius and outline points in pixel coordinates. read and write handle the
 * same fields in the same order, ending with a point count and x, y float pairs. The id and the
 * cached texture fields are not serialized; the loader sets id to the load position.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeData extends DataHandler{
	public final static String[] PROPERTY_NAMES = new String[]{
		"图形类型","贴图","贴图类型","密度","材料塑性","摩擦力"};
	
	/**
	 * Indexed by the POLYGON and ROUND values, so labels follow their numeric order.
	 */
	public final static String[] SHAPE_TYPE_NAME = new String[]{"多边形","圆形"};
	
	public final static int POLYGON = 0;
	
	public final static int ROUND = 1;
	
	/**
	 * Indexed by TEXTURE_NORMAL and TEXTURE_ANIM.
	 */
	public final static String[] TEXTURE_TYPE = new String[]{"普通","动画"};
	
	public final static byte TEXTURE_NORMAL = 0;
	
	public final static byte TEXTURE_ANIM = 1;
	
	/**
	 * 形状的贴图类型
	 */
	public byte textureType;
	/**
	 * 贴图名
	 */
	public String textureName = "";
	/**
	 * 贴图起始X坐标
	*/
	public int textureOffX;
	/**
	 * 贴图起始Y坐标
	*/
	public int textureOffY;
	/**
	 * 贴图宽
	*/
	public int textureWidth;
	/**
	 * 贴图高
	*/
	public int textureHeight;
	/**
	 * 图形类型
	 * (ROUND,POLYGON)
	*/
	public byte shapeType;
	
	public float density;
	
	public float elasticity;
	
	public float friction;
	
	public float radius=32;
	public Texture buffedTexture;
	public TextureRegion buffedTextureRegion;
	
	/**
	 * 形状的顶点
	*/
	public Vector<Vector2> shapePoints = new Vector<Vector2>();
	
	/**
	 * 形状的ID
	*/
	public int id;
	
	public String name="shape";
	
	/**
	 * Each point is copied before scaling, so shapePoints stays unchanged; for example a point
	 * (10, 4) with zoomX 2 and zoomY 1 becomes (20, 4) before the Tool.M2P factor is applied to
	 * both axes.
	 */
	public Vector2[] getVertices(float zoomX,float zoomY){
		Vector2[] dest = new Vector2[shapePoints.size()];
		for(int i=0;i<dest.length;i++){
			Vector2 pt = shapePoints.get(i).cpy();
			pt.x *= zoomX;
			pt.y *= zoomY;
			// 像素坐标转为物理世界坐标
			dest[i] = pt.scl(Tool.M2P);
		}
		return dest;
	}
	
	/**
	 * Gives each point's text followed by a space, or an empty string when there are no points.
	 */
	@Override
	public String toString(){
		String str = "";
		for(int i=0;i<shapePoints.size();i++){
			str += shapePoints.get(i).toString()+" ";
		}
		return str;
	}
	
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		shapeType = din.readByte();
		textureType = din.readByte();
		textureName = din.readUTF();
		textureOffX = din.readInt();
		textureOffY = din.readInt();
		textureWidth = din.readInt();
		textureHeight = din.readInt();
		density = din.readFloat();
		elasticity = din.readFloat();
		friction = din.readFloat();
		radius = din.readFloat();
		// Points are appended to the current list, so reading into a shape that already has points
		// keeps the old ones.
		int size = din.readInt(); 
		for(int i=0;i<size;i++){
			Vector2 point = new Vector2(din.readFloat(),din.readFloat());
			this.shapePoints.add(point);
		}
	}

	
	public void write(DataOutputStream dou) throws Exception {
		dou.writeUTF(name);
		dou.writeByte(shapeType);
		dou.writeByte(textureType);
		dou.writeUTF(textureName);
		dou.writeInt(textureOffX);
		dou.writeInt(textureOffY);
		dou.writeInt(textureWidth);
		dou.writeInt(textureHeight);
		dou.writeFloat(density);
		dou.writeFloat(elasticity);
		dou.writeFloat(friction);
		dou.writeFloat(radius);
		dou.writeInt(shapePoints.size());
		for(int i=0;i<shapePoints.size();i++){
			dou.writeFloat(shapePoints.get(i).x);
			dou.writeFloat(shapePoints.get(i).y);
		}
	}
}

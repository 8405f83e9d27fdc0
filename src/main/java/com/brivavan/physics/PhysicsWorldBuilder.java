/*
 * Turns editor body data into Box2D bodies and joints inside a CatWorld. buffWorld loads each
 * shape's texture region or sprite player ahead of time and stores the texture region on the
 * ShapeData. The buildWorld overloads then optionally wall in the world bounds and create one body
 * per shape through addRound or addPolygon. Joints follow, with their body ids resolved against
 * the list of shape bodies. Finally that list goes to the world and the tracer is told the build
 * is done. addToWorld places the same kind of data at an offset and hands the bodies back instead.
 */
package com.brivavan.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.util.HashMap;
import java.util.Vector;

public class PhysicsWorldBuilder {
	/**
	 * Set to true at the end of buffWorld; nothing shown resets it.
	 */
	private boolean worldBuffed;
	/**
	 * The default tracer does nothing, so building works without setTracer. addRound and
	 * addPolygon call OnObjectAdded once per body, and the body-data buildWorld overloads call
	 * OnObjectAddFinished once at the end.
	 */
	protected ObjectTracer tracer = new ObjectTracer() {

		public void OnObjectAdded(Body body, ShapeInBody shape) {
		}

		public void OnObjectAddFinished() {
		}
	};

	/**
	 * Affects only builds started after this call; shapes already added were reported to the
	 * previous tracer.
	 */
	public void setTracer(ObjectTracer tracer) {
		this.tracer = tracer;
	}

	/**
	 * Holds one Playerr per .spr texture name, so buffWorld creates each at most once per builder;
	 * keys are names without Sys.spriteRoot.
	 */
	private HashMap<String, Playerr> buffedPlayer = new HashMap<String, Playerr>();

	/**
	 * Preloads the textures and sprite players used by the shapes of the world.
	 * 
	 * @param data
	 */
	public void buffWorld(DataManager data) {
		// Walks every shape in the data manager, not just those used by one body.
		int count = data.getShapes().getShapeCounts();
		Playerr player;
		ShapeData shapeData;
		for (int i = 0; i < count; i++) {
			shapeData = data.getShapes().getShapeData(i);
			// Names ending in .spr are sprite animations. Any other name is treated as an image,
			// and a region is cut from it at the texture offset and size. The result is stored on
			// the ShapeData for addRound and addPolygon to read.
			if (!shapeData.textureName.endsWith(".spr")) {
				Gdx.app.debug("cat-engine", "buff world " + Sys.spriteRoot + shapeData.textureName);
				shapeData.buffedTexture = TextureManager.loadTexture(Sys.spriteRoot + shapeData.textureName);
				shapeData.buffedTextureRegion = new TextureRegion(shapeData.buffedTexture, shapeData.textureOffX,
						shapeData.textureOffY, shapeData.textureWidth, shapeData.textureHeight);
			} else if (buffedPlayer.get(shapeData.textureName) == null) {
				// The player loads the .bin file named like the .spr, e.g. walk.spr loads
				// Sys.spriteRoot + walk.bin.
				player = new Playerr(Sys.spriteRoot + shapeData.textureName.replace(".spr", ".bin"), true, true);
				buffedPlayer.put(shapeData.textureName, player);
			}
		}

		worldBuffed = true;
	}

	/**
	 * Loads the world data file and builds a world from the body at the given index.
	 * 
	 * @param file
	 * @param index
	 * @param walltoworld
	 * @return
	 * @throws Exception
	 */
	public CatWorld buildWorld(String file, int index, boolean walltoworld) throws Exception {
		// Loading and buffering happen again on every call; index picks one body from the file,
		// and any exception from loading reaches the caller.
		DataManager data = DataManager.createWorldData(file);
		buffWorld(data);
		BodyData body = data.getBodys().getBodyData(index);
		return buildWorld(body, walltoworld);
	}

	/**
	 * Builds a new world from the body data.
	 * 
	 * @param data
	 * @param walltoworld
	 * @return
	 */
	public CatWorld buildWorld(BodyData data, boolean walltoworld) {
		CatWorld world = new CatWorld(CatWorld.gEarth, true);
		return buildWorld(data, world, walltoworld);
	}

	/**
	 * Adds the body data to the given world.
	 * 
	 * @param data
	 * @param world
	 * @param walltoworld
	 * @return
	 */
	public CatWorld buildWorld(BodyData data, CatWorld world, boolean walltoworld) {

		// Four static walls, 10 units thick, sit just outside the rectangle 0..worldWidth by
		// 0..worldHeight. For an 800 by 480 world the top wall covers y 480..490 and the left wall
		// covers x -10..0.
		if (walltoworld) {
			// walls around the world bounds
			addWall(world, 0, data.worldHeight, data.worldWidth, 10);
			addWall(world, 0, -10, data.worldWidth, 10);

			addWall(world, -10, 0, 10, data.worldHeight);
			addWall(world, data.worldWidth, 0, 10, data.worldHeight);
		}

		Body object;
		// Only round and polygon shapes add an entry, so positions in array count just those
		// shapes, and joint body ids are looked up by those positions.
		Vector<Body> array = new Vector<Body>();
		for (int j = 0; j < data.shapes.size(); j++) {
			ShapeInBody shape = data.shapes.elementAt(j);
			ShapeData shapeData = shape.shapeData;
			if (shapeData.shapeType == ShapeData.ROUND) {
				object = addRound(world, shape, shapeData, 0, 0);
				array.add(object);
			} else if (shapeData.shapeType == ShapeData.POLYGON) {
				object = addPolygon(world, shape, shapeData, 0, 0);
				array.add(object);
			}
		}

		// Joints come after every body is created and placed, because each joint anchor is
		// computed from bodyA's current world center.
		addJoints(world, data, array);

		// Only shape bodies are in this list; the walls exist in the world but are not part of it.
		world.setBodies(array);

		tracer.OnObjectAddFinished();

		return world;
	}

	private void addWall(CatWorld world, float x, float y, float width, float height) {

		// polygons must be defined counter-clockwise
		// 0 ------ 1
		// --------
		// 3 ------ 2
		PolygonShape polygon = new PolygonShape();

		// pixels to meters (32 pixels per meter)
		Vector2[] vector = new Vector2[4];
		// Corners are scaled by Tool.M2P in the order drawn above. The bottom wall of an 800-wide
		// world gives (0,-10), (800,-10), (800,0), (0,0) before scaling.
		vector[0] = new Vector2(x, y).scl(Tool.M2P);
		vector[1] = new Vector2(x + width, y).scl(Tool.M2P);
		vector[2] = new Vector2(x + width, y + height).scl(Tool.M2P);
		vector[3] = new Vector2(x, y + height).scl(Tool.M2P);
		polygon.set(vector);

		BodyDef def = new BodyDef();
		// Walls get the same default filter as ordinary shapes, so everything that is not a
		// background shape can hit them.
		def.type = BodyDef.BodyType.StaticBody;

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygon;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.3f;
		fixtureDef.filter.categoryBits = ShapeInBody.DEFAULT_CATEGORY;
		fixtureDef.filter.maskBits = ShapeInBody.DEFAULT_MASK;

		Body wahll = world.createBody(def);
		wahll.createFixture(fixtureDef);
		// createFixture copies the shape into the fixture, so the native polygon can be freed
		// right after.
		polygon.dispose();

	}

	/**
	 * Adds the body data to the given world.
	 * 
	 * @param world
	 * @param bodyData
	 * @param layer
	 * @return
	 */
	public CatWorld buildWorld(CatWorld world, BodyData bodyData, int layer) {

		// No walls here. A shape of any other type adds null, so positions in array match
		// positions in bodyData.shapes.
		Vector<Body> array = new Vector<Body>();
		for (int j = 0; j < bodyData.shapes.size(); j++) {
			ShapeInBody shape = bodyData.shapes.elementAt(j);
			ShapeData shapeData = shape.shapeData;
			Body object = null;
			if (shapeData.shapeType == ShapeData.ROUND) {
				object = addRound(world, shape, shapeData, 0, 0);
			} else if (shapeData.shapeType == ShapeData.POLYGON) {
				object = addPolygon(world, shape, shapeData, 0, 0);
			}
			array.add(object);
		}

		addJoints(world, bodyData, array);

		world.setBodies(array);

		tracer.OnObjectAddFinished();

		return world;
	}

	/**
	 * Creates the joints of the body data; joint body ids index into bodyArray.
	 * 
	 * @param world
	 * @param bodyData
	 * @param bodyArray
	 */
	private void addJoints(CatWorld world, BodyData bodyData, Vector<Body> bodyArray) {
		// bodyAId and bodyBId are positions in bodyArray. The anchor is bodyA's world center plus
		// joint1 scaled by Tool.M2P: a center of (3, 2) and a scaled joint1 of (1, 0) give an
		// anchor at (4, 2). joint1 is copied first so the stored data stays unscaled.
		for (int i = 0; i < bodyData.joints.size(); i++) {
			DJointDef jointData = bodyData.joints.get(i);
			switch (jointData.type) {
			case DJointDef.WeldJoint: {
				DWeldJointDef joint = (DWeldJointDef) jointData;
				WeldJointDef def = new WeldJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec));
				world.createJoint(def);
			}
				break;

			case DJointDef.RevoluteJoint: {
				DRevoluteJointDef joint = (DRevoluteJointDef) jointData;
				RevoluteJointDef def = new RevoluteJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec));

				def.collideConnected = joint.collideConnected;
				// Limit angles, motor speed and torque are passed through unchanged, with no unit
				// conversion.
				def.enableLimit = joint.enableLimit;
				def.upperAngle = joint.upperAngle;
				def.lowerAngle = joint.lowerAngle;
				def.enableMotor = joint.enableMotor;
				def.motorSpeed = joint.motorSpeed;
				def.maxMotorTorque = joint.maxMotorTorque;
				world.createJoint(def);
			}
				break;

			case DJointDef.WheelJoint: {
				DWheelJointDef joint = (DWheelJointDef) jointData;
				WheelJointDef def = new WheelJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				// Wheel joints also take localAxisA, passed unchanged, as the axis argument of
				// initialize.
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec), joint.localAxisA);
				def.collideConnected = joint.collideConnected;
				// frequencyHz and dampingRatio set the wheel joint's spring.
				def.frequencyHz = joint.frequencyHz;
				def.dampingRatio = joint.dampingRatio;
				def.enableMotor = joint.enableMotor;
				def.motorSpeed = joint.motorSpeed;
				def.maxMotorTorque = joint.maxMotorTorque;
				world.createJoint(def);
			}
				break;

			// Any other joint type is skipped without error.
			default: {

			}
				break;
			}
		}
	}

	/**
	 * Adds the body data to the world at the given offset.
	 * 
	 * @param world
	 * @param bodyData
	 * @param offx
	 * @param offy
	 * @return
	 */
	public Vector<Body> addToWorld(CatWorld world, BodyData bodyData, float offx, float offy) {

		// Shape positions are shifted by offx and offy before scaling, so one body can be placed
		// several times at different spots. The bodies are returned rather than passed to
		// world.setBodies, and OnObjectAddFinished is not sent.
		Vector<Body> array = new Vector<Body>();
		for (int j = 0; j < bodyData.shapes.size(); j++) {
			ShapeInBody shape = bodyData.shapes.elementAt(j);
			ShapeData shapeData = shape.shapeData;
			Body object = null;
			if (shapeData.shapeType == ShapeData.ROUND) {
				object = addRound(world, shape, shapeData, offx, offy);
			} else if (shapeData.shapeType == ShapeData.POLYGON) {
				object = addPolygon(world, shape, shapeData, offx, offy);
			}
			array.add(object);
		}

		// Joint ids index array, whose positions match bodyData.shapes because other shape types
		// leave null.
		addJoint(world, bodyData, array);

		return array;
	}

	// this Body address is based bodyArray
	public void addJoint(CatWorld world, BodyData bodyData, Vector<Body> bodyArray) {
		// Same joint building as addJoints, but public, so callers can attach joints to a body
		// list they assembled themselves.
		for (int i = 0; i < bodyData.joints.size(); i++) {
			DJointDef jointData = bodyData.joints.get(i);
			switch (jointData.type) {
			case DJointDef.WeldJoint: {
				DWeldJointDef joint = (DWeldJointDef) jointData;
				WeldJointDef def = new WeldJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec));
				world.createJoint(def);
			}
				break;

			case DJointDef.RevoluteJoint: {
				DRevoluteJointDef joint = (DRevoluteJointDef) jointData;
				RevoluteJointDef def = new RevoluteJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec));

				def.collideConnected = joint.collideConnected;
				def.enableLimit = joint.enableLimit;
				def.upperAngle = joint.upperAngle;
				def.lowerAngle = joint.lowerAngle;
				def.enableMotor = joint.enableMotor;
				def.motorSpeed = joint.motorSpeed;
				def.maxMotorTorque = joint.maxMotorTorque;
				world
						.createJoint(def);
			}
				break;

			case DJointDef.WheelJoint: {
				DWheelJointDef joint = (DWheelJointDef) jointData;
				WheelJointDef def = new WheelJointDef();
				def.collideConnected = joint.collideConnected;
				Body bodyA = bodyArray.get(joint.bodyAId);
				Body bodyB = bodyArray.get(joint.bodyBId);
				Vector2 vec = joint.joint1.cpy();
				vec.scl(Tool.M2P);
				def.initialize(bodyA, bodyB, (bodyA.getWorldCenter()).add(vec), joint.localAxisA);
				def.collideConnected = joint.collideConnected;
				def.frequencyHz = joint.frequencyHz;
				def.dampingRatio = joint.dampingRatio;
				def.enableMotor = joint.enableMotor;
				def.motorSpeed = joint.motorSpeed;
				def.maxMotorTorque = joint.maxMotorTorque;
				world.createJoint(def);
			}
				break;

			default: {

			}
				break;
			}
		}
	}

	/**
	 * Creates a circle body for the shape.
	 * 
	 * @param world
	 * @param shape
	 * @param shapeData
	 * @param offx
	 * @param offy
	 * @return
	 */
	protected Body addRound(CatWorld world, ShapeInBody shape, ShapeData shapeData, float offx, float offy) {

		// The render object becomes the user data of both fixture and body; any other texture type
		// leaves it null.
		Object userData = null;
		// sprite animation or static texture region as the render data
		if (shapeData.textureType == ShapeData.TEXTURE_ANIM) {
			// Unlike the cached players of buffWorld, a new Playerr is created for each animated
			// shape, with textureOffX passed as its action.
			Playerr p = new Playerr(Sys.spriteRoot + shapeData.textureName.replace(".spr", ".bin"), true, true);
			p.setAction(shapeData.textureOffX, -1);
			p.setScale(shape.zoomX, shape.zoomY);
			p.setUserData(shape);
			userData = p;
		} else if (shapeData.textureType == ShapeData.TEXTURE_NORMAL) {
			// Needs buffWorld to have run on this data first, since only it fills
			// buffedTextureRegion.
			PhyTextureRegion region = new PhyTextureRegion(shapeData.buffedTextureRegion);
			region.setUserData(shape);
			userData = region;
		}

		CircleShape circleShape = new CircleShape();
		// Only zoomX scales the radius, so the circle stays round: radius 20 with zoomX 1.5 gives
		// 30 before the Tool.M2P scale.
		circleShape.setRadius(shapeData.radius * shape.zoomX * Tool.M2P);

		short mask = ShapeInBody.DEFAULT_MASK;
		short catagory = ShapeInBody.DEFAULT_CATEGORY;
		// the physics type decides the body type; background shapes get their own collision category
		BodyDef def = new BodyDef();

		// Bombs become dynamic bodies and FORWARD shapes become kinematic ones. An unknown type
		// keeps the BodyDef default type and the default filter.
		switch (shape.physicsType) {
		case ShapeInBody.DYNAMIC:
		case ShapeInBody.BOMB:
			def.type = BodyDef.BodyType.DynamicBody;
			break;
		case ShapeInBody.STATIC:
			def.type = BodyDef.BodyType.StaticBody;
			break;
		case ShapeInBody.KINEMATIC:
		case ShapeInBody.FORWARD:
			def.type = BodyDef.BodyType.KinematicBody;
			break;
		case ShapeInBody.BACKGROUND:
			def.type = BodyDef.BodyType.StaticBody;
			catagory = ShapeInBody.BACKGROUND_CATEGORY;
			mask = ShapeInBody.BACKGROUND_MASK;
			break;
		default:
			break;
		}

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = shapeData.density;
		// The shape's elasticity is used as Box2D restitution.
		fixtureDef.restitution = shapeData.elasticity;
		fixtureDef.friction = shapeData.friction;
		fixtureDef.shape = circleShape;
		fixtureDef.filter.categoryBits = catagory;
		fixtureDef.filter.maskBits = mask;

		Body body = world.createBody(def);
		Fixture fixture = body.createFixture(fixtureDef);
		// Freed after createFixture, which has already copied it.
		circleShape.dispose();
		fixture.setUserData(userData);
		body.setUserData(userData);
		// The position is scaled like the walls. rotateAngle is in degrees, and 0.017453292
		// converts to radians, so 90 becomes about 1.5708.
		Vector2 vector = new Vector2(shape.x + offx, shape.y + offy).scl(Tool.M2P);
		body.setTransform(vector, shape.rotateAngle * 0.017453292f);
		// Velocities and damping are passed through without the Tool.M2P scale.
		body.setLinearVelocity(new Vector2(shape.shapeLinearVelocityX, shape.shapeLinearVelocityY));
		body.setLinearDamping(shape.shapeLinearDamping);
		body.setAngularDamping(shape.shapeAngularDamping);
		body.setAngularVelocity(shape.shapeAngularVelocity);

		// The tracer sees the body fully placed, but before any joint is attached to it.
		tracer.OnObjectAdded(body, shape);

		// kinematic body moving back and forth between its position and the target
		if (shape.physicsType == ShapeInBody.FORWARD) {
			// BackForwordBody gets the start and target in offset but unscaled coordinates, plus
			// shape.time, and is registered with the world.
			world.addMoveKinematicBody(new BackForwordBody(body, shape.x + offx, shape.y + offy, shape.toX + offx, shape.toY + offy, shape.time));
		}

		return body;
	}

	/**
	 * Creates a polygon body for the shape.
	 * 
	 * @param world
	 * @param shape
	 * @param shapeData
	 * @param offx
	 * @param offy
	 * @return
	 */
	protected Body addPolygon(CatWorld world, ShapeInBody shape, ShapeData shapeData, float offx, float offy) {

		Object userData = null;
		// sprite animation or static texture region as the render data
		if (shapeData.textureType == ShapeData.TEXTURE_ANIM) {
			Playerr p = new Playerr(Sys.spriteRoot + shapeData.textureName.replace(".spr", ".bin"), true, true);
			p.setAction(shapeData.textureOffX, -1);
			p.setScale(shape.zoomX, shape.zoomY);
			p.setUserData(shape);
			userData = p;
		} else if (shapeData.textureType == ShapeData.TEXTURE_NORMAL) {
			PhyTextureRegion region = new PhyTextureRegion(shapeData.buffedTextureRegion);
			region.setUserData(shape);
			userData = region;
		}

		// getVertices takes both zoom factors, so unlike circles a polygon can be stretched
		// unevenly.
		Vector2[] vertex_xy = shapeData.getVertices(shape.zoomX, shape.zoomY);

		// The vertices are set as getVertices returns them, so the shape data must already hold
		// them counter-clockwise.
		PolygonShape polygonShape = new PolygonShape();

		// polygons must be defined counter-clockwise
		polygonShape.set(vertex_xy);

		short mask = ShapeInBody.DEFAULT_MASK;
		short catagory = ShapeInBody.DEFAULT_CATEGORY;
		// the physics type decides the body type; background shapes get their own collision category
		BodyDef def = new BodyDef();

		// Same mapping as in addRound: bombs are dynamic, FORWARD is kinematic, and background
		// shapes are static with their own category and mask.
		switch (shape.physicsType) {
		case ShapeInBody.DYNAMIC:
		case ShapeInBody.BOMB:
			def.type = BodyDef.BodyType.DynamicBody;
			break;
		case ShapeInBody.STATIC:
			def.type = BodyDef.BodyType.StaticBody;
			break;
		case ShapeInBody.KINEMATIC:
		case ShapeInBody.FORWARD:
			def.type = BodyDef.BodyType.KinematicBody;
			break;
		case ShapeInBody.BACKGROUND:
			def.type = BodyDef.BodyType.StaticBody;
			catagory = ShapeInBody.BACKGROUND_CATEGORY;
			mask = ShapeInBody.BACKGROUND_MASK;
			break;
		default:
			break;
		}

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = shapeData.density;
		// The shape's elasticity is used as Box2D restitution, as for circles.
		fixtureDef.restitution = shapeData.elasticity;
		fixtureDef.friction = shapeData.friction;
		fixtureDef.shape = polygonShape;
		fixtureDef.filter.categoryBits = catagory;
		fixtureDef.filter.maskBits = mask;

		Body body = world.createBody(def);
		Fixture fixture = body.createFixture(fixtureDef);
		// Freed after createFixture, which has already copied it.
		polygonShape.dispose();
		fixture.setUserData(userData);
		body.setUserData(userData);
		Vector2 vector = new Vector2(shape.x + offx, shape.y + offy).scl(Tool.M2P);
		// The position is scaled by Tool.M2P; the angle is converted from degrees to radians as in
		// addRound.
		body.setTransform(vector, shape.rotateAngle * 0.017453292f);
		body.setLinearVelocity(new Vector2(shape.shapeLinearVelocityX, shape.shapeLinearVelocityY));
		body.setLinearDamping(shape.shapeLinearDamping);
		body.setAngularDamping(shape.shapeAngularDamping);
		body.setAngularVelocity(shape.shapeAngularVelocity);

		// Reported before joints exist, like circle bodies.
		tracer.OnObjectAdded(body, shape);

		// kinematic body moving back and forth between its position and the target
		if (shape.physicsType == ShapeInBody.FORWARD) {
			// Start, target and time follow the same rules as in addRound.
			world.addMoveKinematicBody(new BackForwordBody(body, shape.x + offx, shape.y + offy, shape.toX + offx, shape.toY + offy, shape.time));
		}

		return body;
	}

}

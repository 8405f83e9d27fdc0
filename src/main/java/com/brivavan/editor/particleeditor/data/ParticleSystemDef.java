/*
 * Holds one particle system definition and moves it to and from a binary stream. The definition
 * covers emission rates, a particle cap, a texture name with frame rectangles, an emitter, and
 * ordered lists of initializer and modifier definitions. Both read variants fill this object and
 * build TextureRegions from the named texture, and write emits the fields in the same order, so a
 * new field must go at the same position in all three. createParticleSystem turns the loaded
 * definition into a runtime CatParticleSystem.
 */
package com.brivavan.editor.particleeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.modifier.IParticleModifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ParticleSystemDef extends PSTNode {
	public float pMinRate = 50;
	public float pMaxRate = 50;
	public int pMaxParticles = 300;

	public EmitterDef emitter;

	public String imgName = "";

	/**
	 * Parallel arrays: index i of x, y, width and height is the source rectangle of imgSource[i],
	 * and all four are sized by the frame count read from the stream.
	 */
	public int[] x;
	public int[] y;
	public int[] width;
	public int[] height;
	/**
	 * write takes the frame count from this array's length, so the four int arrays must be at
	 * least as long.
	 */
	public TextureRegion[] imgSource;

	public Vector<InitializerDef> initializers = new Vector<InitializerDef>();
	public Vector<ModifierDef> modifiers = new Vector<ModifierDef>();

	public ParticleSystemDef() {
		this.name = "Default Particle System";
	}

	/**
	 * Returns this object when the file has bytes. An empty file gets a fresh EmitterDef and
	 * default rates but still returns null, and any exception is printed and also yields null.
	 */
	public ParticleSystemDef read(File file) {
		try {
			DataInputStream din = new DataInputStream(new FileInputStream(file));
			try {
				if (din.available() != 0) {
					return read(din);
				} else {
					emitter = new EmitterDef();
				}
			} finally {
				// Closing in finally releases the file even when parsing throws partway through.
				din.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ParticleSystemDef read(InputStream in) throws IOException {
		return read(new DataInputStream(in));
	}

	public ParticleSystemDef read(InputStream in, boolean skipEmitterPos) throws IOException {
		return read(new DataInputStream(in), skipEmitterPos);
	}

	/**
	 * The stream must be in exactly the layout that write produces; a short stream throws
	 * EOFException partway, leaving fields partly overwritten.
	 */
	public ParticleSystemDef read(DataInputStream din) throws IOException {
		pMinRate = din.readFloat();
		pMaxRate = din.readFloat();
		pMaxParticles = din.readInt();
		imgName = din.readUTF();

		int size = din.readInt();
		x = new int[size];
		y = new int[size];
		width = new int[size];
		height = new int[size];
		// One texture is loaded from Sys.spriteRoot plus imgName and shared by every frame region
		// built in the loop below.
		Texture texture = TextureManager.loadTexture(Sys.spriteRoot + imgName);
		imgSource = new TextureRegion[size];

		for (int i = 0; i < size; i++) {
			x[i] = din.readInt();
			y[i] = din.readInt();
			width[i] = din.readInt();
			height[i] = din.readInt();
			imgSource[i] = new TextureRegion(texture, x[i], y[i], width[i], height[i]);
		}

		// The emitter block follows the frame table directly, and after it come the count-prefixed
		// initializer and modifier lists.
		emitter = new EmitterDef();
		emitter.read(din);

		size = din.readInt();
		for (int i = 0; i < size; i++) {
			InitializerDef init = new InitializerDef();
			init.read(din);
			// Entries are appended to the existing lists, so reading twice into the same instance
			// leaves both sets in the list.
			initializers.add(init);
		}
		size = din.readInt();
		for (int i = 0; i < size; i++) {
			ModifierDef modi = new ModifierDef();
			modi.read(din);
			modifiers.add(modi);
		}
		return this;
	}

	/**
	 * Same layout as read(DataInputStream), except that skipEmitterPos is passed on to
	 * EmitterDef.read, which alone decides what the flag changes.
	 */
	public ParticleSystemDef read(DataInputStream din, boolean skipEmitterPos) throws IOException {
		pMinRate = din.readFloat();
		pMaxRate = din.readFloat();
		pMaxParticles = din.readInt();
		imgName = din.readUTF();

		int size = din.readInt();
		x = new int[size];
		y = new int[size];
		width = new int[size];
		height = new int[size];
		Texture texture = TextureManager.loadTexture(Sys.spriteRoot + imgName);
		imgSource = new TextureRegion[size];

		for (int i = 0; i < size; i++) {
			x[i] = din.readInt();
			y[i] = din.readInt();
			width[i] = din.readInt();
			height[i] = din.readInt();
			imgSource[i] = new TextureRegion(texture, x[i], y[i], width[i], height[i]);
		}

		emitter = new EmitterDef();
		emitter.read(din, skipEmitterPos);

		size = din.readInt();
		for (int i = 0; i < size; i++) {
			InitializerDef init = new InitializerDef();
			init.read(din);
			initializers.add(init);
		}
		size = din.readInt();
		for (int i = 0; i < size; i++) {
			ModifierDef modi = new ModifierDef();
			modi.read(din);
			modifiers.add(modi);
		}
		return this;
	}

	public void save(File file) throws IOException {
		DataOutputStream dou = new DataOutputStream(new FileOutputStream(file));
		try {
			write(dou);
		} finally {
			dou.close();
		}
	}

	/**
	 * Layout: two floats, an int cap, a UTF name, an int frame count, four ints per frame, the
	 * emitter, then count plus items for initializers and modifiers. For example, two frames and
	 * empty lists give 12 bytes, the name, 4 bytes of count, 32 bytes of frames, the emitter, and
	 * 8 bytes of counts.
	 */
	public void write(DataOutputStream dou) throws IOException {
		dou.writeFloat(pMinRate);
		dou.writeFloat(pMaxRate);
		dou.writeInt(pMaxParticles);
		dou.writeUTF(imgName);
		int size = imgSource.length;
		dou.writeInt(size);

		for (int i = 0; i < imgSource.length; i++) {
			dou.writeInt(x[i]);
			dou.writeInt(y[i]);
			dou.writeInt(width[i]);
			dou.writeInt(height[i]);
		}

		emitter.write(dou);

		dou.writeInt(initializers.size());
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).write(dou);
		}
		dou.writeInt(modifiers.size());
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).write(dou);
		}
	}

	/**
	 * alphaMode goes to setAdditive. Initializers and modifiers are attached in list order, and
	 * every modifier is built against the same emitter instance.
	 */
	public CatParticleSystem createParticleSystem(boolean alphaMode) {
		// The cast throws ClassCastException if getEmitter returns anything that is not a
		// BaseParticleEmitter.
		BaseParticleEmitter mParticleEmitter = (BaseParticleEmitter) EmitterDef.getEmitter(emitter);
		CatParticleSystem psys = new CatParticleSystem(mParticleEmitter, pMinRate, pMaxRate, pMaxParticles, imgSource);
		psys.setAdditive(alphaMode);

		for (int i = 0; i < initializers.size(); i++) {
			IParticleInitializer init = InitializerDef.getInitializer(initializers.get(i));
			psys.addParticleInitializer(init);
		}

		for (int i = 0; i < modifiers.size(); i++) {
			IParticleModifier mod = ModifierDef.getModifier(mParticleEmitter, modifiers.get(i));
			psys.addParticleModifier(mod);
		}

		return psys;
	}
}

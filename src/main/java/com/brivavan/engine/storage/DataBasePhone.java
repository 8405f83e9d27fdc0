/*
 * Works as the same buffered record store as DataBase, but reads, writes, deletes and existence
 * checks use Gdx local storage, and storeRec appends no digest. It keeps its own path, name and
 * stream fields, filled by its two-argument constructor, while the parent's copies stay null. The
 * inherited anti-crack flag and check methods still reach the local file through the overridden
 * getRec.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBasePhone extends DataBase {
	/**
	 * These shadow the parent's private fields, which stay null under super(), so every writer and
	 * storage method is overridden to use these instead.
	 */
	private String databaseName;
	private String databasePath;
	public DataBasePhone() {
	}

	private DataOutputStream dou;
	private ByteArrayOutputStream bou;

	/**  初始化一个RMS数据库，之后可以调用 put方法 存储数据 **/
	public DataBasePhone(String path, String name) {
		super();
		this.databasePath = path;
		this.databaseName = name;

		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	/**
	 * Writes big-endian into this class's own buffer, not the parent's.
	 */
	@Override
	public void putInt(int i) {

		try {
			dou.writeInt(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putLong(long l) {
		try {
			dou.writeLong(l);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putFloat(float i) {
		try {
			dou.writeFloat(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putShort(int i) {
		try {
			dou.writeShort(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putShort(short i) {
		try {
			dou.writeShort(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putChar(char c) {
		try {
			dou.writeChar(c);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putByte(byte i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putByte(short i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putByte(int i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putBool(boolean b) {
		try {
			dou.writeBoolean(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putUTF(String str) {
		try {
			dou.writeUTF(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 保存到rms   **/
	@Override
	public void storeRec() {
		// Unlike the parent, it writes no digest even after setAntiCrack(true), so the file holds
		// only the values that were put.
		try {
			// Files go to Gdx local storage, and mkdirs creates the directory part first.
			if (!Gdx.files.local(databasePath).exists()) {
				Gdx.files.local(databasePath).mkdirs();
			}
			dou.flush();
			bou.flush();
			byte[] b = bou.toByteArray();

			DataOutputStream dou = new DataOutputStream(Gdx.files.local(databasePath + databaseName).write(false));
			dou.write(b);
			dou.flush();
			dou.close();
			bou.close();
			this.dou.close();
			Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.local(databasePath + databaseName).path() + " successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.local(databasePath + databaseName).path() + " failed!");
		}
	}

	/** 删除记录 **/
	@Override
	public void delete() {
		if (Gdx.files.local(databasePath + databaseName).exists()) {
			Gdx.files.local(databasePath + databaseName).delete();
		}
	}

	/** 获取字节数据  **/
	@Override
	public byte[] getRec() {
		// Inherited isLegal and getCrackedInputStream call this override, so they read the local
		// file.
		if (!Gdx.files.local(databasePath).exists()) {
			Gdx.files.local(databasePath).mkdirs();
		}
		byte b[] = null;
		try {
			DataInputStream din = new DataInputStream(Gdx.files.local(databasePath + databaseName).read());
			// A missing file throws here, and the exception is printed and null returned.
			b = new byte[din.available()];
			din.readFully(b);
			din.close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return b;
	}

	@Override
	public DataInputStream getDataInputStream() {
		byte[] rec = getRec();
		// Null when getRec failed, so callers must check.
		return rec == null ? null : new DataInputStream(new ByteArrayInputStream(rec));
	}

	@Override
	public boolean exists() {
		return Gdx.files.local(databasePath + databaseName).exists();
	}

	@Override
	public void mk() {
	}

}

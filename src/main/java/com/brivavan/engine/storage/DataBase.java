/*
 * Buffers values passed to the put methods in memory, and storeRec writes them as one file under
 * Gdx external storage, followed by an MD5 digest of the data when anti-crack is on. getRec loads
 * the whole file back. isLegal compares its last 16 bytes with a fresh digest of the rest, and
 * getCrackedInputStream strips them before handing out a DataInputStream. Values must be read back
 * in the order they were put.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.util.CatMD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * RecordStore管理器，用于保存游戏进度
 *
 */
public class DataBase {
	/**
	 * The file path is databasePath + databaseName with no separator added, so the path must end
	 * with one.
	 */
	private String databaseName;
	private String databasePath;
	/** true的话开启防修改功能   **/
	private boolean anti;
	/**
	 * Put methods append to this in-memory buffer, and nothing reaches disk until storeRec.
	 */
	private DataOutputStream dou;
	private ByteArrayOutputStream bou;

	/**
	 * Leaves the names and streams null; DataBasePhone calls this and keeps its own copies.
	 */
	public DataBase() {
	}
	/**  初始化一个RMS数据库，之后可以调用 put方法 存储数据 **/
	public DataBase(String path, String name) {
		this.databasePath = path;
		this.databaseName = name;

		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	/**
	 * Must be set before storeRec for the digest to be appended, and before isLegal or
	 * getCrackedInputStream for it to be checked.
	 */
	public void setAntiCrack(boolean anti) {
		this.anti = anti;
	}

	public void putInt(int i) {
		try {
			dou.writeInt(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putLong(long l) {
		try {
			dou.writeLong(l);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putFloat(float i) {
		try {
			dou.writeFloat(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * DataOutputStream keeps only the low 16 bits, so 70000 is written as 4464.
	 */
	public void putShort(int i) {
		try {
			dou.writeShort(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putShort(short i) {
		try {
			dou.writeShort(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putChar(char c) {
		try {
			dou.writeChar(c);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putByte(byte i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putByte(short i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the low 8 bits are written, so 300 becomes 44.
	 */
	public void putByte(int i) {
		try {
			dou.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putBool(boolean b) {
		try {
			dou.writeBoolean(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a two-byte length and then modified UTF-8; a failure here is only printed.
	 */
	public void putUTF(String str) {
		try {
			dou.writeUTF(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 保存到rms   **/
	public void storeRec() {
		try {
			if (!Gdx.files.external(databasePath).exists()) {
				Gdx.files.external(databasePath).mkdirs();
			}
			dou.flush();
			bou.flush();
			if (anti) {
				// The digest covers the buffer decoded with the platform charset, and isLegal
				// decodes the same way, so these bytes are checked as the file's last 16.
				byte[] md5 = CatMD5.getMD5(bou.toString());
				dou.write(md5);
			}

			dou.flush();
			bou.flush();
			byte[] b = bou.toByteArray();
			// write(false) replaces any earlier file under this name.
			DataOutputStream dou = new DataOutputStream(Gdx.files.external(databasePath + databaseName).write(false));
			dou.write(b);
			dou.flush();
			dou.close();
			bou.close();
			this.dou.close();
			Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.external(databasePath + databaseName).path() + " successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to " + Gdx.files.external(databasePath + databaseName).path() + " failed!");
		}
	}

	/** 删除记录 **/
	public void delete() {
		if (Gdx.files.external(databasePath + databaseName).exists()) {
			Gdx.files.external(databasePath + databaseName).delete();
		}
	}

	/** 获取字节数据  **/
	public byte[] getRec() {
		if (!Gdx.files.external(databasePath).exists()) {
			Gdx.files.external(databasePath).mkdirs();
		}
		byte b[] = null;
		try {
			DataInputStream din = new DataInputStream(Gdx.files.external(databasePath + databaseName).read());
			// The buffer is sized from available(); a missing file throws, is printed, and null is
			// returned.
			b = new byte[din.available()];
			din.readFully(b);
			din.close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return b;
	}

	public boolean isLegal() {
		boolean legal = false;
		if (anti) {
			byte[] rec = getRec();
			if (rec != null) {
				try {
					DataInputStream din = new DataInputStream(new ByteArrayInputStream(rec));
					// A record shorter than 16 bytes makes this size negative, and the exception
					// is caught, so false is returned.
					byte[] data = new byte[din.available() - 16];
					byte[] check = new byte[16];
					din.read(data, 0, data.length);
					din.read(check, 0, check.length);
					String str = new String(data, 0, data.length);
					byte[] md5 = CatMD5.getMD5(str);

					// Returns false at the first byte that differs from the stored tail.
					for (int i = 0; i < md5.length; i++) {
						if (md5[i] != check[i])
							return legal;
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Without the anti-crack flag every record counts as legal.
			return !legal;
		}

		return legal;
	}

	/**
	 * Runs the same check as isLegal() on bytes the caller supplies, whatever the flag.
	 */
	public static boolean isLegal(byte[] rec) {
		boolean legal = false;
		if (rec != null) {
			try {
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(rec));
				byte[] data = new byte[din.available() - 16];
				byte[] check = new byte[16];
				din.read(data, 0, data.length);
				din.read(check, 0, check.length);
				String str = new String(data, 0, data.length);
				byte[] md5 = CatMD5.getMD5(str);

				for (int i = 0; i < md5.length; i++) {
					if (md5[i] != check[i])
						return legal;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return legal;
	}

	/** 返回数据可读流，比如 int x = din.readInt();   **/
	public DataInputStream getCrackedInputStream() {
		DataInputStream din = null;
		if (anti && isLegal()) {
			byte[] rec = getRec();
			// Drops the trailing 16-byte digest so readers see only the values that were put.
			byte[] recCracked = new byte[rec.length - 16];
			System.arraycopy(rec, 0, recCracked, 0, recCracked.length);
			din = rec == null ? null : new DataInputStream(new ByteArrayInputStream(recCracked));
		} else {
			byte[] rec = getRec();
			din = rec == null ? null : new DataInputStream(new ByteArrayInputStream(rec));
		}
		return din;
	}

	/**
	 * Returns the raw file bytes, including any digest, or null when the file can't be read.
	 */
	public DataInputStream getDataInputStream() {
		byte[] rec = getRec();
		return rec == null ? null : new DataInputStream(new ByteArrayInputStream(rec));
	}

	public boolean exists() {
		return Gdx.files.external(databasePath + databaseName).exists();
	}

	public void mk() {
	}

}

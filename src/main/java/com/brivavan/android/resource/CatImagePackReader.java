/*
 * Reads the index of packed image files into parallel public arrays, one slot per entry: pack
 * path, entry name, offset, length and the pack's shared data offset. unZip replaces the index
 * with a single pack, and addPackedData appends further packs after the existing entries. Only the
 * header is read; entry bytes stay in the pack file.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;

public class CatImagePackReader {

	public String[] packPath, names;
	public int[] offsets, lens, dataOffset;

	public void unZip(String filePackName) {
		DataInputStream din = null;
		try {
			// A missing pack makes read return null; the exception that follows is caught below
			// and printed.
			din = new DataInputStream(CatFileReader.read(filePackName).read());
			// Header layout: a short entry count, one int data offset shared by every entry, then
			// for each entry a UTF name, an int offset and an int length.
			int size = din.readShort();
			packPath = new String[size];
			names = new String[size];
			offsets = new int[size];
			lens = new int[size];
			dataOffset = new int[size];
			int pDataOffset = din.readInt();
			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = pDataOffset;
			}
			for (int i = 0; i < size; i++) {
				packPath[i] = filePackName;
				names[i] = din.readUTF();
				offsets[i] = din.readInt();
				lens[i] = din.readInt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(din);
		}
	}

	public void addPackedData(String filePackName) {
		if (packPath == null) {
			unZip(filePackName);
		} else {
			DataInputStream din = null;
			try {
				din = new DataInputStream(CatFileReader.read(filePackName).read());
				int size = din.readShort();
				// These locals shadow the fields, so the current index stays untouched until the
				// new pack has been fully parsed.
				String[] packPath = new String[size];
				String[] names = new String[size];
				int[] offsets = new int[size];
				int[] lens = new int[size];
				int[] dataOffset = new int[size];
				int pDataOffset = din.readInt();
				for (int i = 0; i < dataOffset.length; i++) {
					dataOffset[i] = pDataOffset;
				}
				for (int i = 0; i < size; i++) {
					packPath[i] = filePackName;
					names[i] = din.readUTF();
					offsets[i] = din.readInt();
					lens[i] = din.readInt();
				}

				// Old entries keep their indices and new ones follow: 3 existing plus 2 new gives
				// 5 slots, with the new entries at 3 and 4.
				String[] tpackPath = new String[this.names.length + names.length];
				String[] tnames = new String[this.names.length + names.length];
				int[] toffsets = new int[this.names.length + names.length];
				int[] tlens = new int[this.names.length + names.length];
				int[] tdataOffset = new int[this.names.length + names.length];

				for (int i = 0; i < this.names.length; i++) {
					tpackPath[i] = this.packPath[i];
					tnames[i] = this.names[i];
					toffsets[i] = this.offsets[i];
					tlens[i] = this.lens[i];
					tdataOffset[i] = this.dataOffset[i];
				}

				for (int i = this.names.length; i < this.names.length + names.length; i++) {
					tpackPath[i] = packPath[i - this.names.length];
					tnames[i] = names[i - this.names.length];
					toffsets[i] = offsets[i - this.names.length];
					tlens[i] = lens[i - this.names.length];
					tdataOffset[i] = dataOffset[i - this.names.length];
				}

				this.packPath = tpackPath;
				this.names = tnames;
				this.offsets = toffsets;
				this.lens = tlens;
				this.dataOffset = tdataOffset;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(din);
			}
		}
	}

}

/*
 * Keeps all records of one tag in memory and moves them to and from one file. loadData replaces
 * the list with the file's contents, edits change only the list, and saveToDisk rewrites the whole
 * file. Each record is stored as the bytes DBRecordItem.getData returns and rebuilt with
 * DBRecordItem.fromData.
 */
package cn.elvero.airportminibuspassengers.db;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 按标签保存的记录表，每个标签一个文件（记录数 + 每条记录的长度和内容）
 */
public class DBLite {

	private File file;
	private ArrayList<DBRecordItem> records = new ArrayList<DBRecordItem>();

	/**
	 * @param dir 文件所在目录，null 时为应用的 files 目录
	 * @param tag 表名
	 */
	public DBLite(Context context, String dir, String tag) {
		file = new File(dir == null ? context.getFilesDir() : new File(dir), "dblite_" + tag);
	}

	/**
	 * 从文件读入全部记录；文件不存在时为空表
	 */
	public void loadData() {
		// Clearing first means a second load replaces the list instead of adding duplicates.
		records.clear();
		if (!file.exists()) {
			return;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// The file holds a record count, then each record as its length and bytes, with the
			// ints written four bytes big-endian by DataOutputStream.
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.add(DBRecordItem.fromData(data));
			}
		} catch (IOException e) {
			// On a read error the records read before it stay in the list and the rest are lost.
			e.printStackTrace();
		}
	}

	public int getRecordSize() {
		return records.size();
	}

	public DBRecordItem getRecord(int index) {
		return records.get(index);
	}

	public void insertRecord(DBRecordItem item, int index) {
		// Index may range from 0 to the current size; anything else throws
		// IndexOutOfBoundsException.
		records.add(index, item);
	}

	public void deleteRecord(int index) {
		records.remove(index);
	}

	public void saveToDisk() throws Exception {
		// The old file is overwritten entirely, and unlike loadData any failure is passed to the
		// caller.
		file.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (DBRecordItem item : records) {
				byte[] data = item.getData();
				out.writeInt(data.length);
				out.write(data);
			}
		}
	}
}

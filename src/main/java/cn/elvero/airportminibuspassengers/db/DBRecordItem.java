/*
 * A record is an ordered list of keyed fields; only string values can be set and read here.
 * getData turns the record into bytes and fromData parses such bytes back, the pair DBLite uses to
 * store each record.
 */
package cn.elvero.airportminibuspassengers.db;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 一条记录：若干个键值字段
 */
public class DBRecordItem {

	/**
	 * Insertion order is kept and is the order fields are written and read back.
	 */
	ArrayList<DBRecordField> fields = new ArrayList<DBRecordField>();

	public void setStringValue(String key, String value) {
		// Setting an existing key replaces its value in place, so keys stay unique and keep their
		// position.
		DBRecordField field = getField(key);
		if (field == null) {
			field = new DBRecordField(DBRecordField.TYPE_STRING);
			field.key = key;
			fields.add(field);
		}
		field.value = value;
	}

	public String getStringValue(String key, String defaultValue) {
		DBRecordField field = getField(key);
		// Returns the default both when the key is missing and when its value is null.
		return field == null || field.value == null ? defaultValue : (String) field.value;
	}

	private DBRecordField getField(String key) {
		for (DBRecordField field : fields) {
			if (field.key.equals(key)) {
				return field;
			}
		}
		return null;
	}

	// 字段数（1 字节）+ 各字段
	byte[] getData() throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// write(int) keeps only the low 8 bits of the count.
		bout.write(fields.size());
		for (DBRecordField field : fields) {
			bout.write(field.getData());
		}
		return bout.toByteArray();
	}

	static DBRecordItem fromData(byte[] data) {
		DBRecordItem item = new DBRecordItem();
		// fromData reads a one-byte field count, then for each field a type byte and the key,
		// followed by the value only for string fields.
		int count = data[0] & 0xff;
		int offset = 1;
		for (int i = 0; i < count; i++) {
			DBRecordField field = new DBRecordField(data[offset++] & 0xff);
			ConvertString key = Convert.read2BString(data, offset);
			offset += key.byteLength;
			field.key = key.value;
			// Fields of other types get their key but no value read here.
			if (field.type == DBRecordField.TYPE_STRING) {
				ConvertString value = Convert.read2BString(data, offset);
				offset += value.byteLength;
				field.value = value.value;
			}
			item.fields.add(field);
		}
		return item;
	}
}

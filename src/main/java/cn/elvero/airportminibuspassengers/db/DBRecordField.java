/*
 * Serializes one record field as its type, its key and, for the string type, its value, with both
 * strings passed through Convert.get2BString.
 */
package cn.elvero.airportminibuspassengers.db;

import java.io.ByteArrayOutputStream;

public	class	DBRecordField	{
	public	static	final	int	TYPE_STRING	=	1;
	
	int	type	=	TYPE_STRING;
	String	key;
	Object	value;
	
	public	DBRecordField(int	_type)	{
		type	=	_type;
	}
	
	//依次写入 type、key、value
	public	byte[]	getData()	throws	Exception	{
		ByteArrayOutputStream	bout	=	new	ByteArrayOutputStream();
		// Only the low 8 bits of type are written.
		bout.write(type);
		bout.write(Convert.get2BString(key));
		switch(type)	{
		case	TYPE_STRING:
			// A null value is replaced by "" and stored back in the field, so it is written as an
			// empty string.
			if	(value	==	null)	{
				value	=	"";
			}
			bout.write(Convert.get2BString((String)value));
			break;
		}
		byte[]	data	=	bout.toByteArray();
		bout.close();
		return	data;
	}
}

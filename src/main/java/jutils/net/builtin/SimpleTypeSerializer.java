/*
 * Serializes a boxed primitive or a String as one byte holding its index in TYPES followed by the
 * value, and reads it back by switching on that index. write and read are shared with
 * SimpleTypeArraySerializer, which writes its own header and then calls them once per element, so
 * the case numbers in read must follow the order of TYPES.
 */
package jutils.net.builtin;

import java.util.List;

import jutils.database.DataPacker;
import jutils.net.ClassNotSerializableException;
import jutils.net.NetSerializer;

public class SimpleTypeSerializer implements NetSerializer {
    /**
     * The types served; each value is written after its type's index here. SimpleTypeArraySerializer
     * keeps their primitives in the same order.
     */
    static final List<Class<?>> TYPES = List.of(Byte.class, Short.class, Integer.class, Long.class,
            Float.class, Double.class, Boolean.class, Character.class, String.class);

    @Override
    public byte[] serialize(Object obj) {
        DataPacker data = new DataPacker();
        // indexOf matches the exact class, as serializes requires; for 7 this writes index 2 and
        // then the int.
        data.addByte(TYPES.indexOf(obj.getClass()));
        write(data, obj);

        return data.data;
    }

    @Override
    public Object deserialize(byte[] in) throws ClassNotSerializableException {
        DataPacker data = new DataPacker(in);

        return read(data, data.readByte());
    }

    static void write(DataPacker data, Object obj) {
        // A Boolean goes out as a single byte, 1 or 0, and a Character as a short; the last branch
        // is reached by String, the one type in TYPES not tested above.
        if (obj instanceof Byte) data.addByte((Byte) obj);
        else if (obj instanceof Short) data.addShort((Short) obj);
        else if (obj instanceof Integer) data.addInt((Integer) obj);
        else if (obj instanceof Long) data.addLong((Long) obj);
        else if (obj instanceof Float) data.addFloat((Float) obj);
        else if (obj instanceof Double) data.addDouble((Double) obj);
        else if (obj instanceof Boolean) data.addByte((Boolean) obj ? 1 : 0);
        else if (obj instanceof Character) data.addShort((Character) obj);
        else data.addString((String) obj);
    }

    static Object read(DataPacker data, int type) throws ClassNotSerializableException {
        switch (type) {
            case 0: return data.readByte();
            // The casts make case 1 box as a Short and case 7 as a Character, so the result equals
            // the value that was written.
            case 1: return (short) data.readShort();
            case 2: return data.readInt();
            case 3: return data.readLong();
            case 4: return data.readFloat();
            case 5: return data.readDouble();
            case 6: return data.readByte() != 0;
            case 7: return (char) data.readShort();
            case 8: return data.readString();
            default: throw new ClassNotSerializableException("simple type " + type, "Simple type not supported!");
        }
    }

    @Override
    public boolean serializes(Object obj) {
        return obj != null && TYPES.contains(obj.getClass());
    }

    @Override
    public boolean deserializes(String id) {
        // IDs are simple names such as "Integer", the same names getIDFor returns.
        return TYPES.stream().anyMatch(type -> type.getSimpleName().equals(id));
    }

    @Override
    public String getIDFor(Object in) {
        return serializes(in) ? in.getClass().getSimpleName() : null;
    }
}

/*
 * Serializes arrays of the eight primitive types as a type byte, an int length, and then each
 * element written by SimpleTypeSerializer.write. It rebuilds them by reading each element with
 * SimpleTypeSerializer.read under the same index, which works because TYPES lists the primitives
 * in the order of their boxed types in SimpleTypeSerializer.TYPES.
 */
package jutils.net.builtin;

import java.lang.reflect.Array;
import java.util.List;

import jutils.database.DataPacker;
import jutils.net.ClassNotSerializableException;
import jutils.net.NetSerializer;

public class SimpleTypeArraySerializer implements NetSerializer {
    /**
     * The component types served, in the order of SimpleTypeSerializer.TYPES.
     */
    private static final List<Class<?>> TYPES = List.of(byte.class, short.class, int.class, long.class,
            float.class, double.class, boolean.class, char.class);

    /**
     * True exactly for arrays of primitives; NetInterface.serialize takes every other array as an
     * Object[].
     */
    public static boolean canSerialize(Object obj) {
        return obj != null && obj.getClass().isArray() && obj.getClass().getComponentType().isPrimitive();
    }

    @Override
    public byte[] serialize(Object obj) {
        int type = TYPES.indexOf(obj.getClass().getComponentType());
        int length = Array.getLength(obj);

        DataPacker data = new DataPacker();
        data.addByte(type);
        data.addInt(length);
        for (int i = 0; i < length; i++)
            SimpleTypeSerializer.write(data, Array.get(obj, i));

        return data.data;
    }

    @Override
    public Object deserialize(byte[] in) throws ClassNotSerializableException {
        DataPacker data = new DataPacker(in);

        int type = data.readByte();
        int length = data.readInt();
        // An index outside 0 to 7 makes TYPES.get throw before any element is read.
        Object out = Array.newInstance(TYPES.get(type), length);
        for (int i = 0; i < length; i++)
            Array.set(out, i, SimpleTypeSerializer.read(data, type));

        return out;
    }

    @Override
    public boolean serializes(Object obj) {
        return canSerialize(obj);
    }

    @Override
    public boolean deserializes(String id) {
        // For int.class getName is "int", so the matched ID "int[]" equals the simple name that
        // getIDFor returns for an int[].
        return TYPES.stream().anyMatch(type -> (type.getName() + "[]").equals(id));
    }

    @Override
    public String getIDFor(Object in) {
        return canSerialize(in) ? in.getClass().getSimpleName() : null;
    }
}

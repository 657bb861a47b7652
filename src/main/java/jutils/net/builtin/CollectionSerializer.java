/*
 * Encodes ArrayList, LinkedList and HashSet instances for NetInterface as a type byte (0, 1 or 2),
 * the element count, and then each element as a byte array produced by NetInterface.serialize, so
 * elements go back through the whole serializer registry. deserialize reads the same layout in the
 * same order and rebuilds the matching collection class. getIDFor and deserializes share the three
 * ID strings that NetInterface writes after mode byte 1, and it uses them to pick this serializer
 * again when reading.
 */
package jutils.net.builtin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import jutils.database.DataPacker;
import jutils.net.ClassNotSerializableException;
import jutils.net.NetInterface;
import jutils.net.NetSerializer;

public class CollectionSerializer implements NetSerializer {
    @Override
    public byte[] serialize(Object obj) throws ClassNotSerializableException {
        Collection in = (Collection) obj;

        DataPacker data = new DataPacker();
        int type;
        // The checks use instanceof, so subclasses match too: a LinkedHashSet gets type 2 and
        // comes back as a plain HashSet, losing its iteration order.
        if (in instanceof ArrayList) type = 0;
        else if(in instanceof LinkedList) type = 1;
        else if (in instanceof HashSet) type = 2;
        else throw new ClassNotSerializableException(in.getClass().getName(), "Collection type " + in.getClass().getName() + " not supported!");
        data.addByte(type);
        data.addInt(in.size());
        // A null element becomes an empty array through NetInterface.serialize, and
        // NetInterface.deserialize turns that back into null.
        for (Object object : in)
            data.addArr(NetInterface.serialize(object));

        return data.data;
    }

    @Override
    public Object deserialize(byte[] in) throws Exception {
        DataPacker data = new DataPacker(in);

        Collection out;

        // The type byte, then the count, then the elements must be read in exactly the order
        // serialize wrote them.
        int type = data.readByte();
        if (type == 0)
            out = new ArrayList();
        else if (type == 1)
            out = new LinkedList();
        else if (type == 2)
            out = new HashSet();
        else
            throw new ClassNotSerializableException(in.getClass().getName(), "Collection type " + in.getClass().getName() + " not supported!");

        int length = data.readInt();
        for (int i = 0; i < length; i++)
            out.add(NetInterface.deserialize(data.readArr()));

        return out;
    }

    @Override
    public boolean serializes(Object obj) {
        if (obj instanceof ArrayList || obj instanceof LinkedList ||  obj instanceof HashSet) {
            Collection c = (Collection) obj;
            for (Object o : c) {
                // Nulls are skipped because NetInterface serializes them as empty data.
                if (o == null) continue;
                // Rejects a collection that directly contains itself; serialize would otherwise
                // recurse on it without end.
                if (o == c) return false;

                Object serializer = NetInterface.getSerializer(o);

                if (serializer == null) return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean deserializes(String id) {
        return id.equals("ArrayList") || id.equals("LinkedList") || id.equals("HashSet");
    }

    @Override
    public String getIDFor(Object in) {
        // Returns null for any other type, but NetInterface only calls this after serializes has
        // returned true.
        if (in instanceof ArrayList) return "ArrayList";
        if (in instanceof LinkedList) return "LinkedList";
        if (in instanceof HashSet) return "HashSet";
        return null;
    }
}

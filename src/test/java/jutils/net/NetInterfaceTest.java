/*
 * Round-trips values through NetInterface.serialize and deserialize: simple values, primitive
 * arrays, collections, a NetSerializable Point and object arrays. Point carries its own data and
 * names its static load method as the loader; its equals and hashCode let distinct round-tripped
 * copies compare equal, also inside a HashSet and arrays. Further tests check which inputs must
 * throw ClassNotSerializableException and which serializer NetInterface picks.
 */
package jutils.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import jutils.database.DataPacker;
import jutils.net.builtin.CollectionSerializer;

import org.junit.Test;

public class NetInterfaceTest {

    public static class Point implements NetSerializable {
        final int x, y;

        Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public static Point load(byte[] data) {
            DataPacker in = new DataPacker(data);
            // Reads x and then y, the order getData writes them.
            return new Point(in.readInt(), in.readInt());
        }

        /**
         * An instance method with the loader's signature, which the failures test names as the
         * loader to see it refused.
         */
        public Point notStatic(byte[] data) {
            return this;
        }

        @Override
        public String loaderClass() {
            return Point.class.getName();
        }

        @Override
        public String loaderMethod() {
            return "load";
        }

        @Override
        public byte[] getData() {
            DataPacker out = new DataPacker();
            out.addInt(x);
            out.addInt(y);
            return out.data;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
        }

        @Override
        public int hashCode() {
            return 31 * x + y;
        }
    }

    private static Object roundTrip(Object o) throws ClassNotSerializableException {
        return NetInterface.deserialize(NetInterface.serialize(o));
    }

    @Test
    public void roundTrips() throws Exception {
        for (Object o : new Object[]{(byte) -1, (short) 300, 7, 1L << 40, 1.5f, -2.25, true, 'z', "text"})
            assertEquals(o, roundTrip(o));
        assertArrayEquals(new int[]{1, -2}, (int[]) roundTrip(new int[]{1, -2}));
        assertArrayEquals(new char[]{'a', 'b'}, (char[]) roundTrip(new char[]{'a', 'b'}));

        List<Object> inner = new ArrayList<>(Arrays.asList(1, "two"));
        for (Object c : new Object[]{new ArrayList<>(Arrays.asList(1, null, "a", inner)),
                new LinkedList<>(Arrays.asList(false, 2.0)), new HashSet<>(Arrays.asList('c', inner))}) {
            Object back = roundTrip(c);
            // Deserializing must rebuild the same collection class, not just an equal one, keeping
            // the null and the nested list too.
            assertSame(c.getClass(), back.getClass());
            assertEquals(c, back);
        }

        assertEquals(new Point(3, -4), roundTrip(new Point(3, -4)));
        assertArrayEquals(new String[]{"a", null}, (String[]) roundTrip(new String[]{"a", null}));
        // The cast succeeds only if the array comes back as a Point[], not as a plain Object[].
        Point[] points = (Point[]) roundTrip(new Point[]{new Point(1, 2), new Point(5, 6)});
        assertArrayEquals(new Point[]{new Point(1, 2), new Point(5, 6)}, points);
    }

    @Test
    public void failures() {
        assertThrows(ClassNotSerializableException.class, () -> NetInterface.serialize(new Thread()));

        // Built by hand: a byte, an ID string that no serializer claims, and an empty array.
        DataPacker unknownId = new DataPacker();
        unknownId.addByte(1);
        unknownId.addString("NoSuchType");
        unknownId.addArr(new byte[0]);
        assertThrows(ClassNotSerializableException.class, () -> NetInterface.deserialize(unknownId.data));
        assertThrows(ClassNotSerializableException.class, () -> NetInterface.deserialize(new byte[]{9}));

        // The loader class is still Point, so the lookup finds notStatic as an instance method,
        // which must be refused with a message containing "not static".
        Point notStatic = new Point(1, 1) {
            @Override
            public String loaderMethod() {
                return "notStatic";
            }
        };
        ClassNotSerializableException e = assertThrows(ClassNotSerializableException.class,
                () -> roundTrip(notStatic));
        assertTrue(e.getMessage().contains("not static"));

        // A list that contains itself must fail with ClassNotSerializableException.
        List<Object> self = new ArrayList<>();
        self.add(self);
        assertThrows(ClassNotSerializableException.class, () -> NetInterface.serialize(self));
    }

    @Test
    public void findsTheSerializer() {
        Point point = new Point(0, 0);
        assertTrue(NetInterface.isSerializable(point));
        // A NetSerializable object is its own serializer.
        assertSame(point, NetInterface.getSerializer(point));

        assertTrue(NetInterface.isSerializable(new LinkedList<>()));
        assertTrue(NetInterface.getSerializer(new LinkedList<>()) instanceof CollectionSerializer);

        assertFalse(NetInterface.isSerializable(new Thread()));
        assertNull(NetInterface.getSerializer(new Thread()));
    }
}

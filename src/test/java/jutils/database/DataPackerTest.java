/*
 * Writes one value with each add method into a single DataPacker, then reads them back from its
 * bytes in the same order, each read continuing where the previous one stopped.
 */
package jutils.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataPackerTest {

    @Test
    public void readsBackEveryAddInOrder() {
        byte[] five = {1, 2, 3, 4, 5};
        // 300 elements with a nonzero last byte, so a short or misaligned read of this array shows
        // up.
        byte[] long300 = new byte[300];
        long300[299] = 9;

        DataPacker out = new DataPacker();
        out.addArr(1, five);
        out.addArr(2, long300);
        out.addArr(4, five);
        out.addArr(8, five);
        out.addArr(five);
        out.addArrRaw(five);
        out.addString("hi");
        out.addInt(-3);
        out.addShort(-4);
        out.addLong(1L << 40);
        out.addByte(0xFF);
        out.addFloat(1.5f);
        out.addDouble(-0.25);

        DataPacker in = new DataPacker(out.data);
        assertArrayEquals(five, in.readArr(1));
        assertArrayEquals(long300, in.readArr(2));
        assertArrayEquals(five, in.readArr(4));
        assertArrayEquals(five, in.readArr(8));
        assertArrayEquals(five, in.readArr());
        assertArrayEquals(five, in.readArrRaw(5));
        assertEquals("hi", in.readString());
        assertEquals(-3, in.readInt());
        assertEquals(-4, in.readShort());
        assertEquals(1L << 40, in.readLong());
        // 0xFF was stored as one byte and comes back signed, as -1.
        assertEquals(-1, in.readByte());
        assertEquals(1.5f, in.readFloat(), 0);
        assertEquals(-0.25, in.readDouble(), 0);
        // The reads must end exactly at the end of the data, with nothing left over.
        assertEquals(out.data.length, in.index);
    }
}

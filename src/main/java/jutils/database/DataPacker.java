/*
 * Builds and parses a binary record in one byte array. The add methods append big-endian values to
 * data, and the read methods consume them in the same order from the cursor index, which starts at
 * 0. Reads must mirror the writes in order and width, since nothing in the bytes marks the type.
 * Each add replaces data with a larger copy, so adds do not move index.
 */
package jutils.database;

import jutils.JUtils;

public class DataPacker {

    /**
     * The whole buffer. The array constructor uses the given array as-is rather than a copy.
     */
    public byte[] data;
    /**
     * Position of the next read. Reads advance it, and reading past the end throws from
     * getSubArray or array indexing.
     */
    public int index;

    public DataPacker() {
        data = new byte[0];
    }

    public DataPacker(byte[] mData) {
        data = mData;
    }

    /**
     * Writes the length in lenBytes bytes before the data, and writes no prefix when lenBytes is 0
     * or less. A wider field pads zeros after the 4-byte big-endian int, and a narrower one keeps
     * its low bytes, so the length must fit in them. readArr(lenBytes) reads it back.
     */
    public void addArr(int lenBytes,byte[] mData) {
        if(lenBytes>0) {
            byte[] len = JUtils.intToBytes(mData.length);
            if (lenBytes > len.length) {
                len = JUtils.append(len, new byte[lenBytes - len.length]);
            }else if (len.length>lenBytes){
                // Keeps the low bytes: a length of 300 is 00 00 01 2C, and lenBytes 2 keeps 01 2C.
                len = JUtils.getSubArray(len,len.length-lenBytes,len.length);
            }
            data = JUtils.append(data, len);
        }
        data = JUtils.append(data, mData);
    }

    /**
     * Always uses a 4-byte length, matching readArr().
     */
    public void addArr(byte[] mData) {
        data = JUtils.append(data, JUtils.intToBytes(mData.length));
        data = JUtils.append(data, mData);
    }

    public void addArrRaw(byte[] mData) {
        data = JUtils.append(data, mData);
    }

    public void addInt(int mData) {
        data = JUtils.append(data, JUtils.intToBytes(mData));
    }

    public void addShort(int mData) {
        data = JUtils.append(data, JUtils.shortToBytes(mData));
    }

    public void addLong(long mData) {
        data = JUtils.append(data, JUtils.longToBytes(mData));
    }

    /**
     * The mask keeps the low 8 bits, so 300 is stored as 0x2C.
     */
    public void addByte(int mData) {
        data = JUtils.append(data,(byte)(mData&0xFF));
    }

    public void addFloat(float mData) {
        data = JUtils.append(data, JUtils.floatToBytes(mData));
    }

    public void addDouble(double mData) {
        data = JUtils.append(data, JUtils.doubleToBytes(mData));
    }

    /**
     * getBytes and readString both use the platform default charset, so both sides must share it.
     */
    public void addString(String mData) {
        addArr(mData.getBytes());
    }

    /**
     * Left-pads a short length field to 4 bytes, so 01 2C reads as 300. For fields wider than 4,
     * only the first 4 bytes count, matching the zero padding addArr puts after them.
     */
    public byte[] readArr(int lenBytes) {
        byte[] len = JUtils.getSubArray(data, index, index + lenBytes);
        if(lenBytes<4) {
            len = JUtils.append(new byte[4-lenBytes], len);
        }
        index += lenBytes;
        int mLen = JUtils.bytesToInt(JUtils.getSubArray(len, 0, 4));
        byte[] ret = JUtils.getSubArray(data, index, index + mLen);
        index += mLen;
        return ret;
    }

    public byte[] readArr() {
        int len = JUtils.bytesToInt(JUtils.getSubArray(data, index, index + 4));
        index += 4;
        byte[] ret = JUtils.getSubArray(data, index, index + len);
        index += len;
        return ret;
    }

    public byte[] readArrRaw(int len) {
        byte[] ret = JUtils.getSubArray(data, index, index + len);
        index += len;
        return ret;
    }

    public int readInt() {
        int ret = JUtils.bytesToInt(JUtils.getSubArray(data, index, index + 4));
        index += 4;
        return ret;
    }

    public int readShort() {
        int ret = JUtils.bytesToShort(JUtils.getSubArray(data, index, index + 2));
        index += 2;
        return ret;
    }

    public long readLong() {
        long ret = JUtils.bytesToLong(JUtils.getSubArray(data, index, index + 8));
        index += 8;
        return ret;
    }

    /**
     * Returns a signed byte, so a stored 0xFF reads as -1.
     */
    public byte readByte() {
        byte ret = data[index];
        index++;
        return ret;
    }

    public float readFloat() {
        float ret = JUtils.bytesToFloat(JUtils.getSubArray(data, index, index + 4));
        index += 4;
        return ret;
    }

    public double readDouble() {
        double ret = JUtils.bytesToDouble(JUtils.getSubArray(data, index, index + 8));
        index += 8;
        return ret;
    }

    public String readString() {
        return new String(readArr());
    }

}

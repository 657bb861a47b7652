/*
 * Gathers static helpers for several jobs: command-line flag parsing into two parallel arrays,
 * array joining and slicing, big-endian conversion between primitives and bytes through
 * ByteBuffer, hex and time formatting, quote-aware splitting, and blocking console prompts.
 * getArgs must run before getArg, because getArgs fills the static argNames and argValues arrays
 * that getArg scans. The prompts are layered: awaitYN calls awaitIgnoreCase, which loops on
 * awaitLine, which prints the prompt and reads one line through awaitLineRaw. DataPacker encodes
 * its values with the byte conversions here.
 */
package jutils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jutils.database.ArrayOperator;

public class JUtils {

    /**
     * The array last passed to getArgs, kept by reference.
     */
    public static String[] bootArgs;

    /**
     * Parallel with argValues, so argValues[i] belongs to flag argNames[i]; both stay null until
     * getArgs runs.
     */
    public static String[] argNames;
    public static String[] argValues;

    /**
     * A token starting with '-' becomes a flag named without the dash, with the value "true". A
     * following non-dash token replaces that value. Example: ["-v", "-out", "a.txt", "x"] gives
     * names [v, out] and values [true, a.txt], and "x" is reported as trailing data. A token like
     * "-5" counts as a flag, not a value.
     */
    public static String getArgs(String[] args) {
        bootArgs = args;

        // Reset on each call, so earlier parsed flags are dropped.
        argNames = new String[0];
        argValues = new String[0];

        // Set only right after a flag, so each flag takes at most one value token.
        boolean lArg=false;
        for (int i = 0; i < bootArgs.length; i++) {
            if (bootArgs[i].indexOf("-") == 0) {
                argNames = new ArrayOperator<>(String.class, argNames).append(bootArgs[i].substring(1));
                argValues = new ArrayOperator<>(String.class, argValues).append("true");
                lArg = true;
            } else if(lArg){
                argValues[argValues.length - 1] = bootArgs[i];
                lArg = false;
            }else{
                System.err.println("Expected argument but found trailing data \""+bootArgs[i]+"\", ignoring.");
            }
        }

        // Returns null on every path; callers read results through getArg.
        return null;
    }

    /**
     * Flag names match case-insensitively and the first match wins. A missing flag and a null
     * value both return the four-letter string "null", not a null reference. argNames is null
     * before getArgs, so calling this first throws NullPointerException.
     */
    public static String getArg(String name) {
        for (int i = 0; i < argNames.length; i++) {
            if (argNames[i].equalsIgnoreCase(name)) {
                String val = argValues[i];
                if (val == null) {
                    return "null";
                } else {
                    return val;
                }
            }
        }
        return "null";
    }


    /**
     * Builds a new array with data first and mData after it, and writes to neither input.
     */
    public static byte[] append(byte[] data, byte[] mData) {
        byte[] mArr = new byte[data.length + mData.length];
        for (int i = 0; i < data.length; i++) {
            mArr[i] = data[i];
        }
        for (int i = 0; i < mData.length; i++) {
            mArr[i + data.length] = mData[i];
        }
        return mArr;
    }

    public static byte[] append(byte[] data, byte mData) {
        byte[] mArr = new byte[data.length + 1];
        for (int i = 0; i < data.length; i++) {
            mArr[i] = data[i];
        }
        mArr[mArr.length - 1] = mData;
        return mArr;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] data, T mData) {
        T[] mArr;
        System.out.println(data.getClass().getSuperclass().getName());
        // Array.newInstance uses the runtime component type, so a String[] input gives a String[]
        // result rather than an Object[].
        mArr = (T[]) Array.newInstance(data.getClass().getComponentType(), data.length + 1);
        for (int i = 0; i < data.length; i++) {
            mArr[i] = data[i];
        }
        mArr[mArr.length - 1] = mData;
        return mArr;
    }


    /**
     * end is exclusive, so (d, 2, 5) copies d[2], d[3] and d[4]. end below start throws
     * NegativeArraySizeException, and bounds past data throw ArrayIndexOutOfBoundsException.
     */
    public static byte[] getSubArray(byte[] data, int start, int end) {
        byte[] mArray = new byte[end - start];
        for (int i = 0; i < mArray.length; i++) {
            mArray[i] = data[start + i];
        }
        return mArray;
    }


    /**
     * ByteBuffer defaults to big-endian, so the 8 bytes come most significant first.
     */
    public static byte[] doubleToBytes(double data) {
        ByteBuffer buffer = ByteBuffer.allocate(Double.BYTES);
        buffer.putDouble(data);
        return buffer.array();
    }

    public static double bytesToDouble(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(Double.BYTES);
        buffer.put(data);
        // flip sets the limit to the bytes written and the position back to 0, so getDouble reads
        // from the start. Input longer than the buffer overflows it on put.
        buffer.flip();//need flip 
        return buffer.getDouble();
    }


    public static byte[] floatToBytes(float data) {
        ByteBuffer buffer = ByteBuffer.allocate(Float.BYTES);
        buffer.putFloat(data);
        return buffer.array();
    }

    public static float bytesToFloat(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(Double.BYTES);
        buffer.put(data);
        buffer.flip();//need flip 
        return buffer.getFloat();
    }

    public static byte[] longToBytes(long data) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(data);
        return buffer.array();
    }

    public static long bytesToLong(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(data);
        buffer.flip();//need flip 
        return buffer.getLong();
    }

    /**
     * Big-endian, so 1 becomes 00 00 00 01.
     */
    public static byte[] intToBytes(int data) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.putInt(data);
        return buffer.array();
    }

    public static int bytesToInt(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.put(data);
        buffer.flip();
        return buffer.getInt();
    }

    public static String byteArrayToString(byte[] arr) {
        return byteArrayToString("0x", arr, ", ");
    }

    /**
     * Prefixes every byte with pref and separates them with app. The separator is skipped after
     * the last byte. For a byte argument, %02x prints negative values as unsigned, so {1, -1}
     * gives "0x01, 0xff" with the defaults. Empty input gives "".
     */
    public static String byteArrayToString(String pref, byte[] arr, String app) {
        String s = "";
        for (int i = 0; i < arr.length; i++) {
            s += pref + String.format("%02x", arr[i]);
            if (i < arr.length - 1) {
                s += app;
            }
        }
        return s;
    }

    /**
     * Splits on divider outside quotes, and the quote characters stay in the tokens. Backslash
     * escapes are resolved everywhere, and an escaped quote never opens or closes a string.
     * Consecutive dividers give empty tokens, and empty input gives one empty token. Example: with
     * ' ', a "b c" d gives [a, "b c", d].
     */
    public static String[] splitRespectStrings(String raw, char divider) {
        List<String> array = new ArrayList<>();
        String s = "";
        boolean inString = false;
        // Records which quote opened the string, so the other quote kind inside it is kept as a
        // plain character. For example, "it's" stays one string.
        boolean isDoubleQoute = false;
        boolean isEscaped = false;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // A backslash at the very end leaves this flag set, and nothing is added for it.
            if (isEscaped) {
                isEscaped = false;
                switch (c) {
                    case 'b'://backspace BS
                        s += '\b';
                        break;
                    case 'f'://formfeed FF
                        s += '\f';
                        break;
                    case 'n'://linefeed LF
                        s += '\n';
                        break;
                    case 'r'://carriage return CR
                        s += '\r';
                        break;
                    case 't'://horizontal tab HT
                        s += '\t';
                        break;
                    // Any other escaped character is kept without its backslash.
                    default: {
                        s += c;
                    }
                }
            } else if (c == '\\') {
                isEscaped = true;
            } else if (c == '"') {
                if (inString && isDoubleQoute) {//string end
                    inString = false;
                } else if (!inString) {//string start
                    inString = true;
                    isDoubleQoute = true;
                }
                s += c;
            } else if (c == '\'') {
                if (inString && !isDoubleQoute) {//string end
                    inString = false;
                } else if (!inString) {//string start
                    inString = true;
                    isDoubleQoute = false;
                }
                s += c;
            } else if (c == divider && !inString) {
                array.add(s);
                s = "";
            } else {
                s += c;
            }
        }

        array.add(s);

        return array.toArray(new String[array.size()]);
    }


    /**
     * l is a count of seconds. Hours, minutes and seconds are padded to two digits, and days
     * appear only when above zero. Example: 90061 gives "1d 01:01:01".
     */
    public static String timeDHMS(long l) {
        long s = l;
        long minutes = 0;
        long hours = 0;
        long days = 0;
        while (s >= 60) {
            minutes++;
            s -= 60;
        }
        while (minutes >= 60) {
            hours++;
            minutes -= 60;
        }
        while (hours >= 24) {
            days++;
            hours -= 24;
        }

        String out = "" + s;
        if (s < 10) {
            out = "0" + out;
        }
        out = minutes + ":" + out;
        if (minutes < 10) {
            out = "0" + out;
        }
        out = hours + ":" + out;
        if (hours < 10) {
            out = "0" + out;
        }
        if (days > 0) {
            out = days + "d " + out;
        }

        return out;
    }


    /**
     * True when the AND of the two ints is positive. A result with the sign bit set, such as bit
     * 0x80000000, is negative and gives false.
     */
    public static boolean mask(int mask, int bit) {
        return (mask & bit) > 0;
    }

    /**
     * The cast keeps only the low 16 bits, so 0x12345 becomes 23 45.
     */
    public static byte[] shortToBytes(int mData) {
        ByteBuffer buffer = ByteBuffer.allocate(Short.BYTES);
        buffer.putShort((short) mData);
        return buffer.array();
    }

    /**
     * getShort sign-extends into the int, so ff ff gives -1, not 65535.
     */
    public static int bytesToShort(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(Short.BYTES);
        buffer.put(data);
        buffer.flip();
        return buffer.getShort();
    }

    /**
     * Accepts y, n, yes or no in any case, and asks again for anything else. Returns true only for
     * y or yes.
     */
    public static synchronized boolean awaitYN(String text) throws Exception {
        String s = awaitIgnoreCase(text, new String[]{"y", "n", "yes", "no"});
        assert s != null;
        return s.equalsIgnoreCase("y") || s.equalsIgnoreCase("yes");
    }

    /**
     * Matching is case-sensitive and the result is lowercased. A non-matching line asks again with
     * no message. End of input returns null.
     */
    public static synchronized String await(String text, String[] options) throws Exception {
        while (true) {
            String s = awaitLine(text);
            if (s == null) {
                return null;
            }
            for (String c : options) {
                if(c.equals(s)) {
                    return s.toLowerCase();
                }
            }
        }
    }

    /**
     * Returns the line as typed, not the option's spelling.
     */
    public static synchronized String awaitIgnoreCase(String text, String[] options) throws Exception {
        while (true) {
            String s = awaitLine(text);
            if (s == null) {
                return null;
            }
            for (String c : options) {
                if(c.equalsIgnoreCase(s)) {
                    return s;
                }
            }
            System.err.println("That is not an option!");
        }
    }

    /**
     * The static synchronized methods all lock the JUtils class, so the nested calls from awaitYN
     * re-enter the same lock and one thread's prompt cannot interleave with another's.
     */
    public synchronized static String awaitLine(String text) throws Exception {
        System.out.print(text);
        return awaitLineRaw();
    }

    /**
     * Reads bytes until '\n' or the end of input, growing the buffer by 256 when full. Returns null
     * on an I/O error or interrupt, or at the end of input when nothing was read.
     */
    public static String awaitLineRaw() {
        int i;
        byte[] data = new byte[256];
        int dataIndex = 0;
        try {
            termloop:
            while (true) {
                i = System.in.read();
                switch (i) {
                    case '\n': {
                        break termloop;
                    }
                    case -1: {
                        if (dataIndex == 0) {
                            return null;
                        }
                        break termloop;
                    }
                    default: {
                        // Raw bytes are stored undecoded, so multi-byte characters are decoded
                        // together at the end.
                        data[dataIndex] = (byte) i;
                        dataIndex++;
                        if (dataIndex >= data.length) {
                            byte[] newData = new byte[data.length + 256];
                            System.arraycopy(data, 0, newData, 0, data.length);
                            data = newData;
                        }
                        break;
                    }
                }
                try {
                    synchronized (data) {
                        // data is a local array that nothing else notifies, so this only pauses
                        // about 10 ms after each byte read.
                        data.wait(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // After the line ends, waits 50 ms and then discards whatever input is already
            // available. Typed-ahead or pasted extra lines are dropped.
            Thread.sleep(50);
            while (System.in.available() > 0) {
                System.in.read();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }

        // Decodes with the platform default charset; trim also strips a '\r' left before the '\n'.
        String s = new String(getSubArray(data, 0, dataIndex));

        return s.trim();
    }

    public static String escapeString(String input) {
        // The backslash is doubled first, so backslashes added by the later replacements are not
        // doubled again. Each control character becomes two visible characters; for example, a tab
        // becomes \t.
        return input
                .replace("\\", "\\\\")
                .replace("\t", "\\t") //\t = 0x09 = horizontal tab HT
                .replace("\0", "\\0") //\0 = 0x00 = NULL
                .replace("\r", "\\r") //\r = 0x0d = carriage return CR
                .replace("\n", "\\n") //\n = 0x0a = linefeed LF
                .replace("\b", "\\b") //\b = 0x08 = backspace BS
                .replace("\f", "\\f") //\f = 0x0c = formfeed FF
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                ;
    }
}

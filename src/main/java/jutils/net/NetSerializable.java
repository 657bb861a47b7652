package jutils.net;

/**
 * An object that serializes itself. The class named by {@link #loaderClass()} has a public static
 * method named by {@link #loaderMethod()} that takes the data of {@link #getData()} as a byte[]
 * and returns the object.
 */
public interface NetSerializable {

    String loaderClass();

    String loaderMethod();

    byte[] getData();
}

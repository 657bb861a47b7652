package jutils.net;

/**
 * Serializes objects of the types it serves, each type under an ID of its own. Registered in
 * {@link NetInterface#registeredSerializers}.
 */
public interface NetSerializer {

    byte[] serialize(Object obj) throws Exception;

    Object deserialize(byte[] in) throws Exception;

    boolean serializes(Object obj);

    boolean deserializes(String id);

    String getIDFor(Object in);
}

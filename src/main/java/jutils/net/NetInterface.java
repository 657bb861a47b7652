package jutils.net;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import jutils.database.DataPacker;
import jutils.net.builtin.CollectionSerializer;
import jutils.net.builtin.SimpleTypeArraySerializer;
import jutils.net.builtin.SimpleTypeSerializer;

public class NetInterface {
    public static List<NetSerializer> registeredSerializers = loadDefaultSerializers();

    /**
     * Returns the default NetSerializer implementations
     *
     * @return the default NetSerializer implementations
     */
    public static List<NetSerializer> loadDefaultSerializers() {
        List<NetSerializer> serializers = new ArrayList<>();

        serializers.add(new SimpleTypeSerializer());
        serializers.add(new SimpleTypeArraySerializer());
        serializers.add(new CollectionSerializer());

        return serializers;
    }

    /**
     * Serializes a given object
     * <br>
     * <p>
     * Serialization should look like follows:
     * <ol>
     *     <li>write a byte indicating the used serialization type
     *         <ul>
     *             <li>0 = implements {@link NetSerializable}</li>
     *             <li>1 = implements {@link NetSerializer}</li>
     *             <li>2 = an array of objects</li>
     *         </ul>
     *     </li>
     *     <li>
     *         write data that the serialization type requires
     *         <ul>
     *             <li>0 requires:
     *                 <ol type="1">
     *                     <li>a String, containing the class of your object, ie: <code>your.class.name.Example</code></li>
     *                     <li>a String, containing a method to load your object from byte[], ie: <code>loadFromByteArray</code></li>
     *                     <li>a byte[], your objects data when serialized in byte[] form</li>
     *                 </ol>
     *             <li>1 requires:
     *                 <ol type="1">
     *                     <li>a String, of your anonymous serialization ID</li>
     *                     <li>a byte[], your objects data when serialized in byte[] form</li>
     *                 </ol>
     *             <li>2 requires:
     *                 <ol type="1">
     *                     <li>a String, the name of the array's component type, ie: <code>java.lang.String</code></li>
     *                     <li>an int, the array's length</li>
     *                     <li>a byte[] for each element, the element serialized by this method</li>
     *                 </ol>
     *         </ul>
     *         Return that follows this format:
     *             <ul>
     *                 <li>0 returns:
     *                     <ol type="1">
     *                         <li>byte[], data given by implementing {@link NetSerializable#getData()}</li>
     *                     </ol>
     *                 </li>
     *                 <li>1 returns:
     *                     <ol type="1">
     *                         <li>byte[], data that is returned by serialize() in {@link NetSerializer}</li>
     *                     </ol>
     *                 </li>
     *                 <li>2 returns:
     *                     <ol type="1">
     *                         <li>an array of the component type, each element deserialized</li>
     *                     </ol>
     *                 </li>
     *             </ul>
     *     </li>
     * </ol>
     * </p>
     *
     * @param in the object that will be serialized
     * @return the objects data when serialized in byte[] form, empty for null
     * @throws ClassNotSerializableException if the given object can not be serialized
     */
    public static byte[] serialize(Object in) throws ClassNotSerializableException {
        if (in == null) return new byte[0];

        if (in.getClass().isArray() && !SimpleTypeArraySerializer.canSerialize(in)) {
            DataPacker data = new DataPacker();
            data.addByte(2);
            Object[] array = (Object[]) in;
            data.addString(in.getClass().getComponentType().getName());
            data.addInt(array.length);
            for (Object o : array) {
                if (o == in) throw new ClassNotSerializableException("recursive reference in array", in.getClass().getName());
                data.addArr(serialize(o));
            }

            return data.data;
        }

        if (in instanceof NetSerializable) {
            NetSerializable NS = (NetSerializable) in;
            DataPacker data = new DataPacker();
            data.addByte(0);
            data.addString(NS.loaderClass());
            data.addString(NS.loaderMethod());
            data.addArr(NS.getData());

            return data.data;
        }

        for (NetSerializer serializer : registeredSerializers) {
            if (serializer.serializes(in)) {
                DataPacker data = new DataPacker();
                data.addByte(1);
                data.addString(serializer.getIDFor(in));

                try {
                    data.addArr(serializer.serialize(in));
                } catch (ClassNotSerializableException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ClassNotSerializableException(in.getClass().getName(), e);
                }

                return data.data;
            }
        }

        throw new ClassNotSerializableException(in.getClass().getName());
    }

    /**
     * Deserializes an object
     * <br>
     * <p>To get a better understanding of how objects will be deserialized, you can read {@link NetInterface#serialize(Object)},
     * in that method its explained how the data is being serialized in detail, and deserialization works in the exact opposite way</p>
     *
     * @param in the serialized object
     * @return the deserialized object, null for empty data
     * @throws ClassNotSerializableException if a {@link NetSerializable} loading method throws an exception, or if no deserializer is available
     */
    public static Object deserialize(byte[] in) throws ClassNotSerializableException {
        if (in.length == 0) return null;

        DataPacker data = new DataPacker(in);

        byte serializationMode = data.readByte();

        if (serializationMode == 0) {
            String loaderClassName = data.readString();
            String loadClassMethod = data.readString();

            try {
                Class<?> loaderClass = Class.forName(loaderClassName, false, NetInterface.class.getClassLoader());
                if (!NetSerializable.class.isAssignableFrom(loaderClass))
                    throw new ClassNotSerializableException(loaderClassName, "Class does not implement NetSerializable!");
                Method loaderMethod = loaderClass.getMethod(loadClassMethod, byte[].class);
                if (!Modifier.isStatic(loaderMethod.getModifiers()))
                    throw new ClassNotSerializableException(loaderClassName, "Loading method is not static!");
                return loaderMethod.invoke(null, data.readArr());
            } catch (Exception e) {
                throw new ClassNotSerializableException(loaderClassName, e);
            }
        }

        if (serializationMode == 1) {
            String serializedID = data.readString();

            for (NetSerializer serializer : registeredSerializers) {
                if (serializer.deserializes(serializedID)) {
                    try {
                        return serializer.deserialize(data.readArr());
                    } catch (ClassNotSerializableException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new ClassNotSerializableException("anonymous " + serializedID, e);
                    }
                }
            }

            throw new ClassNotSerializableException("anonymous " + serializedID, "No registered serializer can deserialize this!");
        }

        if (serializationMode == 2) {
            String componentTypeName = data.readString();

            try {
                Class<?> componentType = Class.forName(componentTypeName, false, NetInterface.class.getClassLoader());
                int length = data.readInt();
                Object out = Array.newInstance(componentType, length);
                for (int i = 0; i < length; i++)
                    Array.set(out, i, deserialize(data.readArr()));
                return out;
            } catch (ClassNotSerializableException e) {
                throw e;
            } catch (Exception e) {
                throw new ClassNotSerializableException(componentTypeName + "[]", e);
            }
        }

        throw new ClassNotSerializableException("unknown", "No known loading method available!");
    }

    /**
     * Checks if a given object is serializable
     * <br>
     *
     * @param in the object to check
     * @return {@code true} if the object can be serialized, {@code false} otherwise
     */
    public static boolean isSerializable(Object in) {
        if (in instanceof NetSerializable) return true;

        for (NetSerializer serializer : registeredSerializers)
            if (serializer.serializes(in)) return true;

        return false;
    }

    /**
     * Returns the assigned serializer for a given object
     * <br>
     * <p>Returns:
     * <ul>
     *     <li>{@code null} if there is no serializer available</li>
     *     <li>A {@link NetSerializable} instance if the given object is an instance of {@link NetSerializable}</li>
     *     <li>A {@link NetSerializer} instance in other cases, taken from {@link NetInterface#registeredSerializers}</li>
     * </ul></p>
     *
     * @param in the object to get the serializer for
     * @return the assigned serializer for the given object
     */
    public static Object getSerializer(Object in) {
        if (in instanceof NetSerializable) return in;

        for (NetSerializer serializer : registeredSerializers)
            if (serializer.serializes(in)) return serializer;

        return null;
    }
}

/*
 * Reports that a class can't be serialized, with the class name first in the message, then a
 * reason or the cause if given; the cause is also kept as the chained cause.
 */
package jutils.net;

public class ClassNotSerializableException extends Exception {

    public ClassNotSerializableException(String className) {
        super(className + " is not serializable");
    }

    public ClassNotSerializableException(String className, String reason) {
        super(className + " is not serializable: " + reason);
    }

    public ClassNotSerializableException(String className, Throwable cause) {
        super(className + " is not serializable: " + cause, cause);
    }
}

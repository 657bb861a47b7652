package jutils.database;

import java.lang.reflect.Array;

/**
 * Builds new arrays from a given one, allocated with the given component type. The given array is
 * never changed.
 */
public class ArrayOperator<T> {

    private final Class<T> type;
    private final T[] array;

    public ArrayOperator(Class<T> type, T[] array) {
        this.type = type;
        this.array = array;
    }

    /**
     * Returns a new array one longer than the given one, with mData last.
     */
    @SuppressWarnings("unchecked")
    public T[] append(T mData) {
        T[] mArr = (T[]) Array.newInstance(type, array.length + 1);
        System.arraycopy(array, 0, mArr, 0, array.length);
        mArr[array.length] = mData;
        return mArr;
    }
}

package solvatro;

public abstract class IntArrays {
    public static final int[] DEFAULTS = new int[]{
            1,
            2,
            3,
            4
    };
    /**
     * Creates a new array holding the first [length] values of `DEFAULTS`.
     */
    public static int[] copyFirst(int length) {
        // A negative length or one above four throws. For example, 2 yields {1, 2}.
        int[] result = new int[length];
        System.arraycopy(IntArrays.DEFAULTS, 0, result, 0, length);
        return result;
    }

    /**
     * @return the value minus one; a value of 0 is rejected.
     */
    public static int indexBefore(int value) {
        // Zero throws NullPointerException instead of returning -1.
        if (value == 0) throw null;
        return value - 1;
    }
}

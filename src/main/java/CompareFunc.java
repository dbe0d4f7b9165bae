/**
 * Order of two values, as Matrix.sort needs it.
 */
interface CompareFunc {

    public boolean lessThan(Object o1, Object o2);
}

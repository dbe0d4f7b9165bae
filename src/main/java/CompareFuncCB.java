/**
 * A CompareFunc that Matrix.sort calls back for every swap of two rows.
 */
interface CompareFuncCB extends CompareFunc {

    public void callBackSwap(Object o1, Object o2);
}

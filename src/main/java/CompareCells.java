import java.util.BitSet;

/**
 * Sort comparator that also keeps the row selection bitset and the selected row in step with every
 * row swap the sort makes.
 */
abstract class CompareCells implements CompareFuncCB {
    
    protected BitSet bs;
    protected int selRow            = -1;
    protected boolean lessOrBig     = true;		// sort ascending vs. descending
    
    public CompareCells() {}
    
    public abstract int compareObjects(Object lobjPt, Object robjPt);
    
    /**
     * A function for comparing table values.
     * @param o1 first value
     * @param o2 second value
     * @return o1 is less than o2 or not.
     */
    public boolean lessThan(Object o1, Object o2)
    {
	// Equal values return false in both orders, so equal rows never count as less.
	int compVal = compareObjects(o1, o2);
	if (lessOrBig)
	    if (compVal < 0)
		return true;
	    else
		return false;
	else
	{
	    if (compVal > 0)
		return true;
	    else
		return false;
	}
    }
    
    /**
     * Set the bitset for display selections.  The bitset is needed for call back.
     * @param bs the booleans states of the rows in the result table.
     */
    public void setCurrentBitSet(BitSet bs)
    {
        this.bs = bs;
    }
    
    /**
     * Set the current selected row.  The row must be updated during the course of sorting to keep
     * selection anchored to the same item.
     * @param row index of the selected row.
     */
    public void setSelectedRow(int row)
    {
        this.selRow = row;
    }
    
    /**
     * Return the current selected row in the table (or -1 of none).
     */
    public int getSelectedRow()
    {
        return selRow;
    }
    
    /**
     * Two rows did change place in the table, update selections.
     */
    public void callBackSwap(Object o1, Object o2)
    {
        // The swapped objects must be Matrix rows, and bs must be set through setCurrentBitSet
        // first.
        Matrix m1 = (Matrix) o1 ;
        Matrix m2 = (Matrix) o2;
        //swap cells in bitset in callback
        boolean sel1 = bs.get(m1.row);
        boolean sel2 = bs.get(m2.row);

        // Both bits are read before either is written; writing first would make the second read
        // see the new value.
        if (sel1)
            bs.set(m2.row);
        else
            bs.clear(m2.row);

        if (sel2) 
            bs.set(m1.row);
        else
            bs.clear(m1.row);
        
        // The selected row follows its contents to the new position.
        if (selRow == m1.row)
            selRow = m2.row;
        else if (selRow == m2.row)
            selRow = m1.row;
        
    }
    
    /**
     * Call to change sort order (reverse sorts).
     */
    public void reverse()
    {
	lessOrBig = !lessOrBig;
    }
    
}

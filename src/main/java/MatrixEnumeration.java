import java.util.Enumeration;

/**
 * An internal class for holding the enumerations of matrices.
 */
final class MatrixEnumeration implements Enumeration{
    
    /**
     * Walks row by row along nextElt, skipping a head whose value is null. Until started is set,
     * the start element itself is returned first.
     */
    private Matrix current;
    private boolean started;
    
    /**
     * Constructs a MatrixEnumeration
     */
    public MatrixEnumeration(Matrix m) {
        current = m;
        started=false;
    }
    
    /**
     * Returns true if there are more elements in the enumeration
     */
    public boolean hasMoreElements() {
        
        if (current==null)
            return false;
        
        //first element in matrix
        if (!started && current.o != null)
            return true;
        
        //next elt for current row
        if (current.nextElt != null)
            return true;
        
        //there are no more elements in current row
        else return hasMoreRows();
    }
    
    /**
     * Returns true if there are more rows
     */
    public boolean hasMoreRows() {
        
        if (current.nextRow==null)
            return false;
        
        Matrix scanner = current.nextRow;
        // A row with a null head and no elements is empty and skipped.
        while (scanner.o == null && scanner.nextElt == null) {
            scanner = scanner.nextRow;
            if (scanner == null)
                return false;
        }
        return true;
    }
    
    /**
     * Returns the next element, moving on to the next row when the
     * current row is done and skipping rows of null elements.
     * This function returns the current element if it has not been visited.
     */
    public Object nextElement() {
        
        // Once past the end, current is null and later calls return null.
        if (!started) {
            started=true;
            if (current.o != null)
            return current.o;
        }
        
        //there are no more elements
        if (current==null)
            return null;
        
        //next elt for current row
        if (current.nextElt != null)
            current = current.nextElt;
        
        //there are no more elements in current row
        else
            if ((current = findNextRow()) == null)
                return null;
        
        return current.o;
    }
    
    public int currRow() { return current.row; }
    
    public int currCol() { return current.col; }
    
    //returns item of next row that doesn't have a null header
    public Object nextRow() {
        // Call only when hasMoreRows() is true; otherwise current becomes null and the next line
        // throws.
        current = findNextRow();
        return current.o;
    }
    
    /**
     * Moves forward only, stopping at the first row at or past n_row. If none exists, current
     * returns to where it was.
     */
    public Object advanceTo(int n_row) throws IllegalArgumentException {
        started=true;
        
        Matrix start = current;
        while (current.row < n_row) {
            current = findNextRow();
            
            //no rows found, revert to start
            if (current == null) {
                current = start;
                break;
            }
        }
        return current.o;
    }
    
    private Matrix findNextRow() {
        
        // Marks started so the start element is not returned again.
        started=true;
        
        //end or NULL
        if (current.nextRow == null)
            return null;
        
        //get one row ahead
        Matrix oneAhead = current.nextRow;
        
        while (oneAhead.o == null && oneAhead.nextElt == null) {
            oneAhead = oneAhead.nextRow;
            if (oneAhead == null)
                return null;
        }
        
        //skip an empty column 0 element
        return (oneAhead.o != null) ? oneAhead : oneAhead.nextElt;
    }
}

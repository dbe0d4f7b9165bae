import java.io.Serializable;

/**
 * A class for creating two-dimensional matrices like Vector.
 * It is specially created for use by view class Instabase.
 */
final class Matrix implements Serializable
{
    Instabase parent;
    
    /** The header of my row.  This is the element of my row with column number zero.  Head of first row is itself */
    Matrix rowHead;
    
    /** the next row */
    Matrix nextRow;
    
    /** the next element.  Columns are ordered ascending and Column 0 value is kept in the header. */
    Matrix nextElt;
    
    /** the row number of my row */
    int row;
    
    /** the column number of my column */
    int col;
    
    /** my value */
    Object o;
    
//
// Construct Matrix
//
    
    /**
     * Constructs an empty Matrix
     */
    public Matrix(Instabase parent) {
        // This object is row 0's head and is never relinked. Every element of a row shares the
        // row's nextRow, which points at the next row's head. Row numbers ascend along that chain.
        this.parent = parent;
        this.rowHead=this;
    }
    
    /**
     * Constructs a plain element
     */
    private Matrix(Instabase parent, int n_row, int n_col, Object n_o) {
        this(parent, n_row, n_col, n_o, null);
    }
    
    /**
     * Constructs a Matrix element
     */
    private Matrix(Instabase parent, int n_row, int n_col, Object n_o, Matrix nextRow) {
        this(parent, n_row, n_col, n_o, null, nextRow, null);
    }
    
    /**
     * Constructs a Matrix element
     */
    private Matrix(Instabase parent, int n_row, int n_col, Object n_o, Matrix nextRow, Matrix nextElt) {
        this(parent, n_row, n_col, n_o, null, nextRow, nextElt);
    }
    
    /**
     * Constructs a Matrix element
     */
    private Matrix(Instabase parent, int n_row, int n_col, Object n_o, Matrix n_rowhead, Matrix nextRow, Matrix nextElt) {
        
        this.parent = parent;
        
        //row head not set yet
        if (n_rowhead == null) {
            // A non-zero column gets a null-valued column 0 head in front of it, sharing nextRow,
            // so every row starts at column 0.
            if (n_col != 0) {
                //make column 0 elt and point 'this' at it
                this.rowHead = new Matrix(parent, n_row, 0, null, null, nextRow, this);
            }
            else {
                this.rowHead = this; //i am row head
            }
        }
        
        //row head available
        else {
            this.rowHead = n_rowhead;
        }
        this.row = n_row;
        this.col = n_col;
        this.o = n_o;
        this.nextRow = nextRow;
        this.nextElt = nextElt;
    }
    
    /**
     * Adds an element to the Matrix
     */
    public synchronized void addElement(int n_row, int n_col, Object n_o) throws IllegalArgumentException {
        
        //returns surrounding element or the first element
        Matrix lastEl = nearest(n_row, n_col);
        
        // nearest stopped on an earlier row, so the row is missing. The new row's head is linked
        // after it, and setNextRow repoints every element of that row.
        if (lastEl.row != n_row) {
            lastEl.setNextRow(new Matrix(parent, n_row, n_col, n_o, lastEl.nextRow).rowHead);
        }
        
        // for column 0 element nearest can already give us what we want
        // the value remains null even when that row is allocated.
        else if (n_col == lastEl.col && n_col == 0 && lastEl.o == null)
            lastEl.o = n_o;
        
        else {
            // An existing column is not overwritten: the new element goes after it, so a repeated
            // (row, col) gives two elements. updateElement overwrites instead.
            lastEl.nextElt = new Matrix(parent, n_row, n_col, n_o,
            lastEl.rowHead, lastEl.nextRow, lastEl.nextElt);
        }
    }
    
    /**
     * Adds or overwrites any existing value for two integer specifiers.
     */
    public synchronized void updateElement(int row, int col, Object o) {
        Matrix lastEl =nearest(row, col);
        try {
            //no elements
            if (lastEl == null) {
                addElement(row, col, o);
            }
            else
            {
                //found index, overwrite value
                if (lastEl.row == row && lastEl.col == col)
                    lastEl.o = o;
                //something else found.  Create new element.
                else
                    lastEl.addElement(row, col, o);
            }
        }
        catch (IllegalArgumentException iae) {
            // Failures are printed and not passed to the caller.
            iae.printStackTrace();
        }
    }
    
    /**
     * Discards all elements in the Matrix
     */
    public synchronized void removeAllElements() {
        // Row 0's own object stays, with its row and col, as the empty matrix.
        nextRow = null;
        nextElt = null;
        o = null;
    }
    
    /**
     * Returns the element at the index specfied
     */
    public synchronized Object elementAt(int rowIdx, int colIdx) throws ArrayIndexOutOfBoundsException {
        
        Matrix lastEl = nearest(rowIdx, colIdx);
        
        if (lastEl != null && lastEl.row == rowIdx && lastEl.col == colIdx && lastEl.o != null)
            return lastEl.o;
        return null;
    }
    
    /**
     * Discards an element in the Matrix
     */
    public synchronized void removeElementAt(int rowIdx, int colIdx) throws ArrayIndexOutOfBoundsException {
        
        Matrix lastEl = nearest(rowIdx, colIdx);
        if (lastEl == null || lastEl.row != rowIdx || lastEl.col != colIdx)
            return;
        
        //remove from linked list
        if (colIdx != 0) {
            // Column 0 is never unlinked because the head carries the row's links; it is only
            // nulled. A null head with no elements counts as an empty row in rows() and in the
            // enumeration.
            Matrix previousElt = lastEl.rowHead;
            Matrix scanner = lastEl.rowHead;
            while (scanner.col != colIdx) {
                previousElt = scanner;
                scanner = scanner.nextElt;
            }
            previousElt.nextElt = scanner.nextElt;
        }
        //set dead
        else
        lastEl.o = null;
    }
    
    
    
    /**
     * Sorts the Matrix by the provided column.
     */
    public synchronized void sort(CompareFunc cf, int col) {      
        // Selection sort of the rows by column col. first means row 0 is not yet placed. findLeast
        // returns the row before the least one, so least.nextRow is the row that moves.
        Matrix scanner = this;
        Matrix least;
        Object temp = null;
        boolean first = true;
        // Row r shows searchV entry page+r of the page the list holds.
        int page = parent.no_cp*parent.MLREC;
        
        //main sorting loop
        while (scanner != null) {
            
            //look for least element
            least = findLeast(cf, scanner, col, first);
            if (least != null) {
                if (scanner.row == 0 && first) {
                    first = false;
                    
                    //AUTO CALL BACK
                    if (cf instanceof CompareFuncCB)
                    {
                        CompareFuncCB cb = (CompareFuncCB) cf;
                        // The callback and the searchV swap run before swapRows, while both rows
                        // still carry their old row numbers.
                        cb.callBackSwap(scanner,least.nextRow);
                    }
                    
                    
                    //swap values thru the parent's search vector
                    temp = (Integer) parent.searchV.elementAt(page+scanner.row);
                    // searchV is indexed by page+row number and its entries must be Integers, or the
                    // cast throws.
                    parent.searchV.setElementAt(parent.searchV.elementAt(page+least.nextRow.row), page+scanner.row);
                    parent.searchV.setElementAt(temp, page+least.nextRow.row);
                    
                    //swap rows
                    swapRows(least);
                    
                    //scanner may have gotten clobbered by swap
                    scanner=this;
                    // first is now false, so the next pass compares from row 1 while scanner stays
                    // at row 0.
                    continue;
                }
                else {
                    
                    //AUTO CALL BACK
                    if (cf instanceof CompareFuncCB)
                    {
                        CompareFuncCB cb = (CompareFuncCB) cf;
                        cb.callBackSwap(scanner.nextRow,least.nextRow);
                    }
                    
                    //swap values thru the parent's search vector
                    temp = (Integer) parent.searchV.elementAt(page+scanner.nextRow.row);
                    parent.searchV.setElementAt(parent.searchV.elementAt(page+least.nextRow.row), page+scanner.nextRow.row);
                    parent.searchV.setElementAt(temp, page+least.nextRow.row);
                    //swap rows
                    swapRows(scanner, least);
                }
            }
            
            // If row 0 was already least, first is cleared without advancing, so the next pass
            // starts after row 0.
            if (first) //first row: do not skip
                first = false;
            else       //advance to next row
                scanner = scanner.nextRow;
        }
    }
    
    /**
     * Returns the number of rows in this Matrix.
     */
    public synchronized int rows() {
        //iterate to end
        Matrix scanner = this;
        while (scanner.nextRow != null) {
            scanner=scanner.nextRow;
        }
        
        // A trailing row with a null head and no elements is not counted. Example: last row 4
        // empty gives 4, otherwise 5; an empty matrix gives 0.
        if (scanner.nextElt == null && scanner.o == null)
            return scanner.row;
        else
            return scanner.row + 1;
    }
    
    /**
     * internal method for updating row members of elements.
     */
    private synchronized void updateRowNum(int n_row) {
        
        // Updates only from this element on, so call it on the row head.
        Matrix scanner = this;
        
        while (scanner != null) {
            scanner.row = n_row;
            scanner = scanner.nextElt;
        }
    }
    
    /**
     * Enumerates through the entire matrix
     */
    public synchronized MatrixEnumeration elements() {
        return new MatrixEnumeration(this);
    }
    
    /**
     * toString
     */
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer("Matrix: ");
        sb.append("row=").append(row).append(" ");
        sb.append("col=").append(col).append(" ");
        sb.append("o=").append(o);
        return sb.toString();
    }
    
    /**
     * A private alloc function.  Finds the element nearest the one you are looking for
     */
    private synchronized Matrix nearest(int row, int col) {
        
        // Relies on ascending row numbers. A missing row yields the head of the row before it.
        // Otherwise it yields the last element whose col is at most col. Example: columns 0, 2, 5
        // and col 3 give the column 2 element.
        Matrix lastEl = this;
        
        //go until right row
        while (row > lastEl.row) {
            if (lastEl.nextRow == null || lastEl.nextRow.row > row)
                return lastEl;
            else lastEl = lastEl.nextRow;
        }
        
        //get to last element
        while (lastEl.nextElt != null && col >= lastEl.nextElt.col)
            lastEl = lastEl.nextElt;
        
        return lastEl;
    }
    
    /**
     * Makes this element the row head of all following elements in its row.
     */
    private synchronized void setRowHead() {
        
        // The head is skipped because it is already its own head.
        Matrix scanner = this.nextElt;
        
        while (scanner != null) {
            scanner.rowHead = this;
            scanner = scanner.nextElt;
        }
    }
    
    /**
     * Sets the next row of this element and all following elements in its row.
     */
    private synchronized void setNextRow(Matrix n_row) {
        
        // Covers the whole row only when called on the head.
        Matrix scanner = this;
        
        while (scanner != null) {
            scanner.nextRow = n_row;
            scanner = scanner.nextElt;
        }
    }
    
    /**
     * Swaps the next row of two peers.
     * @param n1 Node 1 - next row is the one swapped.
     * @param n2 Node 2.
     *
     * ASSUMES: n1 is declared to be before n2.
     */
    private synchronized void swapRows(Matrix n1, Matrix n2) {
        
        // n1 and n2 are the rows before the two being swapped.
        Matrix r1 = n1.nextRow;         // row 1 that's being swapped
        Matrix n1_nr = r1.nextRow;      // row behind row 1, insert row 2
        Matrix r2 = n2.nextRow;         // row 2
        Matrix n2_nr = r2.nextRow;      // row behind row 2, which goes behind row 1
        
        //link r2 behind n1
        n1.setNextRow(r2);
        //link r1 behind n2
        n2.setNextRow(r1);
        // For adjacent rows n1_nr is r2 itself, so r2 links straight to r1 to avoid a loop.
        // Example: A,B,C,D swapping B and C gives A,C,B,D.
        if (n2 == r1) { //adjacent rows
            r2.setNextRow(r1);
        }
        else {
            r2.setNextRow(n1_nr);
        }
        //link n2_nr behind r1
        r1.setNextRow(n2_nr);
        
        //get row number for swaps
        int n1_r = r1.row;
        
        //update row info 
        r1.updateRowNum(r2.row);
        r2.updateRowNum(n1_r);
    }
    
    /**
     * Swaps the first row with the row behind the given node.
     */
    private synchronized void swapRows(Matrix n) {
        
        // Row 0 cannot be relinked, so its value and elements move into a new head new0 that takes
        // the other row's place. The other row's value and elements move into this.
        Matrix current = n.nextRow;
        
        //copy row 0 into a new row
        Matrix new0 = new Matrix(parent, -1, current.col, o, null, nextElt);
        n.rowHead.setNextRow(new0);
        
        //put the copy in place of the current row
        new0.setNextRow(current.nextRow);
        //update row number
        new0.updateRowNum(current.row);
        new0.setRowHead();
        
        //copy current row data into row 0
        this.nextElt = current.nextElt;
        this.o = current.o;
        
        // The adopted elements still point past the old row; this repoints them at row 0's
        // successor.
        setNextRow(this.nextRow);
        //element row 0
        updateRowNum(0);
        //set row0's head
        setRowHead();
        
    }
    
    /**
     * Finds the node with the least value in the column provided following the row provided
     * @param n_cf the comparator
     * @param n_row the row to start from
     * @param n_col the column number
     * @param firstRow flag for first row search so it doesn't skip a row
     */
    private synchronized Matrix findLeast(CompareFunc n_cf, Matrix n_row, int n_col, boolean firstRow) {
        
        //find the first row if this is a search of the first row
        if (!firstRow)
            n_row = n_row.nextRow;
        
        // Needs the start row and at least one row after it.
        if (n_row == null || n_row.nextRow == null)
        return null;
        
        //start after row specified if not first row
        Matrix scanner = n_row.nextRow.rowHead;
        // scannerHead trails one row behind, so the result is the head of the row before the least
        // one. Null means the start row is already least.
        Matrix scannerHead = n_row.rowHead;
        Matrix leastHead = null;
        
        //get least value row
        Matrix least = n_row.nearest(n_row.row, n_col);
        
        while (scanner != null) {
            // Rows lacking column n_col are skipped and never chosen.
            scanner = scanner.nearest(scanner.row, n_col);
            
            //if scanner doesn't have nC element
            if (scanner.col != n_col) {
                //dont recheck head
                scannerHead = scanner.rowHead;
                scanner = scanner.nextRow;
                continue;
            }
            
            //found an element in scanRow that has nC
            else if (least.col != n_col) {
                // If the start row lacks the column, the first row that has it becomes the
                // candidate.
                least = scanner;
                leastHead = scannerHead;
            }
            
            //found another element with nC in scanRow
            else if (n_cf.lessThan(scanner.o, least.o)) {
                // lessThan is strict in both orders, so the earliest of equal rows is kept.
                least = scanner;
                leastHead = scannerHead;
            }
            
            scannerHead = scanner.rowHead;
            scanner = scanner.nextRow;
        }
        return leastHead;
    }
}

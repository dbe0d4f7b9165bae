import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.BitSet;

/**
 * The result list: headings across the top, a row a record, one selected row. With sorting
 * allowed, a click on a heading sorts the rows by that column and a second click reverses them.
 */
public class MultiList extends Panel implements AdjustmentListener
{
	static final int BAR = 15;		// scrollbar thickness

	Instabase parent;
	Matrix cells;
	BitSet selection = new BitSet();
	String headings[] = new String[0];
	int columnSizes[] = new int[0];
	boolean allowSorting;
	int sortColumn = -1;
	TextOrder sorter;
	Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
	Scrollbar hbar = new Scrollbar(Scrollbar.HORIZONTAL);

	/**
	 * Orders two cells by their text.
	 */
	static class TextOrder extends CompareCells
	{
		public int compareObjects(Object lobjPt, Object robjPt)
		{
			return lobjPt.toString().compareTo(robjPt.toString());
		}
	}

	public MultiList(Instabase parent)
	{
		this.parent = parent;
		cells = new Matrix(parent);
		setLayout(null);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		vbar.addAdjustmentListener(this);
		hbar.addAdjustmentListener(this);
		// The selection is set on press, so it is there when the applet's listeners get the release.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event)
			{
				requestFocus();
				int row = event.getY() / rowHeight();
				if(row > 0)
					setSelectedRow(vbar.getValue() + row - 1);
				else
				if(allowSorting)
					sort(columnAt(event.getX() + hbar.getValue()));
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event)
			{
				if(event.getKeyCode() == KeyEvent.VK_UP)
					setSelectedRow(getSelectedRow() - 1);
				else
				if(event.getKeyCode() == KeyEvent.VK_DOWN)
					setSelectedRow(getSelectedRow() + 1);
			}
		});
	}

	public void setAllowSorting(boolean allow) throws PropertyVetoException
	{
		allowSorting = allow;
	}

	public void setHeadings(String headings[]) throws PropertyVetoException
	{
		this.headings = headings;
		repaint();
	}

	/**
	 * Each entry is a column's width in pixels; an entry that is no number gives width 0.
	 */
	public void setColumnSizes(String sizes[]) throws PropertyVetoException
	{
		columnSizes = new int[sizes.length];
		for(int c=0;c<sizes.length;c++)
			try {
				columnSizes[c] = Integer.parseInt(sizes[c]);
			} catch (NumberFormatException e) {}
		layoutBars();
		repaint();
	}

	/**
	 * Replaces the rows: an item is a row of cells each ended by ';', and a null item ends the list.
	 */
	public void setListItems(String items[]) throws PropertyVetoException
	{
		clear();
		for(int r=0;r<items.length && items[r]!=null;r++) {
			int c = 0, from = 0, end;
			while((end = items[r].indexOf(';', from)) != -1) {
				cells.addElement(r, c++, new TextAndImageCell(this, items[r].substring(from, end)));
				from = end + 1;
			}
			if(from < items[r].length())
				cells.addElement(r, c, new TextAndImageCell(this, items[r].substring(from)));
		}
		sortColumn = -1;
		layoutBars();
		repaint();
	}

	public int getNumberOfRows()
	{
		return cells.rows();
	}

	/**
	 * The selected row, or -1 when none is.
	 */
	public int getSelectedRow()
	{
		return selection.nextSetBit(0);
	}

	/**
	 * Selects a row and scrolls it into view; a row outside the list is ignored.
	 */
	public void setSelectedRow(int row)
	{
		if(row < 0 || row >= getNumberOfRows())
			return;
		selection.clear();
		selection.set(row);
		int top = vbar.getValue();
		if(row < top)
			vbar.setValue(row);
		else
		if(row >= top + shownRows())
			vbar.setValue(row - shownRows() + 1);
		repaint();
	}

	public void clear()
	{
		cells.removeAllElements();
		selection.clear();
		vbar.setValue(0);
		layoutBars();
		repaint();
	}

	public void redraw()
	{
		repaint();
	}

	/**
	 * Sorts the rows by a column; the same column again reverses the order. The selection moves
	 * with its row.
	 */
	void sort(int col)
	{
		if(col < 0)
			return;
		if(col == sortColumn)
			sorter.reverse();
		else {
			sorter = new TextOrder();
			sortColumn = col;
		}
		sorter.setCurrentBitSet(selection);
		sorter.setSelectedRow(getSelectedRow());
		cells.sort(sorter, col);
		setSelectedRow(sorter.getSelectedRow());
		repaint();
	}

	int columnWidth(int col)
	{
		return col < columnSizes.length ? columnSizes[col] : 0;
	}

	/**
	 * The column under x, counted from the left end of the first column, or -1 past the last.
	 */
	int columnAt(int x)
	{
		for(int c=0;c<headings.length;c++) {
			x -= columnWidth(c);
			if(x < 0)
				return c;
		}
		return -1;
	}

	int rowHeight()
	{
		return getFontMetrics(getFont()).getHeight() + 2;
	}

	/**
	 * How many rows fit below the headings.
	 */
	int shownRows()
	{
		int height = getSize().height - rowHeight() - (hbar.getParent() != null ? BAR : 0);
		return Math.max(1, height / rowHeight());
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		layoutBars();
	}

	/**
	 * Shows a vertical scrollbar when the rows do not fit and a horizontal one when the columns do
	 * not.
	 */
	void layoutBars()
	{
		Dimension d = getSize();
		int rows = getNumberOfRows();
		int width = 0;
		for(int c=0;c<columnSizes.length;c++)
			width += columnSizes[c];
		boolean vertical = rows * rowHeight() > d.height - rowHeight();
		boolean horizontal = width > d.width - (vertical ? BAR : 0);
		vertical = rows * rowHeight() > d.height - rowHeight() - (horizontal ? BAR : 0);
		need(hbar, horizontal);
		hbar.setBounds(0, d.height - BAR, d.width - (vertical ? BAR : 0), BAR);
		int shown = d.width - (vertical ? BAR : 0);
		hbar.setValues(hbar.getValue(), shown, 0, Math.max(width, shown));
		need(vbar, vertical);
		vbar.setBounds(d.width - BAR, 0, BAR, d.height - (horizontal ? BAR : 0));
		vbar.setValues(vbar.getValue(), shownRows(), 0, Math.max(rows, shownRows()));
	}

	/**
	 * A scrollbar is in the list only while it is needed: under X11, JDK 17 shows a Scrollbar that
	 * was hidden before it was added.
	 */
	void need(Scrollbar bar, boolean needed)
	{
		if(needed && bar.getParent() == null)
			add(bar);
		else
		if(!needed)
			remove(bar);
	}

	public void adjustmentValueChanged(AdjustmentEvent event)
	{
		repaint();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int h = rowHeight();
		int base = h - 1 - getFontMetrics(getFont()).getDescent();
		int left = -hbar.getValue();
		int top = vbar.getValue();
		int selected = getSelectedRow();
		int shown = shownRows();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, d.width, h);
		g.setColor(Color.black);
		int x = left;
		for(int c=0;c<headings.length;c++) {
			g.drawString(headings[c], x + 2, base);
			x += columnWidth(c);
			g.drawLine(x - 1, 0, x - 1, h - 1);
		}
		if(selected >= top && selected < top + shown) {
			g.setColor(new Color(0x000080));
			g.fillRect(0, h * (selected - top + 1), d.width, h);
		}
		MatrixEnumeration e = cells.elements();
		for(Object o = e.advanceTo(top); o != null; o = e.hasMoreElements() ? e.nextElement() : null) {
			int row = e.currRow();
			if(row >= top + shown)
				break;
			if(row < top)
				continue;
			x = left;
			for(int c=0;c<e.currCol();c++)
				x += columnWidth(c);
			Graphics cg = g.create(x, h * (row - top + 1), columnWidth(e.currCol()), h);
			cg.setColor(row == selected ? Color.white : Color.black);
			((TextAndImageCell) o).drawCell(cg, 0, 2, 0, columnWidth(e.currCol()), h, base);
			cg.dispose();
		}
	}
}

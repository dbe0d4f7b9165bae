import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;

/**
 * A list cell showing text and an optional image.
 */
class TextAndImageCell implements ImageObserver, Serializable
{
    protected MultiList list;
    protected String text                   = "";
    /**
     * Being transient, im is null after deserialization, and the cell then draws text only.
     */
    protected transient Image im;
    
    /**
     * A constructor for providing a pointer to the parent list
     */
    public TextAndImageCell(MultiList l)
    {
	list = l;
    }
    
    public TextAndImageCell(MultiList list,String string)
    {
	this.list = list;
	this.text = string;
    }
    
    public TextAndImageCell(MultiList list,Image image)
    {
	this.list = list;
	this.im = image;
    }
    
    public TextAndImageCell(MultiList list,String string, Image image)
    {
	this.list = list;
	this.text = string;
	this.im = image;
    }
    
    /**
     * Formats the output using the alignment passed in by the list.
     * @param g graphics to draw on
     * @param alignment alignment
     * @param x x coordinate for top left of rectangle
     * @param y y coordinate for top left of rectangle
     * @param width width of rectangle
     * @param height height of rectangle
     * @param yoffset vertical offset of the text baseline
     */
    public void drawCell(Graphics g, int alignment, int x, int y, int width, int height, int yoffset) 
    {	
	int endX = g.getFontMetrics().stringWidth(text);
	// Only alignment 0 draws the image; values other than 0 to 2 draw nothing.
	switch (alignment) 
	{
	    case 0: // left justified
	    //draws the image if has one
	    int paddingX = 0;
	    if (im != null)
	    {
		g.drawImage(im, x, y, this);
		// getWidth returns -1 while the width is unknown, giving padding 1 until the image loads
		// and imageUpdate repaints.
		paddingX = im.getWidth(this) + 2;
	    }
	    g.drawString(text, x+paddingX, y+yoffset);
	    break;
	    
	    case 1: // centered
	    // Text wider than the cell is drawn from x. Example: width 100 and text 60 give x+20.
	    if (endX > width) 
	    {
		g.drawString(text,x,y+yoffset);
	    }
	    else 
	    {
		g.drawString(text, x + (width-endX)/ 2, y+yoffset);
	    }
	    break;
	    
	    case 2: // right justified
	    if (endX > width) 
	    {
		g.drawString(text,x,y+yoffset);
	    }
	    else 
	    {
		// Leaves a 6 pixel right margin: width 100 and text 60 give x+34.
		g.drawString(text, x + width-endX - 6, y+yoffset);
	    }
	    break;
	}	
    }
    
    public String getText(){ return text; }
    
    public Image getImage(){ return im; }
    
    /**
     * The call back.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
	// Returning false stops updates once the image is complete or aborted; until then true asks
	// for more.
	if ( (infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) != 0)
	{
	    list.redraw();
	    list.repaint();
	    return false;
	}
	else
	    return true;
    }
    
    public String toString()
    {
	return text;
    }
}

/*
 * Shows a table of string records, db, as a one-record form of text fields beside a paged
 * multi-column list, and filters it by checkbox searches on text or numeric ranges. init reads the
 * applet parameters, lays out the components, allocates db and starts a thread whose run starts
 * WaitThread and BarThread. searchV holds the 1-based db row numbers of the current result. List
 * rows, the navigation buttons and the reports reach searchV through the page offset no_cp*MLREC,
 * and show_record copies one db row into the fields and loads its image, notes and attachment flag
 * from files at the code base. Painting goes through an offscreen image, and handleEvent sends
 * old-style AWT events to the *_Clicked handlers.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

public class Instabase extends Applet implements Runnable {

     /**
      * Applet width and height, read once in init; they size offscreenImage, the full-size
      * background drawing and the label-to-image mapping in NewLabel.
      */
     int gsw;
     int gsh;
     NewLabel lmess;
     /**
      * init sets this to 1, which stops updateImg and NewLabel from drawing images; loadImage for
      * record and logo images, acknoledge and BCreated_Clicked set it back to 0.
      */
     int bI;
     WaitThread waitThread;
     BarThread barThread;
     /**
      * Read from the "fullimage" parameter; 1 draws the record image over the whole applet instead
      * of the 172x145 box at (420,28).
      */
     int IsFull;
     MediaTracker tracker;
     /**
      * Record limit that replaces max_no_rec when the document base is a file: URL; acknoledge
      * shows it in its message.
      */
     int local_no_rec;
     int max_no_rec;
     /**
      * t[0] and t[1] share the first row and every later t[k] has its own row 20 px lower; t[k]
      * shows column k (plus a scroll offset from row 9 on) of the current record.
      */
     TextField t[] = new TextField[17];
     Label l18;
     Button BView;
     Button BComments;
     Button BFirst;
     Button BPrev;
     Button BNext;
     Button BLast;
     Button BReload;
     Button BCreated;
     Label LReg;
     Button BMPrev;
     Button BMNext;
     /**
      * bGo[i] sits left of t[i+2] and opens the link found in that field, so there are fnr-2 of
      * them.
      */
     Button bGo[] = new Button[15];
     TextArea t18;
     Button BSearch;
     /**
      * rb[k] is the search checkbox for t[k+1] and search column k+1; init creates fnr-1 of them.
      */
     Checkbox rb[] = new Checkbox[16];
     Scrollbar vsbar;
     Button BRec;
     Button BRecS;
     MultiList multiList1;
     boolean isLocal;
     NewLabel label_bar;
     NewLabel templabel;
     NewLabel LNrRec;
     NewButton BAttach;
     Image ImageC;
     Image ImageCold;
     Image ImageL;
     Image canvasImg;
     Color Appletcolor;
     Color mycolor = new Color(143, 131, 184); //Logo's color
     Image offscreenImage;
     String configTexts[];
     Font ft1 = new Font("Arial", Font.BOLD, 26);
     Font ft2 = new Font("Arial", Font.BOLD, 24);
     /**
      * Eight points of the ring of dots around the logo; updatelogo moves the highlighted dot one
      * step around them.
      */
     int posx[] = {16, 5, 1, 5, 16, 27, 31, 26};
     int posy[] = {1, 5, 16, 27, 31, 27, 16, 5};
     /**
      * Index of the highlighted dot in posx/posy, kept in 0..7 by updatelogo.
      */
     int aidx = 1;
     int oldaidx;
     /**
      * Stays -1 until the scrollbar is shown for more than 17 fields; after that it is the scroll
      * offset added to the column of every row from the ninth field row on.
      */
     int sbvalue = -1;
     /**
      * Number of checked search boxes, counted again on each rb_Action.
      */
     int act_s;
     String buttgif;
     String stlabel = "";
     int X;           //x coord. of image position
     int Y;
     int DX;
     int DY;
     int wmL;
     int y;
     int y1;
     Thread mainThread;
     int x1;
     /**
      * From the "created" parameter; 0 hides t[0], makes iadj 1 so lists and reports skip column
      * 0, and shifts the heading rows in updateLabels.
      */
     int c_d = 1;
     int rm;
     /**
      * Rows per list page; init sets it from 1000 down to 100 as fnrtot grows, and every page
      * start is no_cp*MLREC.
      */
     int MLREC = 100;
     /**
      * Current list page; BMPrev stops it at 0 and show_allrecords disables BMNext on the last
      * page.
      */
     int no_cp;
     int jst_d;
     int x_no;
     int IsVis;
     /**
      * Position in searchV of the selected record; -2 after BSearch_Clicked clears the list.
      * SimpleDialog's 'C' mode reads it.
      */
     int r_old = -2;
     /**
      * Index of the last checkbox row touched, so BSearch_Clicked can return focus to its field
      * after a search.
      */
     int last_ck = -1;
     int lbkg;
     String vendor;
     String version;
     String Logo;
     String itype;
     int I_istretch;
     Color lbColor;
     /**
      * Layout switch used in paint, show_data, show_butt, rb_Action and show_record; it starts at
      * 1 and the 0 branches size t[1] across the full width.
      */
     int Insta=1;
     /**
      * Requests for work that paint does once and then clears: update_title sets the list column
      * widths and loads the logo, update_labels relabels and resizes the buttons and lays out the
      * form.
      */
     boolean update_title=false;
     boolean update_labels=false;
     Font lFont;
     Font tfFont;
     /**
      * fnrtot is the number of fields per record (0..95, else 3); fnr below is how many of them
      * get rows, at most 17.
      */
     int fnrtot;
     int fnr;
     /**
      * searchText and rangeText are indexed by search column, that is checkbox row plus sbvalue
      * for rows from the ninth on, so values survive scrolling.
      */
     String headings[];
     String searchText[];
     String rangeText[];
     int old_act_s;
     int nr_rec;
     int prev_curr;
     int first_pos;
     int CurrentRecord;
     TextField tfRange[] = new TextField[16];
     NewLabel toLabel[] = new NewLabel[16];
     NewLabel fromLabel[] = new NewLabel[16];
     String file1;
     String file2;
     String site;
     String dataname;
     int imc;
     int icomm;
     int iima;
     String db[][];
     /**
      * Columns per db row: 19 for up to 17 fields, plus one per field beyond 17. Column max_col-2
      * holds the notes flag and max_col-1 the image flag.
      */
     int max_col;
     /**
      * Per-search-column state: 0 no checkbox, 1 unchecked, 2 checked text search, 3 checked range
      * search; BSearch_Clicked runs a search for each 2 or 3.
      */
     int tcbox[];
     /**
      * Field numbers that get a search checkbox; field n goes to tcbox[n-2] and search column n-1,
      * and a 0 ends the list.
      */
     int stab[];
     /**
      * Built from short fragments added at several points in init; only the final value is used,
      * as the host part of the page opened by a click on the logo.
      */
     String sProvider = new String("w");
     int dx;
     int dy;
     int dx1;
     /**
      * 1 when the created column is hidden; lists and reports start at column iadj.
      */
     int iadj;
	 Checkbox 	temprb;
	 URL 		UrlGlobal;
	 Vector 	searchV;
	 SimpleDialog 	sd;
	 SimpleDialog	sda;
	 int		f_m;
	 /**
	  * 1 when the registration page next to the document is empty or cannot be read; updateLabels
	  * and acknoledge then draw LReg's text.
	  */
	 int		Register;
	 int		xMouse;
	 int		yMouse;
	 /**
	  * Read by the SimpleDialog constructor to choose its content: 'A' an attachment list, 'R' or
	  * 'C' record text; set before the dialog is built.
	  */
	 char		typed;

/**
 * t[0] stays hidden when the created field is off, and when a single-space first heading (Insta
 * 0) gives its row to t[1]; stab entries outside 2..17 or past fnr have no checkbox row.
 */
public void show_data()
{
	int I;
	if(c_d==0||Insta==0)I=1; else I=0;
	for(int k=I;k<fnr;k++)
		t[k].setVisible(true);
	// stab holds field numbers, so field n's checkbox is rb[n-2], which sits beside t[n-1]; the
	// loop stops at the first 0 entry.
	for(int k=0;k<fnr-1 && stab[k]!=0 ;k++) {
		if(stab[k]-1>=fnr || stab[k]<2 || stab[k]>17)continue;
		rb[stab[k]-2].setVisible(true);
	}
	// The scrollbar appears only when there are more fields than rows; taking its value here turns
	// on the sbvalue offset.
	if(fnrtot>17) {
		vsbar.setVisible(true);
		sbvalue = vsbar.getValue();
	}
	// updateLabels draws nothing while IsVis is 0, so it is set before the call.
	IsVis=1;
	updateLabels(getGraphics());
}

public void hide_data()
{
	vsbar.setVisible(false);
	// bGo has only fnr-2 entries, so the loop stops there and the last two fields and rb[fnr-2]
	// are hidden after it; fnr must be at least 2 here.
	for(int i=0;i<fnr-2;i++) {
		t[i].setVisible(false);
		bGo[i].setVisible(false);
	    rb[i].setVisible(false);
	}
	t[fnr-2].setVisible(false);
	t[fnr-1].setVisible(false);
	rb[fnr-2].setVisible(false);
	if(multiList1!=null) {
		multiList1.setVisible(false);
		BMNext.setVisible(false);
		BMPrev.setVisible(false);
	}
	IsVis=0;
}

public void hide_butt()
{
	BFirst.setVisible(false);
	BPrev.setVisible(false);
	BNext.setVisible(false);
	BLast.setVisible(false);
	BSearch.setVisible(false);
	// BReload is made in init together with BAttach, so one null check covers both.
	if(BAttach!=null) {
		BAttach.setVisible(false);
		BReload.setVisible(false);
	}
	BRec.setVisible(false);
	BRecS.setVisible(false);
	if(multiList1!=null)multiList1.setEnabled(false);
	if(BView!=null)BView.setVisible(false);
	if(label_bar!=null)label_bar.setVisible(false);
	t18.setVisible(false);
	BComments.setVisible(false);
	if(templabel!=null)templabel.setText("");
	// The record-count label stays visible while the other controls are hidden, unlike the rest of
	// this method.
	if(LNrRec!=null)LNrRec.setVisible(true);
}

public void show_butt()
{
    BFirst.setVisible(true);
    BPrev.setVisible(true);
    BNext.setVisible(true);
    BLast.setVisible(true);
	if(Insta==1) {
		BAttach.setVisible(true);
	}
    BRec.setVisible(true);
    BRecS.setVisible(true);
    BSearch.setVisible(true);
	BReload.setVisible(true);

    LNrRec.setVisible(true);
    label_bar.setVisible(true);
	// The notes area is shown only when comments are on and imc is not 0; init hides it in the
	// other cases.
	if(icomm!=0) {
			BComments.setVisible(true);
		if(imc!=0)t18.setVisible(true);
		}
	if(iima!=0||Logo!=null)BView.setVisible(true);
	// With imc 2, init makes icomm the opposite of iima, so these lines also show the button whose
	// feature is switched off.
	if(imc==2&&iima==0)
			BView.setVisible(true);
	if(imc==2&&icomm==0)
			BComments.setVisible(true);
}

public void move_bar(int x, int y)
{
	// label_bar sits 111 px right of templabel and both move 1 px above y; paint and the searches
	// call this as move_bar(x1, y1-18) above the list.
	label_bar.setLocation(x+135-24,y-1);
    templabel.setLocation(x,y-1);
}

public void display_mess(int x, int y, String string)
{
    lmess.setLocation(x,y);
	lmess.setVisible(true);
    lmess.setText(string);
}

public void acknoledge()
{
    // An empty search text matches every row, since indexOf("") is 0, so an empty searchV becomes
    // 1..nr_rec in db order.
    search_allrecords_field("",1);
	if(searchV.size()>0)show_allrecords();
	BFirst.setEnabled(false);
	BPrev.setEnabled(false);
	r_old = 0;
	multiList1.setSelectedRow(0);
	multiList1.repaint();
	// When f_m is 1 or the copy runs from a file: URL, the list and its page buttons stay hidden.
	if(f_m==1||isLocal==true) {
	} else {
			multiList1.setVisible(true);
			BMNext.setVisible(true);
			BMPrev.setVisible(true);
	}
	// the registration page next to the document decides whether this copy is registered
	String jfile = new String("instabase.html");
	java.net.URL urlj=null;
	// isHttp turns false only when the URL cannot be formed; Register then keeps its earlier
	// value.
	boolean isHttp = true;
	try {
		urlj = new java.net.URL(getDocumentBase(),jfile);
	} catch (MalformedURLException e2) {
		isHttp = false;
	}
	if(isHttp ==true) {
		DataInputStream memberStream = null;
		try {
			memberStream = new DataInputStream(urlj.openStream());
			try {
				// A single byte decides it: a page with content gives 0, and an empty page
				// (EOFException) or a failed open gives 1.
				memberStream.readByte();
				Register = 0;
			} catch(EOFException eoe){
				Register = 1;			
			}		
		} catch (IOException e) {
			Register = 1;
		}
	}
	// With one record there is nowhere to move, so navigation and the search boxes are enabled
	// only for two or more.
	if (nr_rec > 1)
	{
		BNext.setEnabled(true);
		BLast.setEnabled(true);
			for(int i=1;i<fnr;i++) {
				rb[i-1].setEnabled(true);
			}
	}
	// barThread must already exist here; run creates it before this point can be reached through
	// the helper threads.
	barThread.stop();
	// In local mode the form and buttons are hidden and a message with the record limit is shown
	// above BCreated; BCreated_Clicked restores the normal view.
	if(isLocal==true){
		hide_butt();
		hide_data();

		lmess.setBounds(5,25,wmL-10,16);
		display_mess(2,40,configTexts[1]+" "+local_no_rec+" "+configTexts[2]+".");
		BCreated.setLabel(configTexts[29]);
		FontMetrics fm=BCreated.getGraphics().getFontMetrics();
		// The button is as wide as its label text plus 8 px, placed near the middle of the usable
		// width.
		BCreated.setBounds(wmL/2-30,75,fm.stringWidth(configTexts[29])+8,20);
		BCreated.setVisible(true);
		BCreated.requestFocus();

		templabel.setBounds(2,55,wmL-10,16);
		templabel.setText(configTexts[4]);
		LNrRec.setVisible(false);
		repaint();
		}
	else
	{
		bI=0;
	}
	// This is drawn straight onto the applet surface, so a later paint covers it; updateLabels
	// draws it again on every paint while Register is 1.
	if(Register==1) {
		Graphics g = getGraphics();
		g.setColor(lbColor);
		g.setFont(new Font("Helvetica",Font.BOLD,11));
		g.drawString(LReg.getText(),LReg.getLocation().x,LReg.getLocation().y+12);
	}

}

public void run() {
	// Each helper thread is created only while its field is null, so running this again does not
	// start a second copy.
	if (waitThread == null) {
		waitThread = new WaitThread(this);
		waitThread.start();
	}
	if (barThread == null) {
		barThread = new BarThread(this);
		barThread.start();
	}
}

void loadImage(int iwh) {
	Image j_image=null;
	String jfile;
	// Case 0 loads the record image named dataname + key field t[1] + "." + itype, case 1 the
	// logo, case 2 a button picture.
	switch(iwh) {
		case 0:
			jfile = dataname+t[1].getText()+".";
			j_image = getImage(getDocumentBase(),jfile+itype);
		break; 

		case 1:
			j_image = getImage(getDocumentBase(),Logo);
		break;

		case 2:
			j_image = getImage(getDocumentBase(),buttgif);
		break;
	}
	// waitForID blocks until the image has loaded or failed, and removing it afterwards keeps
	// later waits on ID 0 from waiting on this image.
	tracker.addImage(j_image,0);
	try {
		tracker.waitForID(0);
		tracker.removeImage(j_image,0);
		// A negative width or height means the load failed, and the image becomes null so painting
		// falls back to the background colour.
		if(j_image.getHeight(this)<0 || j_image.getWidth(this)<0)
				j_image =null;
		switch(iwh) {
			case 0:
			case 1:
				// Record and logo images clear bI so painting starts drawing images; button
				// pictures leave it as it is.
				bI=0;
		}
	} catch (InterruptedException e) {};
	// Anything but the logo goes into ImageC; the NewButton constructor relies on this to pick up
	// its picture.
	if(iwh==1)
		ImageL=j_image;
	else 
		ImageC=j_image; 
}//loadImage 

void bGo_Clicked(Event event, Button bGo)
{
// t[2] is the fallback when the button is not found in bGo.
TextComponent b = t[2];
	for(int i=0;i<fnr-2;i++)
		if(bGo==this.bGo[i]) {
			b=t[i+2];
			break;
		}
	if(b.getText().indexOf("http://")!=-1) {
		try {
			getAppletContext().showDocument(new URL(b.getText()),"_blank");
		} catch (MalformedURLException e2) {
			return;
		}
	} else
	if(b.getText().indexOf("ftp://")!=-1) {
		try {
			getAppletContext().showDocument(new URL(b.getText()),"_blank");
		} catch (MalformedURLException e2) {
			return;
		}
	} else
	if(b.getText().indexOf("www")!=-1) {
		try {
			getAppletContext().showDocument(new URL("http://"+b.getText()),"_blank");
		} catch (MalformedURLException e2) {
			return;
		}
	} else
	if(b.getText().indexOf("@")!=-1) {
		try {
			getAppletContext().showDocument(new URL("mailto:"+b.getText()),"_self");
		} catch (MalformedURLException e2) {
			return;
		}
	}
}//bGo_Clicked

void BCreated_Clicked(Event event)
{
    BCreated.setVisible(false);
    lmess.setText("");
    lmess.setVisible(false);
    // lmess and templabel go back to their places in the search row; local mode had moved them to
    // the top of the applet.
    lmess.setBounds(x1,BSearch.location().y,172,16);
    templabel.setText("");
    templabel.setBounds(x1,BRec.location().y,110,16);
    bI=0;
	if(Logo!=null)
		loadImage(1);
    // The first db row is shown before the fields become visible, so they never appear empty.
    show_record(0);
    show_butt();
    show_data();
    multiList1.setVisible(true);
    multiList1.setEnabled(true);
    BMNext.setVisible(true);
    BMPrev.setVisible(true);
}//BCreated_Clicked

void en_dis(int cr)
{
	old_act_s = 0;
	int k;

	// i counts the rows on the current list page, so the button states below follow the page
	// rather than the whole result.
	int i = multiList1.getNumberOfRows();
	for(k=0;k<fnr-1;k++) {
	t[k+1].setEditable(false);
	rb[k].setState(false);
	}

	BSearch.setEnabled(false);
	// With the scrollbar active, every checked column state (2 or 3) returns to unchecked (1) over
	// the whole tcbox array, 16+fnrtot-fnr entries.
	if(sbvalue!=-1) {
		for(k=0;k<16+fnrtot-fnr;k++)
		if(tcbox[k]>=2)tcbox[k]=1;
		act_s = 0;
	}

	// One row disables all four buttons, row 0 disables First and Prev, and the last row disables
	// Next and Last; for example with 5 rows and cr 4 only First and Prev stay on.
	if(i==1) {
            BFirst.setEnabled(false);
            BPrev.setEnabled(false);
            BNext.setEnabled(false);
            BLast.setEnabled(false);
	}
	else
	if(cr==0) {
                BFirst.setEnabled(false);
                BPrev.setEnabled(false);
                BNext.setEnabled(true);
                BLast.setEnabled(true);
		}
	else
	if(cr==i-1) {
                BNext.setEnabled(false);
                BLast.setEnabled(false);
                BFirst.setEnabled(true);
                BPrev.setEnabled(true);
		}
	else {
		BNext.setEnabled(true);
		BLast.setEnabled(true);
		BFirst.setEnabled(true);
		BPrev.setEnabled(true);
		}
}//en_dis

void BComments_Clicked(Event event)
{
	java.net.URL urlj = null;
	try {
		// The notes file name is code base + "notes" + dataname + key field + ".txt", opened in a
		// new window.
		urlj = new java.net.URL(getCodeBase()+"notes"+dataname+t[1].getText()+".txt");
		getAppletContext().showDocument(urlj,"_blank");
	} catch (MalformedURLException e2) 
	{
		urlj = null;
		return;
	}
}//BComments_Clicked()

void BView_Clicked(Event event)
{
	java.net.URL urlj = null;
	try {
    // Without a logo the record image is always opened; with a logo the logo is opened only when
    // no record image is loaded.
    if(Logo==null)
		urlj = new java.net.URL(getCodeBase()+dataname+t[1].getText()+"."+itype);
	else
    if(ImageC==null)
		urlj = new java.net.URL(getCodeBase()+Logo);
	else
		urlj = new java.net.URL(getCodeBase()+dataname+t[1].getText()+"."+itype);
		getAppletContext().showDocument(urlj,"_blank");
	} catch (MalformedURLException e2) 
	{
		urlj = null;
		return;
	}
}//BView_Clicked {

void BMPrev_Clicked(Event event)
{
	// Page 0 is the lower bound; BMNext has no such check because show_allrecords disables it on
	// the last page.
	if(no_cp==0)return;
	no_cp--;
	show_allrecords();
	r_old = 0;
	multiList1.setSelectedRow(0);
	update_Multilist();
}//BMPrev_Clicked

void BMNext_Clicked(Event event)
{
	// After a page change the first row is selected and shown, and r_old is reset to match.
	no_cp++;
	show_allrecords();
	r_old = 0;
	multiList1.setSelectedRow(0);
	update_Multilist();
}//BMNext_Clicked



void BRec_Clicked(Event event)
{
    if(event.target==BRecS) {
		// A selected row is turned into a searchV position by adding the page start; for example
		// row 3 on page 2 with MLREC 1000 gives 2003.
		int row =  multiList1.getSelectedRow();
		if(row==-1){
			label_bar.setText(""); 
			return;
		}
		else {
			display_report(row+no_cp*MLREC);
		}
    }
    if(event.target==BRec) {
		// -1 asks recordTohtml for every record on the current page.
		display_report(-1);
    }
}//BRec_Clicked

// escapes a value for use inside a double-quoted JavaScript string
static String jsEscape(String s)
{
	StringBuffer out = new StringBuffer();
	for(int i=0;i<s.length();i++) {
		char c = s.charAt(i);
		// Only backslash, double quote, newline and carriage return are rewritten, so a"b becomes
		// a\"b; all other characters pass through.
		switch(c) {
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			default: out.append(c);
		}
	}
	return out.toString();
}//jsEscape

// encodes plain text for use in HTML content and quoted attributes
private static String htmlEscape(String s)
{
	// A null heading or cell prints as nothing.
	if(s==null) return "";
	StringBuffer out = new StringBuffer();
	for(int i=0;i<s.length();i++) {
		char c = s.charAt(i);
		switch(c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
		}
	}
	return out.toString();
}//htmlEscape

void display_report(int n)
{
	StringBuffer sbWin = new StringBuffer();
	StringBuffer sbFrame = new StringBuffer();
	sbWin.append("<HTML><HEAD><TITLE>Selected Record</TITLE></HEAD><BODY>");
	sbFrame.append("<HTML><HEAD><TITLE>Selected Record</TITLE></HEAD><BODY>");
	// The frame document holds only a short placeholder; the record table is sent separately with
	// writeHTML.
	sbFrame.append("Proc");
	sbWin.append(recordTohtml(n));
	sbWin.append("</BODY></HTML>");
	sbFrame.append("</BODY></HTML>");
	// The hosting page must provide the JavaScript functions createHTML and writeHTML; createHTML
	// receives the document base and runs before writeHTML.
	JSObject win = JSObject.getWindow(this);
	win.eval("createHTML( \""+jsEscape(getDocumentBase().toString())+"\" , \""+jsEscape(sbFrame.toString())+"\")");
    win.eval("writeHTML( \""+jsEscape(sbWin.toString())+"\")");
} //display_report

String recordTohtml(int n)
{
        StringBuffer sb = new StringBuffer();
        sb.append("<TABLE>");
	int nr, k;
	int last;
	
	// n is a searchV position; -1 means the whole current page. For example no_cp 1, MLREC 1000
	// and 1500 hits give positions 1000 to 1499.
	if(n == -1){
		nr = searchV.size();
		k=no_cp*MLREC;
		last = (no_cp+1)*MLREC;
		if(last>=nr)
			last=nr;
	} else {
		k=n;
		last=n+1;
		}

	java.net.URL codeBase = getCodeBase();

	int imtype;
	String outstr = "jpg";
	for(int i=k;i<last;i++)
	{
		int j = (Integer)searchV.elementAt(i);
		// A 0 entry is not a record number and is skipped.
		if(j==0) continue;
            	// fetch the fields
            	for(int f=0;f<fnrtot-iadj;f++) {
            		// headings[f] pairs with column f+iadj, so when the created column is hidden
            		// the first heading labels column 1.
            		sb.append("<TR><TD><B>"+htmlEscape(headings[f])+":</B></TD><TD>"+htmlEscape(db[j-1][f+iadj])+"</TD></TR>");
            		}

			// fetch image
			imtype=0;	
            		// The image flag holds "1" for jpg or "2" for gif; otherwise a configured logo
            		// is used, marked by "0".
            		if(db[j-1][max_col-1].indexOf("1")>=0) {
                		imtype=1;
                		outstr="jpg";
			} else
            		if(db[j-1][max_col-1].indexOf("2")>=0) {
                		imtype=1;
                		outstr="gif";
			} else
			if(Logo!=null) {
                		imtype=1;
				outstr="0";
			}
			if(imtype == 1) {
            			sb.append("<TR><TD><B>Image:</B></TD>");
				// In page mode the "g" in jpg or gif tells a record image from the logo marker;
				// single-record mode uses itype from the last show_record and picks the logo only
				// when ImageC is the logo image.
				if(n==-1){
					if(outstr.indexOf("g")>=0) {
            					sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[j-1][1]+"."+outstr)+"\"></TD></TR>");
					}
					else {
            					sb.append("<TD><IMG SRC=\""+htmlEscape(Logo)+"\"></TD></TR>");
					}
				}
				else {
					// updateImg puts ImageL into ImageC when the record has no image, so ImageC
					// equal to ImageL means the logo is showing.
					if(Logo==null)
	                    			sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[j-1][1]+"."+itype)+"\"></TD></TR>");
					else if(ImageC==ImageL)
	                    			sb.append("<TD><IMG SRC=\""+htmlEscape(Logo)+"\"></TD></TR>");
					else
	                    			sb.append("<TD><IMG SRC=\""+htmlEscape(dataname+db[j-1][1]+"."+itype)+"\"></TD></TR>");
				}
			}
	
			// fetch notes
			if(db[j-1][max_col-2].indexOf("1")>=0) {
				// The notes flag in column max_col-2 decides whether a notes row is added; the
				// file is read line by line and a failed read leaves the cell empty.
				sb.append("<TR><TD><B>"+htmlEscape(l18.getText())+":"+"</B></TD>");

				String str;
                		StringBuffer st_result = new StringBuffer();
				try {
					java.net.URL urlj = new java.net.URL(codeBase+"notes"+dataname+db[j-1][1]+".txt");
                               		try {
						BufferedReader in = new BufferedReader(new InputStreamReader(urlj.openStream()));

						while((str=in.readLine()) != null)
						{
							// Each line is escaped and followed by <BR>, so the lines keep their
							// breaks inside one table cell.
							st_result.append(htmlEscape(str));
							st_result.append("<BR>");

						}
						in.close();
					} catch (IOException e) {
					}
				} catch (MalformedURLException e2) 
				{
				}
            			sb.append("<TD>"+st_result.toString()+"</TD>");
				sb.append("</TR>");
			}

			// A dash row separates records in the page report.
			if(n==-1) {
				sb.append("<TR><TD>-</TD><TD>-</TD></TR>");
			}
	} // for records
	sb.append("</TABLE>");
	return sb.toString();
} // recordTohtml


void BAttach_Clicked(Event event)
{
Point p = null;
	// typed must be 'A' before the constructor runs, because the constructor chooses its content
	// from it.
	typed = 'A';
	if(sda!=null) {
		p = sda.getLocation();
		sda.dispose();
	}
	sda = new SimpleDialog(this,new Frame(),configTexts[7],this);
	// A new dialog opens where the previous one was, or at (30,30) the first time.
	if(p==null) p = new Point(30,30);
	sda.setLocation(p);
	sda.setVisible(true);
	sda.toFront();
}//BAttach_Clicked


void BReload_Clicked(Event event)
{
	lmess.setVisible(false);
	if(sda!=null)sda.setVisible(false);
	// Reload drops the current result and fills searchV with every record again, like acknoledge
	// does.
	searchV.removeAllElements();
	move_bar(x1,y1-18);
	label_bar.setText(configTexts[8]);
    	BSearch.setEnabled(false);
	BRec.setEnabled(false);
    	BRecS.setEnabled(false);
    	BNext.setEnabled(false);
    	BLast.setEnabled(false);
    	BFirst.setEnabled(false);
    	BPrev.setEnabled(false);
	barThread= new BarThread(this);
	barThread.start();
        search_allrecords_field("",1);
	show_allrecords();
    	// searchV holds 1-based numbers and show_record takes a 0-based db row, hence the -1;
    	// searchV must not be empty here.
    	CurrentRecord = (Integer)searchV.elementAt(0)-1;
	show_record(CurrentRecord);
	r_old = 0;
	multiList1.setSelectedRow(0);
    	en_dis(0);
	barThread.stop();
}//BReload_Clicked

void BLast_Clicked(Event event)
{
int i;
	lmess.setVisible(false);
	if(sda!=null)sda.setVisible(false);
	// With an empty result, all records are loaded first so there is a row to move to.
	if(searchV.size()==0) {
	    	move_bar(x1,y1-18);
	    	label_bar.setText(configTexts[8]);
	    	templabel.setText("");
	    	BSearch.setEnabled(false);
		BRec.setEnabled(false);
	    	BRecS.setEnabled(false);
	    	BNext.setEnabled(false);
	    	BLast.setEnabled(false);
	    	BFirst.setEnabled(false);
	    	BPrev.setEnabled(false);
		barThread= new BarThread(this);
		barThread.start();
        	search_allrecords_field("",1);
		show_allrecords();
		barThread.stop();
	}
	// The target is the last row on the current list page; update_Multilist works out the record
	// from the selected row and page offset and shows it.
	i = multiList1.getNumberOfRows() -1;
    	CurrentRecord = (Integer)searchV.elementAt(i)-1;
	multiList1.setSelectedRow(i);
	update_Multilist();
	r_old = i;
	en_dis(i);
	// Each navigation step moves the highlighted dot of the logo ring one place.
	updatelogo(getGraphics());
}//BLast_Clicked

void BNext_Clicked(Event event)
{
int i;
lmess.setVisible(false);
if(sda!=null)sda.setVisible(false);
   	i = multiList1.getSelectedRow();
	// Moving past the end leaves the position on the last entry, so Next on the last record shows
	// it again.
	++i;
	if (i >= searchV.size())
		i--;
   	CurrentRecord = (Integer)searchV.elementAt(i)-1;
	multiList1.setSelectedRow(i);
	update_Multilist();
	r_old = i;
	en_dis(i);
	updatelogo(getGraphics());
}//BNext_Clicked

void BPrev_Clicked(Event event)
{
int i;
lmess.setVisible(false);
if(sda!=null)sda.setVisible(false);
    	i = multiList1.getSelectedRow();
	--i;
	// Prev on the first row stays on row 0.
	if(i < 0)
		i++;
    	CurrentRecord = (Integer)searchV.elementAt(i)-1;
	multiList1.setSelectedRow(i);
	update_Multilist();
	r_old = i;
	en_dis(i);
	updatelogo(getGraphics());
}//BPrev_Clicked

void BFirst_Clicked(Event event)
{
lmess.setVisible(false);
if(sda!=null)sda.setVisible(false);

	if(searchV.size()==0) {
	    	move_bar(x1,y1-18);
	    	label_bar.setText(configTexts[8]);
	    	templabel.setText("");
	    	BSearch.setEnabled(false);
		BRec.setEnabled(false);
	    	BRecS.setEnabled(false);
	    	BNext.setEnabled(false);
	    	BLast.setEnabled(false);
	    	BFirst.setEnabled(false);
	    	BPrev.setEnabled(false);
		barThread= new BarThread(this);
		barThread.start();
        	search_allrecords_field("",1);
		show_allrecords();
		barThread.stop();
	}
   	// Selecting row 0 and calling update_Multilist shows the first record of the current page.
   	CurrentRecord = (Integer)searchV.elementAt(0)-1;
	multiList1.setSelectedRow(0);
	update_Multilist();
	r_old = 0;
	en_dis(0);
	updatelogo(getGraphics());
}//BFirst_Clicked

void rb_Action(java.awt.Event event)
{
	int j = 0;
    // Without a logo the record image is dropped, because checking a box turns the form into
    // search input.
    if(Logo==null&&ImageC!=null) {
		ImageC.flush();
		ImageC = null;
    }
	// The labels are redrawn straight away over the cleared image area.
	LNrRec.update(LNrRec.getGraphics());
	templabel.update(templabel.getGraphics());
	label_bar.update(label_bar.getGraphics());

	act_s = 0;
	// The loop counts checked boxes over all rows and also handles the one row whose checkbox
	// fired.
	for(int k=0;k<fnr-1;k++) {
		if(rb[k].getState()) act_s++;
		if(event.target==rb[k]) {
			t[k+1].setText("");
			t[k+1].setForeground(Color.black);
			// bGo[k-1] belongs to t[k+1] and t[1] has no link button, hence k>0.
			if(k>0)				bGo[k-1].setVisible(false);
			last_ck = k;
            if(rb[k].getState()) {
                t[k+1].setEditable(true);
				t[k+1].requestFocus();
				int j1 = 0;
				try {
					// Rows from the ninth on read column k+1+sbvalue when scrolled. A column
					// counts as numeric when the first record's value parses as a Float: "12.5"
					// adds range fields, "abc" throws and skips them with j1 left 0.
					if(sbvalue!=-1) {
						if(k<8)j=0;
						else j=sbvalue;
					}
					// numeric fields get a from/to range search
					Float f = new Float(db[0][k+1+j]);
					// The range widgets for all rows are created once, at the first numeric
					// checkbox, and stay hidden until needed. Row 0 lines up with t[1] using dx1;
					// the others start at rm and use dx.
					if(tfRange[0]==null) {
						tfRange[0]= new TextField();
                        tfRange[0].setEditable(true);
						tfRange[0].setBounds(t[1].getLocation().x+dx1*60/100,t[1].getLocation().y,dx1*40/100,dy);
                        tfRange[0].setFont(tfFont);
						tfRange[0].setBackground(new Color(0xDCDCDC));
						tfRange[0].setVisible(false);
						add(tfRange[0]);
						toLabel[0] = new NewLabel(this);
						toLabel[0].setBounds(t[1].getLocation().x+dx1*53/100,t[1].getLocation().y,dx1*7/100,dy);
                        toLabel[0].setFont(new Font("Helvetica",Font.BOLD,10));
                        toLabel[0].setVisible(false);
						add(toLabel[0]);
						toLabel[0].setText(configTexts[11]);
						fromLabel[0] = new NewLabel(this);
						if(Insta==1) {
							fromLabel[0].setAlignment(Label.LEFT);
							fromLabel[0].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1*17/100,dy);
						} else
							fromLabel[0].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1*13/100,dy);
                        fromLabel[0].setFont(new Font("Helvetica",Font.BOLD,10));
                        fromLabel[0].setVisible(false);
						add(fromLabel[0]);
						fromLabel[0].setText(configTexts[10]);
						// In each row: "from" label 0-13%, search field 13-53%, "to" label 53-60%,
						// upper bound 60-100% of the row width.
						for(j=1;j<fnr-1;j++) {
							tfRange[j]= new TextField();
                            tfRange[j].setEditable(true);
							tfRange[j].setBounds(rm+dx*60/100,t[j+1].getLocation().y,dx*40/100,dy);
                            tfRange[j].setFont(tfFont);
							tfRange[j].setBackground(new Color(0xDCDCDC));
							tfRange[j].setVisible(false);
							add(tfRange[j]);
							toLabel[j] = new NewLabel(this);
							toLabel[j].setBounds(rm+dx*53/100,t[j+1].getLocation().y,dx*7/100,dy);
                            toLabel[j].setFont(new Font("Helvetica",Font.BOLD,10));
                            toLabel[j].setVisible(false);
							add(toLabel[j]);
							toLabel[j].setText(configTexts[11]);
							fromLabel[j] = new NewLabel(this);
							fromLabel[j].setBounds(rm,t[j+1].getLocation().y,dx*13/100,dy);
                            fromLabel[j].setFont(new Font("Helvetica",Font.BOLD,10));
                            fromLabel[j].setVisible(false);
							add(fromLabel[j]);
							fromLabel[j].setText(configTexts[10]);
						}
					} 
					// j1 1 marks a range search, so the column state becomes 3 instead of 2.
					j1=1;
				// The search field shrinks to 40% and moves right past the "from" label; row 0
				// uses 17% in layout 1 because its label is wider.
				if(k!=0)t[k+1].setBounds(rm+dx*13/100,t[k+1].getLocation().y,dx*40/100,dy);
				else {
					if(Insta==1)
						t[1].setBounds(t[1].getLocation().x+dx1*17/100,t[1].getLocation().y,dx1*36/100,dy);
					else
						t[1].setBounds(t[1].getLocation().x+dx1*13/100,t[1].getLocation().y,dx1*40/100,dy);
				}
				if(tfRange[k] != null) {
					tfRange[k].setVisible(true);
					toLabel[k].setVisible(true);
					fromLabel[k].setVisible(true);
				}
				} catch(NumberFormatException nfe) {}
		// Rows below the ninth use tcbox[k]; later rows add sbvalue when scrolled so the state
		// stays with the column.
		if(k<8)
			tcbox[k]=2+j1;
		else
		if(sbvalue!=-1)
			tcbox[k+sbvalue]=2+j1;
		else
			tcbox[k]=2+j1;
				if(tfRange[k] != null)
					tfRange[k].setText("");
            } else {
                // Unchecking makes the field read-only, resets the column to 1, and when range
                // fields were shown hides them and restores the full width.
                t[k+1].setEditable(false);
			if(k<8)tcbox[k]=1;
			else
			if(sbvalue!=-1)
				tcbox[k+sbvalue]=1;
			else
				tcbox[k]=1;
                j=0;
				if(tfRange[k] != null) 
					if(tfRange[k].isVisible()) {
						tfRange[k].setText("");
						tfRange[k].setVisible(false);
						j=1;
					}
                // The full width returns only when a range was shown, because only then was the
                // field narrowed.
                if(k!=0&&j==1)
                           	t[k+1].setBounds(rm,t[k+1].getLocation().y,dx,dy);
                else if(k==0&&j==1) {
					if(Insta==1)
						t[1].setBounds(t[1].getLocation().x-17*dx1/100,t[1].getLocation().y,dx1,dy);
					else
						t[1].setBounds(t[1].getLocation().x-13*dx1/100,t[1].getLocation().y,dx1,dy);
					}
            }
        }
    }
        // Going from no checked box to one enters search mode: view and comments are disabled and
        // the notes area is cleared.
        if(old_act_s==0&&act_s==1) {
            if(Logo==null) {
                ImageC=null;
                repaint();
            }
	    	BView.setEnabled(false);
            	BComments.setEnabled(false);
            	t18.setText("");
            	// When search is not already enabled, every field is cleared so the form holds
            	// only search input.
            	if(!BSearch.isEnabled()) {
	    		t[0].setText("");
                t[1].setText("");
            		for(j=1;j<fnr-1;j++){
				t[j+1].setText("");
				bGo[j-1].setVisible(false);
            			}
            	}
		// With scrolling active all fnrtot+1 stored search and range texts are reset.
		if(sbvalue!=-1) {
			for(j=0;j<fnrtot+1;j++) {
				searchText[j]="";
				rangeText[j]="";
			}
		}
        }
		// parFl ends true only when every checked box has text; any checked empty field, or no
		// checked box, leaves it false.
		boolean parFl = false;
        for(int p=0;p<fnr-1;p++) {
            if(rb[p].getState()) {
                if(t[p+1].getText().length()==0) {
                    parFl = false;
                    break;
                    }
					else 
						parFl = true;
            }
        }
        // With nothing to search, no checked box returns to browsing by reselecting row 0 of the
        // current result or reloading all records; checked but empty boxes show the configTexts[9]
        // prompt.
        if(parFl==false) {
            BSearch.setEnabled(false);
            BRecS.setEnabled(true);

            if(act_s==0) {
                if(searchV.size()>0) {
					r_old=0;
                    multiList1.setSelectedRow(0);
                    } else {
                        search_allrecords_field("",1);
                        show_allrecords();
						r_old=0;
                        multiList1.setSelectedRow(0);
						templabel.setText("");
                    }
                update_Multilist();
                lmess.setText("");
            }  else {
                display_mess(x1,BSearch.location().y,configTexts[9]);
            }
        } else {
            if(act_s==0)update_Multilist();
            BSearch.setEnabled(true);
            BRecS.setEnabled(true);
        }
        // Remembering the count lets the next call see the change from none checked to one
        // checked.
        old_act_s=act_s;
}//rb_Action

void BSearch_Clicked(java.awt.Event event)
{
	// Each checked column narrows searchV in turn: the first fills it from all records and the
	// later ones filter it.
	multiList1.clear();
        searchV.removeAllElements();
	r_old = -2;
	int result=1;
	int j;
	// tcbox index j searches db column j+1, so tcbox[0] searches column 1, the key field t[1].
	for(j=0;j<16+fnrtot-fnr;j++) {
		result = 1;
		if(tcbox[j]==2)
			result = search_allrecords_field(searchText[j],j+1);
		else
		if(tcbox[j]==3)
			result = search_allrecords_field(searchText[j],rangeText[j],j+1);
		// An empty searchV means "search all records" to the search methods, so stopping at zero
		// hits keeps a later column from filling it again.
		if(result ==0)break;
	}
	int i = searchV.size(); 
	String str;
	// A new result always starts on list page 0.
	no_cp = 0;
    	if(i > 0) {
		show_allrecords();
		if(i==1)
			str = i+" "+configTexts[13];else
			str = i+" "+configTexts[14];
	} else {
		str = configTexts[15];
			}
	if(last_ck!=-1&&t[last_ck+1].isEditable())
		t[last_ck+1].requestFocus();
	BFirst.setEnabled(true);
	BLast.setEnabled(true);
	barThread.stop();
	templabel.setText(str);
}//BSearch_Clicked


int search_allrecords_field(String vlower,String vupper, int colnr) 
{
int j,k;
	Float vlower_f;
	Float vupper_f;
	try {
		// Both bounds must parse as Float or the range fails with 0, but the matching below works
		// on text.
		vlower_f = new Float(vlower);
		vupper_f = new Float(vupper);
	} catch (NumberFormatException e) {
		return(0);
	}
	// values are compared by length first, then as text
	int elal = vlower.length();
	// For example bounds "5" and "120": "75" has a length between 1 and 3 and passes without
	// comparison, "3" has the lower length and fails "3" >= "5", and "130" has the upper length
	// and fails against "120".
	int eloy = vupper.length();
	if(elal>eloy)
		return(0);
    // An empty searchV is filled from all nr_rec rows; otherwise the existing hits are filtered.
    if(searchV.size()==0) {
        for(j=0;j<nr_rec;j++) { 
			k = db[j][colnr].length();
			if(!(k>=elal&&k<=eloy))continue;
			// Only values as long as a bound are compared with it as text; values with a length
			// strictly between the two pass.
			if(k==elal) {
				if(db[j][colnr].toLowerCase().compareTo(vlower)>=0)
				if(k!=eloy||db[j][colnr].toLowerCase().compareTo(vupper)<=0)
                  	      		searchV.addElement(new Integer(j+1));
			} else
			if(k!=eloy||db[j][colnr].toLowerCase().compareTo(vupper)<=0)
                  	      		searchV.addElement(new Integer(j+1));
         }
       }
        else
            for(j=searchV.size()-1;j>=0;j--) {
                // The filter runs backwards so removeElementAt does not shift entries that are
                // still to be checked.
                k = (Integer)searchV.elementAt(j);
                int ll = db[k-1][colnr].length();
				if(!(ll>=elal&&ll<=eloy)) {
                	searchV.removeElementAt(j);
                	continue;
				}
				if(ll==elal) {
					if(db[k-1][colnr].toLowerCase().compareTo(vlower)<0)
                		searchV.removeElementAt(j);
					else
					if(ll!=eloy) continue;
					else
					if(db[k-1][colnr].toLowerCase().compareTo(vupper)>0)
                		searchV.removeElementAt(j);
				} else
				if(ll==eloy) 
					if(db[k-1][colnr].toLowerCase().compareTo(vupper)>0)
                		searchV.removeElementAt(j);
	     		}
return(searchV.size());
}

int search_allrecords_field(String str, int colnr)
{
    int j,k;
    // Matching ignores case and looks for the text anywhere in the cell, with the same
    // fill-or-filter rule as the range search.
    if(searchV.size()==0) {
        for(j=0;j<nr_rec;j++) {
            if(db[j][colnr].toLowerCase().indexOf(str.toLowerCase())!=-1)
                searchV.addElement(new Integer(j+1));
        }
    }
    else
        for(j=searchV.size()-1;j>=0;j--) {
            k = (Integer)searchV.elementAt(j);
	    	if(db[k-1][colnr].toLowerCase().indexOf(str.toLowerCase())==-1)
                    searchV.removeElementAt(j);
        }
    return(searchV.size());
} //search_all_records

int search_record(String str,int colnr,int start,int dir) 
{
int j;
        // The scan starts at db row start in steps of dir and returns the first matching row
        // index, or -1 once it runs past nr_rec.
        for(j=start;j<nr_rec;j+=dir) {
            if(db[j][colnr].toLowerCase().indexOf(str.toLowerCase())!=-1)
                    break;
        }
	if(j<nr_rec) return(j);
	else
		return(-1);
}

void show_allrecords()
{
int j;
	int nr = searchV.size();
	// The page covers positions no_cp*MLREC up to the next page start or the result size; BMPrev
	// is off on page 0 and BMNext on the last page.
	int k = no_cp*MLREC;
	if(no_cp==0) {
		BMPrev.setEnabled(false);
		BMNext.requestFocus();
		} else
                BMPrev.setEnabled(true);
	int last = (no_cp+1)*MLREC;
	if(last>=nr) {
		last = nr;
		BMNext.setEnabled(false);
		BMPrev.requestFocus();
		}
	else
		BMNext.setEnabled(true);
	// Each row joins its columns from iadj on with ";" and ends with ";", for example "a;b;c;" for
	// three fields.
	String r[] = new String[last-k];
        for(int i=k;i<last;i++)
        {
                j = (Integer)searchV.elementAt(i);
                // A 0 entry ends the page early, and the remaining rows stay null.
                if(j==0) break;
		r[i-k] = db[j-1][iadj];
                for(int c=1;c<=fnrtot-iadj-1;c++)
			r[i-k] += ";"+db[j-1][c+iadj];
		r[i-k] += ";";
        }
	try {
		multiList1.setListItems(r);
	} catch (PropertyVetoException e) {}
}//show_allrecords

public void show_record(int j1)
{
	int j;
	// j1 is a 0-based db row.
	t[0].setText(db[j1][0]);
	j=0;
	// A visible range on t[1] is hidden and its labels removed, since a shown record is not a
	// search.
	if(tfRange[0] != null) 
		if(tfRange[0].isVisible()) {
			tfRange[0].setText("");
			tfRange[0].setVisible(false);
			j=1;
			toLabel[0].setVisible(false);
			fromLabel[0].setVisible(false);
		}
	t[1].setText(db[j1][1]);
	// t[1] returns to its full width dx1 and, after a range, moves back left by the label width.
	t[1].setBounds(t[1].getLocation().x,t[1].getLocation().y,dx1,dy);
	if(j==1) {
		if(Insta==1)
			t[1].setBounds(t[1].getLocation().x-17*dx1/100,t[1].getLocation().y,dx1,dy);
		else
			t[1].setBounds(t[1].getLocation().x-13*dx1/100,t[1].getLocation().y,dx1,dy);
		}
	int IsRange,k;
	k=0;
	for(int i=0;i<fnr-2;i++) {
		// From the ninth row on, fields read columns shifted by the scroll offset.
		if(i>=7&&sbvalue!=-1) k = sbvalue;
		IsRange =0;
            	if(tfRange[i+1] != null) if(tfRange[i+1].isVisible()) {
                	tfRange[i+1].setText("");
                	tfRange[i+1].setVisible(false);
                	IsRange=1;
			toLabel[i+1].setVisible(false);
			fromLabel[i+1].setVisible(false);
            	}
		if(IsRange==1) 
			t[i+2].setBounds(t[i+2].getLocation().x-13*dx/100,t[i+2].getLocation().y,dx,dy);
		t[i+2].setText(db[j1][i+2+k]);
		if(db[j1][i+2+k].indexOf("@")!=-1) {
			t[i+2].setForeground(Color.blue);
			bGo[i].setVisible(true);
		} else
		if(db[j1][i+2+k].indexOf("www.")!=-1) {
			t[i+2].setForeground(Color.red);
			bGo[i].setVisible(true);
		} else
		if(db[j1][i+2+k].indexOf("http://")!=-1) {
			t[i+2].setForeground(Color.red);
			bGo[i].setVisible(true);
		} else
		if(db[j1][i+2+k].indexOf("ftp://")!=-1) {
			t[i+2].setForeground(Color.blue);
			bGo[i].setVisible(true);
		} else {
			bGo[i].setVisible(false);
			t[i+2].setForeground(Color.black);
		}
	}
	// A notes flag containing "1" enables the comments button; otherwise the notes area is
	// emptied.
	if (db[j1][max_col-2].indexOf("1")>=0) {
            BComments.setEnabled(true);
	} else {
            BComments.setEnabled(false);
	    t18.setText("");
	}
    // An image flag with "1" or "2" enables viewing; with a logo configured the button keeps its
    // state when there is no image.
    if(db[j1][max_col-1].indexOf("1")>=0) {
		BView.setEnabled(true);
    } else 
    if(db[j1][max_col-1].indexOf("2")>=0) {
		BView.setEnabled(true);
    } else {
    		if(Logo==null)BView.setEnabled(false);
    }
	CurrentRecord = j1;
    // The previous image is released before loading the next one; itype keeps its last value when
    // the flag is neither "1" nor "2".
    if(ImageC!=null)
		ImageC.flush();
	ImageC = null;
	// loadImage blocks until the image finishes loading, so moving between records waits for each
	// image.
	if(imc!=0) {
	    if(db[j1][max_col-1].indexOf("1")>=0) {
			itype = "jpg";
	    } else
	    if(db[j1][max_col-1].indexOf("2")>=0) {
			itype = "gif";
	    }
		loadImage(0);
	}
	LNrRec.repaint();
	templabel.repaint();
	label_bar.repaint();
	String str;
       	java.net.URL urlj = null;
	try {
		// The notes file is read into t18 only when the image/comment area, comments and the
		// record's notes flag are all on.
		if(imc!=0)
		if(icomm!=0)
		if(db[j1][max_col-2].indexOf("1")>=0 ) {
			urlj = new java.net.URL(getCodeBase()+"notes"+dataname+t[1].getText()+".txt");
       			try {
        	                BufferedReader in = new BufferedReader(new InputStreamReader(urlj.openStream()));
                	    	t18.setText("");
				while((str=in.readLine())!=null)
				{
					t18.append(str+"\n");
				}
				in.close();
			} catch (IOException e) {
                               	t18.setText("");
	        		}
		}
        } 
	catch (MalformedURLException e2) 
	{ }
		
	// The attachment button is enabled only when the record's attachment list file opens and has
	// at least one line.
	BAttach.setEnabled(false);
	if(Insta==1) {
			urlj = null;
		try {
			urlj = new java.net.URL(getCodeBase()+"att"+dataname+t[1].getText()+".txt");
       			try {
        	                BufferedReader in = new BufferedReader(new InputStreamReader(urlj.openStream()));
					if((str=in.readLine())!=null) {
    						BAttach.setEnabled(true);
					}
					in.close();
				} catch (IOException e) {
	        			}
				}
		catch (MalformedURLException e2) 
			{}
			}
			repaint();
    	BRec.setEnabled(true);
    	BRecS.setEnabled(true);
}//show_record

public void destroy()
{
	// Both dialogs are separate windows, so they are disposed when the applet is destroyed.
	if(sd!=null) sd.dispose();
	if(sda!=null) sda.dispose();
}//destroy

public void init() {
			super.init();	
			gsw = getSize().width;
			gsh = getSize().height;
			// The offscreen image has the applet's size; update paints into it and then copies it
			// to the screen.
			offscreenImage = createImage(gsw, gsh);
			tracker = new MediaTracker(this);
	 		int k,i,j;
        	String dummy;
        	int si, k_ck;


		try {
				// new String(null) throws NullPointerException, so each catch here supplies the
				// default for a missing parameter.
				dummy = new String(getParameter("recno"));
		} catch (NullPointerException e) {
				dummy = "100000";
		}
		max_no_rec = StrToInt(dummy);
		local_no_rec =10;
		isLocal = false;
		dummy = getDocumentBase().toString();
		// A file: document base limits records to local_no_rec and turns on local mode.
		if(dummy.indexOf("file:")!=-1) {
			max_no_rec = local_no_rec;
			isLocal = true;
		}

    		setLayout(null);
		dummy = "3";
		try {
				dummy = new String(getParameter("fieldnr"));
		} 
		catch (NullPointerException e) {}	

		// StrToInt returns -1 for any non-digit, which the range check turns into the default of
		// 3.
		fnrtot = StrToInt(dummy);
		if(fnrtot < 0 || fnrtot > 95)
			fnrtot = 3;

		// Fields beyond 17 are reached with the scrollbar instead of extra rows.
		if(fnrtot<=17) fnr=fnrtot; else fnr = 17;

		// records per list page, fewer when records have more fields
		if(fnrtot<10) MLREC=1000;
		else if(fnrtot<20) MLREC=900;
		else if(fnrtot<30) MLREC=800;
		else if(fnrtot<40) MLREC=700;
		else if(fnrtot<50) MLREC=600;
		else if(fnrtot<60) MLREC=500;
		else if(fnrtot<70) MLREC=400;
		else if(fnrtot<80) MLREC=300;
		else if(fnrtot<90) MLREC=200;
		else MLREC=100;

		setBackground(Color.lightGray);
		lmess = new NewLabel(this);
		lmess.setVisible(false);
		lmess.setBounds(5,25,245,16);
		lmess.setFont(new Font("Arial",Font.PLAIN,11));
		lmess.setBackground(Color.lightGray);
		add(lmess);

            		// Initial places: t[0] at (156,44), t[1] at (304,44), and t[k] at y 24+20k, so
            		// t[2] is at 64 beside bGo[0]; paint moves them later.
            		for(k=0;k<fnr;k++)
            		{
                		t[k] = new TextField();
                		t[k].setEditable(false);
				switch(k) {

				case 0:
                                t[k].setBounds(156,44,80,18);
				break;
				case 1:
                                t[k].setBounds(304,44,82,18);
				break;
				default:
                                t[k].setBounds(156,24+k*20,230,18);
				break;
				}
                		t[k].setFont(new Font("Helvetica",Font.BOLD,11));
                		t[k].setBackground(new Color(0xDCDCDC));
                		add(t[k]);
            		}

            		l18 = new Label("");
            		l18.setFont(new Font("Helvetica", Font.PLAIN,11));
			l18.setBounds(420,182,111,16);
            		l18.setForeground(Color.black);
            		l18.setVisible(false);
            		add(l18);

            		BView = new Button();
            		BView.setLabel("");
            		BView.setBounds(546,6,46,16);
            		BView.setFont(new Font("Helvetica", Font.PLAIN,11));
            		add(BView);

            		BComments = new Button();
            		BComments.setLabel("");
            		BComments.setBounds(546,180,46,16);
            		BComments.setFont(new Font("Helvetica", Font.PLAIN,11));
            		add(BComments);

            		// Create a BFirst Button 
            		BFirst = new Button();
            		BFirst.setLabel("<<");
            		BFirst.setBounds(156,6,23,20);
            		BFirst.setFont(new Font("Helvetica", Font.BOLD,12));
            		add(BFirst);
		BFirst.setEnabled(false);
		// Create a Button 
		BPrev = new Button();
		BPrev.setLabel("<");
		BPrev.setBounds(185,6,23,20);
		BPrev.setFont(new Font("Helvetica", Font.BOLD,12));
		add(BPrev);
		BPrev.setEnabled(false);
		// Create a Button 
		BNext = new Button();
		BNext.setLabel(">");
		BNext.setBounds(214,6,23,20);
		BNext.setFont(new Font("Helvetica", Font.BOLD,12));
		add(BNext);
		BNext.setEnabled(false);
		// Create a Button 
		BLast = new Button();
		BLast.setLabel(">>");
		BLast.setBounds(243,6,23,20);
		BLast.setFont(new Font("Helvetica", Font.BOLD,12));
		add(BLast);
		BLast.setEnabled(false);

		BCreated = new Button();
		BCreated.setLabel("Powered by INSTAbase");
		BCreated.setVisible(false);
		BCreated.setBounds(418,6,115,16);
		BCreated.setFont(new Font("Arial", Font.BOLD,11));
		add(BCreated);

		LReg = new Label("Unregistered version",Label.RIGHT);
		LReg.setBounds(411,0,125,16);
		LReg.setFont(new Font("Helvetica", Font.BOLD,11));
		LReg.setForeground(new Color(0x800000));
		LReg.setVisible(false);
		add(LReg);

			// bGo[k] at y 64+20k sits just left of t[k+2].
			for(k=0;k<fnr-2;k++) {
				bGo[k] = new Button();
			bGo[k].setBounds(138,64+k*20,18,17);
				bGo[k].setFont(new Font("Helvetica", Font.BOLD,10));
				add(bGo[k]);
			}
            
			t18 = new TextArea();
			t18.setEditable(false);
			t18.setBounds(420,200,172,163);
			t18.setFont(new Font("Helvetica", Font.PLAIN,11));
			t18.setBackground(new Color(0xDCDCDC));
			add(t18);

		// Create a Button 
		BSearch = new Button();
		BSearch.setLabel("");
		BSearch.setBounds(419,179,45,18);
		BSearch.setFont(new Font("Helvetica", Font.PLAIN,11));
		BSearch.setBackground(Color.lightGray);
			add(BSearch);
		BSearch.setEnabled(false);

			// rb[k] at y 46+20k lines up with t[k+1].
			for(k=0;k<fnr-1;k++)
			{
                    		rb[k] = new Checkbox("");
                    		rb[k].setBounds(388,46+k*20,13,13);
                    		add(rb[k]);
			}
            
		vsbar = new Scrollbar(Scrollbar.VERTICAL);
		vsbar.setVisible(false);
		vsbar.setBounds(406,204,15,158);
		add(vsbar);

		BRec = new Button();
		BRec.setLabel("");
		BRec.setVisible(false);
		BRec.setBounds(5,350,50,18);
		BRec.setFont(new Font("Helvetica", Font.PLAIN,11));
		add(BRec);

		BRecS = new Button();
		BRecS.setLabel("");
		BRecS.setVisible(false);
		BRecS.setBounds(205,350,75,18);
		BRecS.setFont(new Font("Helvetica", Font.PLAIN,11));
		add(BRecS);

        BMPrev = new Button("");
        BMPrev.setVisible(false);
        BMPrev.setBounds(5,350,50,18);
        BMPrev.setFont(new Font("Helvetica",Font.PLAIN,11));
        add(BMPrev);

        BMNext = new Button("");
		BMNext.setVisible(false);
        BMNext.setBounds(65,350,50,18);
        BMNext.setFont(new Font("Helvetica",Font.PLAIN,11));
        add(BMNext);

		wmL = gsw - 13;
		lFont = new Font("Helvetica",Font.PLAIN,11);
		tfFont = new Font("Helvetica",Font.PLAIN,11);
		// These run before templabel, label_bar, LNrRec, BAttach and multiList1 exist, which is
		// why hide_butt and hide_data check those for null.
		hide_data();
		hide_butt();
		vendor = System.getProperty("java.vendor");
		version = System.getProperty("java.version");
		templabel = new NewLabel(this);
		templabel.setBounds(467,181,110,16);
		
	templabel.setFont(new Font("Helvetica",Font.PLAIN,11));
		add(templabel);

		label_bar = new NewLabel(this);
		label_bar.setBounds(110,27,75,14);
		label_bar.setFont(new Font("Helvetica", Font.BOLD,11));
		add(label_bar);

		LNrRec = new NewLabel(this);
		LNrRec.setBounds(304,9,30,18);
        	LNrRec.setFont(new Font("Helvetica",Font.PLAIN,11));
		add(LNrRec);

		bI=1;
		
		// The NewButton constructor loads its picture through loadImage(2), which blocks and
		// borrows ImageC for the result.
		BAttach = new NewButton(this, "docstack.gif");
		BAttach.setBounds(272,6,20,20);
		BAttach.setEnabled(false);
		BAttach.setVisible(false);
		add(BAttach);

		BReload = new NewButton(this, "retry.gif");
		BReload.setBounds(292,6,20,20);
		BReload.setVisible(false);
		BReload.setEnabled(false);
		add(BReload);

		multiList1 = new MultiList(this);
		try {
			multiList1.setAllowSorting(true);
		} catch (PropertyVetoException pve) {
		}
		multiList1.setBounds(6,370,wmL,116);
		multiList1.setBackground(Color.white);
		multiList1.setVisible(false);
		add(multiList1);
        searchV = new Vector<>();

		// The fragments are added at several points in init; only the final value is read, in the
		// logo click.
		sProvider+="ww"; 
		sProvider+="."; 
		sProvider+="pro"; 
		sProvider+="vid"; 
        		try {
        			c_d = 1;
                	dummy = new String(getParameter("created"));
					if(dummy!=null) {
		                    	c_d = StrToInt(dummy);
                    		// created 0 hides the created-date field at once.
                    		if(c_d==0) {
                    			t[0].setVisible(false);
                    		}
					}
		} catch (NullPointerException e) {}
        	if(c_d==0)iadj=1;
		// These locals hide the fields of the same names; they are copied to the fields only after
		// both colours parse.
		String file1 = "";
		String file2 = "";
		String dataname = "";
		String site = "";

		String x_col = "FFFFFF";
		String z_col = "000000";
		
		itype = "jpg";

			try {
				dummy = new String(getParameter("istretch"));
			} catch (NullPointerException e) {
				dummy = "1";
			}
			I_istretch = StrToInt(dummy);	
			try {
				dummy = new String(getParameter("fullimage"));
			} catch (NullPointerException e) {
				dummy = "0";
			}
			IsFull = StrToInt(dummy);	
			try {
				dummy = new String(getParameter("lbkg"));
			} catch (NullPointerException e) {
				dummy = "0";
			}
			lbkg = StrToInt(dummy);	
			try {
				dummy = new String(getParameter("logo"));
			} catch (NullPointerException e) {
				dummy = null;
			}
			// Logo is null when the parameter is missing, which the image, view and report code
			// test for.
			Logo=dummy;
			try {
				file1 = new String(getParameter("table"));
			} catch (NullPointerException e) {}
			try {
				file2 = new String(getParameter("label"));
			} catch (NullPointerException e) {}
			try {
				dataname = new String(getParameter("dataname"));
			} catch (NullPointerException e) {}
			try {
				site = new String(getParameter("site"));
			} catch (NullPointerException e) {}
			try {
				x_col = new String(getParameter("color"));
			} catch (NullPointerException e) {}
			try {
				z_col = new String(getParameter("textcolor"));
			} catch (NullPointerException e) {}
		
		sProvider+="er"; 
	    	// For example fnrtot 30 gives max_col 32, 29 tcbox entries, and a scrollbar from 0 to
	    	// 30 with a 17-row thumb.
	    	if(fnrtot<=17) {
	    	 	j = 19;   
	    		max_col = j;
			tcbox = new int[16];
		} else {
	    	 	j = 19+fnrtot - fnr;
	    		max_col = j; 
			tcbox = new int[16+fnrtot - fnr];
			vsbar.setValues(0,fnr,0,fnrtot);
			t18.setBounds(426,203,166,160);
			l18.setLocation(427,185);
			BComments.setLocation(BComments.getLocation().x,BComments.getLocation().y+3);
		}       
	// shrink the table until it fits in memory
	boolean ir=true;
	// Each OutOfMemoryError retries with 10000 fewer rows, so 100000 becomes 90000 and so on.
	while(ir) {
	    try{ 
			db = new String[max_no_rec][j];
		ir=false;
	    } catch (OutOfMemoryError oem) {
			max_no_rec-=10000;
		continue;
	    }
	}
    		dummy = "0";
    		String dummy2 = "1";
    		String dummy3 = "1";
    		try {
        	dummy = new String(getParameter("imgcom"));
		}
		catch (NullPointerException e) {}	
		sProvider+=".ex"; 
		imc = StrToInt(dummy);
    		try{ 
        		dummy2 = new String(getParameter("image"));
		}
		catch (NullPointerException e) {}	
		iima = StrToInt(dummy2);
    		try{ 
        		dummy3 = new String(getParameter("comment"));
		}
		catch (NullPointerException e) {}	
		icomm = StrToInt(dummy3);
		// In imc mode 2 only one of image and comments is active, chosen by iima.
		if(imc==2) {
            		if(iima==0)
				icomm=1;
			else
				icomm=0;
		}
		sProvider+="ampl"; 
		sProvider+="e"; 
	// font parameters are given as "name,style,size"
	try {
	        // A missing parameter throws NullPointerException and keeps the default font; for
	        // example "Arial,1,12" gives a bold 12-point font, and a style outside 0..3 becomes
	        // plain.
	        String st2 = new String(getParameter("labelfont"));
		int index0, index1;
        	String u1,u2,u3;
        		index0 = st2.indexOf(",");
			   u1 = st2.substring(0,index0);
			   index1 = st2.indexOf(",",index0+1);
			   u2 = st2.substring(index0+1,index1);
			   u3 = st2.substring(index1+1);
			   i = StrToInt(u3);
			   j = StrToInt(u2);
			   if(j<0||j>3)
				j=0;
	        lFont = new Font(u1,j,i);
	    } catch (NullPointerException e) {}
	try {
	        String st2 = new String(getParameter("textfieldfont"));
		int index0, index1;
        	String u1,u2,u3;
        		index0 = st2.indexOf(",");
			   u1 = st2.substring(0,index0);
			   index1 = st2.indexOf(",",index0+1);
			   u2 = st2.substring(index0+1,index1);
			   u3 = st2.substring(index1+1);
			   i = StrToInt(u3);
			   j = StrToInt(u2);
			   if(j<0||j>3)
				j=0;
	        tfFont = new Font(u1,j,i);
		for(int i_=0;i_<fnr;i_++)
			t[i_].setFont(tfFont);
	    } catch (NullPointerException e) {}
	// By default every field except the first is searchable; fnrtot 5 gives stab {2,3,4,5}.
	stab = new int[fnrtot-1];
    		for(k=0;k<fnrtot-1;k++) {
            		stab[k] = k+2;
				tcbox[stab[k]-2]=1;
		}
		try {
        	String p1;
                	p1 = new String(getParameter("searchfields"));
			// With "searchfields" every entry is cleared first; then tokens fill stab and only
			// numbers from 2 to fnrtot enable a checkbox, so "2,4" with fnrtot 5 sets tcbox[0] and
			// tcbox[2].
			StringTokenizer st = new StringTokenizer(p1,",");
			si = 0;
		    	for(k=0;k<fnrtot-1;k++) {
				stab[k]=0;
				tcbox[k]=0;
			}
			while(st.hasMoreTokens()&&si<=fnrtot-2) { 
                        	stab[si++] = StrToInt(st.nextToken());
                    	}	
            	    	for(k_ck=0;k_ck<fnrtot-1&&stab[k_ck]!=0;k_ck++) {
				if(stab[k_ck]-1>=fnrtot||stab[k_ck]<2)continue;
				tcbox[stab[k_ck]-2]=1;
			}
		} 
                catch (NullPointerException e) {}
	
        	if(icomm==0||imc==0) {
            		t18.setVisible(false);
            		BComments.setVisible(false);
        	}
        	if(iima==0||imc==0)BView.setVisible(false);
		// y1 is the top of the list. Most layouts raise it 20 px per missing field row but not
		// above 185, then add 15; fnr 10 gives max(230,185)+15 = 245.
		y=193;
		y1=370;
        	if(imc==1) {
                		if(iima==0) {
                    			if(icomm!=0) {
                        			l18.setLocation(418,26);
                        			BComments.setLocation(546,24);
                        			t18.setBounds(418,44,174,132);
						y1 = Math.max(y1-(17-fnr)*20,185)+15;
						multiList1.setBounds(6,y1,wmL,116);
                     			} else {
						BSearch.setLocation(419,40);
						y = 57;
						y1 = y1-(17-fnr)*20+15;
						multiList1.setBounds(6,y1,wmL,116);
                			}
		    		}  else {
                    			if(icomm==0) {
						y1 = Math.max(y1-(17-fnr)*20,185)+15;
						multiList1.setBounds(6,y1,wmL,116);
                    			} else {
                        			if(IsFull==1) {
                        				l18.setLocation(418,26);
                        				BComments.setLocation(546,25);
                        				t18.setBounds(418,44,174,132);
							y1 = Math.max(y1-(17-fnr)*20,185)+15;
							multiList1.setBounds(6,y1,wmL,116);
                        			} else
							if(fnr<17){
								y1 = 390;
								multiList1.setBounds(6,y1,wmL,116);
							}
			    		}
                        	}
		} else
        	if(imc==0) {
				// Mode 0 creates fresh view and comments buttons at x 410 in place of the ones
				// made earlier.
				if(iima!=0) {
					BView = new Button("");
					BView.setFont(new Font("Helvetica", Font.PLAIN,11));
					BView.setBounds(410,40,100,19);
					add(BView);
					if(isLocal==true)BView.setVisible(false);
				}
				if(icomm!=0) {
					BComments = new Button("");
					BComments.setBounds(410,62,100,19);
					BComments.setFont(new Font("Helvetica", Font.PLAIN,11));
					add(BComments);
					if(isLocal==true)BComments.setVisible(false);
				}
				if(iima==0) 
					BComments.setBounds(410,40,100,19);
				if(fnr<17) {
					y1 = 370-(17-fnr)*20+15;
					multiList1.setBounds(6,y1,wmL,116);
				}
		} else {
			if(iima==0) {
                		BView = new Button("");
				BView.setFont(new Font("Helvetica", Font.PLAIN,11));
                		add(BView);
				if(isLocal==true)BView.setVisible(false);
                		l18.setLocation(418,26);
                		BComments.setLocation(546,24);
                		t18.setBounds(418,44,174,132);
				y1 = Math.max(y1-(17-fnr)*20,185)+15;
				multiList1.setBounds(6,y1,wmL,116);
            			} else {
                    		BComments = new Button("");
				BComments.setFont(new Font("Helvetica", Font.PLAIN,11));
                    		add(BComments);
				if(isLocal==true)BComments.setVisible(false);
                        	l18.setLocation(418,26);
                        	t18.setBounds(418,44,174,132);
				y1 = Math.max(y1-(17-fnr)*20,185)+15;
				multiList1.setBounds(6,y1,wmL,116);
			}
		}
		// With all 17 rows the list goes at 385 whatever the mode.
		if(fnr==17) {
			y1 = 385;
			multiList1.setBounds(6,y1,wmL,116);
		}
		move_bar(6,y1-18);

		if((x_col==null)||(z_col==null)){
		 	x_col = "FFFFFF"; 			
		 	z_col = "000000"; 			
		}
		// HexStrToInt returns -1 for invalid text; then init shows "Color Error" and returns
		// without copying parameters, starting the thread or adding list listeners.
		i = HexStrToInt(x_col);
		if(i>=0) {
		j= HexStrToInt(z_col);
		if(j>=0) {
		Appletcolor = new Color(i);
		lbColor= new Color(j);
		setBackground(Appletcolor);
		l18.setBackground(Appletcolor);
		l18.setForeground(lbColor);

		LReg.setBackground(Appletcolor);
		LReg.setForeground(lbColor);
		templabel.setBackground(Appletcolor);
		templabel.setForeground(lbColor);

		LNrRec.setBackground(Appletcolor);
		LNrRec.setForeground(lbColor);

		label_bar.setBackground(Appletcolor);
		label_bar.setForeground(lbColor);

		lmess.setBackground(Appletcolor);
		lmess.setForeground(lbColor);

		update(getGraphics());

		// The fields are copied only on this path, after both colours parsed.
		if(file1!=null) 
	   		this.file1 = file1;
		if(file2!=null) 
	   		this.file2 = file2;
		if(dataname!=null) 
	   		this.dataname = dataname;
		if(site!=null) 
	   		this.site = site;
		label_bar.setText(" ");
    		BSearch.setEnabled(false);
		// The thread runs run(), which starts the wait and progress-bar helpers.
		if (mainThread==null) {
			mainThread = new Thread(this);
    			mainThread.start();
		}
		// Key and mouse releases on the list show the record of the row then selected.
		SymKey aSymKey=new SymKey(this);
		multiList1.addKeyListener(aSymKey);
		SymMouse aSymMouse=new SymMouse(this);
    		multiList1.addMouseListener(aSymMouse);
			return;
		}
		}
		templabel.setText("Color Error");
}//init

public boolean handleEvent(java.awt.Event event) {
// Scrolling updates sbvalue and redraws the checkbox rows from the ninth on for the new column
// range.
if(event.target instanceof Scrollbar)  {
	sbvalue = vsbar.getValue();
	if(sbvalue!=-1) update_labels_tf_ckbxs(sbvalue);
	}
switch(event.id) {
    case Event.KEY_RELEASE:
	if(event.target!=t18) {
	    	// Enter moves focus to the search button, which triggers the GOT_FOCUS branch below;
	    	// the notes area is left out so it can take Enter.
	    	if(event.key==Event.ENTER&&BSearch.isEnabled()) {
                    	 		BSearch.requestFocus();
                    		 return true;
            }

	    		boolean isField=false;
	    		for(int p=0;p<fnr-1;p++) {
	    	    		if(event.target==t[p+1]) {
                			// Key releases in a read-only field are consumed.
                			if(!t[p+1].isEditable())
					    	return true;
						last_ck = p;
						isField=true;
						break;
	    			}
	    		    	if(tfRange[p] != null && event.target==tfRange[p]) {
						isField=true;
	    			    	break;
					}
			}

		if(isField) {
		// The stored texts are rebuilt from every checked row, and search is enabled only when
		// each checked field and each visible range bound is non-empty.
		int p = 1;
		for(int p1=0;p1<fnr-1;p1++) 
		if(rb[p1].getState()) {
			int I = 0;
			if(sbvalue!=-1) {
				if(p1>=8)I=sbvalue;
			}
			searchText[p1+I] = t[p1+1].getText();
			if(searchText[p1+I].length()==0)p = 0;
			if(tfRange[p1] != null)
				if(tfRange[p1].isVisible()) {
					rangeText[p1+I] = tfRange[p1].getText();
					if(rangeText[p1+I].length()==0)p = 0;
				}
		}
		if(p==1) 
           		BSearch.setEnabled(true);
		else
           		BSearch.setEnabled(false);
		}
	    	}
        	break;
		
        case Event.MOUSE_UP:
				// a click on the logo opens the provider's page for this database
				if(event.x<=35&&event.y<=35) {
					java.net.URL urlj = null;
					String PageName;
					try {
						site = getCodeBase().toString();
						// The page name is the code base with '/' replaced by '!', then dataname,
						// then u.html or r.html by Register, so "a/b/" becomes "a!b!".
						String s = site.replace('/','!');
						if(Register==1)
							PageName = s+"!"+dataname+"!"+"u.html";
						else
							PageName = s+"!"+dataname+"!"+"r.html";
						urlj = new java.net.URL("http://"+sProvider+"/"+PageName);
						getAppletContext().showDocument(urlj,"_blank");
					} catch (MalformedURLException e2) 
					{
	    			urlj = null;	
					}
					return true;
				}
				break;

        case Event.ACTION_EVENT:
	    	// Action events are sent to the handler of whichever control fired them.
	    	for(int i=0;i<fnr-1;i++)
	    	    if(event.target==rb[i]) {
				rb_Action(event);
				return true;
			}
        if(event.target==BFirst) { BFirst_Clicked(event); return true; }
        if(event.target==BPrev) { BPrev_Clicked(event); return true; }
        if(event.target==BNext) { BNext_Clicked(event); return true; }
        if(event.target==BLast) { BLast_Clicked(event); return true; }
        if(event.target==BAttach) { BAttach_Clicked(event); return true; }
        if(event.target==BReload) { BReload_Clicked(event); return true; }
        if(event.target==BView) { BView_Clicked(event); return true; }
        if(event.target==BComments) { BComments_Clicked(event); return true; }
        if(event.target==BCreated) { BCreated_Clicked(event); return true; }
        if(event.target==BRec) { BRec_Clicked(event); return true; }
        if(event.target==BRecS) { BRec_Clicked(event); return true; }
        if(event.target==BSearch) { BSearch_Clicked(event); return true; }
        if(event.target==BMPrev) { BMPrev_Clicked(event); return true; }
        if(event.target==BMNext) { BMNext_Clicked(event); return true; }
			for(int i=0;i<fnr-2;i++)
		    	if(event.target==bGo[i]) {
				bGo_Clicked(event,bGo[i]);
				return true;
			}
	    break;
			
		case Event.GOT_FOCUS:
	    	// Focus on a checkbox shows an empty message line.
	    	for(int i=0;i<fnr-1;i++)
			if(event.target==rb[i]) {
			lmess.setText("");
			lmess.setVisible(true);
	    	    	return true;
			}
		// Focus on the search button disables navigation and starts the progress bar before the
		// click handler runs; BSearch_Clicked stops it again.
		if(event.target==BSearch) {
			lmess.setText("");
			lmess.setVisible(false);
        		BRecS.setEnabled(false);
			move_bar(x1,y1-18);
			label_bar.setText(configTexts[12]);
        		BNext.setEnabled(false);
        		BLast.setEnabled(false);
        		BFirst.setEnabled(false);
        		BPrev.setEnabled(false);
        		barThread= new BarThread(this);
        		barThread.start();
                	return true;
			}
		break;
        }	

return super.handleEvent(event);
}


void update_labels_tf_ckbxs(int I)
{
	for(int j=0;j<8;j++) {
		switch(tcbox[8+j+I]) {
			case 0: //not check box
				rb[j+8].setVisible(false);
				rb[j+8].setState(false);
				t[j+9].setEditable(false);
				t[j+9].setBounds(rm,t[j+9].getLocation().y,dx,dy);
				if(tfRange[j+8] != null) {
					tfRange[j+8].setVisible(false);
					toLabel[j+8].setVisible(false);
					fromLabel[j+8].setVisible(false);
				}
				break;
			case 1:	//simple check box
				rb[j+8].setVisible(true);
				rb[j+8].setState(false);
				t[j+9].setEditable(false);
				t[j+9].setBounds(rm,t[j+9].getLocation().y,dx,dy);
				if(tfRange[j+8] != null) {
					tfRange[j+8].setVisible(false);
					toLabel[j+8].setVisible(false);
					fromLabel[j+8].setVisible(false);
				}
				break;
			case 2: //check box on
				rb[j+8].setVisible(true);
				rb[j+8].setState(true);
				t[j+9].setForeground(Color.black);
				t[j+9].setEditable(true);
				t[j+9].setBounds(rm,t[j+9].getLocation().y,dx,dy);
				if(tfRange[j+8] != null) {
					tfRange[j+8].setVisible(false);
					toLabel[j+8].setVisible(false);
					fromLabel[j+8].setVisible(false);
				}
				break;
			case 3: // check box on - textfield range on
				rb[j+8].setVisible(true);
				rb[j+8].setState(true);
				t[j+9].setForeground(Color.black);
				t[j+9].setEditable(true);
				t[j+9].setBounds(rm+dx*13/100,t[j+9].getLocation().y,dx*40/100,dy);
				if(tfRange[j+8] != null) {
					tfRange[j+8].setVisible(true);
					toLabel[j+8].setVisible(true);
					fromLabel[j+8].setVisible(true);
				}
				break;
		}
	}
	// With no box checked the rows show the current record; otherwise they show the stored search
	// and range texts for the scrolled columns.
	if(act_s==0) {
		for(int j=0;j<8;j++) {
			t[j+9].setText(db[CurrentRecord][9+I+j]);
		}
	} else {
		for(int j=0;j<8;j++) {
			t[j+9].setText(searchText[8+I+j]);
			if(tfRange[j+8] != null) 
				tfRange[j+8].setText(rangeText[8+I+j]);
		}
	}
	repaint();
}//update_labels_tf_ckbxs

public int StrToInt(String str) {
int sInt=0;

		// Digits are read from the right with powers of ten, so "205" is 5+0+200; any other
		// character, a sign included, gives -1, and an empty string gives 0.
		for(int i=0;i<str.length();i++){
		switch(str.charAt(str.length()-i-1)){
			case '0':
				sInt+=(0*(int)Math.pow(10,i));
		break;
			case '1':
				sInt+=(1*(int)Math.pow(10,i));
		break;
			case '2':
				sInt+=(2*(int)Math.pow(10,i));
		break;
			case '3':
				sInt+=(3*(int)Math.pow(10,i));
		break;
			case '4':
				sInt+=(4*(int)Math.pow(10,i));
		break;
			case '5':
				sInt+=(5*(int)Math.pow(10,i));
		break;
			case '6':
				sInt+=(6*(int)Math.pow(10,i));
		break;
			case '7':
				sInt+=(7*(int)Math.pow(10,i));
		break;
			case '8':
				sInt+=(8*(int)Math.pow(10,i));
		break;
			case '9':
				sInt+=(9*(int)Math.pow(10,i));
		break;
			default: return (-1);
		} //switch
	} //for
	return(sInt);
} //StrToInt()

public int HexStrToInt(String str) {
int sInt=0;

		// The same right-to-left sum in base 16 with either letter case; "1A" gives 10+16 = 26,
		// and any other character gives -1.
		for(int i=0;i<str.length();i++){
		switch(str.charAt(str.length()-i-1)){
			case 'F':
				sInt+=(15*(int)Math.pow(16,i));
		break;
			case 'f':
				sInt+=(15*(int)Math.pow(16,i));
		break;
			case 'E':
				sInt+=(14*(int)Math.pow(16,i));
		break;
			case 'e':
				sInt+=(14*(int)Math.pow(16,i));
		break;
			case 'D':
				sInt+=(13*(int)Math.pow(16,i));
		break;
			case 'd':
				sInt+=(13*(int)Math.pow(16,i));
		break;
			case 'C':
				sInt+=(12*(int)Math.pow(16,i));
		break;
			case 'c':
				sInt+=(12*(int)Math.pow(16,i));
		break;
			case 'B':
				sInt+=(11*(int)Math.pow(16,i));
		break;
			case 'b':
				sInt+=(11*(int)Math.pow(16,i));
		break;
			case 'A':
				sInt+=(10*(int)Math.pow(16,i));
		break;
			case 'a':
				sInt+=(10*(int)Math.pow(16,i));
		break;
			case '0':
				sInt+=(0*(int)Math.pow(16,i));
		break;
			case '1':
				sInt+=(1*(int)Math.pow(16,i));
		break;
			case '2':
				sInt+=(2*(int)Math.pow(16,i));
		break;
			case '3':
				sInt+=(3*(int)Math.pow(16,i));
		break;
			case '4':
				sInt+=(4*(int)Math.pow(16,i));
		break;
			case '5':
				sInt+=(5*(int)Math.pow(16,i));
		break;
			case '6':
				sInt+=(6*(int)Math.pow(16,i));
		break;
			case '7':
				sInt+=(7*(int)Math.pow(16,i));
		break;
			case '8':
				sInt+=(8*(int)Math.pow(16,i));
		break;
			case '9':
				sInt+=(9*(int)Math.pow(16,i));
		break;
			default: return (-1);
		} //switch
	} //for
	return(sInt);
} //HexStrToInt()

public void updatelogo(Graphics g){
	// The previous dot is drawn again in the logo colour and the next one in the label colour,
	// moving the highlight around the eight points.
	oldaidx = aidx;
	aidx++;
	aidx%=8;
					g.setColor(mycolor);
    	g.drawOval(posx[oldaidx], posy[oldaidx], 4, 4);
    	g.fillOval(posx[oldaidx], posy[oldaidx], 4, 4);
    	g.setColor(lbColor);
    	g.drawOval(posx[aidx], posy[aidx], 4, 4);
    	g.fillOval(posx[aidx], posy[aidx], 4, 4);
}

public void draw_Ib_logo(Graphics g){
	// The letters go first and the ring after, so the highlighted dot is drawn last on top.
	g.setColor(lbColor);
	g.setFont(ft1);
	g.drawString("I",9,28);
	g.setFont(ft2);
	g.drawString("b",15,28);
	g.setColor(mycolor);
	for(int index3=0;index3<8;++index3) {
		g.drawOval(posx[index3], posy[index3], 4, 4);
		g.fillOval(posx[index3], posy[index3], 4, 4);
	}
	g.setColor(lbColor);
	g.drawOval(posx[aidx], posy[aidx], 4, 4);
	g.fillOval(posx[aidx], posy[aidx], 4, 4);
}

public void updateLabels(Graphics g) {
    // Headings are drawn only while the form is visible.
    if(IsVis==0)return;
	g.setColor(lbColor);
    g.setFont(lFont);
	// Heading 0 goes beside the created field only when it is shown; heading c_d goes beside t[1]
	// at x_no.
	if(c_d==1)g.drawString(headings[0], 6,59);
    g.drawString(headings[c_d], x_no,59);

	int i;
	i = 0; 
	int I = 0;
	// Baselines follow 24+i+20k+15; with c_d 1 and k 2 that is 79, matching t[2] at y 64 and 18 px
	// high.
	if(c_d==0) 
		i = 20; 
    for(int k=1+c_d;k<fnr;k++) {
	// From the ninth row on the heading index follows the scroll offset.
	if(k+iadj>8&&sbvalue!=-1)
		I = sbvalue;
        g.drawString(headings[k+I], 6,24+i+k*20+15);
	}
if(icomm!=0 && imc!=0)
	g.drawString(l18.getText(),l18.getLocation().x,l18.getLocation().y+12);
	g.setFont(new Font("Helvetica",Font.BOLD,11));
		if(Register==1)
	g.drawString(LReg.getText(),LReg.getLocation().x,LReg.getLocation().y+12);
	g.setFont(new Font("Helvetica",Font.PLAIN,11));
	// configTexts[2] is drawn just right of the record-count label.
	g.drawString(configTexts[2],LNrRec.getLocation().x+LNrRec.getSize().width+5,30);
}

public void updateImg(Graphics g) {
	
	g.setColor(Appletcolor);
	// The whole offscreen area is cleared first, so every later branch draws on a clean
	// background.
	g.fillRect(0,0,gsw,gsh);
	// No image is drawn until loadImage has cleared bI.
	if(bI==1)return;
	if(imc==2&&iima==0)return;
	// Images are drawn in image mode with images on, or whenever a logo is configured.
	if(imc!=0&&iima!=0||Logo!=null)
	try {
		// With lbkg set, a logo and no full image, the logo fills the background; otherwise a
		// missing record image is replaced by the logo.
		if(lbkg!=0&&Logo!=null&&IsFull==0)
			g.drawImage(ImageL,0,0,gsw,gsh,this);
		else if(ImageC==null)
			ImageC = ImageL;

               	if(ImageC != null) {
            		if(IsFull==0) {
				int IH,IW;
                		int gwI = ImageC.getWidth(this);
                		int ghI = ImageC.getHeight(this);
               			// Images go into the 172x145 box at (420,28); mode 0 centres small images
               			// unscaled, so a 100x80 image goes at (456,60).
               			switch(I_istretch) {
                        			case 0:	 /* scale down only when larger than the box */
                        			if((gwI <= 172) && (ghI <= 145)) 
							g.drawImage(ImageC,420+(172-gwI)/2, 28+(145-ghI)/2,gwI,ghI, this);
                        		else if( ((float)172/(float)gwI)  >  ((float) 145/ (float) ghI) ) {
						// The smaller of the two scale ratios limits the size; for 344x145,
						// 172/344 is below 145/145, so the height becomes 172*145/344 = 72 and the
						// image is centred at y 64.
						IW = 145*gwI/ghI;	
                           				g.drawImage(ImageC,420+(172-IW)/2, 28, IW, 145, this);
						} else {
						IH = 172*ghI/gwI;	
                           				g.drawImage(ImageC,420,28+(145-IH)/2, 172, IH, this);
						}
                        			break;
                        			case 1:	 /* fill the whole box */
                           			g.drawImage(ImageC,420,28,172,145, this);
                        			break;
                        			case 2:	 /* always scale, keeping the aspect ratio */
                        		if( ((float)172/(float)gwI)  >  ((float) 145/ (float) ghI) ) {
						IW = 145*gwI/ghI;	
                           				g.drawImage(ImageC,420+(172-IW)/2, 28, IW, 145, this);
						} else {
						IH = 172*ghI/gwI;	
                           				g.drawImage(ImageC,420,28+(145-IH)/2, 172, IH, this);
						}
                        			break;
			}// switch(...
            } else {   
                		// In full mode the image covers the applet, so labels and logo are drawn
                		// again on top of it.
                		g.drawImage(ImageC,0,0, gsw,gsh, this);
                		updateLabels(g);
                		draw_Ib_logo(g);
		}
		ImageCold = ImageC;
			return;
        }
	// When an image was shown last time and none is now, the box or the whole applet is cleared
	// once and ImageCold is reset.
	if(ImageCold == null) return;
	if(lbkg==1)return;
		g.setColor(Appletcolor);
		if(IsFull==0)
			g.fillRect(420,28,172,145);
		else {
			g.fillRect(0,0,gsw,gsh);
               		updateLabels(g);
			draw_Ib_logo(g);
		}
		ImageCold = null;
	} catch (NullPointerException e) {}
}//updateImg 

public void update(java.awt.Graphics g)
{
	// Painting into the offscreen image and copying it at once avoids flicker.
	paint(offscreenImage.getGraphics());
	g.drawImage(offscreenImage,0,0,gsw,gsh,this);
}

public void paint(Graphics g)
{
		int I;
	// Each list column is as wide as its heading in 12-point SansSerif plus 15 px; the last entry
	// is an empty string.
	if(update_title==true) {
		update_title=false;
	String ss[] = new String[fnrtot+1-iadj];
	Font f=g.getFont();
	g.setFont(new Font("SansSerif",Font.PLAIN,12));
	FontMetrics fm=g.getFontMetrics();
        	for(int k=0;k<fnrtot+1-iadj;k++) {
			ss[k]=String.valueOf(15+fm.stringWidth(headings[k]));
		}
	ss[fnrtot-iadj]="";
	try {
        	multiList1.setColumnSizes(ss);
	} catch (PropertyVetoException pve) {}
	g.setFont(f);
		// The logo is loaded here rather than in init, and not in local mode.
		if(isLocal==false &&Logo!=null)
			loadImage(1);
    }
	// The button labels come from configTexts, so sizes are measured only after the texts are
	// known.
	if(update_labels==true) {
		update_labels=false;

	    lmess.setSize(172,16);
		if(imc==0) {
			if(iima!=0)
				BView.setLabel(configTexts[23]);
			if(icomm!=0)
				BComments.setLabel(configTexts[24]);
		} else {
			I = 0;
			int I1 = 0;
			if(imc==2) {
				if(iima==0) {
					BView.setLabel(configTexts[23]);
					I1=-3;
				}
				else {
					BComments.setLabel(configTexts[24]);
					I=8;
				}
			}
			FontMetrics fm=BView.getGraphics().getFontMetrics();
			int wb1 = fm.stringWidth(BView.getLabel());
			// Buttons are right-aligned so they end at x 592, each as wide as its label plus 8 px.
			BView.setBounds(592-wb1-8,8+I1,wb1+8,16);
			fm=BComments.getGraphics().getFontMetrics();
			wb1 = fm.stringWidth(BComments.getLabel());
			I1 = 0;
			if(imc==2&&icomm==0)
				I1 = BView.getSize().width+2;
			BComments.setBounds(592-wb1-8-I1,BComments.getLocation().y+I,wb1+8,16);
		}
		// These buttons are sized to their labels here; the layout below places them by these
		// sizes.
		BSearch.setSize(BSearch.getGraphics().getFontMetrics().stringWidth(BSearch.getLabel())+8,18);
		BRec.setSize(BRec.getGraphics().getFontMetrics().stringWidth(BRec.getLabel())+8,18);
		BRecS.setSize(BRecS.getGraphics().getFontMetrics().stringWidth(BRecS.getLabel())+8,18);
		BMNext.setSize(BMNext.getGraphics().getFontMetrics().stringWidth(BMNext.getLabel())+8,18);
		BMPrev.setSize(BMPrev.getGraphics().getFontMetrics().stringWidth(BMPrev.getLabel())+8,18);
		l18.setSize(l18.getGraphics().getFontMetrics().stringWidth(l18.getText())+8,16);
		BReload.setEnabled(true);

	Font f=g.getFont();
	g.setFont(lFont);
	FontMetrics fm=g.getFontMetrics();
	int xl[] = new int[fnrtot];
	int wmax = 0;
	// The field column follows the widest heading: 6+wmax+20, capped at 138; a 60 px heading gives
	// xl 65, I1 91 and fields from x 109.
	for(I=0;I<fnrtot;I++) {
	xl[I]=5+fm.stringWidth(headings[I]);
	if(wmax<xl[I]) wmax=xl[I];
	}
	// left edge of the field column follows the widest label, at most 138
	int I1 = 6+wmax+20;
	if(I1>138) {
		I1=138;
		wmax=I1-20-6;
		}
	wmax+=5;
	for(int k=0;k<fnr-2;k++) 
		bGo[k].setLocation(I1,bGo[k].location().y);
	t[0].setLocation(I1+18,t[0].location().y);        
	Rectangle r =  t[0].getBounds();
				I = 0;
	// Layout 0 stretches t[1] across the applet with the checkboxes on the right edge; layout 1
	// places t[1] after its heading and ends it at x 386.
	if(Insta==0) {
		if(fnrtot>17) {
			vsbar.setLocation(wmL-10,vsbar.location().y);
			I=25;
		}
		Rectangle rr = rb[0].getBounds();
		for(int k=0;k<fnr-1;k++)
			rb[k].setLocation(wmL-rr.width+6-I,rb[k].location().y);
		Rectangle r1 = t[1].getBounds();
		t[1].setBounds(I1+18,t[1].location().y,wmL-I1-18-I-10,r1.height);
		x_no = 6;
        } else
        {
                	FontMetrics fm1 = g.getFontMetrics();
                	I = 5+fm1.stringWidth(headings[c_d]);
                	x_no = r.x+r.width+20;
                	t[1].setBounds(x_no+I+5,t[1].location().y,386-(x_no+I+5),r.height);
        }
	// Field rows end 10 px before the right edge in layout 0, or at x 386 before the checkboxes at
	// 388 in layout 1.
	if(Insta==0)
		I = wmL-I1-18-I-10; else I = 386-I1-18;
	rm = I1+18;
	for(int k=0;k<fnr-2;k++) {
		r = t[k+2].getBounds();
		t[k+2].setBounds(I1+18,t[k+2].location().y,I,r.height);
		}
	// The navigation buttons go 10 px lower and in a chain with 2 px gaps; BAttach, BReload, LReg
	// and LNrRec follow to their right.
	BFirst.setLocation(I1+18,BFirst.location().y+10);
	BPrev.setLocation(BFirst.getLocation().x+BFirst.getBounds().width+2,BPrev.location().y+10);
	BNext.setLocation(BPrev.getLocation().x+BPrev.getBounds().width+2,BNext.location().y+10);
	BLast.setLocation(BNext.getLocation().x+BNext.getBounds().width+2,BLast.location().y+10);
	BAttach.setLocation(BLast.getLocation().x+BLast.getBounds().width+2,BLast.location().y);
	if(Insta==1) {
		BReload.setLocation(BAttach.location().x+BAttach.getBounds().width+2,BAttach.location().y);
		LReg.setAlignment(Label.LEFT);
		LReg.setLocation(BReload.location().x+BReload.getBounds().width+10,LReg.location().y);
	 }else {
		 BReload.setLocation(BLast.location().x+BLast.getBounds().width+2,BLast.location().y);
		LReg.setLocation(wmL-LReg.getBounds().width,LReg.location().y);
	 } 
		LNrRec.setLocation(BReload.getLocation().x+BReload.getSize().width+10,LNrRec.getLocation().y+10);
	g.setFont(f);
    	x1 = 6;
	// label_bar is sized to fit its longest expected text.
	label_bar.setSize(templabel.getGraphics().getFontMetrics().stringWidth("Processing...")+8,18);
	templabel.setLocation(x1,y1-20);
	BSearch.setLocation(label_bar.getLocation().x+label_bar.getSize().width+2,label_bar.getLocation().y-1);
	I = BSearch.getLocation().y;
	BRec.setLocation(BSearch.getLocation().x+BSearch.getSize().width+2,I);
	BRecS.setLocation(BRec.getLocation().x+BRec.getSize().width+2,I);
	BMNext.setLocation(multiList1.getLocation().x+multiList1.getSize().width-BMNext.getSize().width,I);
	BMPrev.setLocation(BMNext.getLocation().x-2-BMPrev.getSize().width,I);
	lmess.setLocation(x1,BSearch.location().y);
				// dx, dx1 and dy are taken from the laid-out fields, and rb_Action and
				// update_labels_tf_ckbxs size rows with them.
				dy=t[0].getSize().height;
				dx1 = t[1].getSize().width;
				if(t[2] != null) {
					dx = t[2].getSize().width;
				}
			}

	// Drawing order: image and background first, then headings, then the logo on top.
	updateImg(g);
       	 updateLabels(g);
       	draw_Ib_logo(g);

}//paint

	void multiList1_keyReleased(java.awt.event.KeyEvent event)
    {
		update_Multilist();
    }
	
	void multiList1_mouseReleased(java.awt.event.MouseEvent event)
    {
       update_Multilist();
    }

	void update_Multilist() {
		int i = multiList1.getSelectedRow();
		if(i==-1)return;
		// The selected page row plus the page start gives the searchV position; r_old keeps that
		// position and en_dis gets the page row.
		int n = i+no_cp*MLREC;
    		lmess.setText("");
    		CurrentRecord = (Integer)searchV.elementAt(n)-1;
		show_record(CurrentRecord);
		r_old = n;
		en_dis(i);
	}

	/**
	 * Non-modal dialog whose content comes from the applet's typed field: text with print and copy
	 * buttons for 'R' and 'C', an attachment list with a view button for 'A'.
	 */
	static class SimpleDialog extends Dialog
	{
		private Instabase applet;
		TextArea ta;
		List latt;
		Instabase pa;
		Button bSelectAll;
		Button bCancel;
		Button bView;
		Button bPrint;
		Button bCopy;
		StringBuffer sb;

		SimpleDialog(Instabase applet2, Frame f, String title,Instabase parent) {       
			super(f, title, false);
			applet =  applet2;
			sb = new StringBuffer();
			pa = parent;
			Panel p1 = new Panel();
			add("Center", p1);
			
			// The content is built before pack so the window is sized around it.
			switch(applet.typed) {
				case 'R':
				case 'C': {
					ta = new TextArea();
					ta.setEditable(false);
					ta.setFont(new Font("Courier",Font.PLAIN,11));
					ta.setBounds(0,0,300,300);
					p1.add(ta);
					break;
				}
				case 'A': {
					latt = new List();
					latt.setFont(new Font("Courier",Font.PLAIN,11));
					p1.add(latt);
					break;
				}
			}
		
			Panel p2 = new Panel();
			p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
			switch(applet.typed) {
				case 'R':
				case 'C':
					bPrint = new Button(applet.configTexts[25]); 
					p2.add(bPrint); 
					bCopy = new Button(applet.configTexts[26]); 
					p2.add(bCopy);
					display_records(applet.typed);				
				break;
				case 'A':
					bView = new Button(applet.configTexts[27]); 
					p2.add(bView); 
					display_attach();				
				break;
			}
			bCancel = new Button(applet.configTexts[28]); 
			p2.add(bCancel);
			add("South", p2);
			pack();
		}//SimpleDialog() 

		void display_records(char cT) {
			int maxTL = 0;
			int len;
			for(int i=0;i<applet.fnrtot;i++) {
				len = applet.headings[i].length();
				if(maxTL<len) maxTL=len;
			}

			int k;
			switch(cT) {
				case 'R':
				// 'R' lists the current page as "heading, two tabs, value, CRLF", with a blank
				// line between records.
				int nr = applet.searchV.size();
				int first = applet.no_cp*applet.MLREC;
				int last = (applet.no_cp+1)*applet.MLREC;
				if(last>=nr) last = nr;
                		for(int i=first;i<last;i++) {
					int j = (Integer)applet.searchV.elementAt(i);
					if(j==0) break;
                			for(k=0;k<applet.fnrtot-applet.iadj;k++) {
						sb.append(applet.headings[k]+"\t\t");
						sb.append(applet.db[j-1][k+applet.iadj]+"\r\n");
					}
					if(i<nr-1)
					sb.append("\r\n");
				}
				break;

				case 'C':
				// 'C' shows the one record at r_old; a negative r_old leaves the text empty.
				if(applet.r_old>=0) {
					int j = (Integer)applet.searchV.elementAt(applet.r_old);
					if(j==0) break;
                			for(k=0;k<applet.fnrtot-applet.iadj;k++) {
						sb.append(applet.headings[k]+"\t\t");
						sb.append(applet.db[j-1][k+applet.iadj]+"\r\n");
					}
				}
				break;
			}
			switch(cT) {
				case 'R':
				case 'C':
					ta.setText(sb.toString());
				break;
				// 'P' adds nothing to sb, so it prints the text built when the dialog opened,
				// followed by a form feed; failures are printed to standard output.
				case 'P':
					try {
			   			FileOutputStream frep= new FileOutputStream("LPT1");
			   			PrintWriter pout = new PrintWriter(frep);
			   			pout.println(sb.toString());
			   			pout.print("\f");
			   			pout.close();
					} catch(Exception pe) { 
						System.out.println("Exception occurred: "+ pe); 
					}
				break;
			}
		}// display_records()

		void display_attach() {
			String str;
			java.net.URL urlj;
			try {
				// The attachment list file has one attachment name per line, and the first one is
				// selected.
				urlj = new java.net.URL(applet.getCodeBase()+"att"+applet.dataname+applet.t[1].getText()+".txt");
				try {
	       			BufferedReader in = new BufferedReader(new InputStreamReader(urlj.openStream()));
					while((str=in.readLine())!=null) {
							latt.add(str);
					}
					latt.select(0);
					in.close();
				} catch (IOException e) {
	       			}
				}
			catch (MalformedURLException e2) 
				{}
		}// display_attach()	


		public boolean handleEvent(java.awt.Event event)
		{
		switch(event.id) {
			case  Event.ACTION_EVENT:
		    		// Cancel and closing both restore templabel from stlabel, set jst_d and return
		    		// focus to the list before disposing.
		    		if(event.target ==bCancel) {
		    			applet.jst_d=1;
					applet.lmess.setVisible(false);
		    			applet.multiList1.requestFocus();
					applet.templabel.setText(applet.stlabel);
		    			dispose();
	    				return true;
    				} 
				else
				if(event.target==bSelectAll) {
					ta.selectAll(); 
		    			ta.requestFocus();
	    			    	return true;
	    				} 
				else
				if(event.target==bPrint) {
					display_records('P');
					return true;
					} else 
				if(event.target== bView){
					// The attachment file is "att" + dataname + key field + "_" + the chosen name.
					String str = latt.getItem(latt.getSelectedIndex());
					if(!str.equals("")) {
						java.net.URL urlj = null;
						try {
							String attfile = "att"+applet.dataname+applet.t[1].getText()+"_"+str;
							urlj = new java.net.URL(applet.getCodeBase()+attfile);
							// .doc, .mdb and .xls files open in the same frame or a new window by
							// the vendor string, images open in a new window, and other files
							// replace the page.
							if(str.indexOf(".doc")==-1&&str.indexOf(".mdb")==-1&&str.indexOf(".xls")==-1)
								if(str.indexOf(".jpg")==-1&&str.indexOf(".gif")==-1)
									applet.getAppletContext().showDocument(urlj,"_self");
								else
									applet.getAppletContext().showDocument(urlj,"_blank");
							else {
								if(applet.vendor.indexOf("Netscape")!=-1) {
									applet.getAppletContext().showDocument(urlj,"_self");
								} else {
									applet.getAppletContext().showDocument(urlj,"_blank");
								}
							}
						} catch (MalformedURLException e2) 
							{}
	    			    		return true;
						}
    					} 
			    break;

			case  Event.WINDOW_DESTROY:
		    		applet.jst_d=1;
		    		applet.multiList1.requestFocus();
				applet.lmess.setVisible(false);
				applet.templabel.setText(applet.stlabel);
		    		dispose();
	    		    		return true;
			}
		return super.handleEvent(event);
		}//handleEvent()

	} // SimpleDialog class

	/**
	 * Image button: the constructor loads its picture through the applet, and paint draws half of
	 * it by enabled state.
	 */
	static class NewButton extends Button 
	{
		private Instabase applet;
  		String L_str;
  		Image ImageB;
    		/**
    		 * loadImage(2) leaves the picture in ImageC; it is taken and ImageC cleared so the
    		 * record-image slot stays empty.
    		 */
    		NewButton(Instabase applet2, String buttgif) {
    		applet =  applet2;
		L_str="";
		applet.buttgif = buttgif;
		applet.loadImage(2);
    		ImageB = applet.ImageC;
		applet.ImageC = null;
	}//NewButton()

    // the left half of the image is the enabled look, the right half the disabled one
    public void paint(Graphics g) {
        if(ImageB==null)return;
	// The source rectangle is the left or right half; for a 40x20 picture that is columns 0..20 or
	// 20..40.
	if(isEnabled()) {
	g.drawImage(ImageB,1,1,getSize().width-2,getSize().height-2,
                    0,0,ImageB.getWidth(this)/2,ImageB.getHeight(this),this);
	g.setColor(Color.black);
            
	g.drawString(L_str,0,15);

	} else {
	g.drawImage(ImageB,1,1,getSize().width-2,getSize().height-2,
                    ImageB.getWidth(this)/2,0,ImageB.getWidth(this),ImageB.getHeight(this),this);
	g.setColor(Color.black);
            
	g.drawString(L_str,0,15);
	}
    }//paint

	/**
	 * Skipping the default background clear avoids flicker.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}//update
}//NewButton class

	/**
	 * Label that paints its own text over whichever part of the background image lies beneath it,
	 * so it matches the picture.
	 */
	static class NewLabel extends Label
	{
		private Instabase applet;
  		String L_str;
		Image offscr;
  		Image locImg;
		int gwI;           //image width
		int ghI;           //image height
		int gBw;
		int gBh;

		NewLabel(Instabase applet2) {
		applet =  applet2;
		L_str = "";
		}//NewLabel()

		public void paint(Graphics g) {
			int full = applet.IsFull;
	    		// With a background logo set and either no record image or no full-image mode, the
	    		// logo is used and treated as a full-size background.
	    		if(applet.Logo!=null && applet.lbkg!=0 && (applet.ImageC==null || applet.IsFull==0)) {
                    				locImg = applet.ImageL;
                    				full=1;
				} else
					locImg = applet.ImageC;
	    		gBw = getBounds().width;
	    		gBh = getBounds().height;
			// draw the part of the background image lying under this label
			if((locImg!=null)&&applet.bI!=1&&(full!=0)) {
	    			if(locImg.getHeight(this)<=0)return;
				gwI = locImg.getWidth(this);
	    			ghI = locImg.getHeight(this);
	    			// The label's place on the applet is scaled into image pixels; an image 1200
	    			// wide on a 600-wide applet maps label x 100 to 1200*100/600+1 = 201.
	    			applet.X = Math.round(gwI*this.getLocation().x/applet.gsw+1);
				applet.Y = Math.round(ghI*this.getLocation().y/applet.gsh);
				applet.DX = Math.round(gwI*gBw/applet.gsw);
				applet.DY = Math.round(ghI*gBh/applet.gsh);
				g.drawImage(locImg,0,0,gBw,gBh,
				applet.X,applet.Y,applet.X+applet.DX,applet.Y+applet.DY,this);
			}
			else {
				g.setColor(applet.Appletcolor);
				g.fillRect(0,0,getSize().width,getSize().height);
			}
		
			g.setColor(applet.lbColor);

			FontMetrics fm = g.getFontMetrics();

			int fontHeight = fm.getHeight();
			// The baseline is (height + fontHeight/2)/2; a 16 px label with a 14 px font gives 11.
			g.drawString(L_str,0,(gBh+fontHeight/2)/2);
	
        	}

		public void update(Graphics g)
		{
			int xSize=getSize().width;
			int ySize=getSize().height;
			// A new offscreen image the size of the label is created on each update; drawing stops
			// when no graphics can be had for it.
			offscr=createImage(xSize,ySize);

        		Graphics newg = offscr.getGraphics();
			if(newg==null)return;
			paint(newg);
			g.drawImage(offscr,0,0,xSize,ySize,this);
		}//update

	public void setText(String str) {
		L_str = str;	

		// The text is drawn at once through update instead of waiting for a repaint.
		update(getGraphics());	

	} //setText()

	public String getText() {

		return L_str;	

	} //getText()

	}//NewLabel class

	/**
	 * Forwards key releases from the list only, so the selected row's record is shown.
	 */
	static class SymKey extends KeyAdapter
	{
    	private Instabase applet;
		public void keyReleased(KeyEvent event)
   		{
       			if(event.getSource()==applet.multiList1) applet.multiList1_keyReleased(event);
		}
		SymKey(Instabase applet2) {
		applet = applet2;
		}
	}

	/**
	 * Forwards mouse releases from the list only, so the clicked row's record is shown.
	 */
	static class SymMouse extends MouseAdapter
	{
		private Instabase applet;
		public void mouseReleased(MouseEvent event)
    	{
			if(event.getSource()==applet.multiList1) applet.multiList1_mouseReleased(event);
   		}//mouseReleased()
		SymMouse(Instabase applet2) {
			applet = applet2;
		}
	}
} // Instabase class

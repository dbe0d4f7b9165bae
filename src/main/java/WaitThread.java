/*
 * Loads a table of records into the Instabase parent on a background thread. start() launches
 * run() once. run() checks the creator button label and the provider string against fixed
 * characters and sums. It then reads config.dat for interface texts, file2 for headings and file1
 * for rows, writing everything into the parent's fields. A failure to open or read a file is
 * reported on screen and hides buttons and data, and the parent is then notified through
 * acknoledge().
 */
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//===============================================================
 class WaitThread implements Runnable{
  /**
   * The applet whose fields this thread reads and fills; this class keeps only the thread, the
   * read buffer and the record cursor.
   */
  Instabase parent;
  /**
   * Non-null while a load runs; run() clears it at the end, so a later start() can load again.
   */
  Thread waitThread;

  public WaitThread(Instabase parent){
    this.parent=parent;
  }

  public void start(){
    // A start() call during a running load does nothing.
    if(waitThread==null){
      waitThread=new Thread(this);
      waitThread.start();
   }
  }

  public void run(){
    String SL = new String(parent.BCreated.getLabel());
    int jj=0, mm=0,ii=0;
    
    // checksum of the provider and creator labels
    for(ii=4; ii<=12;ii++) 
      mm = mm + (int) parent.sProvider.charAt(ii);   
    // The provider sum reads indices 4 to 12 and the label sum indices 2 to 18, so sProvider needs
    // at least 13 characters and the label at least 19, or charAt throws before any file is read.
    for(ii=2; ii<19;ii++) 
      jj = jj + (int) SL.charAt(ii);  
    
    // Any single mismatched character or sum hides the buttons and shows an error, yet run() still
    // goes on to load the files.
    if(SL.charAt(4)!='r' || parent.sProvider.charAt(11)!='s' || SL.charAt(16)!='b' || mm!=922 || jj!=1511 ||
    parent.sProvider.charAt(9)!='b' || SL.charAt(11)!='I' || parent.sProvider.charAt(10)!='a' ||
    SL.charAt(9)!='y' || parent.sProvider.charAt(8)!='a' || SL.charAt(8)!='b' 
    || parent.sProvider.charAt(4)!='I' || SL.charAt(10)!=' ' || parent.sProvider.charAt(12)!='e'){
      parent.hide_butt();
      parent.display_mess(156,parent.y1-18,"Engine Error");
    }
    
    // Holds the name of the file being opened, so the IOException handler can report which one
    // failed.
    String s_temp = "";
    try{
      URL UrlDT=new URL(parent.getDocumentBase(),parent.file1);
      URL UrlDT1=new URL(parent.getDocumentBase(),parent.file2);
      URL config_file=new URL(parent.getDocumentBase(),"config.dat");
      parent.UrlGlobal=UrlDT;
     
      try{
      s_temp = "config.dat";
        BufferedReader d_config=new BufferedReader(new InputStreamReader(config_file.openStream()));
        int ind = 0;
        // The first line of config.dat holds every interface text, split on "|". It is tokenized
        // twice: once to size configTexts, once to fill it. Indices up to 33 are read, so it needs
        // at least 34 fields.
        line = d_config.readLine();
        StringTokenizer st_line=new StringTokenizer(line,"|");
        int n_tok = 0;
        while(st_line.hasMoreTokens()){
       	st_line.nextToken();
       	n_tok++;
        }
        parent.configTexts = new String [n_tok];
        ind = 0;
        st_line=new StringTokenizer(line,"|");
        while (st_line.hasMoreTokens()){
          parent.configTexts[ind] = st_line.nextToken();
          ind++;
        }
        parent.label_bar.setText (parent.configTexts[8]);   
        parent.l18.setText (parent.configTexts[17]); 
        parent.BView.setLabel(parent.configTexts[18]);
        parent.BComments.setLabel(parent.configTexts[19]);
        parent.BSearch.setLabel(parent.configTexts[20]);
        parent.BRec.setLabel(parent.configTexts[21]);
        parent.BRecS.setLabel(parent.configTexts[22]); 
        parent.BMNext.setLabel(parent.configTexts[32]);
        parent.BMPrev.setLabel(parent.configTexts[33]);  
        d_config.close();
        s_temp = parent.file2;  
        BufferedReader d1=new BufferedReader(new InputStreamReader(UrlDT1.openStream()));       
        line = d1.readLine(); 
        int i=0,j=0;  
        // Token 17 goes to label l18 and later tokens shift down one slot; with fnrtot 20, tokens
        // 0–16 fill slots 0–16, tokens 18–20 fill slots 17–19 and token 21 is dropped.
        StringTokenizer st1=new StringTokenizer(line,"|");
        String tempString[] = new String [parent.fnrtot+1];
        i=0;     
        while(st1.hasMoreTokens()){
    	String token=st1.nextToken(); 
    	if(i < 17){
           if (i < parent.fnrtot+1)tempString[i] = token;
        }  
        else if (i == 17) parent.l18.setText(token);
        else{
    		if(i < parent.fnrtot+1) tempString[i-1] = token;
    	}
    	i++;   
        }  
    tempString[parent.fnrtot] = "";
    d1.close();
    // A first heading of one space selects Insta 0 and widens max_col to fnrtot+2.
    if (tempString[0].compareTo(" ") == 0){
       parent.Insta  = 0;
       parent.max_col = parent.fnrtot+2;
    }
    else parent.Insta  = 1;
    j=0;
    s_temp = parent.file1;  
    BufferedReader d=new BufferedReader(new InputStreamReader(UrlDT.openStream())); 
    i = 1;  
    recordCount=0;
    if ((line = d.readLine()) != null){
       parent.LNrRec.setText(String.valueOf(1));
       // The first row is parsed on its own so its real field count can shrink max_col for all
       // later rows.
       parent.db[recordCount] = new String [parent.max_col];  
       if(line.length() >= parent.max_col){   
       	  StringTokenizer st=new StringTokenizer(line,"|"); 
          for(j=0;j<parent.max_col;j++)
           try{
      			parent.db[recordCount][j]=st.nextToken();
      		   }catch(NoSuchElementException e){
      		    	// Setting max_col to j also ends the loop; with 25 fields found, max_col
      		    	// becomes 25 and fnrtot becomes 25+fnr-19.
      		    	parent.max_col = j;
      		    	parent.fnrtot = parent.max_col+parent.fnr-19;
      		       	// The scroll bar range is reset only when fnr is below the new fnrtot.
      		       	if (parent.fnr < parent.fnrtot) parent.vsbar.setValues(0, parent.fnr, 0, parent.fnrtot);
      		    	tempString[parent.fnrtot] = "";
      		   }
          recordCount++;
       }   
    }
    parent.headings = new String [parent.fnrtot+1-parent.iadj];
    // The first iadj slots are skipped; with iadj 1 and fnrtot 20, slots 1–20 become 20 headings.
    for(j=0; j<parent.fnrtot+1-parent.iadj; j++)parent.headings[j] = tempString[j+parent.iadj];
    parent.update_title = true;
    parent.update_labels = true;
    parent.update(parent.getGraphics());
    try {
      parent.multiList1.setHeadings(parent.headings);
    }catch(PropertyVetoException e) {};            
    // Outside local mode the first record is displayed before the remaining rows are read.
    if(!parent.isLocal){
          parent.show_butt();  
          parent.show_data();
          parent.show_record(0); 
    }                
    parent.searchText = new String[parent.fnrtot+1];
    parent.rangeText = new String[parent.fnrtot+1];
    while ((line = d.readLine()) != null){
        // Shows progress every 10 records.
        if (recordCount % 10 == 0) parent.LNrRec.setText(String.valueOf(recordCount));
        if(line.length() >= parent.max_col ){                                
            StringTokenizer st=new StringTokenizer(line,"|");
            // A line with fewer than max_col fields is skipped and not counted; the next line
            // overwrites what it filled in.
            try{
            for(j=0;j<parent.max_col;j++)parent.db[recordCount][j]=st.nextToken();
            recordCount++;               
            }catch(NoSuchElementException e){}
        }
        // Rows past max_no_rec are never read.
        if(recordCount==parent.max_no_rec)break;
    }                                                                                                                                                
    parent.nr_rec=recordCount;
    // MLREC may not exceed the number of loaded records.
    if(parent.MLREC > parent.nr_rec)parent.MLREC=parent.nr_rec;
    parent.LNrRec.setText(String.valueOf(recordCount));
    Graphics g= parent.getGraphics();
    g.setColor(parent.lbColor);
    g.setFont(new Font("Helvetica", Font.PLAIN, 11));
    // Draws configTexts[2] five pixels right of the record count label.
    g.drawString(parent.configTexts[2], parent.LNrRec.getLocation().x + parent.LNrRec.getSize().width + 5, 30);
    d.close();  
   }catch(IOException e){
	    	// configTexts is still null only if config.dat failed before it was parsed.
	    	if(parent.configTexts==null) parent.display_mess(45,10,"File Missing: " + s_temp);
                else parent.display_mess(45,10,(parent.configTexts[16]) +" " + s_temp);
   	    	// f_m set to 1 marks the failed read; the URL handler below leaves it unchanged.
   	    	parent.hide_butt();
   	    	parent.hide_data();
            	parent.isLocal=false;
      	    	parent.f_m=1;
    }   
  }catch(MalformedURLException e){
     	parent.display_mess(2,40,e.toString());
	parent.hide_butt();
    	parent.hide_data();
     	parent.isLocal=false;
       }
    // Reached after either handler.
    parent.acknoledge();
    waitThread=null;
      
   }
   int jj;
   int oldj;
   /**
    * Shared read buffer for all three files.
    */
   String line="";
   /**
    * Reset to 0 in run() before the first row is stored.
    */
   int recordCount=1;
   
}

//===============================================================================

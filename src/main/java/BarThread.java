import java.awt.Graphics;

//===============================================================
// The busy indicator: turns the logo ring one step at a time until stop().
 class BarThread implements Runnable{
  Instabase parent;
  volatile Thread barThread;

  public BarThread(Instabase parent){
    this.parent=parent;
  }

  public void start(){
    if(barThread==null){
      barThread=new Thread(this);
      barThread.start();
    }
  }

  public void stop(){
    barThread=null;
  }

  public void run(){
    while(barThread==Thread.currentThread()){
      Graphics g=parent.getGraphics();
      parent.updatelogo(g);
      g.dispose();
      try{
        Thread.sleep(100);
      }catch(InterruptedException e){}
    }
  }
}

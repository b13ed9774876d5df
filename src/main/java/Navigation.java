/*
 * Shows a row or column of image buttons that swap to a focused picture under the pointer and open
 * a per-item link when clicked. init reads the applet parameters and starts the background sound.
 * start launches a thread whose run builds an off-screen buffer, loads every normal and focused
 * image with a MediaTracker and measures each item along the layout axis. Mouse handlers find the
 * item under the pointer by summing those extents and store the focused item in index through
 * repaint(int). paint draws nothing until loading succeeds, then composes all items in the buffer
 * and copies it to the screen.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class Navigation extends Applet implements Runnable
{
 
 /**
  * Created only by start when none exists; it runs run once to load the images.
  */
 private Thread thread;
 /**
  * wi and he are the applet size from WIDTH and HEIGHT; n is the item count, 1 unless the number
  * parameter is given.
  */
 private int wi,he,n;
 private boolean loaded=false;
 /**
  * Index k holds item k's normal and focused picture, read from the parameters numbered k+1.
  */
 private Image[] image,imagef;
 /**
  * Each item's extent along the layout axis: image width when horizontal, image height when
  * vertical, so running sums give item offsets.
  */
 private int[] width;
 /**
  * Focused item, or -1 for none; paint draws imagef only at this position.
  */
 private int index;
 /**
  * Graphics of buffer; every frame is composed here and then copied to the screen in one
  * drawImage.
  */
 private Graphics b;
 private Image buffer;
 private boolean hor=true;            //true: horizontal, false: vertical
 private String statusBarText;
 private AudioClip sound,clicSound,enterSound;
 private boolean loopSound;
 
 private FontMetrics fm;     //For getting text length.
 private String enterText;
 private boolean isEnterTextEnabled;
 private int wiEnterText,enterTextHeight;
 private Color enterTextColor;

 public String getAppletInfo()
 {
  return "Name: Navigation\r\n" +
         "Author: Sample Works\r\n";
 }

 public Navigation()
 {
  n=1;
 }
 
 public void register()
 {
  try{
   URL url=new URL("http://www.vendor.example");
   getAppletContext().showDocument(url,"_blank");
   stop();
  }
  catch(Exception e){
   System.out.println(e);
   stop();
  }
 }
  
 public void init()
 {
  String Domain=null;
  try{
   Domain=new URL(getCodeBase().toString()).getHost();
   System.out.println("Copyright 2000 Sample Works(tm)"+ '\n' + "Your domain name is : "+Domain);
   Domain=Domain.toUpperCase();
  }
  catch(Exception e){
  }
  // Code bases loaded from local files skip the registration check.
  if(getCodeBase().toString().toUpperCase().startsWith("FILE")==false)
  {
   char[] C=new char[Domain.length()];
   Domain.getChars(0,Domain.length(),C,0);

   String Code=new String("haricot");
   char[] K=new char[Code.length()];
   Code.getChars(0,Code.length(),K,0);
  
   int index;
   for(int k=0;k<Domain.length();k++)
   {
    if(k>=Code.length()) index=k-Code.length()*(k/Code.length());
    else index=k;
    C[k]+=K[index];
   C[k]=(char)(C[k]-(C[k]/26)*26+'a');
   }
   String Result=new String(C);

   String PG=getParameter("registration_code");
   if(PG==null) PG="aa";
   // Any other registration_code, including a missing one mapped to "aa", calls register, which
   // opens a page in a new window and calls stop; init then carries on.
   if(PG.equals("settevercsedegnamiaj")==false) register();
  }
  
  // Must run before the sound is played, because sound and loopSound are set here.
  getParameters();
  if(sound!=null){
   if(loopSound==true) sound.loop();
   else sound.play();
  }
 }
 
 public void getParameters()
 {
  // WIDTH, HEIGHT and direction must be present: a missing one makes parseInt or equals throw. Any
  // direction other than vertical keeps the horizontal layout.
  wi=Integer.parseInt(getParameter("WIDTH"));
  he=Integer.parseInt(getParameter("HEIGHT"));
  String nb=getParameter("number");
  if(nb!=null) n=Integer.parseInt(nb);
  if(getParameter("direction").equals("vertical")) hor=false;
  statusBarText=getParameter("status_bar_text");
  
  String SoundName=getParameter("sound_name");
  if(SoundName!=null) sound=getAudioClip(getCodeBase(),SoundName);  
  String LoopSound=getParameter("loop_sound");
  // Without loop_sound, loopSound stays false and the sound plays once.
  if(LoopSound!=null){
   if(LoopSound.equals("yes")) loopSound=true;
   else loopSound=false;
  }
  String ClicSoundName=getParameter("clic_sound_name");
  if(ClicSoundName!=null) clicSound=getAudioClip(getCodeBase(),ClicSoundName);
  String EnterSoundName=getParameter("enter_sound_name");
  if(EnterSoundName!=null) enterSound=getAudioClip(getCodeBase(),EnterSoundName);
  
  enterText=getParameter("enter_text");
  String EnterTextHeight=getParameter("enter_text_height");
  if(EnterTextHeight!=null) enterTextHeight=Integer.parseInt(EnterTextHeight);  
  enterTextColor=getColor("enter_text_color");
  if(enterTextColor==null) enterTextColor=Color.white;
 }
 
 public Color getColor(String label){    // the parameter's value is for example "#FF0000"
  Color c;
  String s=getParameter(label);
  // Only '#' followed by hex is read: "#FF0000" parses to 0xFF0000, which Color(int) takes as red
  // 255, green 0, blue 0. An absent value or one without '#' gives null.
  if(s!=null){
   if(s.substring(0,1).equals("#")){
    int i=Integer.parseInt(s.substring(1),16);
    c=new Color(i);
    return c;
   }
   else return null;
  }
  else return null;
 }
  
 public void start()
 {
  // Guard so repeated start calls never launch a second loader.
  if(thread==null)
  {
   thread=new Thread(this);
   thread.start();
  }
 }
 
 public void stop()
 {
  if(thread!=null)
  {
   thread.stop();
   thread=null;
  }
  // The click sound is not stopped here, only the enter and background sounds.
  if(enterSound!=null) enterSound.stop();
  if(sound!=null) sound.stop();
 }
 
 public void paint(Graphics g)
 {
  // Before run finishes, image, imagef and width may still be null.
  if(loaded==false) return;
  int pos=0;
  // Items are laid end to end: horizontal widths 60, 80, 60 put them at x 0, 60 and 140.
  for(int k=0;k<n;k++){
   if(k!=index){
    if(hor==true) b.drawImage(image[k],pos,0,width[k],he,this);
    else b.drawImage(image[k],0,pos,wi,width[k],this);}
   else{
    if(hor==true) b.drawImage(imagef[k],pos,0,width[k],he,this);
    else b.drawImage(imagef[k],0,pos,wi,width[k],this);}
   pos+=width[k];
  }
  // Centred across the width using wiEnterText measured in run, with its baseline at half the
  // height.
  if(isEnterTextEnabled) b.drawString(enterText,(wi-wiEnterText)/2,he/2);
  g.drawImage(buffer,0,0,this);
 }
 
 public boolean mouseMove(Event evt,int x,int y)
 {
  int pos=0,P;
  if(hor==true) P=x;
  else P=y;
  for(int k=0;k<n;k++){
   // Comparisons are strict: with widths 80 and 100, x=120 selects item 1, while x=80 matches no
   // item.
   if ((P>pos) & (P<pos+width[k])){
    // Redraws only when focus moves to another item, not on every move inside the same one.
    if(k!=index) repaint(k);
    return true;
   }
   pos+=width[k];}
  return true;
 }

 public boolean mouseEnter(Event evt,int x,int y)
 {
  if(enterText!=null){
   isEnterTextEnabled=true;
   repaint();
  }
  if(statusBarText!=null) showStatus(statusBarText);
  if(enterSound!=null) enterSound.play();
  if(getParent() instanceof Frame){
   ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
  }
  return true;
 }
 
 public boolean mouseExit(Event evt,int x,int y)
 {
  // Clears the focus so every item shows its normal image once the pointer leaves.
  repaint(-1);
  if(isEnterTextEnabled){
   isEnterTextEnabled=false;
   repaint();
  }
  if(enterSound!=null) enterSound.stop();
  if(getParent() instanceof Frame){
   ((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
  }
  return true;
 }

 public boolean mouseDown(Event evt,int x,int y)
 {
  if(clicSound!=null) clicSound.play();
  int pos=0,P;
  if(hor==true) P=x;
  else P=y;
  for(int k=0;k<n;k++){                     
   if ((P>pos) & (P<pos+width[k])){
    try{
     String Target=getParameter("target");
     if(Target==null) Target="_self";
     // Item k opens the parameter link(k+1), so the first item uses link1, in the target frame,
     // which defaults to _self. Errors are only printed.
     this.getAppletContext().showDocument(giveURL(getParameter("link"+Integer.toString(k+1))),Target);
    }
    catch(Exception e){
     System.out.println(e);
    }		  	  	
    return true;
   }
   pos+=width[k];
  }
  return true;
 }
	
 public void run()  
 {
  if(loaded==false){
   // The buffer and font are set up before the images load, so wiEnterText is ready for paint.
   buffer=createImage(wi,he);
   b=buffer.getGraphics();
   b.setColor(enterTextColor);
   b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
   fm=b.getFontMetrics();
   if(enterText!=null) wiEnterText=fm.stringWidth(enterText);
   image=new Image[n];
   imagef=new Image[n];
   MediaTracker tracker=new MediaTracker(this);	  	  
   for(int i=1;i<=n;i++){
    image[i-1]=getImage(getCodeBase(),getParameter("image"+Integer.toString(i)));
    imagef[i-1]=getImage(getCodeBase(),getParameter("image_focused"+Integer.toString(i)));
   }
   for(int i=0;i<n;i++){
    tracker.addImage(image[i],0);
    tracker.addImage(imagef[i],0);
   }
   try{
    // Blocks until every image is finished. loaded becomes true only if none failed.
    tracker.waitForAll();
    loaded=!tracker.isErrorAny();
   }
   catch(Exception e){
    System.out.println(e);
   }
   if(loaded==false) stop();
   width=new int[n];
   // Extents are read from the normal images only; the focused images are drawn scaled into the
   // same slot.
   for(int i=0;i<n;i++)
    if(hor==true) width[i]=image[i].getWidth(this);
    else width[i]=image[i].getHeight(this);
  }
  // -1 makes the first frame show no focused item.
  repaint(-1);
 }
 
 public void repaint(int j) // repaint with item j focused (-1: none)
 {
  // -1 matches no k in paint, so every item is drawn with its normal image.
  index=j;  
  repaint();
 }


 public URL giveURL(String Filename)
 {
  try{
   // Values starting with HTTP in any case are taken as absolute. Others resolve against the code
   // base, so "menu.html" becomes a file beside the applet. A malformed URL is printed and null is
   // returned.
   if(Filename.toUpperCase().startsWith("HTTP")) return new URL(Filename);
   else return new URL(getCodeBase(),Filename);
  }
  catch (MalformedURLException e){
   System.out.println(e);
  }
  return null;
 }

}

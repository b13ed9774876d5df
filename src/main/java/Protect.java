/*
 * Shows one picture at a time from a numbered list, centred over an optional centred background
 * image, and steps through the list on each click. init reads the parameters and starts the
 * background sound. start launches a thread whose run loads every picture and the background with
 * a MediaTracker, measures the background, and then creates the off-screen buffer and font
 * metrics. paint draws nothing until loading succeeds. mouseDown moves the shared index ii and
 * repaints, and update calls paint directly so each frame is cleared in the buffer, not on screen.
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

public class Protect extends Applet implements Runnable
{
 private Thread thread;
 private Graphics b;
 /**
  * im is numbered from 1 like the image parameters; slot 0 stays empty.
  */
 private Image buffer,backImage,current,im[];
 private boolean loaded,backImageOk;
 /**
  * ii is the picture shown, from 1 to nim, starting at 1; decx and decy are its centring offsets.
  */
 private int wiImage,heImage,wiBack,heBack,wi,he,decx,decy,nim,ii=1;
 private String backImageName,image[];
 private String statusBarText;
 private AudioClip sound,clicSound,enterSound;
 private boolean loopSound;
 
 private FontMetrics fm;   //For getting text length.
 private String enterText;
 private boolean isEnterTextEnabled;
 private int wiEnterText,enterTextHeight;
 private Color enterTextColor;

 public String getAppletInfo()
 {
  return "Name: Protect\r\n" +
         "Author: Sample Works\r\n";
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
   // Any other registration_code, missing included, calls register, which opens a page in a new
   // window and calls stop; init then carries on.
   if(PG.equals("settevercsedegnamiaj")==false) register();
  }
  
  getParameters();
  if(sound!=null){
   if(loopSound==true) sound.loop();
   else sound.play();
  }
 }

 public void getParameters()
 {
  wi=Integer.parseInt(getParameter("WIDTH"));
  he=Integer.parseInt(getParameter("HEIGHT"));
  // images_number is required. The name array has nim+1 slots so image i keeps parameter number i.
  nim=Integer.parseInt(getParameter("images_number"));
  image=new String[nim+1];
  for(int i=1;i<=nim;i++) image[i]=getParameter("image"+Integer.toString(i));

  setBackground(getColor("background_color"));
  
  backImageName=getParameter("background_image");
  // Only marks the background as configured; run loads it and measures it.
  if(backImageName!=null) backImageOk=true;
  
  statusBarText=getParameter("status_bar_text");
  
  String SoundName=getParameter("sound_name");
  if(SoundName!=null) sound=getAudioClip(getCodeBase(),SoundName);  
  String LoopSound=getParameter("loop_sound");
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

 public final void paint(Graphics g)
 {
  if(loaded==false) return;
  // Read on every paint because ii changes between frames.
  wiImage=im[ii].getWidth(this);
  heImage=im[ii].getHeight(this);
  // Clears the buffer, since the picture and background may not cover the whole area.
  b.clearRect(0,0,wi,he);
  // The background image is centred by its own size.
  if(backImageOk) b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
  // Centring example: wi 200 and a 120-wide picture give decx 40. A picture larger than the applet
  // gives a negative offset and is cropped on both sides.
  decx=(wi-wiImage)/2;
  decy=(he-heImage)/2;
  b.drawImage(im[ii],decx,decy,this);
  if(isEnterTextEnabled) b.drawString(enterText,(wi-wiEnterText)/2,he/2);
  g.drawImage(buffer,0,0,this);
 }

 /**
  * Skips the default clear of the screen, so each frame appears in one copy from the buffer.
  */
 public final void update(Graphics g){
  paint(g);
 }

 public void start()
 {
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
  if(enterSound!=null) enterSound.stop();
  if(sound!=null) sound.stop();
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
   // The hand cursor appears only with more than one picture, since clicking changes nothing
   // otherwise.
   if(nim>1) ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
  }
  return true;
 }

 public boolean mouseExit(Event evt,int x,int y)
 {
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

 public boolean mouseDown(Event evt,int x,int y){
  // right click goes back, any other click goes forward, wrapping around
  if(evt.metaDown()==true) ii--;
  else ii++;
  // With nim 3, stepping forward from 3 gives 4 and wraps to 1, and stepping back from 1 gives 0
  // and wraps to 3. With nim 1, ii always returns to 1.
  if(ii>nim) ii=1;
  if(ii==0) ii=nim;
  repaint();
  if(clicSound!=null) clicSound.play();
  return true;
 }

 public void run(){
  if(loaded==false){
   im=new Image[nim+1];
   MediaTracker tracker=new MediaTracker(this);
   for(int i=1;i<=nim;i++) im[i]=getImage(getCodeBase(),image[i]);
   for(int i=1;i<=nim;i++) tracker.addImage(im[i],0);
   // The background shares tracker ID 0, so waitForAll also waits for it.
   if(backImageOk==true){
    backImage=getImage(getCodeBase(),backImageName);
    tracker.addImage(backImage,0);}
   try{
    tracker.waitForAll();
    loaded=!tracker.isErrorAny();
   }
   catch(InterruptedException e){
    stop();
   }
   // On failure loaded stays false, so paint keeps drawing nothing.
   if(loaded==false){
    stop();
    return;
   }
  }
  // Measured only after loading, when the background's real size is known.
  if(backImageOk){
   wiBack=backImage.getWidth(this);
   heBack=backImage.getHeight(this);
  }
  buffer=createImage(wi,he);
  b=buffer.getGraphics();

  b.setColor(enterTextColor);
  b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
  fm=b.getFontMetrics();
  // Measured here once the buffer's font is set, so mouseEnter's text is centred correctly.
  if(enterText!=null) wiEnterText=fm.stringWidth(enterText);
  repaint();
 }

 public URL giveURL(String Filename)
 {
  try{
   if(Filename.toUpperCase().startsWith("HTTP")) return new URL(Filename);
   else return new URL(getCodeBase(),Filename);
  }
  catch (MalformedURLException e){
   System.out.println(e);
  }
  return null;
 }
  
}

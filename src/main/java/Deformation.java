/*
 * Draws a sprite image as a horizontal wave, centred over an optional centred background. The
 * sprite's pixels are grabbed once and split into one-pixel-tall row images. Each frame shifts
 * every row sideways by a sine of its row position plus a time phase. init reads applet parameters
 * and may start a sound. start launches a thread whose run loads the images, builds the off-screen
 * buffer and the row images, then loops repaint and sleep until stop clears move. paint draws only
 * after loading succeeds, and the mouse handlers add hover text, status text, sounds and a link.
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
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

public class Deformation extends Applet implements Runnable {


	public String getAppletInfo(){

		return "Name: Deformation\r\n" +
		       "Author: Acme Labs\r\n";
	}

	private Thread thread;
	private Graphics b;
	private Image image;
	private Image buffer;
	private Image backImage;
	private Image[]im;
	private boolean loaded=false;
	private boolean isBackImage=false;
	/**
	 * Loop flag for run; stop clears it to end the animation loop.
	 */
	private boolean move=true;
	private MemoryImageSource source;
	private int wi, he;
	private int wiBack,heBack;
	private int wiImage,heImage;
	/**
	 * Offsets that centre the sprite in the applet; they are negative when the sprite is larger
	 * than the applet.
	 */
	private int decx,decy;
	/**
	 * Number of half sine periods spread down the height; the default 2 gives one full wave from
	 * top to bottom.
	 */
	private int ondulation=2;
	private int amplitude=3;
	private int pause=20;
	private int pixels[];
	/**
	 * x is the time phase, advanced each frame; phi is the per-row phase, rebuilt from zero on
	 * every paint.
	 */
	private double x,phi;
	private PixelGrabber pg;
	private String backImageName;
	private String sprite;
	private Color backColor;
	private String statusBarText;
	private AudioClip sound;
	private AudioClip clicSound;
	private AudioClip enterSound;
	private boolean loopSound;
	private String link;
	private FontMetrics fm;
	private String enterText;
	private boolean isEnterTextEnabled;
	private int wiEnterText;
	private int enterTextHeight;
	private Color enterTextColor;

	/**
	 * Opens a fixed page in a new browser window, then calls stop, which clears the thread
	 * reference and stops any loaded sounds; a failure is printed and also ends in stop.
	 */
	public void register(){


		try {
			URL url=new URL("http://www.acmelabs.example");
			getAppletContext().showDocument(url,"_blank");
			stop();
		}
		catch(Exception e){
			System.out.println(e);
			stop();return;
		}
	}
  
  public void init()
  {	  
    String s = null;
    try { 
        s = new URL(getCodeBase().toString()).getHost();
        System.out.println("Copyright 2000 Acme Labs(tm)\nYour domain name is : " + s);
        s  = s.toUpperCase();
    } catch (Exception ee) {  }
    if (!(getCodeBase().toString().toUpperCase().startsWith("FILE")))
    {
       char[] cf= new char[s.length()];
       s.getChars(0,s.length(),cf,0);
       String s2 = new String("haricot");
       char[] cf2= new char[s2.length()];
       s2.getChars(0,s2.length(),cf2,0);
       for ( int i = 0;i < s.length(); i ++)
       {
          int j;
          if (i >= s2.length()) j = i - s2.length() * (i / s2.length()) ;
          else j = i;
          int k = cf[i] + cf2[j];
          cf[i] =(char) ( k - (k / 26) * 26  + 97);

       } 
       String sd = new String(cf);
       // For applets not loaded from a file URL, any registration_code other than the literal
       // below calls register, including a missing one, which falls back to "aa".
       String code = getParameter("registration_code");
       if (code == null)  code="aa";
       if (!code.equals("YOUR_REGISTRATION_CODE")) {                 register();}
    }
    	move=true;
		getParameters();
		if(sound!=null){
			if(loopSound)sound.loop();
			else sound.play();

		}
	}
	/**
	 * Reads the applet parameters into fields; WIDTH and HEIGHT must parse as integers, and a
	 * missing sprite parameter ends the JVM through System.exit.
	 */
	public void getParameters(){

		sprite=getParameter("sprite");
		if(sprite==null)System.exit(0);
		wi=Integer.parseInt(getParameter("WIDTH"));
		he=Integer.parseInt(getParameter("HEIGHT"));
		backImageName=getParameter("background_image");
		if(backImageName!=null)isBackImage=true;
		//Colors...
		Color bgColor =getColor("background_color");
		setBackground(bgColor);
		String param=getParameter("amplitude");
		if(param!=null)amplitude=Integer.parseInt(param);
		param=getParameter("ondulation");
		if(param!=null)ondulation=Integer.parseInt(param);
		param=getParameter("pause");
		if(param!=null)pause=Integer.parseInt(param);		
		statusBarText=getParameter("status_bar_text");
		//Sounds:
		String s=getParameter("sound_name");
		if(s!=null)
			sound=getAudioClip(getCodeBase(),s);
			// Despite the indentation, only the getAudioClip call depends on sound_name;
			// loop_sound is read either way, and loopSound stays false unless its value is exactly
			// yes.
			String loop=getParameter("loop_sound");
			if(loop!=null){
				if(loop.equals("yes"))
				loopSound=true;
				else loopSound=false;
			}
			s=getParameter("clic_sound_name");
		if(s!=null)
			clicSound=getAudioClip(getCodeBase(),s);
			s=getParameter("enter_sound_name");
		if(s!=null)
			enterSound=getAudioClip(getCodeBase(),s);
			link=getParameter("link");
			enterText=getParameter("enter_text");
		String string=getParameter("enter_text_height");
		if(string!=null){
			enterTextHeight=Integer.parseInt(string);
		}
		// The hover text falls back to white; its font size stays 0 when enter_text_height is
		// absent.
		enterTextColor=getColor("enter_text_color");
		if(enterTextColor==null)
			enterTextColor=Color.white;
	}
	/**
	 * Parses # followed by hex RGB digits, so #FF8000 gives 0xFF8000, that is red 255, green 128,
	 * blue 0; a missing value or one without # yields null.
	 */
	public Color getColor (String param){

		Color color;
		String value=getParameter(param);
		if(value!=null){
			if(value.substring(0,1).equals("#")){
				int rgb=Integer.parseInt(value.substring(1),16);
				color=new Color(rgb);
				return color;
		}
			return null;
	}
		return null;
	}
	public Deformation(){

		super();

	}
	/**
	 * Builds the whole frame in the off-screen buffer and copies it to the screen in one
	 * drawImage, so a half-drawn frame is never shown.
	 */
	public final void paint(Graphics g){

		if(loaded){
			b.clearRect(0,0,wi,he);
			phi=0;
			if(isBackImage)
				b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
				for (int i=0;i<he ;i++ ) {

					// phi rises by ondulation·π/he per row, so with he=100 and ondulation=2 the
					// last row reaches 2π. With amplitude 3 each row shifts between -3 and 3
					// pixels, and the int cast truncates toward zero.
					phi+=(Math.PI*ondulation)/he;
					b.drawImage(im[i],(int)(amplitude*Math.sin(x+phi))+decx,i+decy,this);

		}
		// Centred horizontally using the width measured in run, with the baseline at mid-height.
		if(isEnterTextEnabled)
			b.drawString(enterText,(wi-wiEnterText)/2,he/2);
			g.drawImage(buffer,0,0,this);
	}

	}
	/**
	 * Skips the default screen clear, since paint repaints the whole applet area from the buffer.
	 */
	public final void update(Graphics g){

		paint(g);
	}
	public void start(){

		// A thread is created only when none is recorded; stop nulls the reference so a later
		// start can make a new one.
		if(thread==null){
			move=true;
			thread=new Thread(this);
			thread.start();
		}
	}
	public void stop(){

		if(thread!=null){
			// The thread is not interrupted; it sees move is false after its current sleep and
			// leaves run.
			move=false;
			thread=null;
			}
		if(enterSound!=null) enterSound.stop();
		if(sound!=null) sound.stop();
	}
	public boolean mouseEnter(Event evt,int x,int y){
		if(enterText!=null){
			isEnterTextEnabled=true;
			repaint();
		}
		if(statusBarText!=null)showStatus(statusBarText);
		if(enterSound!=null)
			enterSound.play();
		// The hand cursor is set only when a link exists and the parent is a Frame.
		if(link!=null){
			if(getParent()instanceof Frame)
				((Frame)this.getParent()).setCursor(Frame.HAND_CURSOR);
		}
		return true;
	}
	public boolean mouseExit(Event evt,int x,int y){
		if(isEnterTextEnabled){
			isEnterTextEnabled=false;
			repaint();
		}
		if(enterSound!=null)
			enterSound.stop();
		if(link!=null){
			if(getParent()instanceof Frame)
				((Frame)this.getParent()).setCursor(Frame.DEFAULT_CURSOR);
		}
		return true;
	}
	public boolean mouseDown(Event evt,int x,int y){

		if(clicSound!=null)clicSound.play();
		if(link!=null){
			// The link opens in the window named by target, or _blank when that parameter is
			// absent.
			String target=getParameter("target");
			if(target==null)
				target="_blank";
			URL url=giveURL(link);
			getAppletContext().showDocument(url,target);
		}
		return true;
	}
	public void run(){

		if(!loaded){
			MediaTracker tracker=new MediaTracker(this);
			image=getImage(getCodeBase(),sprite);
			tracker.addImage(image,0);
			if(isBackImage){
				backImage=getImage(getCodeBase(),backImageName);
				tracker.addImage(backImage,0);
			}
			try{
				tracker.waitForAll();
				// On any load error loaded stays false and run returns before the buffer exists,
				// so paint never draws.
				loaded=!tracker.isErrorAny();
			}
			catch(Exception e){System.out.println(e);}
			if(!loaded){

				move=false;return;
}
}//loaded
		wiImage=image.getWidth(this);
		heImage=image.getHeight(this);
		decx=(wi-wiImage)/2;
		decy=(he-heImage)/2;
		if(isBackImage){
			wiBack=backImage.getWidth(this);
			heBack=backImage.getHeight(this);
}
		buffer=this.createImage(wi,he);
		b=buffer.getGraphics();
		b.setColor(enterTextColor);
		b.setFont(new Font("TimesRoman",Font.BOLD,enterTextHeight));
		fm=b.getFontMetrics();
		if(enterText!=null)
		wiEnterText=fm.stringWidth(enterText);
		pixels=new int[wi*he];
		im=new Image[he];
		// Grabs a wi by he rectangle from the sprite's top-left corner into pixels, one row of wi
		// ints after another.
		pg=new PixelGrabber(image,0,0,wi,he,pixels,0,wi);
		try{
			pg.grabPixels();

		}
		catch(InterruptedException e){}
		// one image per row, so each row can be shifted on its own
		for (int i=0;i<he ;i++ ) {

			// Row i reads wi pixels starting at offset i*wi; for i=2 and wi=200 it starts at index
			// 400.
			source=new MemoryImageSource(wi,1,pixels,i*wi,wi);
			im[i]=createImage(source);
}
		while(move){

			try{
				repaint();
				// x resets to 0 once it passes 2π, about every 63 frames; with pause 20 that is at
				// least 1.26 seconds per cycle.
				x+=0.1;
				if(x>Math.PI*2)x=0;
				Thread.sleep(pause);

		}
		catch(InterruptedException e){move=false; }
}//while

}//run
/**
 * Names starting with HTTP in any letter case are absolute; others resolve against the code base.
 * A malformed URL is printed and null is returned.
 */
public URL giveURL(String name){

		try {
			if(name.toUpperCase().startsWith("HTTP"))
				return new URL(name);
			else
				return new URL(getCodeBase(),name);
			} 
catch (MalformedURLException e) 
{
		System.out.println(e);
		return null;
}
}}

/*
 * Cross-fades repeatedly through the images named image1 to imageN, centred over an optional
 * centred background. run loads every image, grabs its pixels and splits them into red, green,
 * blue and alpha arrays. For each image and the one after it, run then builds frame_number blended
 * frames by stepping accumulated colours toward the next image. It sleeps pause ms between frames
 * and pause2 ms after each fade. Each blend becomes a new image in current, which paint draws
 * through an off-screen buffer. Mouse handlers add hover text, sounds, status text and a link.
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

public class Fade extends Applet implements Runnable{

	public String getAppletInfo(){

		return "Name: Fade\r\n" +
		       "Author: Acme Labs\r\n";
	}
		//Animation variables:
	private int n,m,tes;
	//Params:
	private int wi, he,le;
	/**
	 * Size of the first image; decx and decy centre an image of this size.
	 */
	private int wiImage,heImage;
	private int decx,decy;
	private int wiBack,heBack;
	/**
	 * Blended frames per fade, from frame_number; each frame moves every channel by one etapes-th
	 * of the difference.
	 */
	private int etapes=50;
	private int pause=20;
	/**
	 * Image count from image_number; the name and image arrays use indexes 1 to nim.
	 */
	private int nim=2;
	/**
	 * Milliseconds the fully faded image is held before the next fade.
	 */
	private int pause2=300;
	//others:
	private Thread thread;
	private Graphics b;
	private Image current;
	private Image buffer;
	private Image[]im;
	private Image backImage;
	private boolean loaded=false;
	private boolean move=true;
	private boolean isBackImage=false;
	/**
	 * Pixel and channel data for images 1 to nim; index 0 holds the blended frame being built.
	 */
	private Val[] tab;
	private MemoryImageSource source;
	private PixelGrabber pg;
	private String[]image;
	private String backImageName;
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
	 * Opens a fixed page in a new window, then calls stop, which clears move and the thread and
	 * stops loaded sounds.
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
       // Outside file URLs, any registration_code other than the literal below calls register,
       // including a missing one, which defaults to "aa".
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
	public void getParameters(){
		wi=Integer.parseInt(getParameter("WIDTH"));
		he=Integer.parseInt(getParameter("HEIGHT"));
		//Animation code:
		String param=getParameter("image_number");
		if(param!=null)nim=Integer.parseInt(param);
		// Sized nim+1 so the names image1 to imageN sit at their own numbers.
		image=new String[nim+1];
		backImageName=getParameter("background_image");
		if(backImageName!=null)isBackImage=true;
		//Background color:
		Color bgColor =getColor("background_color");
		setBackground(bgColor);
		for (int i=1;i<=nim ;i++ 	) {
			image[i]=getParameter("image"+i);
}
	param=getParameter("frame_number");
	if(param!=null)etapes=Integer.parseInt(param);
	param=getParameter("pause");
	if(param!=null)pause=Integer.parseInt(param);
	param=getParameter("pause2");
	if(param!=null)pause2=Integer.parseInt(param);
	statusBarText=getParameter("status_bar_text");
	//Sounds:
	String s=getParameter("sound_name");
		if(s!=null)
			sound=getAudioClip(getCodeBase(),s);
		// Read whether or not sound_name is set; loopSound is true only for exactly yes.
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
		enterTextColor=getColor("enter_text_color");
		if(enterTextColor==null)
			enterTextColor=Color.white;
}
	/**
	 * Accepts # plus hex RGB, so #FF8000 gives red 255, green 128, blue 0; anything else yields
	 * null.
	 */
	public Color getColor(String param){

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
	/**
	 * Composes background, current blend and hover text in the buffer, then copies it to the
	 * screen in one call; nothing is drawn before loading succeeds.
	 */
	public final void paint(Graphics g){

		if(loaded){
			b.clearRect(0,0,wi,he);
			if(isBackImage)
				b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
				b.drawImage(current,decx,decy,this);
				if(isEnterTextEnabled)
					b.drawString(enterText,(wi-wiEnterText)/2,he/2);
					g.drawImage(buffer,0,0,this);
			}
		}
	/**
	 * Skips the default clear, since the buffer covers the applet.
	 */
	public final void update(Graphics g){

		paint(g);
	}
	public void start(){

		if(thread==null){
			move=true;
			thread=new Thread(this);
			thread.start();
}}
	/**
	 * Clears move without interrupting the thread, so run's loop ends only after its current fade
	 * and hold.
	 */
	public void stop(){

		if(thread!=null){
			move=false;
			thread=null;
}
		if(enterSound!=null) 
			enterSound.stop();
			if(sound!=null) 
				sound.stop();
}
public boolean mouseEnter(Event evt,int x,int y){
		if(enterText!=null){
			isEnterTextEnabled=true;
			repaint();
}
	if(statusBarText!=null)showStatus(statusBarText);
	if(enterSound!=null)
		enterSound.play();
	if(link!=null){
			// The hand cursor is set only when a link exists and the parent is a Frame.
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

		if(clicSound!=null)
			clicSound.play();
		if(link!=null){
			String target=getParameter("target");
		if(target==null)
			target="_blank";
		// Relative links resolve against the code base; target defaults to _blank.
		URL url=giveURL(link);
		getAppletContext().showDocument(url,target);
	}
	return true;
}
	public final void run(){

		if(!loaded){
			im=new Image[nim+1];
			MediaTracker tracker=new MediaTracker(this);

			for (int i=1;i<=nim ;i++ ) {

				im[i]=getImage(getCodeBase(),image[i]);
	}
	for (int i=1;i<=nim;i++ ) {

					tracker.addImage(im[i],0);
	}
	if(isBackImage){
		backImage=getImage(getCodeBase(),backImageName);
		tracker.addImage(backImage,0);
	}
	try { 
		tracker.waitForAll();
		loaded=!tracker.isErrorAny();
	}
	catch(InterruptedException e){}
	// On a load error stop clears move, and run returns before any buffer exists.
	if(!loaded){

			stop();return;
}
}
	wiImage=im[1].getWidth(this);
	heImage=im[1].getHeight(this);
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

	// Pixel count of the applet area; every grab and channel array has this length.
	le=wi*he;
	tab=new Val[nim + 1];
	for (int i= 1 ; i <= nim ; i ++) {
			tab[i] = new Val(le);
	}
	// tab[0] holds the blended frame
	tab[0]=new Val(le,0);
	for (int i= 1 ; i <= nim ; i ++) {
		// Each image is grabbed at the applet size from its top-left corner into its own pixels,
		// with a row stride of wi.
		pg=new PixelGrabber(im[i],0,0,wi,he,tab[i].pixels,0,wi);
	try { 
				pg.grabPixels(); 
	}
	catch (InterruptedException e) {}
}
	for (int i= 1 ; i <= nim ; i ++){
		for(int j=0; j< le ;j ++ ){

			// Splits each ARGB int into channels; 0x80FF4020 gives alpha 128, red 255, green 64,
			// blue 32.
			tab [i].blue[j]=tab[i].pixels[j]&255;
			tab [i].red [j]=(tab[i].pixels[j]>>16)&255;
			tab [i].green[j]=(tab[i].pixels[j]>>8)&255;
			tab [i].alpha[j]=(tab[i].pixels[j]>>24)&255;
}
}
	n=0;//Current image
	while(move){

		// n cycles 1 to nim and m is the image after it, wrapping to 1, so with nim=3 the fades
		// run 1→2, 2→3, 3→1 and repeat.
		n++;//current index
		if(n>nim)n=1;
		if(n<nim)m=n+1;//next
		if(n==nim)m=1;//last
		for (int i= 1 ; i <= etapes ; i ++){
			switch(i){

				// At step 1 the accumulators restart from image n, so rounding left from the
				// previous fade never carries over.
				case 1:for(int j=0 ; j<le ; j++ ){

					(tab[0]).Blue[j]=tab[n].blue[j];
					(tab[0]).Green[j]=tab[n].green[j];
					(tab[0]).Red[j]=tab[n].red[j];
	}
}
	// After step i a channel equals current + i·(next − current)/etapes; red going from 200 to 100
	// over 50 steps reads 198, 196, and so on, ending at 100 up to float rounding.
	for(int j=0 ; j<le ; j++ ){
		(tab[0]).Blue [j]+=(float)(tab[m].blue  [j]-tab[n].blue  [j])/etapes;
		(tab[0]).Green[j]+=(float)(tab[m].green [j]-tab[n].green [j])/etapes;
		(tab[0]).Red  [j]+=(float)(tab[m].red   [j]-tab[n].red	  [j])/etapes;

			// 256*256*256*255 wraps in int arithmetic to 0xFF000000, so alpha comes unchanged from
			// image n. The three blended channels are truncated to ints and packed below it.
			tab[0].pixels[j]= tab[n].pixels[j]  & (256*256*256*255)
							  |((int)tab[0].Red  [j]<<16)
							  |((int)tab[0].Green[j]<< 8)
					          |(int)tab[0].Blue [j];
}
	// A fresh image is made from the blended array on every step; repaint shows it through
	// current.
	source=new MemoryImageSource(wi,he,(tab[0]).pixels,0,wi);
	current=createImage(source);
		repaint();
		try{
			Thread.sleep(pause); 
}
	catch(InterruptedException e){

			// stop clears move, but the remaining steps of this fade still run before the while
			// check.
			stop();
}
}//for i (etapes)
try {

		// Holds the finished image for pause2 ms; n then advances to it, so it starts the next
		// fade.
		Thread.sleep(pause2);
	}
	catch(InterruptedException e){

			stop();
}
}//while
} //run
/**
 * HTTP-prefixed names in any case are absolute, others resolve against the code base; a malformed
 * URL is printed and null is returned.
 */
public URL giveURL(String name){

		try {
			if(name.toUpperCase().startsWith("HTTP"))
				return new URL(name);
			else
				return new URL(getCodeBase(),name);
	} 
	catch (MalformedURLException e){

			System.out.println(e);
			return null;
}
}}

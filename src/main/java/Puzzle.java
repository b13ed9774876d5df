/*
 * Shows a sliding-tile puzzle: one image, loaded in full during init, is cut into an nCases by
 * nCases grid of cropped tiles. The matrix mat records which tile sits in each cell, and tile 0 is
 * the hole. init reads the parameters, loads and crops the image, fills mat in solved order and
 * shuffles it by random legal moves. paint draws from mat into an off-screen buffer. Each click
 * moves at most one tile through joue, repaints, then calls winningTest, which opens the
 * configured link once mat is back in order; a meta-click resets and reshuffles instead.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.net.MalformedURLException;
import java.net.URL;

public class Puzzle extends Applet
{  private int wi, he; // Parameters of the applet
   private Color backColor=Color.white, emptyColor=Color.black;
   /**
    * Grid side length; the constructor sets 4, and the length parameter may replace it before any
    * array is sized by it.
    */
   private int nCases=3;
   private Image buffer;
   private Graphics b;
   private Image image; // Big original image
   private Image images[][]; // The little images
   /**
    * mat[row][col] holds a tile number from 0 to nCases*nCases-1, each exactly once; 0 marks the
    * empty cell, which is drawn in emptyColor.
    */
   private int mat[][]; // The matrix which indicates the array
   /**
    * coteImW and coteImH are the tile size taken from the image, and they are what paint and
    * mouseDown use for layout, with a one-pixel gap per cell.
    */
   private int coteW, coteH, coteImW, coteImH;
   private boolean loaded;
   private boolean textable;
   private String text;
   private String url, target, statusBarText;

   public String getAppletInfo()
     {  return "Name: Puzzle\r\n" +
	"Author: Bluebird Applets\r\n";
     }

   public Puzzle()
     {  nCases = 4;
     }


   public void register() // The registration window
     {  try  {  URL v;
                v = new URL("http://www.bluebird-applets.example");
                getAppletContext().showDocument(v, "_blank");
                stop();
             }
           catch (Exception e)
              {  System.out.println(e);
                 stop();
              }
     }

   public void init()
     {  String s=null;
        char c[], c2[];

	// The registration stuff
        try
          {  URL v;
             v = new URL(getCodeBase().toString());
             s = v.getHost();
             System.out.println("Copyright 2000 Bluebird Applets(tm)\nYour domain name is : "+s);
             s = s.toUpperCase();
          }
        catch (Exception e) { }

	// When the code base is not a file: URL, register() runs if the registration_code parameter is
	// absent or differs from a fixed value.
	if (!getCodeBase().toString().toUpperCase().startsWith("FILE"))
          {  c = new char[s.length()];
	     s.getChars(0, s.length(), c, 0);
	     String hari = new String("haricot");
	     c2 = new char[hari.length()];
	     hari.getChars(0, hari.length(), c2, 0);

	     for (int i=0; i<s.length(); i++)
	       {  int indice;
		  if (i>=hari.length()) indice=i-hari.length()*(i/hari.length()); else indice=i;
		  c[i]=(char)(c[i]+c2[indice]);
		  c[i]=(char)(c[i]-(c[i]/26)*26+97);
	       }
	     new String(c);
	     s=getParameter("registration_code");
	     if (s==null)
	       s="aa";
	     if (!s.equals("settevercsedegnamiaj"))
	       register();
	  }

	// Parameters must be read before the image is fetched and before anything is sized by nCases.
	getParameters();
	image = getImage(getCodeBase(), getParameter("image_name"));
	// The image is entirely loaded to avoid problems : the image is
	// loaded permetting an image to be formed. That image is
	// separeted later.
	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(image, 0);
	// waitForAll blocks init until the whole image is decoded, so getWidth and getHeight below
	// return real sizes rather than -1.
	try  {  tracker.waitForAll();
	        loaded = !tracker.isErrorAny();
	     }
        catch (Exception e) { System.err.println(e); }

	// On a load error nothing below runs, mat stays null, and paint returns at once because loaded
	// is false.
	if (!loaded) { stop(); return; } // If an error has occued, that stops
	coteW=(wi-nCases-1)/nCases;
	coteH=(he-nCases-1)/nCases;
	buffer=createImage(wi,he);
	b=buffer.getGraphics();
	// The buffer's colour stays emptyColor from here on, so paint's fillRect for the hole uses it.
	b.setColor(emptyColor);

	// We initialize the matrix
	mat = new int[nCases][nCases];
	// mat starts solved, so shuffling only by legal moves always leaves a position that can be
	// solved.
	initMat();

	// Initialise the tiles
	images = new Image[nCases][nCases];
	int wi_im = image.getWidth(this);
	int he_im = image.getHeight(this);
	// Example: a 200 by 160 image with nCases 4 gives 50 by 40 tiles; remainder pixels on the
	// right or bottom are left out.
	coteImW=wi_im/nCases;
	coteImH=he_im/nCases;
	int MaxS=(nCases-1)/coteImW;
	int MaxT=(nCases-1)/coteImH;
	// images[t][col] is cropped from row t and column col of the source; with 50 by 40 tiles,
	// [1][2] covers x 100..149 and y 40..79. giveIJ uses the same row-major numbering.
	for (int t=0; t<nCases; t++)
	  for (int col=0; col<nCases; col++)
	    {  CropImageFilter cif = new CropImageFilter(col*coteImW, t*coteImH,
							 coteImW, coteImH);
	       ImageProducer ip = image.getSource();
	       FilteredImageSource fis = new FilteredImageSource(ip, cif);
	       images[t][col] = getToolkit().createImage(fis);
	    }
	melange();
     }

   public void getParameters()
     {  String s;
        wi=Integer.parseInt(getParameter("WIDTH"));
        he=Integer.parseInt(getParameter("HEIGHT"));
	s=getParameter("length");
	if (s!=null) nCases=Integer.parseInt(s);
	backColor=getColor("background_color");
	setBackground(backColor);
	emptyColor=getColor("empty_color");
	url=getParameter("link");
	target=getParameter("target");
	statusBarText=getParameter("status_bar_text");
     }

   /**
    * Accepts only a leading # followed by hex, so #FF0000 parses to 0xFF0000, red; any other value
    * or an absent parameter gives null.
    */
   public Color getColor(String parameter_name)
     {  int val;
	String s=getParameter(parameter_name);
	if (s!=null)
          {  if (s.substring(0,1).equals("#"))
             {  val=Integer.parseInt(s.substring(1), 16);
                return new Color(val);
             }
	    else return null;
	  }
	else return null;
     }

   /**
    * Every cell is redrawn into the buffer, which is then copied in one drawImage. Cell (t,s)
    * starts at s*(coteImW+1)+1, t*(coteImH+1)+1, so with 50-pixel tiles column 2 starts at x 103.
    */
   public final void paint(Graphics g)
     {  if (!loaded) return;
	for (int t=0; t<nCases; t++)
	  for (int s=0; s<nCases; s++)
	    {  int [] array=giveIJ(t,s);
	       if (mat[t][s]==0)
		 b.fillRect(s*(coteImW+1)+1,t*(coteImH+1)+1, coteImW, coteImH);
	       else b.drawImage(images[array[0]][array[1]], s*(coteImW+1)+1, t*(coteImH+1)+1, this);
	    }
	g.drawImage(buffer, 0, 0, this);
     }

   /**
    * Skips the default background clear before painting.
    */
   public final void update(Graphics g) { paint(g); } // To avoid flickering


   /**
    * Numbers the cells 0, 1, 2 and so on row by row, which is the solved order that winningTest
    * checks.
    */
   public void initMat()
     {  int co=0;
  	for (int t=0; t<nCases; t++)
	  for (int s=0; s<nCases; s++)
	    {  mat[t][s]=co;
	       co++;
	    }
     }

   /**
    * Turns the tile number in cell (i,j) into the row and column of its source tile: with nCases
    * 4, tile 6 is images[1][2].
    */
   public int[] giveIJ(int i, int j)
     {  int coo=mat[i][j];
	int[] result = new int[2];
	result[0] = coo/nCases;
	result[1] = coo%nCases;
	return result;
     }

   /**
    * Only moves that actually slide a tile are counted, so exactly 100 legal moves are made;
    * random picks of the hole or of cells not beside it are retried.
    */
   public void melange()
     {  boolean moved;
	int i=0;
	while (i<100)
	  {  int x=(int)(nCases*Math.random());
	     int y=(int)(nCases*Math.random());
	     moved=joue(x,y);
	     if (moved) i++;
	  }
	repaint();
     }


   /**
    * x is the row and y the column. The candidates are up, left, right and down. An index of -1 or
    * nCases throws ArrayIndexOutOfBoundsException, which is caught, so edge cells just skip that
    * neighbour. Returns true only when the tile moved into the hole.
    */
   public boolean joue(int x, int y)
     {  int orig=mat[x][y];
	if (orig==0) return false;
	int[] ar = {x-1, y, x, y-1, x, y+1, x+1, y};

	for (int i=0; i<8; i+=2)
	  try  {  if (mat[ar[i]][ar[i+1]]==0)
		    {  mat[ar[i]][ar[i+1]]=orig;
		       mat[x][y]=0;
		       return true;
		    }
	       }
	  catch (Exception e) {}

	return false;
     }

   /**
    * A click with the meta modifier, which AWT also sets for the right mouse button, resets and
    * reshuffles without testing for a win.
    */
   public boolean mouseDown(Event ev, int x, int y)
     {  if (ev.metaDown())
          {  initMat();
	     melange();
	     return true;
	  }
	// Pixel x gives the column and pixel y the row, using the same stride as paint: with 50-pixel
	// tiles, x 105 gives column 105/51 = 2.
	int y2=x/(coteImW+1);
	int x2=y/(coteImH+1);
	if (x2<nCases && y2<nCases) joue(x2,y2); // a click beside the grid moves nothing
	repaint();
	// Checked after every click, so each click that leaves the board solved opens the link again.
	winningTest();
	return true;
     }

   public boolean mouseEnter(Event ev, int x, int y)
     {  if (statusBarText!=null)
	  showStatus(statusBarText);
        if (getParent() instanceof Frame)
	  ((Frame)(getParent())).setCursor(Frame.HAND_CURSOR);
	return true;
     }

   public boolean mouseExit(Event ev, int x, int y)
     {  if (getParent() instanceof Frame)
	  ((Frame)(getParent())).setCursor(Frame.DEFAULT_CURSOR);
	return true;
     }

   /**
    * Returns at the first cell out of order; solved means mat[i][j] == i*nCases+j, with the hole
    * in the top-left cell.
    */
   public void winningTest()
     {  int count=0;
	for (int i=0; i<nCases; i++)
	  for (int j=0; j<nCases; j++)
	    {  if (mat[i][j]!=count) return;
	       count++;
	    }
	if (url!=null)
	  {  URL hiperlink;

	     // url is the URL of the link
	     hiperlink = giveURL(url);
	     // The link is opened
             getAppletContext().showDocument(hiperlink, target);
	  }
    }
 
   /**
    * A value starting with HTTP in any case is taken as absolute; any other value is resolved
    * against the applet's code base. A malformed URL is printed and null is returned.
    */
   public URL giveURL(String site)
     {  try
	  {  if (site.toUpperCase().startsWith("HTTP"))
               return new URL(site);
	     else return new URL(getCodeBase(), site);
	  }
	catch (MalformedURLException e)
	  {  System.err.println(e);
	     return null;
	  }
     }
}

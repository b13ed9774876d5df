/*
 * Shows a row of checkboxes and one button; pressing the button opens the link of every box that
 * is checked. init runs the same host scrambling and registration_code check as ButtonLink. It
 * then calls getParameters to read counts, colors, texts and sounds, and only after that sizes the
 * checkbox array from n_link. mouseEnter swaps in the configured enter_* colors and the status
 * text. mouseExit restores the colors saved in backColor, checkColor and buttonColor.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckBoxLink  extends Applet {
    private int wi, he,n_link=1;
    private Checkbox[] cb;
    private String buttonText,statusBarText;
    private AudioClip sound,clicSound;
    private boolean loopSound;
    private Color backColor,enterBackColor,checkColor,enterCheckColor,buttonColor,
                                      enterButtonColor;
    private Button b;

    public String getAppletInfo() {
        return  "Name: CheckBoxLink\r\n" + "Author: Northwind Applets\r\n";
    }


	/**
	 * Opens a fixed web page in a new window and then halts the background sound; a failure is
	 * printed and also halts it.
	 */
	public void register() {
    	URL u;
	
		try {
			u = new URL ("http://www.northwind.example") ;
        	getAppletContext().showDocument (u, "_blank") ;
			stop();
				} catch (Exception e) {
            System.out.println(e);
			stop();
        	}
    	}
    public void init() {
    	
  	String host = null;
  	try {
        URL u = new URL(getCodeBase().toString());
        host = u.getHost();
        System.out.println("Copyright 2000 Northwind Applets(tm)\n"+
                                           "Your domain name is : "+host);
        host = host.toUpperCase();
	} catch (Exception e) {}
 	
	if (!(getCodeBase().toString().toUpperCase().startsWith("FILE"))) {
		char[] hostChars=new char[host.length()];
		host.getChars(0,host.length(),hostChars,0);
    	
    	
		String keyS=new String("haricot");
		char[] keyChars=new char[keyS.length()];
		keyS.getChars(0,keyS.length(),keyChars,0);
    	
		for (int i=0;i<host.length();i++)	{
			int keyIndex ;
			// The key index cycles through the seven key characters, and each sum is folded into
			// 'a'..'z' by taking it modulo 26 and adding 97.
			if (i>=keyS.length()) keyIndex=i-(keyS.length())*(i/keyS.length()); else keyIndex=i;
			hostChars[i]+=keyChars[keyIndex];
			hostChars[i]=(char)(hostChars[i]-(hostChars[i]/26)*26+97);
		}
		host=new String(hostChars);
    	
		String registration_code = getParameter("registration_code");
		// A missing registration_code is replaced by a short value, so the comparison below always
		// has a string to test.
		if (registration_code==null) registration_code="aa";
   
		if (!registration_code.equals("REGISTRATION_CODE")) {register();}
   
	}

        getParameters();
        // n_link comes from the "number" parameter read in getParameters, default 1, so
        // getParameters must run before the array is created.
        cb = new Checkbox[n_link];
        setLayout(new FlowLayout());
        // Parsed inline like getColor, but an invalid value leaves checkColor null instead of
        // returning it.
        String check_color_s=getParameter("checkboxes_color");
        if (check_color_s!=null) {
            if (check_color_s.substring(0,1).equals("#")) {
                int i=Integer.parseInt(check_color_s.substring(1),16);
                checkColor=new Color(i);
            }
        }
        for(int g=0;g<n_link;g++) {
            // Parameters are numbered from 1: box g reads "text"+(g+1) and "checked"+(g+1), so
            // cb[0] uses text1 and checked1.
            cb[g]=new Checkbox(getParameter("text"+(Integer.toString(g+1))));
            String checked = getParameter("checked"+(Integer.toString(g+1)));
            // A box starts checked unless its "checkedN" parameter is "no" (case-insensitive).
            if (checked!=null) {
              if (checked.equalsIgnoreCase("no"))
                cb[g].setState(false);
              else cb[g].setState(true);
            } else {cb[g].setState(true);}
         cb[g].setBackground(checkColor);
         add(cb[g]);
        }
        b = new Button(buttonText);
        // Without a button_color, the button's own default background is stored in buttonColor so
        // mouseExit can put it back.
        if (buttonColor!=null) {
          b.setBackground(buttonColor);
        } else { buttonColor=b.getBackground();}
        add(b);
        if (sound != null) {
            if (loopSound == true) {
                sound.loop();
            } else {
                sound.play();
            }
        }
    }


    public void getParameters() {
        wi = Integer.parseInt(getParameter("WIDTH"));
        he = Integer.parseInt(getParameter("HEIGHT"));
        backColor=getColor("background_color");
        // The applet background is set during parameter reading and kept in backColor so mouseExit
        // can restore it.
        setBackground(backColor);
        enterBackColor=getColor("enter_background_color");
        enterCheckColor=getColor("enter_checkboxes_color");
        buttonColor=getColor("button_color");
        enterButtonColor=getColor("enter_button_color");
        buttonText = getParameter("button_text");
        statusBarText = getParameter("status_bar_text");
        // button_text defaults to "Go !!", and a missing "number" leaves a single link.
        if (buttonText==null) {buttonText="Go !!";}
        String i = getParameter("number");
        if (i != null) {
            n_link = Integer.parseInt(i);
        }
        String sound_name = getParameter("sound_name");
        if (sound_name != null) {
            sound = getAudioClip(getCodeBase(), sound_name);
        }

        String loop_sound=getParameter("loop_sound");
        if (loop_sound != null) {
            if (loop_sound.equals("yes")) {
                loopSound = true;
            } else {
                loopSound = false;
            }
        }

        String clic_sound_name=getParameter("clic_sound_name");
        if (clic_sound_name!=null) {
            clicSound=getAudioClip(getCodeBase(),clic_sound_name);
        }

     }


     public Color getColor(String color_name) {
         String color_s=getParameter(color_name);
         if (color_s!=null) {
            if (color_s.substring(0,1).equals("#")) {
                int i=Integer.parseInt(color_s.substring(1),16);
                Color c=new Color(i);
                return c;
            } else {return null;}
         } else {return null;}
     }


    /**
     * Each enter_* color is applied only when it was configured, and the status text only when
     * status_bar_text is set.
     */
    public boolean mouseEnter (Event e,int x,int y) {


        if (statusBarText!=null) {
            showStatus(statusBarText);
        }

        if (enterBackColor!=null) {
            setBackground(enterBackColor);
            repaint();
        }
        if (enterButtonColor!=null) {
            b.setBackground(enterButtonColor);
            repaint();
        }
        if (enterCheckColor!=null) {
            for (int k=0;k<n_link;k++) {
                cb[k].setBackground(enterCheckColor);
            }
            repaint();
        }
        return true;
     }
    /**
     * Restores only the colors that mouseEnter changed, testing the same enter_* fields; the
     * status bar text is left as it is.
     */
    public boolean mouseExit (Event e,int x,int y) {
        if (enterBackColor!=null) {
          setBackground(backColor);
          repaint();
        }
        if (enterCheckColor!=null) {
            for (int k=0;k<n_link;k++) {
                cb[k].setBackground(checkColor);
            }
            repaint();
        }
        if (enterButtonColor!=null) {
            b.setBackground(buttonColor);
            repaint();
        }
        return true;
    }

    public boolean action (Event evt, Object arg) {
        if (evt.target instanceof Button) {
          if (clicSound!=null) {clicSound.play();}
          // target is read on every press and defaults to "_blank", unlike ButtonLink's "_self".
          String target=getParameter("target");
          if (target==null) {target="_blank";}

          // Every checked box opens its own "linkN" in target, so three checked boxes open three
          // documents.
          for (int g=0;g<n_link;g++) {
            if (cb[g].getState()==true) {
                String s=getParameter("link"+(Integer.toString(g+1)));
                URL u=giveURL(s);
                getAppletContext().showDocument(u,target);
            }
          }
        return true;
        }
        return true;
    }

    public void stop() {
        if (sound!=null) {sound.stop();}
    }

    /**
     * Addresses beginning with "http" in any case are absolute, and others are resolved against
     * the code base; a malformed one is printed and gives null.
     */
    public URL giveURL(String s) {
        try {
            if (s.toUpperCase().startsWith("HTTP")) {
                return new URL(s);
            } else {
                return new URL(getCodeBase(),s);
            }
        } catch (MalformedURLException e) {
            System.out.println(e);
            return null;
        }
    }


}

/*
 * Scrolls a line of text through the browser status bar. init() runs the host check, reads the
 * parameters, pads the text with leading spaces and starts the thread itself. run() then shows
 * ever shorter tails of the text, one more character dropped per pause, and wraps to the start, so
 * the text slides left. Because init() already sets thread, start() creates a new thread only
 * after stop() has cleared it.
 */
import java.applet.Applet;
import java.net.URL;

public class StatusBarScroller extends Applet implements Runnable
{
	private String text;
	private int wi,he;
	private Thread thread;
	private int pause=50;

	public String getAppletInfo(){return("Name: StatusBarScroller\r\n" +
                                             "Author: Northwind Labs\r\n");}

	public void register()
	{
		try
		{
			URL url = new URL("http://www.northwindlabs.example");
			getAppletContext().showDocument(url,"_blank");

			stop();
		}
		catch (Exception e)
		{
			System.out.println(e);
			stop();
		}
	}

	public void init()
	{
        String shortDomain=null;
		try
		{
			URL url=new URL(getCodeBase().toString());
			String longDomain=url.getHost();
			System.out.println("Copyright 2000 Northwind Labs(tm)\nYour domain name is : "+longDomain);
            shortDomain=longDomain.toUpperCase();
		}
		catch(Exception e)
		{
		}

        if (!getCodeBase().toString().toUpperCase().startsWith("FILE"))
        {
		    String firstString=shortDomain;
		    char[] firstChars=new char[firstString.length()];
		    firstString.getChars(0,firstString.length(),firstChars,0);

		    String secondString="KEY_PLACEHOLDER";
		    char[] secondChars=new char[secondString.length()];
		    secondString.getChars(0,secondString.length(),secondChars,0);

		    // Mix the host name with the key into lowercase letters
		    for (int i=0;i<firstString.length();i++)
		    {
			    int j;

			    if (i >= secondString.length())
                    j=i-secondString.length()*(i/secondString.length());
			    else
                    j=i;

			    firstChars[i]+=secondChars[j];
                firstChars[i]=(char)(firstChars[i]-((int)(firstChars[i]/26))*26+97);
		    }

		    String rightWeb=new String(firstChars);

		    String regCode=getParameter("registration_code");
            
            if (regCode==null)
                regCode="aa";

		    if (! regCode.equals("REGISTRATION_CODE_PLACEHOLDER"))
			    register();
        }

		wi=Integer.parseInt(getParameter("WIDTH"));
		he=Integer.parseInt(getParameter("HEIGHT"));

		String sp=getParameter("pause");
        if (sp!=null)
            pause=Integer.parseInt(sp);

        text=getParameter("text");
        // The leading spaces make the text enter from the right instead of appearing all at once.
        text="                                                                                                "+text;
        thread=new Thread(this);
        thread.start();
    }

	public void run()
    {
    	int i=0;

    	// The loop only ends when stop() kills the thread. Thread.stop raises ThreadDeath, an
    	// Error, which passes through the catch of Exception below.
    	while(true)
        {
        	try
            {
		        showStatus(text.substring(i));
                Thread.sleep(pause);
            }
            catch (Exception e)
            {}
				i++;
    	    	// After the last character, the display restarts from the padded beginning.
    	    	if(i>=text.length())
            	    i=0;
        }
    }

	public void start ()
    {
		if (thread==null)
        {
			thread=new Thread(this);
			thread.start();
		}
	}

	/**
	 * Kills the running thread and clears the field so that a later start() can create a new one.
	 */
	public void stop ()
    {
		if (thread != null)
        {
		    thread.stop();

        	thread = null;
		}
	}
}

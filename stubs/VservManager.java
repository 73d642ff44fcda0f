/*
 * Stand-in for the ad SDK's VservManager, which is not to be had here. It shows no ad:
 * showAtStart() hands over to the game and showAtEnd() ends the MIDlet.
 */
import java.util.Hashtable;

public class VservManager
{
	public static boolean startMainApp;

	private ToiletM2 midlet;

	public VservManager(ToiletM2 midlet, Hashtable configHashTable)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		startMainApp = true;
		midlet.constructorMainApp();
		midlet.startMainApp();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}

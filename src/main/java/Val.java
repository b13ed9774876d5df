/**
 * The pixels of one picture for Fade, whole (ARGB) and split into channels, or, made with
 * Val(le,value), the blended frame: its pixels and its running colour, one float a channel.
 */
class Val {
	int[] pixels;
	int[] red,green,blue,alpha;
	float[] Red,Green,Blue;

	Val(int le){
		pixels=new int[le];
		red=new int[le];
		green=new int[le];
		blue=new int[le];
		alpha=new int[le];
	}

	/**
	 * Only pixels and the three float channels are made here; red, green, blue and alpha stay
	 * null.
	 */
	Val(int le,int value){
		pixels=new int[le];
		Red=new float[le];
		Green=new float[le];
		Blue=new float[le];
		// Every channel of every pixel starts at the given value.
		java.util.Arrays.fill(Red,value);
		java.util.Arrays.fill(Green,value);
		java.util.Arrays.fill(Blue,value);
	}
}

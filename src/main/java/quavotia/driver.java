/*
 * Runs a twitterName handle lookup for the first argument, or for a built-in name when none is
 * given.
 */
package quavotia;

import java.io.IOException;

public class driver {
	public static void main(String[] args) throws IOException{
		String n = "Sam Rivers";
		if(args.length > 0){
			n = args[0];
		}
		long uId = 2338788337L;
		twitterName t = new twitterName(n, uId);
		t.outputHandles();
	}
}

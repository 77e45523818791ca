package quavotia;

public class driver {
	public static void main(String[] args){
		String n = "Sam Rivers";
		// The first argument, when given, replaces the default name.
		if(args.length > 0){
			n = args[0];
		}
		long uId = 2338788337L;
		twitterNameV1 t = new twitterNameV1(n, uId);
		t.outputHandles();
	}
}

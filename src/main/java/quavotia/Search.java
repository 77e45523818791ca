package quavotia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Search {

	public static void main(String[] argv) throws IOException, InterruptedException{
		BufferedReader in = new BufferedReader(new FileReader("Twitter/gt_names_1.txt"));
		String line = "";
		int count = 0;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// The check comes before count++, so the pause falls on counts that are multiples of
			// 30.
			if (count % 30 == 0) {
				System.out.println("Sleep: " + count);
				Thread.currentThread().sleep(60000);
				System.out.println("Wake up: " + count);
			}
			count++;
			if (line.equals("Jordan Vale")) System.out.println();
		}
		in.close();

	}

}

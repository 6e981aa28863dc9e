/*
 * Writes indented tag-structured text to a file named planXML.txt and echoes every string to
 * standard output. The constructor opens the writer, print sends each piece to both the console
 * and the file, and the tag methods combine printSpace and println to lay out nesting. Output is
 * buffered, so close must be called to flush it to disk.
 */
package Query;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;

public class XML {
	
	BufferedWriter out = null;
	static int Tab = 4;	
	
	public XML (String path) {
		try {
            // The path is concatenated directly with the name, so a directory path needs its
            // trailing separator.
            File file = new File(path + "planXML.txt");			
            file.getAbsoluteFile().getParentFile().mkdirs();
			out = new BufferedWriter(new FileWriter(file));
	        
		} catch ( IOException e ) {
			System.out.println("IO Error: Could not open file");			
		}
	}
	
	public void close () {
		try {
			out.close();
		} catch ( IOException e ) {
			System.out.println("IO Error: Could not open file");			
		}
	}
	
	public void print (String content) {
		System.out.print( content );
		try {
			out.write( content );
				
		} catch ( IOException e ) {
			System.out.println("IO Error: Could not open file");			
		}
	}

	public void println (String content) {		
		print (content);
		// Lines always end with CRLF, whatever the platform.
		print ("\r\n");	
	}
	
	public void printSpace ( int level ) {
		Formatter formatter= new Formatter();
		// Pads an empty string to Tab*level spaces, e.g. level 3 gives 12 spaces; level 0 prints
		// nothing, as "%0s" is no format.
		if (level > 0) print(formatter.format("%" + Tab *level + "s", "" ).toString());		
	}
	
	public void printBeginTag ( int level, String tag ) {
		printSpace ( level );		
		println ("<" + tag + ">");		
	}
	public void printEndTag ( int level, String tag ) {
		printSpace ( level );		
		println ("</" + tag + ">");		
	}
	
	/**
	 * Content sits one level deeper than its tags; level 1 gives tags at 4 spaces and content at
	 * 8.
	 */
	public void printTagContent( int level, String tag, String content ){
		printBeginTag (level, tag);		
		printSpace ( level + 1 );		
		println (content);		
		printEndTag (level, tag);		
	}
	
}

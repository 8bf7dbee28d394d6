/*
 * Runs one joint-reading pass from an input path into an output directory, wrapping any failure in
 * an unchecked exception.
 */
package com.alrador.utils.jointreader;

import java.io.File;

public class JointReader {

	public static void process(JointReaderSettings settings, String inputPath, String outputDir,
			String outputFileName) {
		try{
				JointReaderFileProcessor fp = new JointReaderFileProcessor(settings, outputFileName);

				fp.process(new File(inputPath), new File(outputDir));

			}
		catch(Exception e)
		{
			throw new RuntimeException("Error creating file.", e);
		}
	}
}

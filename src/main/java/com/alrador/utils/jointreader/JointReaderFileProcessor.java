/*
 * Scans .png and .jpg images for pixels whose colour is a configured joint colour, and writes
 * every match to one JSON file. The base FileProcessor calls processFile for each image, and a
 * pixel listener there passes matches to _onGroup, which groups them into pages keyed by the file
 * name without its extension. The pages are then serialised by createJsonString.
 */
package com.alrador.utils.jointreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JointReaderFileProcessor extends FileProcessor
{
	private File root;
	private ObjectMap<File, JointReaderSettings> dirToSettings = new ObjectMap();
	private Json json = new Json();
	ArrayList<File> ignoreDirs = new ArrayList();
	private HashMap<String, JointPage> _jointPages = null;
	private String packFileName;
	private final JointReaderSettings defaultSettings;

	public JointReaderFileProcessor(JointReaderSettings settings, String outputFileName)
	{
		defaultSettings = settings;
		_jointPages = new HashMap<String, JointPage>();
		// A name with no dot gets the .jointatlas extension: "body" becomes "body.jointatlas",
		// while "body.json" is kept as it is.
		packFileName = outputFileName.indexOf('.') == -1 ? outputFileName + ".jointatlas" : outputFileName;
        
		this.setFlattenOutput(true);
		this.addInputSuffix(".png", ".jpg");
	}
	
	public JointReaderFileProcessor(String outputFileName)
	{
		this(new JointReaderSettings(), outputFileName);
	}

	public ArrayList<Entry> process(File inputFile, File outputRoot) throws Exception
	{
		// Clearing first means a reused processor writes only the pages found by this call.
		_jointPages.clear();
		
		ArrayList<Entry> ret = super.process(inputFile, outputRoot);
		this.root = inputFile;
		String json = "";
		json += "{ \"images\": [";
		
		json += createJsonString();
		
		json += "]}";

		// The pack file is overwritten, not appended to.
		String outputPackFile = outputRoot.getPath() + File.separator + packFileName;
		FileWriter writer = new FileWriter(outputPackFile, false);
		writer.write(json);
		writer.close();

		return ret;
	}

	private String createJsonString()
	{
		String ret = "";
		for(JointPage jp : _jointPages.values())
		{
			ret += "{";
			
			ret += "\"name\":\"" + jp.name + "\",";
			
			ret += "\"joints\": [";
			String joint = "";
			for(JointPage.Joint j : jp.joints)
			{
				joint += "{";
				joint += "\"key\": \"" + j.name + "\",";
				joint += "\"x\":  " + j.x + ",";
				joint += "\"y\":  " + j.y + ",";
				joint += "\"rot\":  " + j.rot;

				joint += "},";
			}
			// Drops the trailing comma after the last joint so the array stays valid JSON.
			if(jp.joints.size() > 0)
			{
				joint = joint.substring(0, joint.length() - 1);
			}
			
			ret += joint;
			ret += "]";
			
			ret += "},";
		}
		// The same trimming removes the comma after the last page.
		if(_jointPages.size() > 0)
		ret = ret.substring(0, ret.length() - 1);
		return ret;
	}

	protected void processDir(final Entry inputDir, ArrayList<Entry> files)
			throws Exception
	{

	}

	protected void processFile(final Entry entry) throws Exception 
	{
		// This method doesn't add outputFile
		ImageProcessor imageProcessor = new ImageProcessor();
		imageProcessor.AddImageProcessingListener(new IImageProcessing() {

			@Override
			public void process(int y, int x, int r, int g, int b, int a, int w, int h) {
				// Alpha is forced to 1, so the pixel's own alpha is ignored, and only settings
				// colours with alpha 1 can match.
				Color colorTarget = new Color(((float) r) / 255, ((float) g) / 255, ((float) b) / 255, 1);
				
				String imageName = entry.inputFile.getName();
				// The input suffix filter means a dot is present; for example, "arm.png" gives the
				// page id "arm".
				String imageId = imageName.substring(0, imageName.lastIndexOf('.'));
				
				// Components are compared as exact floats, so a colour that is off by any amount
				// never matches.
				for(Map.Entry<Color, String> c : defaultSettings._colorMap.entrySet())
				{
					Color cc = c.getKey();
					String cs = c.getValue();
					if(colorTarget.r == cc.r && 
					   colorTarget.g == cc.g &&
					   colorTarget.b == cc.b &&
					   colorTarget.a == cc.a)
						_onGroup(imageId, cs, x, y, w, h);
				}
			}
		});
		imageProcessor.process(entry.inputFile);
	}

	/**
	 * Adds one joint for each matching pixel to the page for imageId, and creates the page on
	 * first use.
	 */
	private void _onGroup(String imageId, String name, int x, int y, int w, int h) {

		JointPage jp = null;
		if(_jointPages.containsKey(imageId))
		{
			jp = _jointPages.get(imageId);
		}
		else
		{
			jp = new JointPage();
			_jointPages.put(imageId, jp);
		}
		
		jp.name = imageId;
		
		JointPage.Joint j = jp.new Joint();
		j.name = name;
		float xf = x;
		float yf = y;
		
		// With invertY, y is measured from the bottom: in an image 100 high, row 10 becomes 90.
		if(defaultSettings.invertY)
		{
			yf = h - yf;
		}
		// Normalising happens after any inversion; for example, x 25 in a width of 100 gives 0.25.
		if(defaultSettings.normed)
		{
			xf = xf / w;
			yf = yf / h;
		}
		j.x = xf;
		j.y = yf;
		// Rotation is not read from the image.
		j.rot = 0;
		
		if(jp.joints == null)
			jp.joints = new ArrayList<JointPage.Joint>();
		
		jp.joints.add(j);
	}

}

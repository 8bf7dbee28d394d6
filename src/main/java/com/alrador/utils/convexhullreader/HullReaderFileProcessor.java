/*
 * Turns each .png or .jpg image under an input tree into a set of outline polygons and writes them
 * all to one JSON atlas file. The libGDX FileProcessor calls processFile once per image; it
 * streams pixels through an ImageProcessor whose listener buckets the opaque pixel coordinates by
 * region colour. When the scan ends, each bucket becomes a convex hull, or a concave hull
 * simplified by Ramer-Douglas-Peucker, and is stored in _hullPages under the image name without
 * its extension. After every file is done, process turns the shared _hullPages map into the JSON
 * text and writes it to the output folder.
 */
package com.alrador.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.alrador.utils.RamerDouglasPeucker;
import com.alrador.utils.concavehull.ConcaveHull;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HullReaderFileProcessor extends FileProcessor
{
	private File root;
	private ObjectMap<File, HullReaderSettings> dirToSettings = new ObjectMap();
	private Json json = new Json();
	ArrayList<File> ignoreDirs = new ArrayList();
	/**
	 * Image name without extension mapped to its page of hulls; one image can add several hulls,
	 * one per region bucket.
	 */
	private HashMap<String, HullPage> _hullPages = null;
	private final HullReaderSettings _defaultSettings;
	private String packFileName;

	public HullReaderFileProcessor(HullReaderSettings settings, String packFileName) 
	{
		super();
		_defaultSettings = settings;
		_hullPages = new HashMap<String, HullPage>();
		
		// Names with no dot get the default extension, so "sprites" becomes "sprites.hullatlas"
		// while "sprites.json" is kept as it is.
		if(packFileName.indexOf('.') == -1) packFileName += ".hullatlas";
		this.packFileName = packFileName;
		
		setFlattenOutput(true);
		addInputSuffix(".png", ".jpg");
	}
	
	public HullReaderFileProcessor(String packFileName)
	{
		this(new HullReaderSettings(), packFileName);
	}

	public ArrayList<Entry> process (File inputRoot, File outputRoot) throws Exception
	{
		// Cleared so that a second run on the same instance does not write pages left over from an
		// earlier run.
		_hullPages.clear();
		// The base class calls processFile for each matching input, so _hullPages is full once
		// this call returns.
		ArrayList<Entry> entries = super.process(inputRoot, outputRoot);
		root = inputRoot;
		
		//Write json file
		String vData = "";
		vData += "{ \"images\": [";
		vData += createJsonString();
		vData += "]}";
		
		// The atlas is written straight into outputRoot and replaces any file already there, since
		// append is false.
		String fileName = outputRoot.getPath() + File.separator + packFileName;
		
        FileWriter fstream = new FileWriter(fileName, false);
        fstream.write(vData);
        fstream.close();
		
		return entries;
	}

	protected void processFile (final Entry entry) throws Exception
    {
		ImageProcessor processor = new ImageProcessor();
		processor.AddImageProcessingListener(new IImageProcessing() 
		{
			private	Data[] _data	= null;
			private HullReaderSettings _currSettings = null;
			
			@Override
			public void begin(int width, int height) 
			{
				// Image name without its extension, e.g. "player.png" becomes "player"; it keys
				// both the per-image settings and the page in the atlas.
				String file = entry.inputFile.getName();
				int index = file.lastIndexOf('.');
				String fNameInAtlas = file.substring(0, index);
				
				// A per-image entry replaces the default settings as a whole; it is not merged
				// with them.
				HullReaderSettings set = _defaultSettings._dataMap.get(fNameInAtlas);
				
				if (set != null)
					_currSettings	= set;
				else
					_currSettings	= _defaultSettings;
				
				// One point bucket per region colour, or a single bucket when no regions are set.
				_data = new Data[Math.max(1, _currSettings._regionMap.size())]; 
				
				for(int i = 0; i < _data.length; ++i)
				{
					_data[i]	= new Data();
				}
			}

			@Override
			public void process(int y, int x, int r, int g, int b, int a,
					int width, int height) 
			{
				Color rgbStatus = new Color(r / 255f, g / 255f, b / 255f, a / 255f); 
				String file = entry.inputFile.getName();
				int index = file.lastIndexOf('.');
				String fNameInAtlas = file.substring(0, index);
																
				// Pixels with zero alpha count as background and are never added to any bucket.
				if(rgbStatus.a > 0 )
				{
					float _x = x;
					float _y = y;
					
					if (_currSettings._regionMap.isEmpty() == false)
					{
						int hullIndex	= 0;
						
						// The bucket index counts through keySet, and the matching settings are
						// looked up by the same index in values(); this depends on both views of
						// the one map iterating in the same order.
						for (Color color : _currSettings._regionMap.keySet())
						{
							// Colours are compared as floats in the range 0 to 1 and alpha is
							// ignored; a region key Color(1,0,0,1) matches a pixel with r=255,
							// g=0, b=0.
							if (color.r == rgbStatus.r && color.g == rgbStatus.g &&
								color.b == rgbStatus.b)
							{
								HullReaderSettings indexer	= 
										_currSettings._regionMap.values().toArray(new HullReaderSettings[0])[hullIndex];
								
								if (indexer.invertY)
									_y	= height - _y;
								
								if (indexer.centeringCompute) 
								{
									// Moves the origin to the image centre using integer division,
									// e.g. width 65 subtracts 32.
									_x	-= width / 2;
									_y	-= height / 2;
								}
								
								_data[hullIndex]._floatArray.add(_x);
								_data[hullIndex]._floatArray.add(_y);
							}
							
							++hullIndex;
						}
					}
					else
					{
						if (_currSettings.invertY)
							_y	= height - _y;
						
						if (_currSettings.centeringCompute) 
						{
							_x	-= width / 2;
							_y	-= height / 2;
						}
						
						// Points are kept flat as x, y, x, y in the single bucket.
						_data[0]._floatArray.add(_x);
						_data[0]._floatArray.add(_y);
					}
					
				}
			}

			@Override
			public void end(int width, int height) 
			{
				String file = entry.inputFile.getName();
				int index = file.lastIndexOf('.');
				String fNameInAtlas = file.substring(0, index);
				
				
				for (int dataIndex = 0; dataIndex < _data.length; ++dataIndex)
				{
					Data currData		= _data[dataIndex];
					// With no regions the image's own settings drive the one bucket; otherwise the
					// region at the same index decides how this bucket is turned into a hull.
					HullReaderSettings indexer	= _currSettings;
					
					if (_currSettings._regionMap.isEmpty() == false)
						indexer	= _currSettings._regionMap.values().toArray(new HullReaderSettings[0])[dataIndex];
					
					//Compute convex hull with received points
					if (indexer.type == HullReaderSettings.Type.CONVEX)
					{
						float[] data = new float[currData._floatArray.size()];
						for(int j = 0; j < currData._floatArray.size(); ++j)
						{
							data[j] = currData._floatArray.get(j);
						}
						
						ConvexHull_JarvisMarch cvx = new ConvexHull_JarvisMarch();
						float[] res = cvx.computeHull(data);

						// The result is flat x, y pairs, so a result of one point or none adds no
						// hull.
						if(res.length > 2)
						{
							List<Vector2> points = new ArrayList<Vector2>();
							for(int j = 1; j < res.length; j += 2)
							{
								float x = res[j - 1];
								float y = res[j];
								
								// Adds back the centre offset taken away while scanning, so the
								// stored points are in image space again.
								if (indexer.centeringCompute) 
								{
									x	+= width / 2;
									y	+= height / 2;
								}
								
								points.add(new Vector2(x, y));
							}
							_addPoints(fNameInAtlas, points);
						}	
					}
					else if (indexer.type == HullReaderSettings.Type.CONCAVE)
					{
						ConcaveHull conHull	= new ConcaveHull();
						// A non-zero threshold, cut down to an int so 2.7 becomes 2, sets the
						// cut-off and the triangle mode is then skipped; only a threshold of 0
						// lets the mode apply.
						int threshold = (int) (indexer.threshold);
						
						if (threshold != 0)
						{
							conHull.setCutOff(threshold);
						}
						else if (indexer.mode != null)
						{
							if (indexer.mode == HullReaderSettings.Mode.DEFAULT)
								conHull.setTriangleMode(ConcaveHull.TriangleMode.DEFAULT);
							else if (indexer.mode == HullReaderSettings.Mode.MINIMUM)
								conHull.setTriangleMode(ConcaveHull.TriangleMode.MINIMUM);
							else if (indexer.mode == HullReaderSettings.Mode.MAXIMUM)
								conHull.setTriangleMode(ConcaveHull.TriangleMode.MAXIMUM);
							else if (indexer.mode == HullReaderSettings.Mode.SMALLEST)
								conHull.setTriangleMode(ConcaveHull.TriangleMode.SMALLEST);
							else if (indexer.mode == HullReaderSettings.Mode.NORMALISED)
								conHull.setTriangleMode(ConcaveHull.TriangleMode.NORMALISED);
						}
						
						List<Vector2> lstPoints	= new ArrayList<Vector2>();
						
						for (int counter = 1; counter < currData._floatArray.size(); counter += 2)
						{
							float x	= currData._floatArray.get(counter - 1);
							float y	= currData._floatArray.get(counter);
							
							lstPoints.add(new Vector2(x, y));
						}
						
						//Compute concave hull from given point
						Vector2[] pntArray	= conHull.computeHull(lstPoints);
						
						if (indexer.centeringCompute)
						{
							for (int counter = 0; counter < pntArray.length; ++counter)
							{
								Vector2 currPoint	= pntArray[counter];
								
								currPoint.x	+= width / 2;
								currPoint.y	+= height / 2;
							}
						}
						// The hull points are copied before simplifying, so the simplifier works
						// on new Vector2 objects.
						List<Vector2> simplifyInputArray	= new ArrayList<Vector2>();
						
						for (int counter = 0; counter < pntArray.length; ++counter)
						{
							simplifyInputArray.add(new Vector2(pntArray[counter]));
						}
						//Compress/simplify the hull points
						RamerDouglasPeucker simplifier	= new RamerDouglasPeucker();
						// epsilon is the simplifier's tolerance; it defaults to 5.0 in the
						// settings.
						List<Vector2> simplifyOutputArray	= simplifier.compressPoints(simplifyInputArray, indexer.epsilon);
						Vector2[] simplifyPntArray	= new Vector2[simplifyOutputArray.size()];
						
						for (int counter = 0; counter < simplifyPntArray.length; ++counter)
						{
							simplifyPntArray[counter]	= simplifyOutputArray.get(counter);
						}
						
						_addPoints(fNameInAtlas, simplifyPntArray);
					}
				}
			}
		});
		
		processor.process(entry.inputFile);
    }
	
	/**
	 * Directory entries are handed to this override, which has no body, so folders add nothing to
	 * the atlas.
	 */
	protected void processDir (Entry entryDir, ArrayList<Entry> newFiles) throws Exception
	{
		
	}
	
	/**
	 * Builds the inner list of page objects, each shaped as {"name":...,
	 * "hulls":[{"points":[{"x":..,"y":..}]}]}. Every item is written with a comma after it, and
	 * the last comma is cut off at each level; for two points, "{..},{..}," becomes "{..},{..}".
	 * Names are written as they are, with no escaping.
	 */
	private String createJsonString() 
	{
		String result = "";
		
		for(HullPage currPage : _hullPages.values()) 
		{
			String pageData = "";
			
			pageData += "{";
			pageData += "\"name\":\"" + currPage.name + "\",";

			pageData += "\"hulls\": [";
			for (HullPage.Hull currHull : currPage.hulls) 
			{
				List<Vector2> minPoints = currHull.points;
				
				pageData += "{";
				pageData += "\"points\": [";
				String ptsData = "";
				for(Vector2 pt : minPoints) 
				{
					ptsData += "{";
					ptsData += "\"x\":  " + pt.x + ",";
					ptsData += "\"y\":  " + pt.y;
					ptsData += "},";
				}
				
				if(currHull.points.size() > 0) {
					ptsData = ptsData.substring(0, ptsData.length() - 1);
				}
				pageData += ptsData;
				pageData += "]";
				pageData += "},";
			}
			
			if(currPage.hulls.size() > 0) {
				pageData = pageData.substring(0, pageData.length() - 1);
			}
			pageData += "]";
			pageData += "},";
			
			result += pageData;
		}
		
		if(_hullPages.size() > 0) 
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private void _addPoints(String name, Vector2[] points) 
	{
		HullPage p = null;
		
		// Both overloads get or create the page for this name and then append one new hull made of
		// copied points, so the caller's points are not kept.
		if (_hullPages.containsKey(name)) 
		{
			p = _hullPages.get(name);
		} 
		else 
		{
			p = new HullPage();
			_hullPages.put(name, p);
		}
		
		p.name = name;
		
		HullPage.Hull h = p.new Hull();
		for(Vector2 v : points) {
			h.points.add(new Vector2(v.x, v.y));
		}
		if(p.hulls == null) {
			p.hulls = new ArrayList();
		}
		
		p.hulls.add(h);
	}

	private void _addPoints(String name, List<Vector2> points)
	{
		HullPage p = null;
		
		if (_hullPages.containsKey(name))
		{
			p = _hullPages.get(name);
		}
		else
		{
			p = new HullPage();
			_hullPages.put(name, p);
		}
		
		p.name = name;
		
		HullPage.Hull h = p.new Hull();
		
		for(Vector2 v : points) {
			h.points.add(new Vector2(v.x, v.y));
		}
		
		if(p.hulls == null) {
			p.hulls = new ArrayList();
		}
		
		p.hulls.add(h);
	}
	
	/**
	 * Flat x, y coordinate list for one region bucket, filled while scanning and read when the
	 * scan ends.
	 */
	public class Data 
	{
		public List<Float> _floatArray			= new ArrayList<Float>();		
	}
	
}

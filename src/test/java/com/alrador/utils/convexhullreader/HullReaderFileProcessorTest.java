package com.alrador.utils.convexhullreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlasLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HullReaderFileProcessorTest
{
	static final int RED = 0xffff0000, GREEN = 0xff00ff00;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a 16x16 transparent PNG with the given {argb, x, y, width, height} blocks. */
	static void png(File file, int[]... blocks) throws Exception
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int[] b : blocks)
			for (int y = b[2]; y < b[2] + b[4]; ++y)
				for (int x = b[1]; x < b[1] + b[3]; ++x)
					image.setRGB(x, y, b[0]);
		ImageIO.write(image, "png", file);
	}

	/** A 10x10 block at the top left with a notch 2 wide and 5 deep from the top edge. */
	static void cup(File file) throws Exception
	{
		png(file, new int[] {RED, 0, 0, 4, 10}, new int[] {RED, 6, 0, 4, 10}, new int[] {RED, 4, 5, 2, 5});
	}

	/** Reads the atlas as the game does, through HullAtlasLoader and an internal file. */
	static HullAtlas readBack(File out)
	{
		Gdx.files = new HeadlessFiles();
		String path = new File(out, "hulls.hullatlas").getPath();
		return new HullAtlasLoader(new InternalFileHandleResolver()).load(null, path, null, null);
	}

	static List<String> hulls(HullAtlas.HullData data)
	{
		List<String> result = new ArrayList<String>();
		for (HullAtlas.PointData hull : data.hulls)
			result.add(hull.points.toString());
		return result;
	}

	static float area(List<Vector2> points)
	{
		float[] vertices = new float[points.size() * 2];
		for (int i = 0; i < points.size(); ++i)
		{
			vertices[2 * i] = points.get(i).x;
			vertices[2 * i + 1] = points.get(i).y;
		}
		return Math.abs(new Polygon(vertices).area());
	}

	@Test
	public void writesConvexConcaveAndRegionHullsThatHullAtlasLoaderReads() throws Exception
	{
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		png(new File(in, "box.png"), new int[] {RED, 2, 3, 8, 5});
		cup(new File(in, "cup.png"));
		png(new File(in, "pair.png"), new int[] {RED, 1, 1, 3, 3}, new int[] {GREEN, 8, 8, 4, 4});

		HullReaderSettings settings = new HullReaderSettings();
		HullReaderSettings cup = new HullReaderSettings();
		cup.type = HullReaderSettings.Type.CONCAVE;
		cup.threshold = 1;
		cup.epsilon = 0.5f;
		settings.AddImageConfig("cup", cup);
		HullReaderSettings pair = new HullReaderSettings();
		pair.AddRegion(Color.RED, new HullReaderSettings());
		pair.AddRegion(Color.GREEN, new HullReaderSettings());
		settings.AddImageConfig("pair", pair);
		new HullReaderFileProcessor(settings, "hulls").process(in, out);
		HullAtlas atlas = readBack(out);

		assertEquals(Arrays.asList("[(2.0,3.0), (9.0,3.0), (9.0,7.0), (2.0,7.0)]"), hulls(atlas.findRegion("box")));
		// The concave hull goes round the notch: the 9x9 hull less the 3x5 gap between columns
		// 3 and 6 above row 5.
		List<Vector2> cupHull = atlas.findRegion("cup").hulls.get(0).points;
		assertEquals(81 - 15, area(cupHull), 1e-3);
		// One hull per colour region of the same image.
		List<String> pairHulls = hulls(atlas.findRegion("pair"));
		assertEquals(2, pairHulls.size());
		assertTrue(pairHulls.containsAll(Arrays.asList("[(1.0,1.0), (3.0,1.0), (3.0,3.0), (1.0,3.0)]",
				"[(8.0,8.0), (11.0,8.0), (11.0,11.0), (8.0,11.0)]")));
	}
}

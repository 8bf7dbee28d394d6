/*
 * Checks that RegionLabelReaderFileProcessor turns a folder of PNGs into a hull atlas with y
 * flipped, with one image given a concave, centred hull through its own settings. The pixel
 * drawing, atlas reading and area helpers come from HullReaderFileProcessorTest, so both tests
 * build the same box and cup images.
 */
package com.alrador.utils.convexhullreader;

import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.RED;
import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.area;
import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.cup;
import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.hulls;
import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.png;
import static com.alrador.utils.convexhullreader.HullReaderFileProcessorTest.readBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegionLabelReaderFileProcessorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesOneHullPerLabelImageWithYFlipped() throws Exception
	{
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		png(new File(in, "box.png"), new int[] {RED, 2, 3, 8, 5});
		cup(new File(in, "cup.png"));

		HullReaderSettings settings = new HullReaderSettings();
		settings.invertY = true;
		// The notch corners asserted below at y 11 and 16 are notch rows 5 and 0 flipped as 16 -
		// row, so this config has to flip y as well.
		HullReaderSettings cup = new HullReaderSettings(settings);
		cup.type = HullReaderSettings.Type.CONCAVE;
		cup.threshold = 1;
		cup.epsilon = 0.5f;
		cup.centeringCompute = true;
		settings.AddImageConfig("cup", cup);
		// The atlas name "hulls" is the base of the "hulls.hullatlas" file that readBack opens in
		// out.
		new RegionLabelReaderFileProcessor(settings, "hulls").process(in, out);
		HullAtlas atlas = readBack(out);

		// Rows 3..7 of the 16 high image become y 13..9.
		assertEquals(Arrays.asList("[(2.0,9.0), (9.0,9.0), (9.0,13.0), (2.0,13.0)]"), hulls(atlas.findRegion("box")));
		// Centring is undone on output; the notch, now open at the top (y 11..16), stays outside.
		List<Vector2> cupHull = atlas.findRegion("cup").hulls.get(0).points;
		assertEquals(81 - 15, area(cupHull), 1e-3);
		assertTrue(cupHull.containsAll(Arrays.asList(new Vector2(3, 11), new Vector2(6, 11), new Vector2(3, 16), new Vector2(6, 16))));
	}
}

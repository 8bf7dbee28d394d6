// An arc of time (0..1 of a full turn) in color, starting at the quad's left edge.
// invert 1 turns one way, -1 the other; typ 0 is a ring band, typ 1 a filled sector.
// resolution is the quad's size in units, used for a one-unit soft edge.
#ifdef GL_ES
precision mediump float;
#endif

uniform vec2 resolution;
uniform float time;
uniform int typ;
uniform int invert;
uniform vec4 color;

varying vec2 v_texCoords;

void main()
{
	vec2 p = v_texCoords - vec2(0.5);
	p.y = p.y * float(invert);

	// 0 at the centre, 1 at the edge
	float r = length(p) * 2.0;
	float edge = 2.0 / max(resolution.x, 1.0);
	float alpha = 1.0 - smoothstep(1.0 - edge, 1.0, r);

	if (typ == 0)
	{
		float band = 0.12;
		alpha = alpha * smoothstep(1.0 - band - edge, 1.0 - band, r);
	}

	// share of the turn at this point, 0 at the left edge
	float a = (atan(p.y, p.x) + 3.14159265) / 6.2831853;
	alpha = alpha * (1.0 - step(time, a));

	gl_FragColor = vec4(color.rgb, color.a * alpha);
}

// The texture tinted by _defaultColor, its colour mixed toward _color by _value (0..1).
#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
uniform vec4 _color;
uniform vec4 _defaultColor;
uniform float _value;

varying vec2 v_texCoords;

void main()
{
	vec4 c = texture2D(u_texture, v_texCoords) * _defaultColor;
	gl_FragColor = vec4(mix(c.rgb, _color.rgb, _value), c.a);
}

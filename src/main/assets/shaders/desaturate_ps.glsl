// _value is the colour kept: 0 draws grey, 1 the full colour (the groups skip this shader at 1).
#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
uniform float _value;

varying vec4 v_color;
varying vec2 v_texCoords;

void main()
{
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(mix(vec3(grey), c.rgb, _value), c.a);
}

// The flash colour; OnHitActor fades its alpha.
#ifdef GL_ES
precision mediump float;
#endif

uniform vec4 _color;

void main()
{
	gl_FragColor = _color;
}
